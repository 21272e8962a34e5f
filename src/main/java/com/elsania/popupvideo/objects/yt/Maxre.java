/*
 * Carries the url of the "maxres" thumbnail size. Default supplies the field, its Gson key and its
 * Parcel format, while CREATOR rebuilds a Maxre rather than a Default.
 */
package com.elsania.popupvideo.objects.yt;

import android.os.Parcel;

/**
 * Gson model of the "maxres" thumbnail size.
 */
public class Maxre extends Default {
    public Maxre() {
    }

    public Maxre(Parcel in) {
        super(in);
    }

    @SuppressWarnings("unused")
    public static final Creator<Maxre> CREATOR = new Creator<Maxre>() {
        public Maxre createFromParcel(Parcel in) {
            return new Maxre(in);
        }

        public Maxre[] newArray(int size) {
            return new Maxre[size];
        }
    };
}
