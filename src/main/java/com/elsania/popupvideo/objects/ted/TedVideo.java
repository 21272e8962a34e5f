/*
 * Models one video record with twelve JSON-keyed fields (duration, ids, text, thumbnail, view
 * count) for Gson and for passing through Android Parcels. Identity rests on mId alone: equals and
 * hashCode ignore every other field, so two instances with the same id compare equal and hash
 * alike. writeToParcel and the Parcel constructor behind CREATOR must keep the same field order,
 * and toString lists every field as key = value.
 */
package com.elsania.popupvideo.objects.ted;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TedVideo implements Parcelable {

	private static final String FIELD_DURATION = "duration";
	private static final String FIELD_PUBLISHED = "published";
	private static final String FIELD_ID = "id";
	private static final String FIELD_SPEAKER = "speaker";
	private static final String FIELD_EVENT = "event";
	private static final String FIELD_SLUG = "slug";
	private static final String FIELD_THUMB = "thumb";
	private static final String FIELD_TITLE = "title";
	private static final String FIELD_VIEWS = "views";
	private static final String FIELD_POSTED = "posted";
	private static final String FIELD_NAME = "name";
	private static final String FIELD_DESCRIPTION = "description";

	@SerializedName(FIELD_DURATION)
	private int mDuration;

	@SerializedName(FIELD_PUBLISHED)
	private int mPublished;

	/**
	 * Sole basis of equals and hashCode; it is a long, so it is parcelled with writeLong and
	 * readLong rather than as an int.
	 */
	@SerializedName(FIELD_ID)
	private long mId;

	@SerializedName(FIELD_SPEAKER)
	private String mSpeaker;

	@SerializedName(FIELD_EVENT)
	private String mEvent;

	@SerializedName(FIELD_SLUG)
	private String mSlug;

	@SerializedName(FIELD_THUMB)
	private String mThumb;

	@SerializedName(FIELD_TITLE)
	private String mTitle;

	/**
	 * Bound to the JSON key "views", though the accessors and toString call it view.
	 */
	@SerializedName(FIELD_VIEWS)
	private int mView;

	@SerializedName(FIELD_POSTED)
	private String mPosted;

	@SerializedName(FIELD_NAME)
	private String mName;

	@SerializedName(FIELD_DESCRIPTION)
	private String mDescription;

	public TedVideo() {
	}

	public void setDuration(int duration) {
		mDuration = duration;
	}

	public int getDuration() {
		return mDuration;
	}

	public void setPublished(int published) {
		mPublished = published;
	}

	public int getPublished() {
		return mPublished;
	}

	public void setId(long id) {
		mId = id;
	}

	public long getId() {
		return mId;
	}

	public void setSpeaker(String speaker) {
		mSpeaker = speaker;
	}

	public String getSpeaker() {
		return mSpeaker;
	}

	public void setEvent(String event) {
		mEvent = event;
	}

	public String getEvent() {
		return mEvent;
	}

	public void setSlug(String slug) {
		mSlug = slug;
	}

	public String getSlug() {
		return mSlug;
	}

	public void setThumb(String thumb) {
		mThumb = thumb;
	}

	public String getThumb() {
		return mThumb;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setView(int view) {
		mView = view;
	}

	public int getView() {
		return mView;
	}

	public void setPosted(String posted) {
		mPosted = posted;
	}

	public String getPosted() {
		return mPosted;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public String getDescription() {
		return mDescription;
	}

	/**
	 * Only another TedVideo can match, and only by id; null or any other type returns false,
	 * because instanceof is false for null.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof TedVideo) {
			TedVideo ted = (TedVideo) o;
			return ted.getId() == mId;
		} else {
			return false;
		}
	}

	/**
	 * Uses Long's hash, the high and low 32 bits of mId XORed together, which keeps it consistent
	 * with equals: an id of 5 hashes to 5, and equal ids always give equal hashes.
	 */
	@Override
	public int hashCode() {
		return Long.valueOf(mId).hashCode();
	}

	/**
	 * Reads the twelve fields in writeToParcel's order, starting with int, int, long; reading mId
	 * before the two ints, for instance, would misalign every value after it.
	 */
	public TedVideo(Parcel p) {
		mDuration = p.readInt();
		mPublished = p.readInt();
		mId = p.readLong();
		mSpeaker = p.readString();
		mEvent = p.readString();
		mSlug = p.readString();
		mThumb = p.readString();
		mTitle = p.readString();
		mView = p.readInt();
		mPosted = p.readString();
		mName = p.readString();
		mDescription = p.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mDuration);
		dest.writeInt(mPublished);
		dest.writeLong(mId);
		dest.writeString(mSpeaker);
		dest.writeString(mEvent);
		dest.writeString(mSlug);
		dest.writeString(mThumb);
		dest.writeString(mTitle);
		dest.writeInt(mView);
		dest.writeString(mPosted);
		dest.writeString(mName);
		dest.writeString(mDescription);
	}

	public static final Creator<TedVideo> CREATOR = new Creator<TedVideo>() {

		@Override
		public TedVideo[] newArray(int size) {
			return new TedVideo[size];
		}

		@Override
		public TedVideo createFromParcel(Parcel p) {
			return new TedVideo(p);
		}
	};

	/**
	 * Prints each field as key = value joined by commas, using the JSON key constants except for
	 * the view count, which is labelled view.
	 */
	@Override
	public String toString() {
		return FIELD_DURATION + " = " + mDuration + ", " + FIELD_PUBLISHED
				+ " = " + mPublished + ", " + FIELD_ID + " = " + mId + ", "
				+ FIELD_SPEAKER + " = " + mSpeaker + ", " + FIELD_EVENT + " = "
				+ mEvent + ", " + FIELD_SLUG + " = " + mSlug + ", "
				+ FIELD_THUMB + " = " + mThumb + ", " + FIELD_TITLE + " = "
				+ mTitle + ", view = " + mView + ", "
				+ FIELD_POSTED + " = " + mPosted + ", " + FIELD_NAME + " = "
				+ mName + ", " + FIELD_DESCRIPTION + " = " + mDescription;
	}
}
