/*
 * Holds one credit-history entry: an Event, a referree string, a Transaction and a double under
 * the JSON key "referrer". The @SerializedName keys map these fields for Gson, and the class also
 * copies them across Android Parcels. Each field has a plain getter and setter. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, and CREATOR
 * unparcels through that constructor, so the two methods must change together.
 */
package com.elsania.popupvideo.objects.referrer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CreditHistoryItems implements Parcelable {
	
	private static final String FIELD_EVENT = "event";
	private static final String FIELD_REFERREE = "referree";
	private static final String FIELD_TRANSACTION = "transaction";
	private static final String FIELD_REFERRER = "referrer";
	
	@SerializedName(FIELD_EVENT)
	private Event mEvent;
	
	@SerializedName(FIELD_REFERREE)
	private String mReferree;
	
	@SerializedName(FIELD_TRANSACTION)
	private Transaction mTransaction;
	
	@SerializedName(FIELD_REFERRER)
	private double mReferrer;
	
	public CreditHistoryItems() {}

	public void setEvent(Event event) {
		mEvent = event;
	}

	public Event getEvent() {
		return mEvent;
	}

	public void setReferree(String referree) {
		mReferree = referree;
	}

	public String getReferree() {
		return mReferree;
	}

	public void setTransaction(Transaction transaction) {
		mTransaction = transaction;
	}

	public Transaction getTransaction() {
		return mTransaction;
	}

	public void setReferrer(double referrer) {
		mReferrer = referrer;
	}

	public double getReferrer() {
		return mReferrer;
	}
	
	/**
	 * Reads in the same order writeToParcel writes: event, referree, transaction, referrer; a
	 * mismatch would shift every later value. Event and Transaction are read with their own class
	 * loaders so that their nested CREATORs can be found.
	 */
	public CreditHistoryItems(Parcel p) {
		mEvent = p.readParcelable(Event.class.getClassLoader());
		mReferree = p.readString();
		mTransaction = p.readParcelable(Transaction.class.getClassLoader());
		mReferrer = p.readDouble();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(mEvent, flags);
		dest.writeString(mReferree);
		dest.writeParcelable(mTransaction, flags);
		dest.writeDouble(mReferrer);
	}
	
	public static final Parcelable.Creator<CreditHistoryItems> CREATOR = new Parcelable.Creator<CreditHistoryItems>() {
		
		@Override
		public CreditHistoryItems[] newArray(int size) {
			return new CreditHistoryItems[size];
		}
		
		@Override
		public CreditHistoryItems createFromParcel(Parcel p) {
			return new CreditHistoryItems(p);
		}
	};

}
