/*
 * Describes one entry that Gson reads from JSON: a numeric id, width, height, bitrate, profile,
 * availability, and two string fields, url and origin. It implements Parcelable with a fixed field
 * order and defines equality by id alone, so a HashSet or HashMap keeps at most one Hd per id.
 * Mobile has the same fields, Parcel order and equality rule. Even so, an Hd never equals a
 * Mobile, because equals checks the concrete type.
 */
package com.elsania.popupvideo.objects.vimeo.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Hd implements Parcelable {

    private static final String FIELD_ID = "id";
    private static final String FIELD_BITRATE = "bitrate";
    private static final String FIELD_HEIGHT = "height";
    private static final String FIELD_PROFILE = "profile";
    private static final String FIELD_AVAILABILITY = "availability";
    private static final String FIELD_URL = "url";
    private static final String FIELD_WIDTH = "width";
    private static final String FIELD_ORIGIN = "origin";

    /**
     * Unlike the other numeric fields this is a long, so it is moved with readLong and writeLong.
     * It is also the only value that equals and hashCode look at.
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

    public Hd() {
        //empty constructor
    }

    public void setId(long id) {
        this.mId = id;
    }

    public long getId() {
        return mId;
    }

    public void setBitrate(int bitrate) {
        this.mBitrate = bitrate;
    }

    public int getBitrate() {
        return mBitrate;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setProfile(int profile) {
        this.mProfile = profile;
    }

    public int getProfile() {
        return mProfile;
    }

    public void setAvailability(int availability) {
        this.mAvailability = availability;
    }

    public int getAvailability() {
        return mAvailability;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setOrigin(String origin) {
        this.mOrigin = origin;
    }

    public String getOrigin() {
        return mOrigin;
    }

    /**
     * Two Hd objects with id 42 are equal even if their url or width differ. A null argument, or
     * an object of any other type, fails the instanceof test and returns false.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof Hd) && (((Hd) obj).getId() == mId);
    }

    /**
     * Long's hash folds the 64 bits as (int)(id ^ (id >>> 32)), so an id of 42 hashes to 42. This
     * keeps hashCode consistent with the id-only rule in equals.
     */
    @Override
    public int hashCode() {
        return Long.valueOf(mId).hashCode();
    }

    /**
     * Reads the long id, four ints, url, width and origin in the same sequence that writeToParcel
     * emits. The long must come first, or every later field is misread.
     */
    public Hd(Parcel in) {
        mId = in.readLong();
        mBitrate = in.readInt();
        mHeight = in.readInt();
        mProfile = in.readInt();
        mAvailability = in.readInt();
        mUrl =in.readString();
        mWidth = in.readInt();
        mOrigin = in.readString();
    }

    public static final Creator<Hd> CREATOR = new Creator<Hd>() {
        @Override
        public Hd createFromParcel(Parcel in) {
            return new Hd(in);
        }

        @Override
        public Hd[] newArray(int size) {
            return new Hd[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeInt(mBitrate);
        dest.writeInt(mHeight);
        dest.writeInt(mProfile);
        dest.writeInt(mAvailability);
        dest.writeString(mUrl);
        dest.writeInt(mWidth);
        dest.writeString(mOrigin);
    }

    @Override
    public String toString() {
        return "id = " + mId + ", bitrate = " + mBitrate + ", height = " + mHeight + ", profile = " + mProfile + ", availability = " + mAvailability + ", url = " + mUrl + ", width = " + mWidth + ", origin = " + mOrigin;
    }
}
