/*
 * Carries an options list, a uri and a total count that Gson parses from JSON, and passes them
 * through a Parcel. writeToParcel writes options, uri and total in that order. The Parcel
 * constructor, used by CREATOR, reads them back in the same order.
 */
package com.elsania.popupvideo.objects.vimeo.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Portfolio implements Parcelable {

    @SerializedName("options")
    private List<String> mOptions;
    @SerializedName("uri")
    private String mUri;
    @SerializedName("total")
    private int mTotal;

    private static final String FIELD_OPTIONS = "options";
    private static final String FIELD_URI = "uri";
    private static final String FIELD_TOTAL = "total";

    public Portfolio() {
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

    public Portfolio(Parcel in) {
        // The list was written with writeList, so readArrayList rebuilds it as an ArrayList of the
        // written values; the given class loader is what it uses to resolve element classes while
        // reading.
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
        // Parcel keeps no field names, so this order must match the constructor exactly, or uri
        // and total would be read from the wrong slots.
        dest.writeList(mOptions);
        dest.writeString(mUri);
        dest.writeInt(mTotal);
    }

    public static final Creator<Portfolio> CREATOR = new Creator<Portfolio>() {
        @Override
        public Portfolio createFromParcel(Parcel in) {
            return new Portfolio(in);
        }

        @Override
        public Portfolio[] newArray(int size) {
            return new Portfolio[size];
        }
    };

}
