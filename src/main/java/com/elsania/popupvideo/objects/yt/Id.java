/*
 * Identifies a search result by its kind plus whichever of the playlist, channel or video ids it
 * carries, as read by Gson from the FIELD_ keys. Value equality over all four strings lets
 * ItemSearch and SearchItem compare and hash results by their Id. The parcel methods write and
 * read the four strings in one fixed order.
 */
package com.elsania.popupvideo.objects.yt;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class Id implements Parcelable {
    private static final String FIELD_KIND = "kind";
    private static final String FIELD_PLAYLIST_ID = "playlistId";
    private static final String FIELD_CHANNEL_ID = "channelId";
    private static final String FIELD_VIDEO_ID = "videoId";

    @SerializedName(FIELD_KIND)
    private String mKind;

    @SerializedName(FIELD_PLAYLIST_ID)
    private String mPlaylistId;

    @SerializedName(FIELD_CHANNEL_ID)
    private String mChannelId;

    @SerializedName(FIELD_VIDEO_ID)
    private String mVideoId;

    public Id() {
    }

    public void setKind(String kind) {
        mKind = kind;
    }

    public String getKind() {
        return mKind;
    }

    public void setPlaylistId(String playlistId) {
        mPlaylistId = playlistId;
    }

    public String getPlaylistId() {
        return mPlaylistId;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    public String getVideoId() {
        return mVideoId;
    }

    /**
     * Two ids are equal when their kind, playlistId, channelId and videoId are, so results parsed
     * or unparcelled apart compare equal.
     */
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so comparing with null returns false without a separate
        // check.
        if (!(o instanceof Id)) {
            return false;
        }
        Id id = (Id) o;
        // TextUtils.equals treats two nulls as equal, so an id with only videoId set matches
        // another id that has only the same videoId set.
        return TextUtils.equals(mKind, id.mKind) && TextUtils.equals(mPlaylistId, id.mPlaylistId)
                && TextUtils.equals(mChannelId, id.mChannelId) && TextUtils.equals(mVideoId, id.mVideoId);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, in a fixed order, so equal ids hash
        // alike; Arrays.hashCode accepts null elements and hashes them as 0.
        return Arrays.hashCode(new String[]{mKind, mPlaylistId, mChannelId, mVideoId});
    }

    /**
     * Reads the four strings in the order writeToParcel writes them.
     */
    public Id(Parcel in) {
        mKind = in.readString();
        mPlaylistId = in.readString();
        mChannelId = in.readString();
        mVideoId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKind);
        dest.writeString(mPlaylistId);
        dest.writeString(mChannelId);
        dest.writeString(mVideoId);
    }

    @SuppressWarnings("unused")
    public static final Creator<Id> CREATOR = new Creator<Id>() {
        public Id createFromParcel(Parcel in) {
            return new Id(in);
        }

        public Id[] newArray(int size) {
            return new Id[size];
        }
    };
}
