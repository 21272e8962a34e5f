/*
 * Holds one picture size that Gson fills from a JSON object with width, height and link keys, or
 * that the setters fill. It travels through a Parcel: writeToParcel writes width, then height,
 * then link, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package com.elsania.popupvideo.objects.vimeo.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one picture size: its width, height and image link. The class can also be sent
 * through a Parcel, with fields read in the order writeToParcel writes them.
 */
public class Size implements Parcelable {

    @SerializedName("width")
    private int mWidth;
    @SerializedName("height")
    private int mHeight;
    /**
     * Stays null when the JSON has no link key, and the two ints stay 0 when theirs are missing.
     */
    @SerializedName("link")
    private String mLink;

    private static final String FIELD_WIDTH = "width";
    private static final String FIELD_HEIGHT = "height";
    private static final String FIELD_LINK = "link";

    public Size() {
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

    public void setLink(String link) {
        mLink = link;
    }
    public String getLink() {
        return mLink;
    }

    /**
     * Must read in the exact order writeToParcel writes, because both sizes are plain ints and
     * swapped reads would quietly exchange width and height.
     */
    public Size(Parcel in) {
        mWidth = in.readInt();
        mHeight = in.readInt();
        mLink = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeString(mLink);
    }

    public static final Creator<Size> CREATOR = new Creator<Size>() {
        @Override
        public Size createFromParcel(Parcel in) {
            return new Size(in);
        }

        @Override
        public Size[] newArray(int size) {
            return new Size[size];
        }
    };

}
