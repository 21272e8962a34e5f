/*
 * Holds four string values parsed from a JSON object under the keys hd, origin, cdn and all, and
 * carries them between Android components as a Parcelable. Because every field is a string, the
 * Parcel holds four strings, written and read in the order hd, origin, cdn, all.
 */
package com.elsania.popupvideo.objects.vimeo.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Hl implements Parcelable {

    private static final String FIELD_HD = "hd";
    private static final String FIELD_ORIGIN = "origin";
    private static final String FIELD_CDN = "cdn";
    private static final String FIELD_ALL = "all";

    @SerializedName(FIELD_HD)
    private String mHd;
    @SerializedName(FIELD_ORIGIN)
    private String mOrigin;
    @SerializedName(FIELD_CDN)
    private String mCdn;
    @SerializedName(FIELD_ALL)
    private String mAll;

    public Hl() {
        //empty constructor
    }

    public void setHd(String hd) {
        this.mHd = hd;
    }

    public String getHd() {
        return mHd;
    }

    public void setOrigin(String origin) {
        this.mOrigin = origin;
    }

    public String getOrigin() {
        return mOrigin;
    }

    public void setCdn(String cdn) {
        this.mCdn = cdn;
    }

    public String getCdn() {
        return mCdn;
    }

    public void setAll(String all) {
        this.mAll = all;
    }

    public String getAll() {
        return mAll;
    }

    /**
     * The read order must match writeToParcel. Since all four fields are strings, reordering them
     * would raise no error; the values would simply land in the wrong fields.
     */
    public Hl(Parcel in) {
        mHd = in.readString();
        mOrigin = in.readString();
        mCdn = in.readString();
        mAll = in.readString();
    }

    /**
     * Android finds this field by name whenever an Hl is unparceled, including when it is nested
     * inside another Parcelable.
     */
    public static final Creator<Hl> CREATOR = new Creator<Hl>() {
        @Override
        public Hl createFromParcel(Parcel in) {
            return new Hl(in);
        }

        @Override
        public Hl[] newArray(int size) {
            return new Hl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mHd);
        dest.writeString(mOrigin);
        dest.writeString(mCdn);
        dest.writeString(mAll);
    }

    /**
     * Fields left null, for example because their keys were absent in the JSON, print as "null".
     */
    @Override
    public String toString() {
        return "hd = " + mHd + ", origin = " + mOrigin + ", cdn = " + mCdn + ", all = " + mAll;
    }
}
