/*
 * Holds a small record of privacy, options, uri and total, parsed by Gson from the keys in the
 * FIELD_ constants, and passes it between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor reached through CREATOR must keep the same field order.
 */
package com.elsania.popupvideo.objects.vimeo.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Video implements Parcelable {
    private static final String FIELD_PRIVACY = "privacy";
    private static final String FIELD_OPTIONS = "options";
    private static final String FIELD_TOTAL = "total";
    private static final String FIELD_URI = "uri";

    @SerializedName(FIELD_PRIVACY)
    private String mPrivacy;

    @SerializedName(FIELD_OPTIONS)
    private List<String> mOptions;

    @SerializedName(FIELD_URI)
    private String mUri;

    /**
     * Primitive int, so a missing "total" key leaves it at 0 rather than null.
     */
    @SerializedName(FIELD_TOTAL)
    private int mTotal;

    public Video() {
    }

    public void setPrivacy(String privacy) {
        mPrivacy = privacy;
    }

    public String getPrivacy() {
        return mPrivacy;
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


    /**
     * readArrayList returns a raw list of whatever writeList stored, which is why the unchecked
     * warning is suppressed. The String class loader is enough because the options are plain
     * strings. Fields are read in the same order writeToParcel writes them.
     */
    @SuppressWarnings("unchecked")
    public Video(Parcel in) {
        mPrivacy = in.readString();
        mOptions = in.readArrayList(String.class.getClassLoader());
        mUri = in.readString();
        mTotal = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes privacy, options, uri and total in that order; writeList tags each element with its
     * type so that readArrayList can restore it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPrivacy);
        dest.writeList(mOptions);
        dest.writeString(mUri);
        dest.writeInt(mTotal);
    }

    @SuppressWarnings("unused")
    public static final Creator<Video> CREATOR = new Creator<Video>() {
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
