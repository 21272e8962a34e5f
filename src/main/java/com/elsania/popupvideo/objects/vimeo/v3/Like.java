/*
 * Holds like state: an options list, whether the item is liked and when, its uri and a total, read
 * from the matching JSON keys. It parcels them so the state can move between Android components.
 * writeToParcel writes the list, the flag, the time, the uri and the total, and the Parcel
 * constructor reads them back in that same order.
 */
package com.elsania.popupvideo.objects.vimeo.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Like implements Parcelable {


    @SerializedName("options")
    private List<String> mOptions;
    @SerializedName("added")
    private boolean mAdded;
    @SerializedName("added_time")
    private String mAddedTime;
    @SerializedName("uri")
    private String mUri;
    @SerializedName("total")
    private int mTotal;


    private static final String FIELD_OPTIONS = "options";
    private static final String FIELD_ADDED = "added";
    private static final String FIELD_ADDED_TIME = "added_time";
    private static final String FIELD_URI = "uri";
    private static final String FIELD_TOTAL = "total";


    public void setOptions(List<String> options) {
    this.mOptions = options;
    }

    public List<String> getOptions() {
    return mOptions;
    }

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

    public void setTotal(int total) {
    this.mTotal = total;
    }

    public int getTotal() {
    return mTotal;
    }

    public Like() {
    }

    public Like(Parcel in) {
        // A null options list round-trips as null rather than as an empty list.
        mOptions = in.readArrayList(String.class.getClassLoader());
        // The boolean comes back from an int, and only 1 gives true, so the 0 written for false
        // round-trips correctly.
        mAdded = in.readInt()==1;
        mAddedTime = in.readString();
        mUri = in.readString();
        mTotal = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(mOptions);
        // Encodes the flag as 1 or 0, matching the ==1 read in the constructor.
        dest.writeInt(mAdded ? 1 : 0);
        dest.writeString(mAddedTime);
        dest.writeString(mUri);
        dest.writeInt(mTotal);
    }

    /**
     * Android resolves CREATOR by name through reflection to rebuild a Like; renaming it would
     * break unparceling.
     */
    public static final Creator<Like> CREATOR = new Creator<Like>() {
        @Override
        public Like createFromParcel(Parcel in) {
            return new Like(in);
        }

        @Override
        public Like[] newArray(int size) {
            return new Like[size];
        }
    };
}
