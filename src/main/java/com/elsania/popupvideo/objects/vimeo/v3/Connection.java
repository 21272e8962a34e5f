/*
 * Groups sixteen nested objects, found under JSON keys such as "videos", "albums" and
 * "texttracks", into one record that Gson fills and that Android can pass between components as a
 * Parcelable. Each field holds another Parcelable type from this package and is reached through a
 * setter and getter pair. writeToParcel writes the sixteen objects one after another with
 * writeParcelable, and the Parcel constructor, reached through CREATOR, reads them back in exactly
 * that order. A field left null by Gson travels through the Parcel as null.
 */
package com.elsania.popupvideo.objects.vimeo.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Connection implements Parcelable {

    /**
     * Plural JSON keys map to singularly named fields and types: "portfolios" fills a single
     * Portfolio object, not a list.
     */
    @SerializedName("portfolios")
    private Portfolio mPortfolio;

    @SerializedName("credits")
    private Credit mCredit;

    @SerializedName("related")
    private Related mRelated;

    @SerializedName("groups")
    private Group mGroup;

    @SerializedName("comments")
    private Comment mComment;

    @SerializedName("channels")
    private Channel mChannel;

    @SerializedName("activities")
    private Activity mActivity;

    @SerializedName("followers")
    private Follower mFollower;

    @SerializedName("shared")
    private Shared mShared;

    /**
     * The "videos" key maps to one Video object, not an array, so Gson raises an error if the
     * response carries a JSON array under this key.
     */
    @SerializedName("videos")
    private Video mVideo;

    @SerializedName("pictures")
    private Picture mPicture;

    @SerializedName("albums")
    private Album mAlbum;

    @SerializedName("feed")
    private Feed mFeed;

    @SerializedName("likes")
    private Like mLike;

    @SerializedName("following")
    private Following mFollowing;

    /**
     * The "texttracks" key likewise fills a single Texttrack.
     */
    @SerializedName("texttracks")
    private Texttrack mTexttrack;

    /**
     * Duplicates of the annotation keys. Gson reads only the annotations, so renaming one of these
     * constants has no effect on parsing.
     */
    private static final String FIELD_PORTFOLIOS = "portfolios";
    private static final String FIELD_CREDITS = "credits";
    private static final String FIELD_RELATED = "related";
    private static final String FIELD_GROUPS = "groups";
    private static final String FIELD_COMMENTS = "comments";
    private static final String FIELD_CHANNELS = "channels";
    private static final String FIELD_ACTIVITIES = "activities";
    private static final String FIELD_FOLLOWERS = "followers";
    private static final String FIELD_SHARED = "shared";
    private static final String FIELD_VIDEOS = "videos";
    private static final String FIELD_PICTURES = "pictures";
    private static final String FIELD_ALBUMS = "albums";
    private static final String FIELD_FEED = "feed";
    private static final String FIELD_LIKES = "likes";
    private static final String FIELD_FOLLOWING = "following";
    private static final String FIELD_TEXTTRACKS = "texttracks";

    /**
     * Gson creates the object through this constructor and then sets fields directly, so a key
     * absent from the response leaves its field null.
     */
    public Connection() {
    }

    /**
     * Stores the passed reference itself and accepts null, which getPortfolio then returns.
     */
    public void setPortfolio(Portfolio portfolio) {
        this.mPortfolio = portfolio;
    }

    /**
     * @return The mPortfolio
     */
    public Portfolio getPortfolio() {
        return mPortfolio;
    }

    public void setCredit(Credit credit) {
        this.mCredit = credit;
    }

    /**
     * @return The mCredit
     */
    public Credit getCredit() {
        return mCredit;
    }

    public void setRelated(Related related) {
        this.mRelated = related;
    }

    /**
     * @return The mRelated
     */
    public Related getRelated() {
        return mRelated;
    }

    public void setGroup(Group group) {
        this.mGroup = group;
    }

    /**
     * @return The mGroup
     */
    public Group getGroup() {
        return mGroup;
    }

    public void setComment(Comment comment) {
        this.mComment = comment;
    }

    /**
     * @return The mComment
     */
    public Comment getComment() {
        return mComment;
    }

    public void setChannel(Channel channel) {
        this.mChannel = channel;
    }

    /**
     * @return The mChannel
     */
    public Channel getChannel() {
        return mChannel;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * @return The mActivity
     */
    public Activity getActivity() {
        return mActivity;
    }

    public void setFollower(Follower follower) {
        this.mFollower = follower;
    }

    /**
     * @return The mFollower
     */
    public Follower getFollower() {
        return mFollower;
    }

    public void setShared(Shared shared) {
        this.mShared = shared;
    }

    /**
     * @return The mShared
     */
    public Shared getShared() {
        return mShared;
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

    public void setPicture(Picture picture) {
        this.mPicture = picture;
    }

    /**
     * @return The mPicture
     */
    public Picture getPicture() {
        return mPicture;
    }

    public void setAlbum(Album album) {
        this.mAlbum = album;
    }

    /**
     * @return The mAlbum
     */
    public Album getAlbum() {
        return mAlbum;
    }

    public void setFeed(Feed feed) {
        this.mFeed = feed;
    }

    /**
     * @return The mFeed
     */
    public Feed getFeed() {
        return mFeed;
    }

    public void setLike(Like like) {
        this.mLike = like;
    }

    /**
     * @return The mLike
     */
    public Like getLike() {
        return mLike;
    }

    public void setFollowing(Following following) {
        this.mFollowing = following;
    }

    /**
     * @return The mFollowing
     */
    public Following getFollowing() {
        return mFollowing;
    }

    public void setTexttrack(Texttrack texttrack) {
        this.mTexttrack = texttrack;
    }

    /**
     * @return The mTexttrack
     */
    public Texttrack getTexttrack() {
        return mTexttrack;
    }

    /**
     * Reads the sixteen nested objects in the same order writeToParcel wrote them, passing each
     * type's own class loader so readParcelable can find that type's CREATOR. A new field must be
     * added at the same position in both methods; otherwise, for example, the data for mComment
     * would be handed to the Channel reader.
     */
    public Connection(Parcel in) {
        mPortfolio = in.readParcelable(Portfolio.class.getClassLoader());
        mCredit = in.readParcelable(Credit.class.getClassLoader());
        mRelated = in.readParcelable(Related.class.getClassLoader());
        mGroup = in.readParcelable(Group.class.getClassLoader());
        mComment = in.readParcelable(Comment.class.getClassLoader());
        mChannel = in.readParcelable(Channel.class.getClassLoader());
        mActivity = in.readParcelable(Activity.class.getClassLoader());
        mFollower = in.readParcelable(Follower.class.getClassLoader());
        mShared = in.readParcelable(Shared.class.getClassLoader());
        mVideo = in.readParcelable(Video.class.getClassLoader());
        mPicture = in.readParcelable(Picture.class.getClassLoader());
        mAlbum = in.readParcelable(Album.class.getClassLoader());
        mFeed = in.readParcelable(Feed.class.getClassLoader());
        mLike = in.readParcelable(Like.class.getClassLoader());
        mFollowing = in.readParcelable(Following.class.getClassLoader());
        mTexttrack = in.readParcelable(Texttrack.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Reports no special contents, such as file descriptors, for this object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores each object's class name before its contents and writes a null
        // marker for a null field, so every position is filled even when Gson left some fields
        // empty.
        dest.writeParcelable(mPortfolio, flags);
        dest.writeParcelable(mCredit, flags);
        dest.writeParcelable(mRelated, flags);
        dest.writeParcelable(mGroup, flags);
        dest.writeParcelable(mComment, flags);
        dest.writeParcelable(mChannel, flags);
        dest.writeParcelable(mActivity, flags);
        dest.writeParcelable(mFollower, flags);
        dest.writeParcelable(mShared, flags);
        dest.writeParcelable(mVideo, flags);
        dest.writeParcelable(mPicture, flags);
        dest.writeParcelable(mAlbum, flags);
        dest.writeParcelable(mFeed, flags);
        dest.writeParcelable(mLike, flags);
        dest.writeParcelable(mFollowing, flags);
        dest.writeParcelable(mTexttrack, flags);
    }

    /**
     * Android finds this public static CREATOR by name whenever a Connection is read from a
     * Parcel, and uses newArray to allocate typed arrays.
     */
    public static final Parcelable.Creator<Connection> CREATOR = new Parcelable.Creator<Connection>() {
        @Override
        public Connection createFromParcel(Parcel in) {
            return new Connection(in);
        }

        @Override
        public Connection[] newArray(int size) {
            return new Connection[size];
        }
    };
}
