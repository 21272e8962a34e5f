/*
 * Carries the url of the "high" thumbnail size. Default supplies the field, its Gson key and its
 * Parcel format, while CREATOR rebuilds a High rather than a Default.
 */
package com.elsania.popupvideo.objects.yt;

import android.os.Parcel;

/**
 * Gson model of the "high" thumbnail size.
 */
public class High extends Default {
    public High() {
    }

    public High(Parcel in) {
        super(in);
    }

    @SuppressWarnings("unused")
    public static final Creator<High> CREATOR = new Creator<High>() {
        public High createFromParcel(Parcel in) {
            return new High(in);
        }

        public High[] newArray(int size) {
            return new High[size];
        }
    };
}
