package com.elsania.popupvideo.objects.yt;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the "maxres" thumbnail size: its url, width and height. Missing keys leave the url
 * null and the sizes 0.
 */
public class Maxre implements Parcelable {
    private static final String FIELD_URL = "url";
    private static final String FIELD_WIDTH = "width";
    private static final String FIELD_HEIGHT = "height";

    @SerializedName(FIELD_URL)
    private String mUrl;

    @SerializedName(FIELD_WIDTH)
    private int mWidth;

    @SerializedName(FIELD_HEIGHT)
    private int mHeight;

    public Maxre() {
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * Fields are read in the same order writeToParcel writes them: url, width, height.
     */
    public Maxre(Parcel in) {
        mUrl = in.readString();
        mWidth = in.readInt();
        mHeight = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUrl);
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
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
