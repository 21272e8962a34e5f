/*
 * Wraps a single HTML string, read from the JSON key "html", and parcels it as one string so the
 * embed markup can pass between Android components.
 */
package com.elsania.popupvideo.objects.vimeo.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Embed implements Parcelable {


    @SerializedName("html")
    private String mHtml;


    private static final String FIELD_HTML = "html";


    public void setHtml(String html) {
    this.mHtml = html;
    }

    public String getHtml() {
    return mHtml;
    }

    public Embed() {
    }

    /**
     * Reads the one string that writeToParcel wrote; a null html round-trips as null.
     */
    public Embed(Parcel in) {
        mHtml = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mHtml);
    }

    /**
     * Android looks up CREATOR by name when it rebuilds an Embed from a Parcel.
     */
    public static final Creator<Embed> CREATOR = new Creator<Embed>() {
        @Override
        public Embed createFromParcel(Parcel in) {
            return new Embed(in);
        }

        @Override
        public Embed[] newArray(int size) {
            return new Embed[size];
        }
    };
}
