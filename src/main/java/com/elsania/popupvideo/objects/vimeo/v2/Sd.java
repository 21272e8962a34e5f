/*
 * Holds one entry decoded from JSON by Gson and passes it between Android components as a
 * Parcelable. Gson maps keys such as id, bitrate, height, width and url onto the private fields.
 * The fields are filled by reflection after the no-argument constructor runs, and the setters and
 * getters expose them. The Parcel constructor and writeToParcel move the same eight values in one
 * fixed order. Equality and hashing look only at the id, so instances behave as id-keyed values in
 * sets and maps.
 */
package com.elsania.popupvideo.objects.vimeo.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Sd implements Parcelable {

    /**
     * Android uses this creator to rebuild instances from a Parcel; newArray returns an array of
     * the requested length with every slot null.
     */
    public static final Creator<Sd> CREATOR = new Creator<Sd>() {
        @Override
        public Sd createFromParcel(Parcel parcel) {
            return new Sd(parcel);
        }

        @Override
        public Sd[] newArray(int i) {
            return new Sd[i];
        }
    };

    /**
     * A key missing from the JSON leaves its field at the Java default: 0 for numbers and null for
     * strings.
     */
    @SerializedName(FIELD_ID)
    private long mId;

    @SerializedName(FIELD_BITRATE)
    private int mBitrate;

    @SerializedName(FIELD_HEIGHT)
    private int mHeight;

    @SerializedName(FIELD_PROFILE)
    private int mProfile;

    @SerializedName(FIELD_AVAILABILITY)
    private int mAvailability;

    @SerializedName(FIELD_URL)
    private String mUrl;

    @SerializedName(FIELD_WIDTH)
    private int mWidth;

    @SerializedName(FIELD_ORIGIN)
    private String mOrigin;

    public Sd() {
    }

    public void setId(long id) {
        mId = id;
    }

    public long getId() {
        return mId;
    }

    public void setBitrate(int bitrate) {
        mBitrate = bitrate;
    }

    public int getBitrate() {
        return mBitrate;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setProfile(int profile) {
        mProfile = profile;
    }

    public int getProfile() {
        return mProfile;
    }

    public void setAvailability(int availability) {
        mAvailability = availability;
    }

    public int getAvailability() {
        return mAvailability;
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

    public void setOrigin(String origin) {
        mOrigin = origin;
    }

    public String getOrigin() {
        return mOrigin;
    }

    /**
     * Instances with matching ids are equal even when bitrate, url or any other field differs. A
     * null argument fails the instanceof test and gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Sd)) {
            return false;
        }

        Sd sd = (Sd)o;

        return sd.getId() == mId;
    }

    /**
     * Hashes only the id, so it agrees with equals. Long.hashCode XORs the high and low 32 bits,
     * so an id of 5 hashes to 5.
     */
    @Override
    public int hashCode() {
        return Long.valueOf(mId).hashCode();
    }

    /*
     * Parcelable implementation
     */

    public Sd(Parcel parcel) {
        // Reads must follow the exact order and types that writeToParcel writes: a long, four
        // ints, a string, an int, then a string. Reordering only one side shifts every later value
        // into the wrong field.
        mId = parcel.readLong();
        mBitrate = parcel.readInt();
        mHeight = parcel.readInt();
        mProfile = parcel.readInt();
        mAvailability = parcel.readInt();
        mUrl = parcel.readString();
        mWidth = parcel.readInt();
        mOrigin = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override

    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeLong(mId);
        parcel.writeInt(mBitrate);
        parcel.writeInt(mHeight);
        parcel.writeInt(mProfile);
        parcel.writeInt(mAvailability);
        parcel.writeString(mUrl);
        parcel.writeInt(mWidth);
        parcel.writeString(mOrigin);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("id = ").append(mId).append(", ");
        builder.append("bitrate = ").append(mBitrate).append(", ");
        builder.append("height = ").append(mHeight).append(", ");
        builder.append("profile = ").append(mProfile).append(", ");
        builder.append("availability = ").append(mAvailability).append(", ");
        builder.append("url = ").append(mUrl).append(", ");
        builder.append("width = ").append(mWidth).append(", ");
        builder.append("origin = ").append(mOrigin);

        return builder.toString();
    }

    /**
     * These are compile-time constant strings, so the annotations above can use them even though
     * they are declared at the end of the class.
     */
    private static final String FIELD_AVAILABILITY = "availability";
    private static final String FIELD_BITRATE = "bitrate";
    private static final String FIELD_HEIGHT = "height";
    private static final String FIELD_ID = "id";
    private static final String FIELD_ORIGIN = "origin";
    private static final String FIELD_PROFILE = "profile";
    private static final String FIELD_URL = "url";
    private static final String FIELD_WIDTH = "width";
}
