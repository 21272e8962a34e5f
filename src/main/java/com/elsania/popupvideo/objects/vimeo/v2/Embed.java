/*
 * Represents a set of embed options keyed for Gson: strings for context, player_id, color and
 * outro, ints for loop, api, on_site, time and autoplay, and a nested Setting under "settings".
 * Instances move through Parcels by writeToParcel and the Parcel constructor that CREATOR calls.
 * The two must agree on the order of all ten values, the nested Setting included.
 */
package com.elsania.popupvideo.objects.vimeo.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Embed implements Parcelable {

	private static final String FIELD_CONTEXT = "context";
	private static final String FIELD_LOOP = "loop";
	private static final String FIELD_PLAYER_ID = "player_id";
	private static final String FIELD_COLOR = "color";
	private static final String FIELD_SETTINGS = "settings";
	private static final String FIELD_OUTRO = "outro";
	private static final String FIELD_API = "api";
	private static final String FIELD_ON_SITE = "on_site";
	private static final String FIELD_TIME = "time";
	private static final String FIELD_AUTOPLAY = "autoplay";

	@SerializedName(FIELD_CONTEXT)
	private String mContext;

	@SerializedName(FIELD_LOOP)
	private int mLoop;

	@SerializedName(FIELD_PLAYER_ID)
	private String mPlayerId;

	@SerializedName(FIELD_COLOR)
	private String mColor;

	/**
	 * The nested object is keyed "settings" but held as a single Setting; it must itself be
	 * Parcelable for writeParcelable to accept it.
	 */
	@SerializedName(FIELD_SETTINGS)
	private Setting mSetting;

	@SerializedName(FIELD_OUTRO)
	private String mOutro;

	@SerializedName(FIELD_API)
	private int mApi;

	@SerializedName(FIELD_ON_SITE)
	private int mOnSite;

	@SerializedName(FIELD_TIME)
	private int mTime;

	@SerializedName(FIELD_AUTOPLAY)
	private int mAutoplay;

	public Embed() {
	}

	public void setContext(String context) {
		mContext = context;
	}

	public String getContext() {
		return mContext;
	}

	public void setLoop(int loop) {
		mLoop = loop;
	}

	public int getLoop() {
		return mLoop;
	}

	public void setPlayerId(String playerId) {
		mPlayerId = playerId;
	}

	public String getPlayerId() {
		return mPlayerId;
	}

	public void setColor(String color) {
		mColor = color;
	}

	public String getColor() {
		return mColor;
	}

	public void setSetting(Setting setting) {
		mSetting = setting;
	}

	public Setting getSetting() {
		return mSetting;
	}

	public void setOutro(String outro) {
		mOutro = outro;
	}

	public String getOutro() {
		return mOutro;
	}

	public void setApi(int api) {
		mApi = api;
	}

	public int getApi() {
		return mApi;
	}

	public void setOnSite(int onSite) {
		mOnSite = onSite;
	}

	public int getOnSite() {
		return mOnSite;
	}

	public void setTime(int time) {
		mTime = time;
	}

	public int getTime() {
		return mTime;
	}

	public void setAutoplay(int autoplay) {
		mAutoplay = autoplay;
	}

	public int getAutoplay() {
		return mAutoplay;
	}

	/**
	 * Reads the ten values in writeToParcel's order; the Setting sits fifth, so every int after it
	 * depends on that nested object consuming exactly what it wrote.
	 */
	public Embed(Parcel p) {
		mContext = p.readString();
		mLoop = p.readInt();
		mPlayerId = p.readString();
		mColor = p.readString();
		// Setting's class loader lets readParcelable find its CREATOR; a null Setting written by
		// writeParcelable reads back as null.
		mSetting = p.readParcelable(Setting.class.getClassLoader());
		mOutro = p.readString();
		mApi = p.readInt();
		mOnSite = p.readInt();
		mTime = p.readInt();
		mAutoplay = p.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mContext);
		dest.writeInt(mLoop);
		dest.writeString(mPlayerId);
		dest.writeString(mColor);
		// Passes flags through to the nested Setting so it parcels under the same write
		// conditions.
		dest.writeParcelable(mSetting, flags);
		dest.writeString(mOutro);
		dest.writeInt(mApi);
		dest.writeInt(mOnSite);
		dest.writeInt(mTime);
		dest.writeInt(mAutoplay);
	}

	public static final Creator<Embed> CREATOR = new Creator<Embed>() {

		@Override
		public Embed[] newArray(int size) {
			return new Embed[size];
		}

		@Override
		public Embed createFromParcel(Parcel p) {
			return new Embed(p);
		}
	};

	/**
	 * Lists all ten fields; mSetting is appended by string concatenation, so it shows its own
	 * toString or the word null.
	 */
	@Override
	public String toString() {
		return FIELD_CONTEXT + " = " + mContext + ", " + FIELD_LOOP + " = "
				+ mLoop + ", playerId = " + mPlayerId + ", "
				+ FIELD_COLOR + " = " + mColor + ", setting = "
				+ mSetting + ", " + FIELD_OUTRO + " = " + mOutro + ", "
				+ FIELD_API + " = " + mApi + ", onSite = "
				+ mOnSite + ", " + FIELD_TIME + " = " + mTime + ", "
				+ FIELD_AUTOPLAY + " = " + mAutoplay;
	}
}
