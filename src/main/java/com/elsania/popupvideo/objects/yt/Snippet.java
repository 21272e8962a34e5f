/*
 * Plain data holder for one snippet object read from JSON by Gson, where each field is bound to a
 * JSON key through the FIELD_* constants. The same object can be passed between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor carry the twelve fields in one fixed
 * sequence. The nested Localized, ResourceId and Thumbnail objects are written as Parcelables of
 * their own.
 */
package com.elsania.popupvideo.objects.yt;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Snippet implements Parcelable {

  private static final String FIELD_PLAYLIST_ID = "playlistId";
  private static final String FIELD_LOCALIZED = "localized";
  private static final String FIELD_CATEGORY_ID = "categoryId";
  private static final String FIELD_LIVE_BROADCAST_CONTENT = "liveBroadcastContent";
  private static final String FIELD_PUBLISHED_AT = "publishedAt";
  private static final String FIELD_TITLE = "title";
  private static final String FIELD_POSITION = "position";
  private static final String FIELD_RESOURCE_ID = "resourceId";
  private static final String FIELD_CHANNEL_TITLE = "channelTitle";
  private static final String FIELD_THUMBNAILS = "thumbnails";
  private static final String FIELD_CHANNEL_ID = "channelId";
  private static final String FIELD_DESCRIPTION = "description";

  @SerializedName(FIELD_PLAYLIST_ID)
  private String mPlaylistId;
  @SerializedName(FIELD_LOCALIZED)
  private Localized mLocalized;
  @SerializedName(FIELD_CATEGORY_ID)
  private int mCategoryId;
  @SerializedName(FIELD_LIVE_BROADCAST_CONTENT)
  private String mLiveBroadcastContent;
  @SerializedName(FIELD_PUBLISHED_AT)
  private String mPublishedAt;
  @SerializedName(FIELD_TITLE)
  private String mTitle;
  @SerializedName(FIELD_POSITION)
  private int mPosition;
  @SerializedName(FIELD_RESOURCE_ID)
  private ResourceId mResourceId;
  @SerializedName(FIELD_CHANNEL_TITLE)
  private String mChannelTitle;
  @SerializedName(FIELD_THUMBNAILS)
  private Thumbnail mThumbnail;
  @SerializedName(FIELD_CHANNEL_ID)
  private String mChannelId;
  @SerializedName(FIELD_DESCRIPTION)
  private String mDescription;

  /**
   * Leaves every field null or 0, so Gson can build an empty instance and fill it from the JSON.
   */
  public Snippet() {
  }

  public void setPlaylistId(String playlistId) {
    mPlaylistId = playlistId;
  }

  public String getPlaylistId() {
    return mPlaylistId;
  }

  public void setLocalized(Localized localized) {
    mLocalized = localized;
  }

  public Localized getLocalized() {
    return mLocalized;
  }

  public void setCategoryId(int categoryId) {
    mCategoryId = categoryId;
  }

  public int getCategoryId() {
    return mCategoryId;
  }

  public void setLiveBroadcastContent(String liveBroadcastContent) {
    mLiveBroadcastContent = liveBroadcastContent;
  }

  public String getLiveBroadcastContent() {
    return mLiveBroadcastContent;
  }

  public void setPublishedAt(String publishedAt) {
    mPublishedAt = publishedAt;
  }

  public String getPublishedAt() {
    return mPublishedAt;
  }

  public void setTitle(String title) {
    mTitle = title;
  }

  public String getTitle() {
    return mTitle;
  }

  public void setPosition(int position) {
    mPosition = position;
  }

  public int getPosition() {
    return mPosition;
  }

  public void setResourceId(ResourceId resourceId) {
    mResourceId = resourceId;
  }

  public ResourceId getResourceId() {
    return mResourceId;
  }

  public void setChannelTitle(String channelTitle) {
    mChannelTitle = channelTitle;
  }

  public String getChannelTitle() {
    return mChannelTitle;
  }

  public void setThumbnail(Thumbnail thumbnail) {
    mThumbnail = thumbnail;
  }

  public Thumbnail getThumbnail() {
    return mThumbnail;
  }

  public void setChannelId(String channelId) {
    mChannelId = channelId;
  }

  public String getChannelId() {
    return mChannelId;
  }

  public void setDescription(String description) {
    mDescription = description;
  }

  public String getDescription() {
    return mDescription;
  }

  /**
   * Reads fields in the exact order writeToParcel writes them: string, parcelable, int, and so on.
   * Any change to one method must be mirrored in the other, or every later value is read from the
   * wrong position.
   */
  public Snippet(Parcel in) {
    mPlaylistId = in.readString();
    // The nested type's class loader lets the Parcel rebuild a Localized; a null written by
    // writeParcelable reads back as null.
    mLocalized = in.readParcelable(Localized.class.getClassLoader());
    mCategoryId = in.readInt();
    mLiveBroadcastContent = in.readString();
    mPublishedAt = in.readString();
    mTitle = in.readString();
    mPosition = in.readInt();
    mResourceId = in.readParcelable(ResourceId.class.getClassLoader());
    mChannelTitle = in.readString();
    mThumbnail = in.readParcelable(Thumbnail.class.getClassLoader());
    mChannelId = in.readString();
    mDescription = in.readString();
  }

  @Override
  public int describeContents() {
    // 0 means the parcel carries no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(mPlaylistId);
    dest.writeParcelable(mLocalized, flags);
    dest.writeInt(mCategoryId);
    dest.writeString(mLiveBroadcastContent);
    dest.writeString(mPublishedAt);
    dest.writeString(mTitle);
    dest.writeInt(mPosition);
    dest.writeParcelable(mResourceId, flags);
    dest.writeString(mChannelTitle);
    dest.writeParcelable(mThumbnail, flags);
    dest.writeString(mChannelId);
    dest.writeString(mDescription);
  }

  /**
   * Android looks up this static CREATOR field by name to rebuild a Snippet from a Parcel, and to
   * size arrays of Snippets.
   */
  public static final Parcelable.Creator<Snippet> CREATOR = new Parcelable.Creator<Snippet>() {
    @Override
    public Snippet createFromParcel(Parcel in) {
      return new Snippet(in);
    }

    @Override
    public Snippet[] newArray(int size) {
      return new Snippet[size];
    }
  };
}
