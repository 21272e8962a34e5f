/*
 * Holds four strings decoded from JSON by Gson under the keys base, 640, 960 and 1280, and passes
 * them between Android components as a Parcelable. A Java name cannot start with a digit, so
 * @SerializedName maps the numeric keys to fields such as m640. The matching accessors are named
 * get640 and set640.
 */
package com.elsania.popupvideo.objects.vimeo.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Thumb implements Parcelable {

    public static final Creator<Thumb> CREATOR = new Creator<Thumb>() {
        @Override
        public Thumb createFromParcel(Parcel parcel) {
            return new Thumb(parcel);
        }

        @Override
        public Thumb[] newArray(int i) {
            return new Thumb[i];
        }
    };

    /**
     * Any of the four strings may be null when its key is missing. writeString and readString
     * carry that null through the Parcel unchanged.
     */
    @SerializedName(FIELD_BASE)
    private String mBase;

    @SerializedName(FIELD_640)
    private String m640;

    @SerializedName(FIELD_960)
    private String m960;

    @SerializedName(FIELD_1280)
    private String m1280;

    public Thumb() {
    }

    public void setBase(String base) {
        mBase = base;
    }

    public String getBase() {
        return mBase;
    }

    public void set640(String value) {
        m640 = value;
    }

    public String get640() {
        return m640;
    }

    public void set960(String value) {
        m960 = value;
    }

    public String get960() {
        return m960;
    }

    public void set1280(String value) {
        m1280 = value;
    }

    public String get1280() {
        return m1280;
    }

    /*
     * Parcelable implementation
     */

    public Thumb(Parcel parcel) {
        // Reads the four strings in the same order writeToParcel writes them: base, 640, 960, then
        // 1280.
        mBase = parcel.readString();
        m640 = parcel.readString();
        m960 = parcel.readString();
        m1280 = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mBase);
        parcel.writeString(m640);
        parcel.writeString(m960);
        parcel.writeString(m1280);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("base = ").append(mBase).append(", ");
        builder.append("640 = ").append(m640).append(", ");
        builder.append("960 = ").append(m960).append(", ");
        builder.append("1280 = ").append(m1280);

        return builder.toString();
    }

    /**
     * The keys are string constants, so a JSON key made only of digits can still be bound to an
     * ordinary field name.
     */
    private static final String FIELD_1280 = "1280";
    private static final String FIELD_640 = "640";
    private static final String FIELD_960 = "960";
    private static final String FIELD_BASE = "base";
}
