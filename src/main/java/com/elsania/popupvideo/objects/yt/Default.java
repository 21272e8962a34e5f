package com.elsania.popupvideo.objects.yt;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a thumbnail size ("default", and through its subclasses the larger ones): its url.
 * A missing key leaves the url null.
 */
public class Default implements Parcelable {
    private static final String FIELD_URL = "url";

    @SerializedName(FIELD_URL)
    private String mUrl;

    public Default() {
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Reads the one string writeToParcel writes. Subclasses inherit both, so every thumbnail size
     * has the same parcel layout.
     */
    public Default(Parcel in) {
        mUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUrl);
    }

    /**
     * Each subclass declares its own CREATOR, so a parcelled subclass is rebuilt as its own type
     * rather than as Default.
     */
    @SuppressWarnings("unused")
    public static final Creator<Default> CREATOR = new Creator<Default>() {
        public Default createFromParcel(Parcel in) {
            return new Default(in);
        }

        public Default[] newArray(int size) {
            return new Default[size];
        }
    };
}
