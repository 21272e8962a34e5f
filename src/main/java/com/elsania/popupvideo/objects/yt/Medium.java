/*
 * Carries the url of the "medium" thumbnail size. Default supplies the field, its Gson key and its
 * Parcel format, while CREATOR rebuilds a Medium rather than a Default.
 */
package com.elsania.popupvideo.objects.yt;

import android.os.Parcel;

/**
 * Gson model of the "medium" thumbnail size.
 */
public class Medium extends Default {
    public Medium() {
    }

    public Medium(Parcel in) {
        super(in);
    }

    @SuppressWarnings("unused")
    public static final Creator<Medium> CREATOR = new Creator<Medium>() {
        public Medium createFromParcel(Parcel in) {
            return new Medium(in);
        }

        public Medium[] newArray(int size) {
            return new Medium[size];
        }
    };
}
