/*
 * Describes a badge with image links, an SVG string, integer width and height, a name and a link,
 * all bound to JSON keys for Gson. Instances cross component boundaries through writeToParcel and
 * the Parcel constructor that CREATOR calls. The two must read and write the same seven values in
 * the same order.
 */
package com.elsania.popupvideo.objects.vimeo.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Badge implements Parcelable {

	private static final String FIELD_IMG_2X = "img_2x";
	private static final String FIELD_IMG = "img";
	private static final String FIELD_HEIGHT = "height";
	private static final String FIELD_SVG = "svg";
	private static final String FIELD_WIDTH = "width";
	private static final String FIELD_NAME = "name";
	private static final String FIELD_LINK = "link";

	/**
	 * Bound to "img_2x"; toString labels it img2x.
	 */
	@SerializedName(FIELD_IMG_2X)
	private String mImg2x;

	@SerializedName(FIELD_IMG)
	private String mImg;

	/**
	 * Height and width are primitives, so they stay 0 rather than null when never set.
	 */
	@SerializedName(FIELD_HEIGHT)
	private int mHeight;

	@SerializedName(FIELD_SVG)
	private String mSvg;

	@SerializedName(FIELD_WIDTH)
	private int mWidth;

	@SerializedName(FIELD_NAME)
	private String mName;

	@SerializedName(FIELD_LINK)
	private String mLink;

	public Badge() {
	}

	public void setImg2x(String img2x) {
		mImg2x = img2x;
	}

	public String getImg2x() {
		return mImg2x;
	}

	public void setImg(String img) {
		mImg = img;
	}

	public String getImg() {
		return mImg;
	}

	public void setHeight(int height) {
		mHeight = height;
	}

	public int getHeight() {
		return mHeight;
	}

	public void setSvg(String svg) {
		mSvg = svg;
	}

	public String getSvg() {
		return mSvg;
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	public int getWidth() {
		return mWidth;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public void setLink(String link) {
		mLink = link;
	}

	public String getLink() {
		return mLink;
	}

	/**
	 * Mirrors writeToParcel: string, string, int, string, int, string, string. Swapping height and
	 * svg here would make readInt consume string data and misread everything after it.
	 */
	public Badge(Parcel p) {
		mImg2x = p.readString();
		mImg = p.readString();
		mHeight = p.readInt();
		mSvg = p.readString();
		mWidth = p.readInt();
		mName = p.readString();
		mLink = p.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mImg2x);
		dest.writeString(mImg);
		dest.writeInt(mHeight);
		dest.writeString(mSvg);
		dest.writeInt(mWidth);
		dest.writeString(mName);
		dest.writeString(mLink);
	}
	
	public static final Creator<Badge> CREATOR = new Creator<Badge>() {

		@Override
		public Badge[] newArray(int size) {
			return new Badge[size];
		}

		@Override
		public Badge createFromParcel(Parcel p) {
			return new Badge(p);
		}
	};
	
	/**
	 * Formats all seven fields as key = value pairs separated by commas.
	 */
	@Override
	public String toString() {
		return "img2x = " + mImg2x + ", " + FIELD_IMG + " = "
				+ mImg + ", " + FIELD_HEIGHT + " = " + mHeight + ", "
				+ FIELD_SVG + " = " + mSvg + ", " + FIELD_WIDTH + " = "
				+ mWidth + ", " + FIELD_NAME + " = " + mName + ", "
				+ FIELD_LINK + " = " + mLink;
	}
}
