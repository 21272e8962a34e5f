/*
 * Holds one entry of a Vimeo v2 video list response. Unlike Video, it is flat: owner details,
 * thumbnail and portrait strings and the play, like and comment counts sit directly on the object
 * rather than in nested types. Gson maps JSON keys to fields through the FIELD_ constants on each
 * @SerializedName, and the Parcelable methods copy all twenty-four fields in one fixed order.
 * Equality and hashing use only the long id, so entries with the same id collapse into one in sets
 * and maps.
 */
package com.elsania.popupvideo.objects.vimeo.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VimeoList implements Parcelable {
    /**
     * The constants are listed in a different order from the fields. Gson matches by key, so
     * neither order matters for JSON, and the Parcel code follows the field declarations rather
     * than this list.
     */
    private static final String FIELD_EMBED_PRIVACY = "embed_privacy";
    private static final String FIELD_USER_PORTRAIT_LARGE = "user_portrait_large";
    private static final String FIELD_UPLOAD_DATE = "upload_date";
    private static final String FIELD_USER_PORTRAIT_HUGE = "user_portrait_huge";
    private static final String FIELD_WIDTH = "width";
    private static final String FIELD_DESCRIPTION = "description";
    private static final String FIELD_USER_PORTRAIT_MEDIUM = "user_portrait_medium";
    private static final String FIELD_THUMBNAIL_SMALL = "thumbnail_small";
    private static final String FIELD_STATS_NUMBER_OF_PLAYS = "stats_number_of_plays";
    private static final String FIELD_MOBILE_URL = "mobile_url";
    private static final String FIELD_TITLE = "title";
    private static final String FIELD_URL = "url";
    private static final String FIELD_THUMBNAIL_LARGE = "thumbnail_large";
    private static final String FIELD_STATS_NUMBER_OF_LIKES = "stats_number_of_likes";
    private static final String FIELD_USER_ID = "user_id";
    private static final String FIELD_THUMBNAIL_MEDIUM = "thumbnail_medium";
    private static final String FIELD_TAGS = "tags";
    private static final String FIELD_STATS_NUMBER_OF_COMMENTS = "stats_number_of_comments";
    private static final String FIELD_DURATION = "duration";
    private static final String FIELD_ID = "id";
    private static final String FIELD_HEIGHT = "height";
    private static final String FIELD_USER_PORTRAIT_SMALL = "user_portrait_small";
    private static final String FIELD_USER_URL = "user_url";
    private static final String FIELD_USER_NAME = "user_name";

    /**
     * Kept as the raw string from the response; nothing in this class checks or interprets its
     * value.
     */
    @SerializedName(FIELD_EMBED_PRIVACY)
    private String mEmbedPrivacy;

    /**
     * Portraits come in four separate sizes, small, medium, large and huge. Each is written and
     * read on its own in the Parcel code, so adding a size means changing the field, the Parcel
     * constructor, writeToParcel and toString together.
     */
    @SerializedName(FIELD_USER_PORTRAIT_LARGE)
    private String mUserPortraitLarge;

    /**
     * The upload date stays a string exactly as received, with no parsing or time zone handling
     * here, so sorting entries by date needs a conversion first.
     */
    @SerializedName(FIELD_UPLOAD_DATE)
    private String mUploadDate;

    @SerializedName(FIELD_USER_PORTRAIT_HUGE)
    private String mUserPortraitHuge;

    @SerializedName(FIELD_WIDTH)
    private int mWidth;

    @SerializedName(FIELD_DESCRIPTION)
    private String mDescription;

    @SerializedName(FIELD_USER_PORTRAIT_MEDIUM)
    private String mUserPortraitMedium;

    /**
     * The tags key maps to a single String; this class does no splitting, so any structure inside
     * that text is left to the caller.
     */
    @SerializedName(FIELD_TAGS)
    private String mTag;

    /**
     * The stats counters are ints. A key absent from the JSON leaves its counter at 0, which
     * cannot be told apart from a real count of zero.
     */
    @SerializedName(FIELD_STATS_NUMBER_OF_COMMENTS)
    private int mStatsNumberOfComment;

    @SerializedName(FIELD_DURATION)
    private int mDuration;

    /**
     * Only this long id decides equals and hashCode. mUserId plays no part, so two entries from
     * the same user with different ids stay distinct.
     */
    @SerializedName(FIELD_ID)
    private long mId;

    @SerializedName(FIELD_HEIGHT)
    private int mHeight;

    @SerializedName(FIELD_USER_PORTRAIT_SMALL)
    private String mUserPortraitSmall;

    @SerializedName(FIELD_USER_URL)
    private String mUserUrl;

    @SerializedName(FIELD_USER_NAME)
    private String mUserName;

    /**
     * Thumbnails come in small, medium and large strings. Like the portraits, each one is handled
     * field by field in both Parcel methods and in toString.
     */
    @SerializedName(FIELD_THUMBNAIL_SMALL)
    private String mThumbnailSmall;

    @SerializedName(FIELD_STATS_NUMBER_OF_PLAYS)
    private int mStatsNumberOfPlay;

    @SerializedName(FIELD_MOBILE_URL)
    private String mMobileUrl;

    @SerializedName(FIELD_TITLE)
    private String mTitle;

    @SerializedName(FIELD_URL)
    private String mUrl;

    @SerializedName(FIELD_THUMBNAIL_LARGE)
    private String mThumbnailLarge;

    @SerializedName(FIELD_STATS_NUMBER_OF_LIKES)
    private int mStatsNumberOfLike;

    /**
     * Unlike mId this is an int and is written and read with writeInt and readInt; changing its
     * type means changing both Parcel methods at once.
     */
    @SerializedName(FIELD_USER_ID)
    private int mUserId;

    @SerializedName(FIELD_THUMBNAIL_MEDIUM)
    private String mThumbnailMedium;

    public void setEmbedPrivacy(String embedPrivacy) {
        this.mEmbedPrivacy = embedPrivacy;
    }

    public String getEmbedPrivacy() {
        return mEmbedPrivacy;
    }

    public void setUserPortraitLarge(String userPortraitLarge) {
        this.mUserPortraitLarge = userPortraitLarge;
    }

    public String getUserPortraitLarge() {
        return mUserPortraitLarge;
    }

    public void setUploadDate(String uploadDate) {
        this.mUploadDate = uploadDate;
    }

    public String getUploadDate() {
        return mUploadDate;
    }

    public void setUserPortraitHuge(String userPortraitHuge) {
        this.mUserPortraitHuge = userPortraitHuge;
    }

    public String getUserPortraitHuge() {
        return mUserPortraitHuge;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setUserPortraitMedium(String userPortraitMedium) {
        this.mUserPortraitMedium = userPortraitMedium;
    }

    public String getUserPortraitMedium() {
        return mUserPortraitMedium;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }

    public String getTag() {
        return mTag;
    }

    public void setStatsNumberOfComment(int statsNumberOfComment) {
        this.mStatsNumberOfComment = statsNumberOfComment;
    }

    public int getStatsNumberOfComment() {
        return mStatsNumberOfComment;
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

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setUserPortraitSmall(String userPortraitSmall) {
        this.mUserPortraitSmall = userPortraitSmall;
    }

    public String getUserPortraitSmall() {
        return mUserPortraitSmall;
    }

    public void setUserUrl(String userUrl) {
        this.mUserUrl = userUrl;
    }

    public String getUserUrl() {
        return mUserUrl;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setThumbnailSmall(String thumbnailSmall) {
        this.mThumbnailSmall = thumbnailSmall;
    }

    public String getThumbnailSmall() {
        return mThumbnailSmall;
    }

    public void setStatsNumberOfPlay(int statsNumberOfPlay) {
        this.mStatsNumberOfPlay = statsNumberOfPlay;
    }

    public int getStatsNumberOfPlay() {
        return mStatsNumberOfPlay;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mMobileUrl = mobileUrl;
    }

    public String getMobileUrl() {
        return mMobileUrl;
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

    public void setThumbnailLarge(String thumbnailLarge) {
        this.mThumbnailLarge = thumbnailLarge;
    }

    public String getThumbnailLarge() {
        return mThumbnailLarge;
    }

    public void setStatsNumberOfLike(int statsNumberOfLike) {
        this.mStatsNumberOfLike = statsNumberOfLike;
    }

    public int getStatsNumberOfLike() {
        return mStatsNumberOfLike;
    }

    public void setUserId(int userId) {
        this.mUserId = userId;
    }

    public int getUserId() {
        return mUserId;
    }

    public void setThumbnailMedium(String thumbnailMedium) {
        this.mThumbnailMedium = thumbnailMedium;
    }

    public String getThumbnailMedium() {
        return mThumbnailMedium;
    }

    /**
     * Entries with id 7 and different titles compare equal. A Video with id 7 does not, because
     * the instanceof check accepts VimeoList only; null also gives false.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof VimeoList) && ((VimeoList) obj).getId() == mId;
    }

    /**
     * Agrees with equals because both use only mId; for an id under 2 to the 32nd the hash is the
     * id itself, so id 3 hashes to 3.
     */
    @Override
    public int hashCode() {
        return Long.valueOf(mId).hashCode();
    }

    /**
     * Used by Gson and for plain construction; every field starts at 0 or null until set.
     */
    public VimeoList() {
    }

    /*
       Parcelable
    */

    public VimeoList(Parcel in) {
        // Reads the twenty-four fields in the exact order of writeToParcel: strings with
        // readString, sizes and counts with readInt, and the id with readLong. A type mismatch at
        // any step, such as reading the id with readInt, misaligns every value after it.
        mEmbedPrivacy = in.readString();
        mUserPortraitLarge = in.readString();
        mUploadDate = in.readString();
        mUserPortraitHuge = in.readString();
        mWidth = in.readInt();
        mDescription = in.readString();
        mUserPortraitMedium = in.readString();
        mTag = in.readString();
        mStatsNumberOfComment = in.readInt();
        mDuration = in.readInt();
        // The id is the only long in the stream and sits between mDuration and mHeight on both the
        // read and the write side.
        mId = in.readLong();
        mHeight = in.readInt();
        mUserPortraitSmall = in.readString();
        mUserUrl = in.readString();
        mUserName = in.readString();
        mThumbnailSmall = in.readString();
        mStatsNumberOfPlay = in.readInt();
        mMobileUrl = in.readString();
        mTitle = in.readString();
        mUrl = in.readString();
        mThumbnailLarge = in.readString();
        mStatsNumberOfLike = in.readInt();
        mUserId = in.readInt();
        mThumbnailMedium = in.readString();
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in field declaration order. Null strings are allowed because writeString records
        // the null and readString returns it.
        dest.writeString(mEmbedPrivacy);
        dest.writeString(mUserPortraitLarge);
        dest.writeString(mUploadDate);
        dest.writeString(mUserPortraitHuge);
        dest.writeInt(mWidth);
        dest.writeString(mDescription);
        dest.writeString(mUserPortraitMedium);
        dest.writeString(mTag);
        dest.writeInt(mStatsNumberOfComment);
        dest.writeInt(mDuration);
        dest.writeLong(mId);
        dest.writeInt(mHeight);
        dest.writeString(mUserPortraitSmall);
        dest.writeString(mUserUrl);
        dest.writeString(mUserName);
        dest.writeString(mThumbnailSmall);
        dest.writeInt(mStatsNumberOfPlay);
        dest.writeString(mMobileUrl);
        dest.writeString(mTitle);
        dest.writeString(mUrl);
        dest.writeString(mThumbnailLarge);
        dest.writeInt(mStatsNumberOfLike);
        dest.writeInt(mUserId);
        dest.writeString(mThumbnailMedium);
    }

    /**
     * Parcelable requires this static CREATOR: createFromParcel delegates to the Parcel
     * constructor, and newArray returns a sized array of nulls.
     */
    public static final Parcelable.Creator<VimeoList> CREATOR = new Parcelable.Creator<VimeoList>() {
        @Override
        public VimeoList createFromParcel(Parcel in) {
            return new VimeoList(in);
        }

        @Override
        public VimeoList[] newArray(int size) {
            return new VimeoList[size];
        }
    };

    /**
     * Lists every field, including the description and all seven image strings, so the result can
     * be long; null strings print as null.
     */
    @Override
    public String toString() {
        return
                "embedPrivacy = " + mEmbedPrivacy +
                        ", userPortraitLarge = " + mUserPortraitLarge +
                        ", uploadDate = " + mUploadDate +
                        ", userPortraitHuge = " + mUserPortraitHuge +
                        ", width = " + mWidth +
                        ", description = " + mDescription +
                        ", userPortraitMedium = " + mUserPortraitMedium +
                        ", tag = " + mTag +
                        ", statsNumberOfComment = " + mStatsNumberOfComment +
                        ", duration = " + mDuration +
                        ", id = " + mId +
                        ", height = " + mHeight +
                        ", userPortraitSmall = " + mUserPortraitSmall +
                        ", userUrl = " + mUserUrl +
                        ", userName = " + mUserName +
                        ", thumbnailSmall = " + mThumbnailSmall +
                        ", statsNumberOfPlay = " + mStatsNumberOfPlay +
                        ", mobileUrl = " + mMobileUrl +
                        ", title = " + mTitle +
                        ", url = " + mUrl +
                        ", thumbnailLarge = " + mThumbnailLarge +
                        ", statsNumberOfLike = " + mStatsNumberOfLike +
                        ", userId = " + mUserId +
                        ", thumbnailMedium = " + mThumbnailMedium;
    }

}
