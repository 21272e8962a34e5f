package com.elsania.popupvideo.objects.yt;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The snippet's title and description in the viewer's language. Gson maps it from a JSON object
 * with title and description keys.
 */
public class Localized implements Parcelable {
    private static final String FIELD_TITLE = "title";
    private static final String FIELD_DESCRIPTION = "description";

    /**
     * A missing key leaves title or description null. Parcel keeps that null.
     */
    @SerializedName(FIELD_TITLE)
    private String mTitle;

    @SerializedName(FIELD_DESCRIPTION)
    private String mDescription;

    public Localized() {
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * Fields are read in the same order writeToParcel writes them.
     */
    public Localized(Parcel in) {
        mTitle = in.readString();
        mDescription = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must match the Parcel constructor's order: title, then description. Swapping one side swaps
     * the two texts without any error.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mDescription);
    }

    @SuppressWarnings("unused")
    public static final Creator<Localized> CREATOR = new Creator<Localized>() {
        public Localized createFromParcel(Parcel in) {
            return new Localized(in);
        }

        public Localized[] newArray(int size) {
            return new Localized[size];
        }
    };
}
