package com.elsania.popupvideo.objects.yt;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The resource a playlist item points at. Gson maps it from a JSON object with kind and videoId
 * keys; videoId stays null when the key is missing.
 */
public class ResourceId implements Parcelable {
    private static final String FIELD_KIND = "kind";
    private static final String FIELD_VIDEO_ID = "videoId";

    @SerializedName(FIELD_KIND)
    private String mKind;

    @SerializedName(FIELD_VIDEO_ID)
    private String mVideoId;

    public ResourceId() {
    }

    public void setKind(String kind) {
        mKind = kind;
    }

    public String getKind() {
        return mKind;
    }

    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    public String getVideoId() {
        return mVideoId;
    }

    /**
     * Fields are read in the same order writeToParcel writes them.
     */
    public ResourceId(Parcel in) {
        mKind = in.readString();
        mVideoId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor's order: kind, then videoId. A null videoId comes back
        // as null.
        dest.writeString(mKind);
        dest.writeString(mVideoId);
    }

    @SuppressWarnings("unused")
    public static final Creator<ResourceId> CREATOR = new Creator<ResourceId>() {
        public ResourceId createFromParcel(Parcel in) {
            return new ResourceId(in);
        }

        public ResourceId[] newArray(int size) {
            return new ResourceId[size];
        }
    };
}
