/*
 * Holds six on/off flags from a JSON response, filled by Gson, and carries them between Android
 * components as a Parcelable. Each flag is written to the Parcel as one int and read back in the
 * same order, so writeToParcel and the Parcel constructor must list the flags identically.
 */
package com.elsania.popupvideo.objects.vimeo.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Button implements Parcelable {

    /**
     * Primitive booleans, so a flag missing from the JSON stays false.
     */
    @SerializedName("hd")
    private boolean mHd;

    @SerializedName("embed")
    private boolean mEmbed;

    @SerializedName("like")
    private boolean mLike;

    @SerializedName("share")
    private boolean mShare;

    @SerializedName("watchlater")
    private boolean mWatchlater;

    @SerializedName("vote")
    private boolean mVote;

    private static final String FIELD_HD = "hd";
    private static final String FIELD_EMBED = "embed";
    private static final String FIELD_LIKE = "like";
    private static final String FIELD_SHARE = "share";
    private static final String FIELD_WATCHLATER = "watchlater";
    private static final String FIELD_VOTE = "vote";

    public Button() {
    }

    public void setHd(boolean hd) {
        this.mHd = hd;
    }

    public boolean isHd() {
        return mHd;
    }

    public void setEmbed(boolean embed) {
        this.mEmbed = embed;
    }

    /**
     * @return The mEmbed
     */
    public boolean isEmbed() {
        return mEmbed;
    }

    public void setLike(boolean like) {
        this.mLike = like;
    }

    public boolean isLike() {
        return mLike;
    }

    public void setShare(boolean share) {
        this.mShare = share;
    }

    public boolean isShare() {
        return mShare;
    }

    public void setWatchlater(boolean watchlater) {
        this.mWatchlater = watchlater;
    }

    public boolean isWatchlater() {
        return mWatchlater;
    }

    public void setVote(boolean vote) {
        this.mVote = vote;
    }

    public boolean isVote() {
        return mVote;
    }

    /**
     * Each int becomes true only when it equals 1. The order hd, embed, like, share, watchlater,
     * vote must match writeToParcel, or a flag lands on its neighbour; for example, the embed
     * value would appear as hd if the first read were dropped.
     */
    public Button(Parcel in) {
        mHd = in.readInt() == 1;
        mEmbed = in.readInt() == 1;
        mLike = in.readInt() == 1;
        mShare = in.readInt() == 1;
        mWatchlater = in.readInt() == 1;
        mVote = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as 1 for true and 0 for false, one int per flag, so this object always
        // takes six ints in the Parcel.
        dest.writeInt(mHd ? 1 : 0);
        dest.writeInt(mEmbed ? 1 : 0);
        dest.writeInt(mLike ? 1 : 0);
        dest.writeInt(mShare ? 1 : 0);
        dest.writeInt(mWatchlater ? 1 : 0);
        dest.writeInt(mVote ? 1 : 0);
    }

    /**
     * Android finds this public static CREATOR by name to rebuild Button instances and to allocate
     * Button arrays.
     */
    public static final Parcelable.Creator<Button> CREATOR = new Parcelable.Creator<Button>() {
        @Override
        public Button createFromParcel(Parcel in) {
            return new Button(in);
        }

        @Override
        public Button[] newArray(int size) {
            return new Button[size];
        }
    };
}
