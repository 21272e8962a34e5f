/*
 * Carries the url of the "standard" thumbnail size. Default supplies the field, its Gson key and
 * its Parcel format, while CREATOR rebuilds a Standard rather than a plain Default.
 */
package com.elsania.popupvideo.objects.yt;

import android.os.Parcel;

/**
 * Gson model of the "standard" thumbnail size.
 */
public class Standard extends Default {
    public Standard() {
    }

    public Standard(Parcel in) {
        super(in);
    }

    @SuppressWarnings("unused")
    public static final Creator<Standard> CREATOR = new Creator<Standard>() {
        public Standard createFromParcel(Parcel in) {
            return new Standard(in);
        }

        public Standard[] newArray(int size) {
            return new Standard[size];
        }
    };
}
