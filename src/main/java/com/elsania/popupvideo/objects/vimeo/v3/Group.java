/*
 * Holds an options list, a uri and a total from the JSON keys "options", "uri" and "total", and
 * parcels them so a Group can move between Android components. The Parcel constructor reads the
 * values back in writeToParcel's order: list, uri, total.
 */
package com.elsania.popupvideo.objects.vimeo.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Group implements Parcelable {


    @SerializedName("options")
    private List<String> mOptions;
    @SerializedName("uri")
    private String mUri;
    @SerializedName("total")
    private int mTotal;


    private static final String FIELD_OPTIONS = "options";
    private static final String FIELD_URI = "uri";
    private static final String FIELD_TOTAL = "total";


    public void setOptions(List<String> options) {
    this.mOptions = options;
    }

    public List<String> getOptions() {
    return mOptions;
    }

    public void setUri(String uri) {
    this.mUri = uri;
    }

    public String getUri() {
    return mUri;
    }

    public void setTotal(int total) {
    this.mTotal = total;
    }

    public int getTotal() {
    return mTotal;
    }

    public Group() {
    }

    public Group(Parcel in) {
        // The list must come first to match writeToParcel; a null list round-trips as null.
        mOptions = in.readArrayList(String.class.getClassLoader());
        mUri = in.readString();
        mTotal = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (list, uri, total) is the order the Parcel constructor reads back; change
        // both together or neither.
        dest.writeList(mOptions);
        dest.writeString(mUri);
        dest.writeInt(mTotal);
    }

    /**
     * CREATOR must keep this exact name, because Android looks it up reflectively to rebuild a
     * Group.
     */
    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel in) {
            return new Group(in);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };
}
