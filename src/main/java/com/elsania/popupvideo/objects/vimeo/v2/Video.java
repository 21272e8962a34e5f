/*
 * Holds one Vimeo v2 video record. Gson fills the private fields from the JSON keys named by the
 * FIELD_ constants on each @SerializedName, and Android's Parcelable methods copy the same
 * seventeen fields between components. The Parcel constructor and writeToParcel must handle those
 * fields in the same order and with the same types, because a Parcel carries no field names.
 * Thumb, Owner and Rating travel as nested Parcelables. Identity rests on the id alone: equals and
 * hashCode ignore every other field.
 */
package com.elsania.popupvideo.objects.vimeo.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Video implements Parcelable {
    private static final String FIELD_DEFAULT_TO_HD = "default_to_hd";
    private static final String FIELD_THUMBS = "thumbs";
    private static final String FIELD_SHARE_URL = "share_url";
    private static final String FIELD_EMBED_PERMISSION = "embed_permission";
    private static final String FIELD_FPS = "fps";
    private static final String FIELD_WIDTH = "width";
    private static final String FIELD_OWNER = "owner";
    private static final String FIELD_DURATION = "duration";
    private static final String FIELD_ID = "id";
    private static final String FIELD_PRIVACY = "privacy";
    private static final String FIELD_HD = "hd";
    private static final String FIELD_HEIGHT = "height";
    private static final String FIELD_EMBED_CODE = "embed_code";
    private static final String FIELD_ALLOW_HD = "allow_hd";
    private static final String FIELD_TITLE = "title";
    private static final String FIELD_URL = "url";
    private static final String FIELD_RATING = "rating";
    /**
     * The HD values are kept as the raw ints that arrive in the JSON; nothing in this class turns
     * them into booleans, so callers decide what a nonzero value means.
     */
    @SerializedName(FIELD_DEFAULT_TO_HD)
    private int mDefaultToHd;

    @SerializedName(FIELD_THUMBS)
    private Thumb mThumb;

    @SerializedName(FIELD_SHARE_URL)
    private String mShareUrl;

    @SerializedName(FIELD_EMBED_PERMISSION)
    private String mEmbedPermission;

    /**
     * Filled from the fps key and kept as a double, so fractional rates survive both JSON parsing
     * and the writeDouble/readDouble round trip.
     */
    @SerializedName(FIELD_FPS)
    private double mFp;

    @SerializedName(FIELD_WIDTH)
    private int mWidth;

    @SerializedName(FIELD_OWNER)
    private Owner mOwner;

    @SerializedName(FIELD_DURATION)
    private int mDuration;

    /**
     * The long id is the only field that equals and hashCode look at, so it must be set before an
     * instance goes into a HashSet or HashMap key and must not change while it is there.
     */
    @SerializedName(FIELD_ID)
    private long mId;

    @SerializedName(FIELD_PRIVACY)
    private String mPrivacy;

    @SerializedName(FIELD_HD)
    private int mHd;

    @SerializedName(FIELD_HEIGHT)
    private int mHeight;

    @SerializedName(FIELD_EMBED_CODE)
    private String mEmbedCode;

    @SerializedName(FIELD_ALLOW_HD)
    private int mAllowHd;

    @SerializedName(FIELD_TITLE)
    private String mTitle;

    @SerializedName(FIELD_URL)
    private String mUrl;

    @SerializedName(FIELD_RATING)
    private Rating mRating;

    public void setDefaultToHd(int defaultToHd) {
        this.mDefaultToHd = defaultToHd;
    }

    public int getDefaultToHd() {
        return mDefaultToHd;
    }

    public void setThumb(Thumb thumb) {
        this.mThumb = thumb;
    }

    public Thumb getThumb() {
        return mThumb;
    }

    public void setShareUrl(String shareUrl) {
        this.mShareUrl = shareUrl;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    public void setEmbedPermission(String embedPermission) {
        this.mEmbedPermission = embedPermission;
    }

    public String getEmbedPermission() {
        return mEmbedPermission;
    }

    public void setFp(double fp) {
        this.mFp = fp;
    }

    public double getFp() {
        return mFp;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setOwner(Owner owner) {
        this.mOwner = owner;
    }

    public Owner getOwner() {
        return mOwner;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public long getId() {
        return mId;
    }

    public void setPrivacy(String privacy) {
        this.mPrivacy = privacy;
    }

    public String getPrivacy() {
        return mPrivacy;
    }

    public void setHd(int hd) {
        this.mHd = hd;
    }

    public int getHd() {
        return mHd;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setEmbedCode(String embedCode) {
        this.mEmbedCode = embedCode;
    }

    public String getEmbedCode() {
        return mEmbedCode;
    }

    public void setAllowHd(int allowHd) {
        this.mAllowHd = allowHd;
    }

    public int getAllowHd() {
        return mAllowHd;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setRating(Rating rating) {
        this.mRating = rating;
    }

    public Rating getRating() {
        return mRating;
    }

    /**
     * Two videos with id 42 but different titles compare equal; null or any non-Video argument
     * gives false because the instanceof test fails.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof Video) && ((Video) obj).getId() == mId;
    }

    /**
     * Agrees with equals by hashing only the id; Long.hashCode XORs the high and low 32 bits, so
     * id 5 hashes to 5 and id 4294967296 (2 to the 32nd) hashes to 1.
     */
    @Override
    public int hashCode() {
        return Long.valueOf(mId).hashCode();
    }

    /**
     * Gson builds instances through this no-argument constructor, so keys missing from the JSON
     * leave their fields at 0 for numbers and null for references.
     */
    public Video() {
    }

     /*
        Parcelable
     */

    public Video(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them; swapping two lines, or
        // adding a field on one side only, shifts every later read and produces wrong values.
        mDefaultToHd = in.readInt();
        // Nested objects are read with their own class's loader so their CREATOR can be found; a
        // null written by writeParcelable comes back as null.
        mThumb = in.readParcelable(Thumb.class.getClassLoader());
        mShareUrl = in.readString();
        mEmbedPermission = in.readString();
        mFp = in.readDouble();
        mWidth = in.readInt();
        mOwner = in.readParcelable(Owner.class.getClassLoader());
        mDuration = in.readInt();
        mId = in.readLong();
        mPrivacy = in.readString();
        mHd = in.readInt();
        mHeight = in.readInt();
        mEmbedCode = in.readString();
        mAllowHd = in.readInt();
        mTitle = in.readString();
        mUrl = in.readString();
        mRating = in.readParcelable(Rating.class.getClassLoader());
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Primitives and strings are written directly and nested objects through writeParcelable
        // with the caller's flags; this order is the contract the Parcel constructor depends on.
        dest.writeInt(mDefaultToHd);
        dest.writeParcelable(mThumb, flags);
        dest.writeString(mShareUrl);
        dest.writeString(mEmbedPermission);
        dest.writeDouble(mFp);
        dest.writeInt(mWidth);
        dest.writeParcelable(mOwner, flags);
        dest.writeInt(mDuration);
        dest.writeLong(mId);
        dest.writeString(mPrivacy);
        dest.writeInt(mHd);
        dest.writeInt(mHeight);
        dest.writeString(mEmbedCode);
        dest.writeInt(mAllowHd);
        dest.writeString(mTitle);
        dest.writeString(mUrl);
        dest.writeParcelable(mRating, flags);
    }

    /**
     * Parcelable requires this static CREATOR: createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    /**
     * Prints every field as name = value; nested objects appear through their own toString, and
     * null references print as null.
     */
    @Override
    public String toString() {
        return
                "defaultToHd = " + mDefaultToHd +
                        ", thumb = " + mThumb +
                        ", shareUrl = " + mShareUrl +
                        ", embedPermission = " + mEmbedPermission +
                        ", fp = " + mFp +
                        ", width = " + mWidth +
                        ", owner = " + mOwner +
                        ", duration = " + mDuration +
                        ", id = " + mId +
                        ", privacy = " + mPrivacy +
                        ", hd = " + mHd +
                        ", height = " + mHeight +
                        ", embedCode = " + mEmbedCode +
                        ", allowHd = " + mAllowHd +
                        ", title = " + mTitle +
                        ", url = " + mUrl +
                        ", rating = " + mRating;
    }
}
