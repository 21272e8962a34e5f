/*
 * Carries an options list, a uri and a total count that Gson parses from JSON, and lets them cross
 * a Parcel. writeToParcel emits options, uri and total in that order, and the Parcel constructor
 * reads them back in the same order when CREATOR rebuilds the object.
 */
package com.elsania.popupvideo.objects.vimeo.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Texttrack implements Parcelable {

    @SerializedName("options")
    private List<String> mOptions;
    @SerializedName("uri")
    private String mUri;
    @SerializedName("total")
    private int mTotal;

    private static final String FIELD_OPTIONS = "options";
    private static final String FIELD_URI = "uri";
    private static final String FIELD_TOTAL = "total";

    public Texttrack() {
    }

    public void setOptions(List<String> options) {
        mOptions = options;
    }
    public List<String> getOptions() {
        return mOptions;
    }

    public void setUri(String uri) {
        mUri = uri;
    }
    public String getUri() {
        return mUri;
    }

    public void setTotal(int total) {
        mTotal = total;
    }
    public int getTotal() {
        return mTotal;
    }

    public Texttrack(Parcel in) {
        // readArrayList rebuilds the list that writeList produced, using this loader to resolve
        // element classes; the result is a raw ArrayList assigned to the List<String> field.
        ClassLoader cl = String.class.getClassLoader();
        mOptions = in.readArrayList(cl);
        mUri = in.readString();
        mTotal = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel has no field names, so changing this order without changing the constructor
        // would read uri and total from the wrong positions.
        dest.writeList(mOptions);
        dest.writeString(mUri);
        dest.writeInt(mTotal);
    }

    public static final Creator<Texttrack> CREATOR = new Creator<Texttrack>() {
        @Override
        public Texttrack createFromParcel(Parcel in) {
            return new Texttrack(in);
        }

        @Override
        public Texttrack[] newArray(int size) {
            return new Texttrack[size];
        }
    };

}
