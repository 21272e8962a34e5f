/*
 * Keeps three logo switches (custom, vimeo and sticky_custom) as Gson reads them, and parcels them
 * as three ints so the switches survive passing between Android components. The flags sit in a
 * fixed order on both sides: custom, vimeo, sticky custom.
 */
package com.elsania.popupvideo.objects.vimeo.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Logo implements Parcelable {


    @SerializedName("custom")
    private boolean mCustom;
    @SerializedName("vimeo")
    private boolean mVimeo;
    @SerializedName("sticky_custom")
    private boolean mStickyCustom;


    private static final String FIELD_CUSTOM = "custom";
    private static final String FIELD_VIMEO = "vimeo";
    private static final String FIELD_STICKY_CUSTOM = "sticky_custom";


    public void setCustom(boolean custom) {
    this.mCustom = custom;
    }

    public boolean isCustom() {
    return mCustom;
    }

    public void setVimeo(boolean vimeo) {
    this.mVimeo = vimeo;
    }

    public boolean isVimeo() {
    return mVimeo;
    }

    public void setStickyCustom(boolean stickyCustom) {
    this.mStickyCustom = stickyCustom;
    }

    public boolean isStickyCustom() {
    return mStickyCustom;
    }

    public Logo() {
    }

    public Logo(Parcel in) {
        // Each flag reads back as true only for 1. Because all three values are ints, swapping two
        // lines here or in writeToParcel raises no error and silently exchanges the flags. For
        // example, custom=true and vimeo=false are written as 1, 0; read in vimeo, custom order,
        // they give vimeo=true.
        mCustom = in.readInt()==1;
        mVimeo = in.readInt()==1;
        mStickyCustom = in.readInt()==1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 1 for true and 0 for false, in the order the constructor reads.
        dest.writeInt(mCustom ? 1 : 0);
        dest.writeInt(mVimeo ? 1 : 0);
        dest.writeInt(mStickyCustom ? 1 : 0);
    }

    public static final Creator<Logo> CREATOR = new Creator<Logo>() {
        @Override
        public Logo createFromParcel(Parcel in) {
            return new Logo(in);
        }

        @Override
        public Logo[] newArray(int size) {
            return new Logo[size];
        }
    };
}
