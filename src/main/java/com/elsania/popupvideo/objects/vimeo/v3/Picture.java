/*
 * Holds one picture record from a JSON payload and lets it move through an Android Parcel. Gson
 * fills the fields using the keys in each @SerializedName. writeToParcel flattens the six fields
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order, so the two methods must always change together. Sizes travel as a typed list of Size
 * objects, and options travel as a generic list.
 */
package com.elsania.popupvideo.objects.vimeo.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Picture implements Parcelable {

    /**
     * Gson matches JSON keys to these fields by the annotation value, not by the field name, so
     * renaming a field keeps parsing intact while changing the string does not.
     */
    @SerializedName("type")
    private String mType;
    @SerializedName("sizes")
    private List<Size> mSizes;
    @SerializedName("options")
    private List<String> mOptions;
    @SerializedName("active")
    private boolean mActive;
    @SerializedName("uri")
    private String mUri;
    @SerializedName("total")
    private int mTotal;

    private static final String FIELD_TYPE = "type";
    private static final String FIELD_SIZES = "sizes";
    private static final String FIELD_OPTIONS = "options";
    private static final String FIELD_ACTIVE = "active";
    private static final String FIELD_URI = "uri";
    private static final String FIELD_TOTAL = "total";

    public Picture() {
    }

    public void setType(String type) {
        mType = type;
    }
    public String getType() {
        return mType;
    }

    public void setSizes(List<Size> sizes) {
        mSizes = sizes;
    }
    public List<Size> getSizes() {
        return mSizes;
    }

    public void setOptions(List<String> options) {
        mOptions = options;
    }
    public List<String> getOptions() {
        return mOptions;
    }

    public void setActive(boolean active) {
        mActive = active;
    }
    public boolean isActive() {
        return mActive;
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

    public Picture(Parcel in) {
        mType = in.readString();
        // readTypedList fills a list that already exists, so an empty ArrayList has to be in place
        // before the read.
        mSizes = new ArrayList<Size>();
        in.readTypedList(mSizes, Size.CREATOR);
        mOptions = in.readArrayList(String.class.getClassLoader());
        // Booleans travel as ints and only 1 reads back as true; writeToParcel emits 1 for true
        // and 0 for false, so true writes 1 and 1 == 1 restores true.
        mActive = (in.readInt() == 1) ? true : false;
        mUri = in.readString();
        mTotal = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mType);
        // The write order here must mirror the Parcel constructor, because Parcel stores values by
        // position, not by name.
        dest.writeTypedList(mSizes);
        dest.writeList(mOptions);
        dest.writeInt(mActive ? 1 : 0);
        dest.writeString(mUri);
        dest.writeInt(mTotal);
    }

    public static final Creator<Picture> CREATOR = new Creator<Picture>() {
        @Override
        public Picture createFromParcel(Parcel in) {
            return new Picture(in);
        }

        @Override
        public Picture[] newArray(int size) {
            return new Picture[size];
        }
    };

}
