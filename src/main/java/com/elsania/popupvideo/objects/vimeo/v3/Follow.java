/*
 * Records whether a follow is in place, when it was added and its uri, as Gson reads them from
 * "added", "added_time" and "uri". It parcels all three so the state can move between Android
 * components.
 */
package com.elsania.popupvideo.objects.vimeo.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Follow implements Parcelable {


    @SerializedName("added")
    private boolean mAdded;
    @SerializedName("added_time")
    private String mAddedTime;
    @SerializedName("uri")
    private String mUri;


    private static final String FIELD_ADDED = "added";
    private static final String FIELD_ADDED_TIME = "added_time";
    private static final String FIELD_URI = "uri";


    public void setAdded(boolean added) {
    this.mAdded = added;
    }

    public boolean isAdded() {
    return mAdded;
    }

    public void setAddedTime(String addedTime) {
    this.mAddedTime = addedTime;
    }

    public String getAddedTime() {
    return mAddedTime;
    }

    public void setUri(String uri) {
    this.mUri = uri;
    }

    public String getUri() {
    return mUri;
    }

    public Follow() {
    }

    public Follow(Parcel in) {
        // The flag travels as an int: 1 reads as true, and any other value, including 0, reads as
        // false.
        mAdded = in.readInt()==1;
        mAddedTime = in.readString();
        mUri = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 1 or 0 to match the ==1 test in the Parcel constructor, so true and false both
        // round-trip.
        dest.writeInt(mAdded ? 1 : 0);
        dest.writeString(mAddedTime);
        dest.writeString(mUri);
    }

    /**
     * Android resolves this CREATOR by name to rebuild a Follow from a Parcel.
     */
    public static final Creator<Follow> CREATOR = new Creator<Follow>() {
        @Override
        public Follow createFromParcel(Parcel in) {
            return new Follow(in);
        }

        @Override
        public Follow[] newArray(int size) {
            return new Follow[size];
        }
    };
}
