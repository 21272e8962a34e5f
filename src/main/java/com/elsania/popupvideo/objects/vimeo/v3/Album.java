/*
 * Describes a counted collection reference from a JSON response: a list of option strings, a URI
 * and a total. Gson fills it, and it is passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same order: list, then string, then int.
 */
package com.elsania.popupvideo.objects.vimeo.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Album implements Parcelable {

    @SerializedName("options")
    private List<String> mOptions;

    @SerializedName("uri")
    private String mUri;

    /**
     * An int, so an absent "total" key leaves 0.
     */
    @SerializedName("total")
    private int mTotal;

    private static final String FIELD_OPTIONS = "options";
    private static final String FIELD_URI = "uri";
    private static final String FIELD_TOTAL = "total";

    public Album() {
    }

    public void setOptions(List<String> options) {
        this.mOptions = options;
    }

    /**
     * @return The mOptions
     */
    public List<String> getOptions() {
        return mOptions;
    }

    public void setUri(String uri) {
        this.mUri = uri;
    }

    /**
     * @return The mUri
     */
    public String getUri() {
        return mUri;
    }

    public void setTotal(int total) {
        this.mTotal = total;
    }

    /**
     * @return The mTotal
     */
    public int getTotal() {
        return mTotal;
    }

    public Album(Parcel in) {
        // readArrayList returns a new ArrayList holding the values that writeList stored, and a
        // list written as null is read back as null.
        mOptions = in.readArrayList(String.class.getClassLoader());
        mUri = in.readString();
        mTotal = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0: nothing here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(mOptions);
        dest.writeString(mUri);
        dest.writeInt(mTotal);
    }

    public static final Parcelable.Creator<Album> CREATOR = new Parcelable.Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
