/*
 * Holds one record decoded from JSON by Gson and passes it between Android components as a
 * Parcelable. The record has a long id, an account-type string and six int values. Gson binds the
 * keys named in the constants at the end of the class to the private fields. The Parcel
 * constructor and writeToParcel carry the eight values in one fixed order. equals and hashCode
 * compare only the id.
 */
package com.elsania.popupvideo.objects.vimeo.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class User implements Parcelable {

    /**
     * Android uses this creator to rebuild a User from a Parcel; newArray returns an array of the
     * given length with every slot null.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel parcel) {
            return new User(parcel);
        }

        @Override
        public User[] newArray(int i) {
            return new User[i];
        }
    };

    /**
     * A missing id key leaves mId at 0, so two records decoded without an id compare equal.
     */
    @SerializedName(FIELD_ID)
    private long mId;

    @SerializedName(FIELD_LIKED)
    private int mLiked;

    /**
     * The account type is the only String field. It stays null when its key is absent, and
     * writeString and readString carry that null through the Parcel.
     */
    @SerializedName(FIELD_ACCOUNT_TYPE)
    private String mAccountType;

    @SerializedName(FIELD_MOD)
    private int mMod;

    @SerializedName(FIELD_WATCH_LATER)
    private int mWatchLater;

    @SerializedName(FIELD_PROGRESS)
    private int mProgress;

    @SerializedName(FIELD_LOGGED_IN)
    private int mLoggedIn;

    @SerializedName(FIELD_OWNER)
    private int mOwner;

    public User() {
    }

    public void setId(long id) {
        mId = id;
    }

    public long getId() {
        return mId;
    }

    public void setLiked(int liked) {
        mLiked = liked;
    }

    public int getLiked() {
        return mLiked;
    }

    public void setAccountType(String accountType) {
        mAccountType = accountType;
    }

    public String getAccountType() {
        return mAccountType;
    }

    public void setMod(int mod) {
        mMod = mod;
    }

    public int getMod() {
        return mMod;
    }

    public void setWatchLater(int watchLater) {
        mWatchLater = watchLater;
    }

    public int getWatchLater() {
        return mWatchLater;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setLoggedIn(int loggedIn) {
        mLoggedIn = loggedIn;
    }

    public int getLoggedIn() {
        return mLoggedIn;
    }

    public void setOwner(int owner) {
        mOwner = owner;
    }

    public int getOwner() {
        return mOwner;
    }

    /**
     * Two users are equal when their ids match, whatever their other fields hold. A null argument
     * fails the instanceof check and gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof User)) {
            return false;
        }

        User user = (User)o;

        return user.getId() == mId;
    }

    /**
     * Hashes only the id to stay consistent with equals. Long.hashCode XORs the high and low 32
     * bits, so an id of 4294967297 (high 1, low 1) hashes to 0.
     */
    @Override
    public int hashCode() {
        return Long.valueOf(mId).hashCode();
    }

    /*
     * Parcelable implementation
     */

    public User(Parcel parcel) {
        // The read order must match writeToParcel exactly: a long, an int, a string, then five
        // ints. Swapping any two reads misplaces every value that follows.
        mId = parcel.readLong();
        mLiked = parcel.readInt();
        mAccountType = parcel.readString();
        mMod = parcel.readInt();
        mWatchLater = parcel.readInt();
        mProgress = parcel.readInt();
        mLoggedIn = parcel.readInt();
        mOwner = parcel.readInt();
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(mId);
        parcel.writeInt(mLiked);
        parcel.writeString(mAccountType);
        parcel.writeInt(mMod);
        parcel.writeInt(mWatchLater);
        parcel.writeInt(mProgress);
        parcel.writeInt(mLoggedIn);
        parcel.writeInt(mOwner);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("id = ").append(mId).append(", ");
        builder.append("liked = ").append(mLiked).append(", ");
        builder.append("accountType = ").append(mAccountType).append(", ");
        builder.append("mod = ").append(mMod).append(", ");
        builder.append("watchLater = ").append(mWatchLater).append(", ");
        builder.append("progress = ").append(mProgress).append(", ");
        builder.append("loggedIn = ").append(mLoggedIn).append(", ");
        builder.append("owner = ").append(mOwner);

        return builder.toString();
    }

    /**
     * Compile-time constant keys let the field annotations above refer to them before they are
     * declared.
     */
    private static final String FIELD_ACCOUNT_TYPE = "account_type";
    private static final String FIELD_ID = "id";
    private static final String FIELD_LIKED = "liked";
    private static final String FIELD_LOGGED_IN = "logged_in";
    private static final String FIELD_MOD = "mod";
    private static final String FIELD_OWNER = "owner";
    private static final String FIELD_PROGRESS = "progress";
    private static final String FIELD_WATCH_LATER = "watch_later";
}
