/*
 * Holds five privacy values that Gson reads from JSON and moves them through a Parcel: three
 * strings followed by two booleans stored as ints. The Parcel constructor reads embed, comments,
 * view, download and add in exactly the order writeToParcel writes them, since Parcel values have
 * no names. CREATOR is the entry point Android uses to rebuild instances from that stream.
 */
package com.elsania.popupvideo.objects.vimeo.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Privacy implements Parcelable {

    @SerializedName("embed")
    private String mEmbed;
    /**
     * The JSON key is plural while the field and its accessors use the singular Comment; Gson
     * binds by the annotation value, so the names need not match.
     */
    @SerializedName("comments")
    private String mComment;
    @SerializedName("view")
    private String mView;
    @SerializedName("download")
    private boolean mDownload;
    @SerializedName("add")
    private boolean mAdd;

    private static final String FIELD_EMBED = "embed";
    private static final String FIELD_COMMENTS = "comments";
    private static final String FIELD_VIEW = "view";
    private static final String FIELD_DOWNLOAD = "download";
    private static final String FIELD_ADD = "add";

    public Privacy() {
    }

    public void setEmbed(String embed) {
        mEmbed = embed;
    }
    public String getEmbed() {
        return mEmbed;
    }

    public void setComment(String comment) {
        mComment = comment;
    }
    public String getComment() {
        return mComment;
    }

    public void setView(String view) {
        mView = view;
    }
    public String getView() {
        return mView;
    }

    public void setDownload(boolean download) {
        mDownload = download;
    }
    public boolean isDownload() {
        return mDownload;
    }

    public void setAdd(boolean add) {
        mAdd = add;
    }
    public boolean isAdd() {
        return mAdd;
    }

    public Privacy(Parcel in) {
        mEmbed = in.readString();
        mComment = in.readString();
        mView = in.readString();
        // Only an int equal to 1 becomes true; writeToParcel writes 1 for true and 0 for false, so
        // a true value round-trips and any other int, such as 2, would give false.
        mDownload = (in.readInt() == 1) ? true : false;
        mAdd = (in.readInt() == 1) ? true : false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings come first and the two boolean ints last; reordering any line here without the
        // constructor shifts every later read.
        dest.writeString(mEmbed);
        dest.writeString(mComment);
        dest.writeString(mView);
        dest.writeInt(mDownload ? 1 : 0);
        dest.writeInt(mAdd ? 1 : 0);
    }

    /**
     * Android looks up this public static CREATOR to rebuild Privacy instances from a Parcel and
     * to allocate Privacy arrays.
     */
    public static final Creator<Privacy> CREATOR = new Creator<Privacy>() {
        @Override
        public Privacy createFromParcel(Parcel in) {
            return new Privacy(in);
        }

        @Override
        public Privacy[] newArray(int size) {
            return new Privacy[size];
        }
    };

}
