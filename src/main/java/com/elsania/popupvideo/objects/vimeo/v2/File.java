/*
 * Groups an Hl under "hls", an H264 under "h264" and a list of codec strings for Gson, and parcels
 * them in that order through writeToParcel and the Parcel constructor behind CREATOR.
 */
package com.elsania.popupvideo.objects.vimeo.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class File implements Parcelable {

	private static final String FIELD_HLS = "hls";
	private static final String FIELD_H264 = "h264";
	private static final String FIELD_CODECS = "codecs";

	@SerializedName(FIELD_HLS)
	private Hl mHl;

	@SerializedName(FIELD_H264)
	private H264 mH264;

	@SerializedName(FIELD_CODECS)
	private List<String> mCodecs;

	public File() {
	}

	public void setHl(Hl hl) {
		mHl = hl;
	}

	public Hl getHl() {
		return mHl;
	}

	public void setH264(H264 h264) {
		mH264 = h264;
	}

	public H264 getH264() {
		return mH264;
	}

	public void setCodecs(List<String> codecs) {
		mCodecs = codecs;
	}

	public List<String> getCodecs() {
		return mCodecs;
	}
	
	public File(Parcel p) {
		mHl = p.readParcelable(Hl.class.getClassLoader());
		mH264 = p.readParcelable(H264.class.getClassLoader());
		// readArrayList pairs with writeList below. The String class loader is enough because the
		// list holds only strings, and a null list written by writeList reads back as null.
		mCodecs = p.readArrayList(String.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(mHl, flags);
		dest.writeParcelable(mH264, flags);
		dest.writeList(mCodecs);
	}
	
	public static final Creator<File> CREATOR = new Creator<File>() {
		
		@Override
		public File[] newArray(int size) {
			return new File[size];
		}
		
		@Override
		public File createFromParcel(Parcel p) {
			return new File(p);
		}
	};

	/**
	 * Prints the nested objects through their toString and the codec list through its own
	 * toString.
	 */
	@Override
	public String toString() {
		return "hl = " + mHl + ", " + FIELD_H264 + " = " + mH264
				+ ", " + FIELD_CODECS + " = " + mCodecs;
	}

}
