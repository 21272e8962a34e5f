/*
 * Carries an options list, a uri and a total count that Gson parses from JSON, and moves them
 * through a Parcel. writeToParcel and the Parcel constructor handle the three values in the same
 * fixed sequence: options, then uri, then total. CREATOR is the hook Android calls to rebuild an
 * instance.
 */
package com.elsania.popupvideo.objects.vimeo.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Shared implements Parcelable {

    @SerializedName("options")
    private List<String> mOptions;
    @SerializedName("uri")
    private String mUri;
    @SerializedName("total")
    private int mTotal;

    private static final String FIELD_OPTIONS = "options";
    private static final String FIELD_URI = "uri";
    private static final String FIELD_TOTAL = "total";

    public Shared() {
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

    public Shared(Parcel in) {
        // Options were written with writeList, so readArrayList rebuilds them as an ArrayList,
        // using this loader to resolve element classes.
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
        // Keep this order identical to the Parcel constructor, since Parcel reads values by
        // position only.
        dest.writeList(mOptions);
        dest.writeString(mUri);
        dest.writeInt(mTotal);
    }

    public static final Creator<Shared> CREATOR = new Creator<Shared>() {
        @Override
        public Shared createFromParcel(Parcel in) {
            return new Shared(in);
        }

        @Override
        public Shared[] newArray(int size) {
            return new Shared[size];
        }
    };

}
