package com.elsania.popupvideo.objects.yt;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a videos or playlistItems page. Gson maps it from a JSON object with kind, etag, id
 * and snippet keys; here the id is a plain string (the video id, or the playlist item's own id).
 */
public class Item implements Parcelable {
    private static final String FIELD_KIND = "kind";
    private static final String FIELD_ETAG = "etag";
    private static final String FIELD_ID = "id";
    private static final String FIELD_SNIPPET = "snippet";

    @SerializedName(FIELD_KIND)
    private String mKind;

    @SerializedName(FIELD_ETAG)
    private String mEtag;

    /**
     * A plain string. A JSON object under id makes Gson fail on the whole page rather than leave
     * this null.
     */
    @SerializedName(FIELD_ID)
    private String mId;

    @SerializedName(FIELD_SNIPPET)
    private Snippet mSnippet;

    public Item() {
    }

    public void setKind(String kind) {
        mKind = kind;
    }

    public String getKind() {
        return mKind;
    }

    public void setEtag(String etag) {
        mEtag = etag;
    }

    public String getEtag() {
        return mEtag;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public void setSnippet(Snippet snippet) {
        mSnippet = snippet;
    }

    public Snippet getSnippet() {
        return mSnippet;
    }

    /**
     * Fields are read in the same order writeToParcel writes them. The Snippet is read with its own
     * class loader so its CREATOR can be found.
     */
    public Item(Parcel in) {
        mKind = in.readString();
        mEtag = in.readString();
        mId = in.readString();
        mSnippet = in.readParcelable(Snippet.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKind);
        dest.writeString(mEtag);
        dest.writeString(mId);
        // writeParcelable writes the Snippet's class name ahead of its fields, which
        // readParcelable needs. A null snippet is written as null and read back as null.
        dest.writeParcelable(mSnippet, flags);
    }

    @SuppressWarnings("unused")
    public static final Creator<Item> CREATOR = new Creator<Item>() {
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    /**
     * For logging. A missing snippet prints as "null".
     */
    @Override
    public String toString() {
        return "kind = " + mKind
                + ", etag = " + mEtag
                + ", id = " + mId
                + ", snippet = " + mSnippet;
    }
}
