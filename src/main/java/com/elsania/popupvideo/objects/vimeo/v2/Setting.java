/*
 * Holds sixteen values decoded from JSON by Gson and passes them between Android components as a
 * Parcelable. Fifteen of the values are ints and one is a nested BylineBadge. Gson matches
 * snake_case keys such as watch_later and info_on_pause to the private fields through the
 * constants at the end of the class. The Parcel constructor and writeToParcel must list the fields
 * in the same order. The nested badge is written as its own Parcelable in the middle of that
 * sequence. equals and hashCode are inherited from Object, so two instances compare by identity
 * only.
 */
package com.elsania.popupvideo.objects.vimeo.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Setting implements Parcelable {

    /**
     * Android uses this creator to rebuild a Setting from a Parcel; newArray returns an array of
     * the given length whose slots are all null.
     */
    public static final Creator<Setting> CREATOR = new Creator<Setting>() {
        @Override
        public Setting createFromParcel(Parcel parcel) {
            return new Setting(parcel);
        }

        @Override
        public Setting[] newArray(int i) {
            return new Setting[i];
        }
    };

    /**
     * Each int field stays 0 when its key is missing from the JSON, so a stored 0 looks the same
     * as an absent key.
     */
    @SerializedName(FIELD_SHARE)
    private int mShare;

    @SerializedName(FIELD_BRANDING)
    private int mBranding;

    @SerializedName(FIELD_COLOR)
    private int mColor;

    @SerializedName(FIELD_VOLUME)
    private int mVolume;

    @SerializedName(FIELD_WATCH_LATER)
    private int mWatchLater;

    @SerializedName(FIELD_PORTRAIT)
    private int mPortrait;

    @SerializedName(FIELD_EMBED)
    private int mEmbed;

    @SerializedName(FIELD_LOGO)
    private int mLogo;

    @SerializedName(FIELD_LIKE)
    private int mLike;

    /**
     * Gson decodes this nested object as its own type. If the JSON has no byline_badge key it
     * stays null, and both parceling and toString handle that null.
     */
    @SerializedName(FIELD_BYLINE_BADGE)
    private BylineBadge mBylineBadge;

    @SerializedName(FIELD_TITLE)
    private int mTitle;

    @SerializedName(FIELD_SCALING)
    private int mScaling;

    @SerializedName(FIELD_INFO_ON_PAUSE)
    private int mInfoOnPause;

    @SerializedName(FIELD_BYLINE)
    private int mByline;

    @SerializedName(FIELD_PLAYBAR)
    private int mPlaybar;

    @SerializedName(FIELD_FULLSCREEN)
    private int mFullscreen;

    public Setting() {
    }

    public void setShare(int share) {
        mShare = share;
    }

    public int getShare() {
        return mShare;
    }

    public void setBranding(int branding) {
        mBranding = branding;
    }

    public int getBranding() {
        return mBranding;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setVolume(int volume) {
        mVolume = volume;
    }

    public int getVolume() {
        return mVolume;
    }

    public void setWatchLater(int watchLater) {
        mWatchLater = watchLater;
    }

    public int getWatchLater() {
        return mWatchLater;
    }

    public void setPortrait(int portrait) {
        mPortrait = portrait;
    }

    public int getPortrait() {
        return mPortrait;
    }

    public void setEmbed(int embed) {
        mEmbed = embed;
    }

    public int getEmbed() {
        return mEmbed;
    }

    public void setLogo(int logo) {
        mLogo = logo;
    }

    public int getLogo() {
        return mLogo;
    }

    public void setLike(int like) {
        mLike = like;
    }

    public int getLike() {
        return mLike;
    }

    /**
     * Stores the reference as given, so later changes made to that badge object are seen through
     * this Setting.
     */
    public void setBylineBadge(BylineBadge bylineBadge) {
        mBylineBadge = bylineBadge;
    }

    public BylineBadge getBylineBadge() {
        return mBylineBadge;
    }

    public void setTitle(int title) {
        mTitle = title;
    }

    public int getTitle() {
        return mTitle;
    }

    public void setScaling(int scaling) {
        mScaling = scaling;
    }

    public int getScaling() {
        return mScaling;
    }

    public void setInfoOnPause(int infoOnPause) {
        mInfoOnPause = infoOnPause;
    }

    public int getInfoOnPause() {
        return mInfoOnPause;
    }

    public void setByline(int byline) {
        mByline = byline;
    }

    public int getByline() {
        return mByline;
    }

    public void setPlaybar(int playbar) {
        mPlaybar = playbar;
    }

    public int getPlaybar() {
        return mPlaybar;
    }

    public void setFullscreen(int fullscreen) {
        mFullscreen = fullscreen;
    }

    public int getFullscreen() {
        return mFullscreen;
    }

    /*
     * Parcelable implementation
     */

    public Setting(Parcel parcel) {
        // Each read must match the position and type of the corresponding write in writeToParcel.
        // Nine ints come first, then the badge, then six more ints.
        mShare = parcel.readInt();
        mBranding = parcel.readInt();
        mColor = parcel.readInt();
        mVolume = parcel.readInt();
        mWatchLater = parcel.readInt();
        mPortrait = parcel.readInt();
        mEmbed = parcel.readInt();
        mLogo = parcel.readInt();
        mLike = parcel.readInt();
        // readParcelable first reads the class name that writeParcelable stored, so it needs a
        // class loader that can find BylineBadge. It returns null when a null badge was written.
        mBylineBadge = parcel.readParcelable(BylineBadge.class.getClassLoader());
        mTitle = parcel.readInt();
        mScaling = parcel.readInt();
        mInfoOnPause = parcel.readInt();
        mByline = parcel.readInt();
        mPlaybar = parcel.readInt();
        mFullscreen = parcel.readInt();
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The flags value i is passed to the nested badge so it sees the same write context. The order
     * here must stay in step with the Parcel constructor.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mShare);
        parcel.writeInt(mBranding);
        parcel.writeInt(mColor);
        parcel.writeInt(mVolume);
        parcel.writeInt(mWatchLater);
        parcel.writeInt(mPortrait);
        parcel.writeInt(mEmbed);
        parcel.writeInt(mLogo);
        parcel.writeInt(mLike);
        // writeParcelable records the badge's class name ahead of its contents, and writes a null
        // marker when no badge is set.
        parcel.writeParcelable(mBylineBadge, i);
        parcel.writeInt(mTitle);
        parcel.writeInt(mScaling);
        parcel.writeInt(mInfoOnPause);
        parcel.writeInt(mByline);
        parcel.writeInt(mPlaybar);
        parcel.writeInt(mFullscreen);
    }

    /**
     * The badge is appended through its own toString, or as null when it is absent.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("share = ").append(mShare).append(", ");
        builder.append("branding = ").append(mBranding).append(", ");
        builder.append("color = ").append(mColor).append(", ");
        builder.append("volume = ").append(mVolume).append(", ");
        builder.append("watchLater = ").append(mWatchLater).append(", ");
        builder.append("portrait = ").append(mPortrait).append(", ");
        builder.append("embed = ").append(mEmbed).append(", ");
        builder.append("logo = ").append(mLogo).append(", ");
        builder.append("like = ").append(mLike).append(", ");
        builder.append("bylineBadge = ").append(mBylineBadge).append(", ");
        builder.append("title = ").append(mTitle).append(", ");
        builder.append("scaling = ").append(mScaling).append(", ");
        builder.append("infoOnPause = ").append(mInfoOnPause).append(", ");
        builder.append("byline = ").append(mByline).append(", ");
        builder.append("playbar = ").append(mPlaybar).append(", ");
        builder.append("fullscreen = ").append(mFullscreen);

        return builder.toString();
    }

    /**
     * Compile-time constants give the JSON keys, which lets the field annotations above refer to
     * them before they are declared.
     */
    private static final String FIELD_BRANDING = "branding";
    private static final String FIELD_BYLINE = "byline";
    private static final String FIELD_BYLINE_BADGE = "byline_badge";
    private static final String FIELD_COLOR = "color";
    private static final String FIELD_EMBED = "embed";
    private static final String FIELD_FULLSCREEN = "fullscreen";
    private static final String FIELD_INFO_ON_PAUSE = "info_on_pause";
    private static final String FIELD_LIKE = "like";
    private static final String FIELD_LOGO = "logo";
    private static final String FIELD_PLAYBAR = "playbar";
    private static final String FIELD_PORTRAIT = "portrait";
    private static final String FIELD_SCALING = "scaling";
    private static final String FIELD_SHARE = "share";
    private static final String FIELD_TITLE = "title";
    private static final String FIELD_VOLUME = "volume";
    private static final String FIELD_WATCH_LATER = "watch_later";
}
