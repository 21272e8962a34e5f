/*
 * Carries a referred flag and an IP string, keyed "referred" and "ip" for Gson, and moves them
 * through a Parcel with writeToParcel and the matching Parcel constructor behind CREATOR.
 */
package com.elsania.popupvideo.objects.referrer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Metadatum implements Parcelable {
	
	private static final String FIELD_REFERRED = "referred";
	private static final String FIELD_IP = "ip";
	
	@SerializedName(FIELD_REFERRED)
	private boolean mReferred;
	@SerializedName(FIELD_IP)
	private String mIp;
	
	public Metadatum() {}

	public void setReferred(boolean referred) {
		mReferred = referred;
	}

	public boolean isReferred() {
		return mReferred;
	}

	public void setIp(String ip) {
		mIp = ip;
	}

	public String getIp() {
		return mIp;
	}
	
	public Metadatum(Parcel p) {
		// The boolean travels as an int: writeToParcel writes 1 for true and 0 for false, and only
		// an exact 1 reads back as true.
		mReferred = p.readInt() == 1;
		mIp = p.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mReferred ? 1 : 0);
		dest.writeString(mIp);
	}
	
	public static final Parcelable.Creator<Metadatum> CREATOR = new Parcelable.Creator<Metadatum>() {
		
		@Override
		public Metadatum[] newArray(int size) {
			return new Metadatum[size];
		}
		
		@Override
		public Metadatum createFromParcel(Parcel p) {
			return new Metadatum(p);
		}
	};

}
