/*
 * Bundles three nested states (Like, Follow and Watchlater) from the JSON keys "like", "follow"
 * and "watchlater". It parcels each one through its own writeToParcel, so the whole set moves
 * between Android components as one Parcelable. The Parcel constructor rebuilds them in the
 * written order, each with its own class's loader; any field that was null stays null.
 */
package com.elsania.popupvideo.objects.vimeo.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Interaction implements Parcelable {


    @SerializedName("like")
    private Like mLike;
    @SerializedName("follow")
    private Follow mFollow;
    @SerializedName("watchlater")
    private Watchlater mWatchlater;


    private static final String FIELD_LIKE = "like";
    private static final String FIELD_FOLLOW = "follow";
    private static final String FIELD_WATCHLATER = "watchlater";


    public void setLike(Like like) {
    this.mLike = like;
    }

    public Like getLike() {
    return mLike;
    }

    public void setFollow(Follow follow) {
    this.mFollow = follow;
    }

    public Follow getFollow() {
    return mFollow;
    }

    public void setWatchlater(Watchlater watchlater) {
    this.mWatchlater = watchlater;
    }

    public Watchlater getWatchlater() {
    return mWatchlater;
    }

    public Interaction() {
    }

    public Interaction(Parcel in) {
        // Each class loader must be able to reach that class's CREATOR, and the order like,
        // follow, watchlater must match writeToParcel.
        mLike = in.readParcelable(Like.class.getClassLoader());
        mFollow = in.readParcelable(Follow.class.getClassLoader());
        mWatchlater = in.readParcelable(Watchlater.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are handed down, so the nested objects write under the same conditions as this
        // one.
        dest.writeParcelable(mLike, flags);
        dest.writeParcelable(mFollow, flags);
        dest.writeParcelable(mWatchlater, flags);
    }

    /**
     * Android resolves this CREATOR by name when it unparcels an Interaction.
     */
    public static final Creator<Interaction> CREATOR = new Creator<Interaction>() {
        @Override
        public Interaction createFromParcel(Parcel in) {
            return new Interaction(in);
        }

        @Override
        public Interaction[] newArray(int size) {
            return new Interaction[size];
        }
    };
}
