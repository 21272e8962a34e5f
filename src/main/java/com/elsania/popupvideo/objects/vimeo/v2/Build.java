/*
 * Holds three string values keyed "js", "player" and "rpc" for Gson, and parcels them in that
 * order through writeToParcel and the Parcel constructor used by CREATOR.
 */
package com.elsania.popupvideo.objects.vimeo.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Build implements Parcelable {
	
	private static final String FIELD_JS = "js";
	private static final String FIELD_PLAYER = "player";
	private static final String FIELD_RPC = "rpc";
	
	@SerializedName(FIELD_JS)
	private String mJs;
	
	@SerializedName(FIELD_PLAYER)
	private String mPlayer;
	
	@SerializedName(FIELD_RPC)
	private String mRpc;
	
	public Build() {}

	/**
	 * The setter and getter for mJs are named setJ and getJ, so callers reach the "js" value
	 * through those names.
	 */
	public void setJ(String js) {
		mJs = js;
	}

	public String getJ() {
		return mJs;
	}

	public void setPlayer(String player) {
		mPlayer = player;
	}

	public String getPlayer() {
		return mPlayer;
	}

	public void setRpc(String rpc) {
		mRpc = rpc;
	}

	public String getRpc() {
		return mRpc;
	}
	
	/**
	 * Reads js, player and rpc in the order writeToParcel writes them; all three are strings, so a
	 * reordering would not fail but would silently swap values.
	 */
	public Build(Parcel p) {
		mJs = p.readString();
		mPlayer = p.readString();
		mRpc = p.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mJs);
		dest.writeString(mPlayer);
		dest.writeString(mRpc);
	}
	
	public static final Creator<Build> CREATOR = new Creator<Build>() {
		
		@Override
		public Build[] newArray(int size) {
			return new Build[size];
		}
		
		@Override
		public Build createFromParcel(Parcel p) {
			return new Build(p);
		}
	};
	
	@Override
	public String toString() {
		return "J = " + mJs + ", " + FIELD_PLAYER + " = " + mPlayer
				+ ", " + FIELD_RPC + " = " + mRpc;
	}

}
