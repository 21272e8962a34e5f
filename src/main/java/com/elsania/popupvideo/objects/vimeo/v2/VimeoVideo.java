/*
 * Models one video record from a JSON response and lets it move between Android components as a
 * Parcelable. Gson builds an instance through the no-argument constructor and fills the private
 * fields by the keys in their @SerializedName annotations. Callers then read or replace parts
 * through the getter and setter pairs. writeToParcel flattens the nine fields in a fixed sequence,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same sequence, so
 * the two methods must always change together.
 */
package com.elsania.popupvideo.objects.vimeo.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VimeoVideo implements Parcelable {

    @SerializedName("build")
    private Build mBuild;

    @SerializedName("embed")
    private Embed mEmbed;

    @SerializedName("cdn_url")
    private String mCdnUrl;

    @SerializedName("player_url")
    private String mPlayerUrl;

    @SerializedName("user")
    private User mUser;

    @SerializedName("vimeo_url")
    private String mVimeoUrl;

    /**
     * A primitive int, so a response without a "view" key leaves it at 0 rather than null, and it
     * is parcelled with writeInt instead of writeParcelable.
     */
    @SerializedName("view")
    private int mView;

    @SerializedName("request")
    private Request mRequest;

    @SerializedName("video")
    private Video mVideo;

    /**
     * Copies of the JSON keys. Gson's mapping comes from the annotations on the fields, so
     * changing a key here does not change what is parsed.
     */
    private static final String FIELD_BUILD = "build";
    private static final String FIELD_EMBED = "embed";
    private static final String FIELD_CDN_URL = "cdn_url";
    private static final String FIELD_PLAYER_URL = "player_url";
    private static final String FIELD_USER = "user";
    private static final String FIELD_VIMEO_URL = "vimeo_url";
    private static final String FIELD_VIEW = "view";
    private static final String FIELD_REQUEST = "request";
    private static final String FIELD_VIDEO = "video";

    /**
     * Gson calls this constructor and then assigns the fields directly, so the setters play no
     * part in parsing.
     */
    public VimeoVideo() {
    }

    public void setBuild(Build build) {
        this.mBuild = build;
    }

    /**
     * @return The mBuild
     */
    public Build getBuild() {
        return mBuild;
    }

    public void setEmbed(Embed embed) {
        this.mEmbed = embed;
    }

    /**
     * @return The mEmbed
     */
    public Embed getEmbed() {
        return mEmbed;
    }

    public void setCdnUrl(String cdnUrl) {
        this.mCdnUrl = cdnUrl;
    }

    /**
     * @return The mCdnUrl
     */
    public String getCdnUrl() {
        return mCdnUrl;
    }

    public void setPlayerUrl(String playerUrl) {
        this.mPlayerUrl = playerUrl;
    }

    /**
     * @return The mPlayerUrl
     */
    public String getPlayerUrl() {
        return mPlayerUrl;
    }

    public void setUser(User user) {
        this.mUser = user;
    }

    /**
     * @return The mUser
     */
    public User getUser() {
        return mUser;
    }

    public void setVimeoUrl(String vimeoUrl) {
        this.mVimeoUrl = vimeoUrl;
    }

    /**
     * @return The mVimeoUrl
     */
    public String getVimeoUrl() {
        return mVimeoUrl;
    }

    public void setView(int view) {
        this.mView = view;
    }

    /**
     * @return The mView
     */
    public int getView() {
        return mView;
    }

    public void setRequest(Request request) {
        this.mRequest = request;
    }

    /**
     * @return The mRequest
     */
    public Request getRequest() {
        return mRequest;
    }

    public void setVideo(Video video) {
        this.mVideo = video;
    }

    /**
     * @return The mVideo
     */
    public Video getVideo() {
        return mVideo;
    }

    /**
     * Mirrors writeToParcel step for step. Nested objects come back through readParcelable with
     * their own class loader so the Parcel can locate each type's CREATOR, and a field written as
     * null is restored as null. Swapping two string reads would, for example, put the player URL
     * into mCdnUrl.
     */
    public VimeoVideo(Parcel in) {
        mBuild = in.readParcelable(Build.class.getClassLoader());
        mEmbed = in.readParcelable(Embed.class.getClassLoader());
        mCdnUrl = in.readString();
        mPlayerUrl = in.readString();
        mUser = in.readParcelable(User.class.getClassLoader());
        mVimeoUrl = in.readString();
        mView = in.readInt();
        mRequest = in.readParcelable(Request.class.getClassLoader());
        mVideo = in.readParcelable(Video.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nested object is written with its class name ahead of its contents, which is what
        // lets readParcelable rebuild it later.
        dest.writeParcelable(mBuild, flags);
        dest.writeParcelable(mEmbed, flags);
        dest.writeString(mCdnUrl);
        dest.writeString(mPlayerUrl);
        dest.writeParcelable(mUser, flags);
        dest.writeString(mVimeoUrl);
        dest.writeInt(mView);
        dest.writeParcelable(mRequest, flags);
        dest.writeParcelable(mVideo, flags);
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances from a Parcel
     * and to allocate typed arrays.
     */
    public static final Parcelable.Creator<VimeoVideo> CREATOR = new Parcelable.Creator<VimeoVideo>() {
        @Override
        public VimeoVideo createFromParcel(Parcel in) {
            return new VimeoVideo(in);
        }

        @Override
        public VimeoVideo[] newArray(int size) {
            return new VimeoVideo[size];
        }
    };

    @Override
    public String toString() {
        // Nested objects are rendered through their own toString, and unset fields print as
        // "null".
        return
                "build = " + mBuild +
                        ", embed = " + mEmbed +
                        ", cdnUrl = " + mCdnUrl +
                        ", playerUrl = " + mPlayerUrl +
                        ", user = " + mUser +
                        ", vimeoUrl = " + mVimeoUrl +
                        ", view = " + mView +
                        ", request = " + mRequest +
                        ", video = " + mVideo;
    }
}
