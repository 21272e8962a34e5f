/*
 * Groups up to three nested stream entries, keyed hd, mobile and sd in the JSON, into one
 * Parcelable object. Each child is written with writeParcelable and read back with its own class
 * loader, in the order hd, mobile, sd. Any child may be null when its key is absent.
 */
package com.elsania.popupvideo.objects.vimeo.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class H264 implements Parcelable {

    private static final String FIELD_HD = "hd";
    private static final String FIELD_MOBILE = "mobile";
    private static final String FIELD_SD = "sd";

    @SerializedName(FIELD_HD)
    private Hd mHd;
    @SerializedName(FIELD_MOBILE)
    private Mobile mMobile;
    @SerializedName(FIELD_SD)
    private Sd mSd;

    public H264() {
        //empty constructor
    }

    public void setHd(Hd hd) {
        this.mHd = hd;
    }

    public Hd getHd() {
        return mHd;
    }

    public void setMobile(Mobile mobile) {
        this.mMobile = mobile;
    }

    public Mobile getMobile() {
        return mMobile;
    }

    public void setSd(Sd sd) {
        this.mSd = sd;
    }

    public Sd getSd() {
        return mSd;
    }

    /**
     * readParcelable needs each child's class loader to find that class's CREATOR. A child that
     * was null when written comes back as null.
     */
    public H264(Parcel in) {
        mHd = in.readParcelable(Hd.class.getClassLoader());
        mMobile = in.readParcelable(Mobile.class.getClassLoader());
        mSd = in.readParcelable(Sd.class.getClassLoader());
    }

    public static final Creator<H264> CREATOR = new Creator<H264>() {
        @Override
        public H264 createFromParcel(Parcel in) {
            return new H264(in);
        }

        @Override
        public H264[] newArray(int size) {
            return new H264[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mHd, flags);
        dest.writeParcelable(mMobile, flags);
        dest.writeParcelable(mSd, flags);
    }

    /**
     * Builds a one-line summary by string concatenation, so each child appears through its own
     * toString, or as "null" when absent.
     */
    @Override
    public String toString() {
        return "hd = " + mHd + ", mobile = " + mMobile + ", sd = " + mSd;
    }
}
