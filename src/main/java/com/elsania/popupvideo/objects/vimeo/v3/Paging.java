/*
 * Holds four page links (next, last, first and previous) as strings from the JSON keys of the same
 * names. It parcels them in that order so paging state can pass between Android components.
 */
package com.elsania.popupvideo.objects.vimeo.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Paging implements Parcelable {


    @SerializedName("next")
    private String mNext;
    @SerializedName("last")
    private String mLast;
    @SerializedName("first")
    private String mFirst;
    @SerializedName("previous")
    private String mPrevious;


    private static final String FIELD_NEXT = "next";
    private static final String FIELD_LAST = "last";
    private static final String FIELD_FIRST = "first";
    private static final String FIELD_PREVIOUS = "previous";


    public void setNext(String next) {
    this.mNext = next;
    }

    public String getNext() {
    return mNext;
    }

    public void setLast(String last) {
    this.mLast = last;
    }

    public String getLast() {
    return mLast;
    }

    public void setFirst(String first) {
    this.mFirst = first;
    }

    public String getFirst() {
    return mFirst;
    }

    public void setPrevious(String previous) {
    this.mPrevious = previous;
    }

    public String getPrevious() {
    return mPrevious;
    }

    public Paging() {
    }

    public Paging(Parcel in) {
        // All four fields are strings, so an order mismatch between this constructor and
        // writeToParcel raises no error; reading last before next would silently swap the two
        // links.
        mNext = in.readString();
        mLast = in.readString();
        mFirst = in.readString();
        mPrevious = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order next, last, first, previous must match the constructor; null strings
        // round-trip as null.
        dest.writeString(mNext);
        dest.writeString(mLast);
        dest.writeString(mFirst);
        dest.writeString(mPrevious);
    }

    /**
     * Android looks up this CREATOR by name to rebuild a Paging from a Parcel.
     */
    public static final Creator<Paging> CREATOR = new Creator<Paging>() {
        @Override
        public Paging createFromParcel(Parcel in) {
            return new Paging(in);
        }

        @Override
        public Paging[] newArray(int size) {
            return new Paging[size];
        }
    };
}
