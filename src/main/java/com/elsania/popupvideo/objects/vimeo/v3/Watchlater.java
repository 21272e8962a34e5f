/*
 * Holds watch-later state (whether added, when, and the resource uri) as parsed by Gson from the
 * keys in the FIELD_ constants, and carries it through Parcels. The boolean is stored as an int in
 * the parcel, and writeToParcel and the Parcel constructor share one field order.
 */
package com.elsania.popupvideo.objects.vimeo.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Watchlater implements Parcelable {

    private static final String FIELD_ADDED = "added";
    private static final String FIELD_ADDED_TIME = "added_time";
    private static final String FIELD_URI = "uri";

    /**
     * Primitive boolean, so a missing "added" key leaves it false.
     */
    @SerializedName(FIELD_ADDED)
    private boolean mAdded;

    @SerializedName(FIELD_ADDED_TIME)
    private String mAddedTime;

    @SerializedName(FIELD_URI)
    private String mUri;

    public Watchlater() {
    }

    public void setAdded(boolean added) {
        mAdded = added;
    }

    public boolean isAdded() {
        return mAdded;
    }

    public void setAddedTime(String addedTime) {
        mAddedTime = addedTime;
    }

    public String getAddedTime() {
        return mAddedTime;
    }

    public void setUri(String uri) {
        mUri = uri;
    }

    public String getUri() {
        return mUri;
    }


    /**
     * The flag is rebuilt from the int that writeToParcel wrote: 1 means added and any other value
     * means not added. For example, a written 0 restores false.
     */
    public Watchlater(Parcel in) {
        mAdded = in.readInt() == 1;
        mAddedTime = in.readString();
        mUri = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Encodes the flag as 1 or 0 to match the == 1 test used when reading.
        dest.writeInt(mAdded ? 1 : 0);
        dest.writeString(mAddedTime);
        dest.writeString(mUri);
    }

    @SuppressWarnings("unused")
    public static final Creator<Watchlater> CREATOR = new Creator<Watchlater>() {
        public Watchlater createFromParcel(Parcel in) {
            return new Watchlater(in);
        }

        public Watchlater[] newArray(int size) {
            return new Watchlater[size];
        }
    };
}
