/*
 * Holds a large set of player display and behaviour options that Gson parses from JSON, including
 * nested objects of types Button and Logo, and moves them through a Parcel. writeToParcel writes
 * all 24 fields one after another: booleans as 1 or 0 ints, strings with writeString, ints
 * directly, and the nested objects with writeParcelable. The Parcel constructor, reached through
 * CREATOR, reads the same 24 values in the same sequence. Because a Parcel records only positions,
 * adding, removing or reordering a field in one method but not the other moves every later read
 * onto the wrong value.
 */
package com.elsania.popupvideo.objects.vimeo.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Setting implements Parcelable {

    @SerializedName("loop")
    private boolean mLoop;
    /**
     * Logo height and width are plain ints; when the JSON omits them, the field keeps the Java
     * default of 0.
     */
    @SerializedName("logo_height")
    private int mLogoHeight;
    @SerializedName("logo_width")
    private int mLogoWidth;
    /**
     * Color values stay as raw strings; this class does no parsing or checking of their format.
     */
    @SerializedName("color")
    private String mColor;
    @SerializedName("fullscreen_button")
    private boolean mFullscreenButton;
    @SerializedName("volume")
    private boolean mVolume;
    @SerializedName("autopause")
    private boolean mAutopause;
    @SerializedName("color_original")
    private String mColorOriginal;
    @SerializedName("portrait")
    private String mPortrait;
    @SerializedName("link")
    private boolean mLink;
    /**
     * The JSON key is plural but the field holds a single Button, so Gson expects a JSON object
     * here, not an array; the same holds for logos and mLogo below.
     */
    @SerializedName("buttons")
    private Button mButton;
    @SerializedName("autoplay")
    private boolean mAutoplay;
    @SerializedName("logos")
    private Logo mLogo;
    @SerializedName("badge")
    private boolean mBadge;
    @SerializedName("custom_logo_link_url")
    private String mCustomLogoLinkUrl;
    @SerializedName("byline_badge")
    private boolean mBylineBadge;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("outro")
    private String mOutro;
    @SerializedName("custom_logo_use_link")
    private boolean mCustomLogoUseLink;
    @SerializedName("playbar")
    private boolean mPlaybar;
    @SerializedName("byline")
    private String mByline;
    @SerializedName("scaling_button")
    private boolean mScalingButton;
    @SerializedName("custom_logo_url")
    private String mCustomLogoUrl;
    @SerializedName("collections_button")
    private boolean mCollectionsButton;

    private static final String FIELD_LOOP = "loop";
    private static final String FIELD_LOGO_HEIGHT = "logo_height";
    private static final String FIELD_LOGO_WIDTH = "logo_width";
    private static final String FIELD_COLOR = "color";
    private static final String FIELD_FULLSCREEN_BUTTON = "fullscreen_button";
    private static final String FIELD_VOLUME = "volume";
    private static final String FIELD_AUTOPAUSE = "autopause";
    private static final String FIELD_COLOR_ORIGINAL = "color_original";
    private static final String FIELD_PORTRAIT = "portrait";
    private static final String FIELD_LINK = "link";
    private static final String FIELD_BUTTONS = "buttons";
    private static final String FIELD_AUTOPLAY = "autoplay";
    private static final String FIELD_LOGOS = "logos";
    private static final String FIELD_BADGE = "badge";
    private static final String FIELD_CUSTOM_LOGO_LINK_URL = "custom_logo_link_url";
    private static final String FIELD_BYLINE_BADGE = "byline_badge";
    private static final String FIELD_TITLE = "title";
    private static final String FIELD_OUTRO = "outro";
    private static final String FIELD_CUSTOM_LOGO_USE_LINK = "custom_logo_use_link";
    private static final String FIELD_PLAYBAR = "playbar";
    private static final String FIELD_BYLINE = "byline";
    private static final String FIELD_SCALING_BUTTON = "scaling_button";
    private static final String FIELD_CUSTOM_LOGO_URL = "custom_logo_url";
    private static final String FIELD_COLLECTIONS_BUTTON = "collections_button";

    /**
     * Gson uses this no-arg constructor, so any key missing from the JSON leaves its field at the
     * Java default: false, 0 or null.
     */
    public Setting() {
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
    }
    public boolean isLoop() {
        return mLoop;
    }

    public void setLogoHeight(int logoHeight) {
        mLogoHeight = logoHeight;
    }
    public int getLogoHeight() {
        return mLogoHeight;
    }

    public void setLogoWidth(int logoWidth) {
        mLogoWidth = logoWidth;
    }
    public int getLogoWidth() {
        return mLogoWidth;
    }

    public void setColor(String color) {
        mColor = color;
    }
    public String getColor() {
        return mColor;
    }

    public void setFullscreenButton(boolean fullscreenButton) {
        mFullscreenButton = fullscreenButton;
    }
    public boolean isFullscreenButton() {
        return mFullscreenButton;
    }

    public void setVolume(boolean volume) {
        mVolume = volume;
    }
    public boolean isVolume() {
        return mVolume;
    }

    public void setAutopause(boolean autopause) {
        mAutopause = autopause;
    }
    public boolean isAutopause() {
        return mAutopause;
    }

    public void setColorOriginal(String colorOriginal) {
        mColorOriginal = colorOriginal;
    }
    public String getColorOriginal() {
        return mColorOriginal;
    }

    public void setPortrait(String portrait) {
        mPortrait = portrait;
    }
    public String getPortrait() {
        return mPortrait;
    }

    public void setLink(boolean link) {
        mLink = link;
    }
    public boolean isLink() {
        return mLink;
    }

    public void setButton(Button button) {
        mButton = button;
    }
    public Button getButton() {
        return mButton;
    }

    public void setAutoplay(boolean autoplay) {
        mAutoplay = autoplay;
    }
    public boolean isAutoplay() {
        return mAutoplay;
    }

    public void setLogo(Logo logo) {
        mLogo = logo;
    }
    public Logo getLogo() {
        return mLogo;
    }

    public void setBadge(boolean badge) {
        mBadge = badge;
    }
    public boolean isBadge() {
        return mBadge;
    }

    public void setCustomLogoLinkUrl(String customLogoLinkUrl) {
        mCustomLogoLinkUrl = customLogoLinkUrl;
    }
    public String getCustomLogoLinkUrl() {
        return mCustomLogoLinkUrl;
    }

    public void setBylineBadge(boolean bylineBadge) {
        mBylineBadge = bylineBadge;
    }
    public boolean isBylineBadge() {
        return mBylineBadge;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
    public String getTitle() {
        return mTitle;
    }

    public void setOutro(String outro) {
        mOutro = outro;
    }
    public String getOutro() {
        return mOutro;
    }

    public void setCustomLogoUseLink(boolean customLogoUseLink) {
        mCustomLogoUseLink = customLogoUseLink;
    }
    public boolean isCustomLogoUseLink() {
        return mCustomLogoUseLink;
    }

    public void setPlaybar(boolean playbar) {
        mPlaybar = playbar;
    }
    public boolean isPlaybar() {
        return mPlaybar;
    }

    public void setByline(String byline) {
        mByline = byline;
    }
    public String getByline() {
        return mByline;
    }

    public void setScalingButton(boolean scalingButton) {
        mScalingButton = scalingButton;
    }
    public boolean isScalingButton() {
        return mScalingButton;
    }

    public void setCustomLogoUrl(String customLogoUrl) {
        mCustomLogoUrl = customLogoUrl;
    }
    public String getCustomLogoUrl() {
        return mCustomLogoUrl;
    }

    public void setCollectionsButton(boolean collectionsButton) {
        mCollectionsButton = collectionsButton;
    }
    public boolean isCollectionsButton() {
        return mCollectionsButton;
    }

    /**
     * Reads values in the exact order writeToParcel wrote them; for example, the 11th value is the
     * Button parcelable and the 13th is the Logo parcelable, with the autoplay int between them.
     */
    public Setting(Parcel in) {
        // Each boolean was written as 1 or 0, so comparing with 1 restores it; any other int, such
        // as 0 or 2, yields false.
        mLoop = (in.readInt() == 1) ? true : false;
        mLogoHeight = in.readInt();
        mLogoWidth = in.readInt();
        mColor = in.readString();
        mFullscreenButton = (in.readInt() == 1) ? true : false;
        mVolume = (in.readInt() == 1) ? true : false;
        mAutopause = (in.readInt() == 1) ? true : false;
        mColorOriginal = in.readString();
        mPortrait = in.readString();
        mLink = (in.readInt() == 1) ? true : false;
        // writeParcelable stored a class name before the object's contents, and readParcelable
        // uses Button's class loader to find that class before rebuilding the object.
        mButton = in.readParcelable(Button.class.getClassLoader());
        mAutoplay = (in.readInt() == 1) ? true : false;
        // Same mechanism as the Button read above, resolved through Logo's class loader.
        mLogo = in.readParcelable(Logo.class.getClassLoader());
        mBadge = (in.readInt() == 1) ? true : false;
        mCustomLogoLinkUrl = in.readString();
        mBylineBadge = (in.readInt() == 1) ? true : false;
        mTitle = in.readString();
        mOutro = in.readString();
        mCustomLogoUseLink = (in.readInt() == 1) ? true : false;
        mPlaybar = (in.readInt() == 1) ? true : false;
        mByline = in.readString();
        mScalingButton = (in.readInt() == 1) ? true : false;
        mCustomLogoUrl = in.readString();
        mCollectionsButton = (in.readInt() == 1) ? true : false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is passed on to both nested writeParcelable calls, so Button and Logo are
     * written with the same flags as this object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mLoop ? 1 : 0);
        dest.writeInt(mLogoHeight);
        dest.writeInt(mLogoWidth);
        dest.writeString(mColor);
        dest.writeInt(mFullscreenButton ? 1 : 0);
        dest.writeInt(mVolume ? 1 : 0);
        dest.writeInt(mAutopause ? 1 : 0);
        dest.writeString(mColorOriginal);
        dest.writeString(mPortrait);
        dest.writeInt(mLink ? 1 : 0);
        // The nested object goes in at position 11, between link and autoplay, matching where the
        // constructor expects it.
        dest.writeParcelable(mButton, flags);
        dest.writeInt(mAutoplay ? 1 : 0);
        dest.writeParcelable(mLogo, flags);
        dest.writeInt(mBadge ? 1 : 0);
        dest.writeString(mCustomLogoLinkUrl);
        dest.writeInt(mBylineBadge ? 1 : 0);
        dest.writeString(mTitle);
        dest.writeString(mOutro);
        dest.writeInt(mCustomLogoUseLink ? 1 : 0);
        dest.writeInt(mPlaybar ? 1 : 0);
        dest.writeString(mByline);
        dest.writeInt(mScalingButton ? 1 : 0);
        dest.writeString(mCustomLogoUrl);
        dest.writeInt(mCollectionsButton ? 1 : 0);
    }

    /**
     * Android finds this public static CREATOR by name to rebuild Setting instances from a Parcel
     * and to allocate Setting arrays.
     */
    public static final Creator<Setting> CREATOR = new Creator<Setting>() {
        @Override
        public Setting createFromParcel(Parcel in) {
            return new Setting(in);
        }

        @Override
        public Setting[] newArray(int size) {
            return new Setting[size];
        }
    };

}
