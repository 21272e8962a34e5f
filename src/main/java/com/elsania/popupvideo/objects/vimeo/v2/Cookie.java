/*
 * Stores four values under the keys hd, scaling, volume and captions, for Gson binding and Parcel
 * transport. hd and captions are strings, scaling is an int and volume is a double. writeToParcel
 * and the Parcel constructor behind CREATOR share one field order.
 */
package com.elsania.popupvideo.objects.vimeo.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Cookie implements Parcelable {

	private static final String FIELD_HD = "hd";
	private static final String FIELD_SCALING = "scaling";
	private static final String FIELD_VOLUME = "volume";
	private static final String FIELD_CAPTIONS = "captions";

	@SerializedName(FIELD_HD)
	private String mHd;
	
	@SerializedName(FIELD_SCALING)
	private int mScaling;
	
	@SerializedName(FIELD_VOLUME)
	private double mVolume;
	
	/**
	 * The JSON key is plural, captions, while the field and accessors use the singular caption.
	 */
	@SerializedName(FIELD_CAPTIONS)
	private String mCaption;
	
	public Cookie() {}

	public void setHd(String hd) {
		mHd = hd;
	}

	public String getHd() {
		return mHd;
	}

	public void setScaling(int scaling) {
		mScaling = scaling;
	}

	public int getScaling() {
		return mScaling;
	}

	public void setVolume(double volume) {
		mVolume = volume;
	}

	public double getVolume() {
		return mVolume;
	}

	public void setCaption(String caption) {
		mCaption = caption;
	}

	public String getCaption() {
		return mCaption;
	}
	
	/**
	 * The order is string, int, double, string, as in writeToParcel; the double occupies eight
	 * bytes, so reading it as an int would misalign the trailing caption.
	 */
	public Cookie(Parcel p) {
		mHd = p.readString();
		mScaling = p.readInt();
		mVolume = p.readDouble();
		mCaption = p.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mHd);
		dest.writeInt(mScaling);
		dest.writeDouble(mVolume);
		dest.writeString(mCaption);
	}

	public static final Creator<Cookie> CREATOR = new Creator<Cookie>() {
		
		@Override
		public Cookie[] newArray(int size) {
			return new Cookie[size];
		}
		
		@Override
		public Cookie createFromParcel(Parcel p) {
			return new Cookie(p);
		}
	};
	
	@Override
	public String toString() {
		return FIELD_HD + " = " + mHd + ", " + FIELD_SCALING + " = " + mScaling
				+ ", " + FIELD_VOLUME + " = " + mVolume + ", caption"
				+ " = " + mCaption;
	}
}
