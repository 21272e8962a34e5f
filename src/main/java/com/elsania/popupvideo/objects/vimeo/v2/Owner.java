/*
 * Represents an owner record that Gson reads from JSON, with a numeric id and five string fields,
 * and carries it as an Android Parcelable. The id is the sole basis for equals and hashCode. The
 * Parcel layout is the long id followed by the five strings, in a fixed order that the Parcel
 * constructor and writeToParcel share.
 */
package com.elsania.popupvideo.objects.vimeo.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Owner implements Parcelable {

    private static final String FIELD_ID = "id";
    private static final String FIELD_IMG_2X = "img_2x";
    private static final String FIELD_IMG = "img";
    private static final String FIELD_URL = "url";
    private static final String FIELD_ACCOUNT_TYPE = "account_type";
    private static final String FIELD_NAME = "name";

    /**
     * The only numeric field. It decides identity for this type and is the first value in the
     * Parcel.
     */
    @SerializedName(FIELD_ID)
    private long mId;
    @SerializedName(FIELD_IMG_2X)
    private String mImg2x;
    @SerializedName(FIELD_IMG)
    private String mImg;
    @SerializedName(FIELD_URL)
    private String mUrl;
    @SerializedName(FIELD_ACCOUNT_TYPE)
    private String mAccountType;
    @SerializedName(FIELD_NAME)
    private String mName;

    public Owner() {
        //empty constructor
    }

    public void setId(long id) {
        this.mId = id;
    }

    public long getId() {
        return mId;
    }

    public void setImg2x(String img2x) {
        this.mImg2x = img2x;
    }

    public String getImg2x() {
        return mImg2x;
    }

    public void setImg(String img) {
        this.mImg = img;
    }

    public String getImg() {
        return mImg;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setAccountType(String accountType) {
        this.mAccountType = accountType;
    }

    public String getAccountType() {
        return mAccountType;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getName() {
        return mName;
    }

    /**
     * Equality ignores every field except id, so two Owner objects with id 3 but different names
     * are equal. Any argument that is not an Owner, including null, returns false.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof Owner) && (((Owner) obj).getId() == mId);
    }

    /**
     * Hashes the id the same way Long does, which keeps hashCode consistent with the id-only
     * equals.
     */
    @Override
    public int hashCode() {
        return Long.valueOf(mId).hashCode();
    }

    /**
     * The long must be read first, then the strings in write order. Reordering the string reads
     * would put values into the wrong fields without any error.
     */
    public Owner(Parcel in) {
        mId = in.readLong();
        mImg2x = in.readString();
        mImg = in.readString();
        mUrl = in.readString();
        mAccountType = in.readString();
        mName =in.readString();
    }

    public static final Creator<Owner> CREATOR = new Creator<Owner>() {
        @Override
        public Owner createFromParcel(Parcel in) {
            return new Owner(in);
        }

        @Override
        public Owner[] newArray(int size) {
            return new Owner[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mImg2x);
        dest.writeString(mImg);
        dest.writeString(mUrl);
        dest.writeString(mAccountType);
        dest.writeString(mName);
    }

    @Override
    public String toString() {
        return "id = " + mId + ", img2x = " + mImg2x + ", img = " + mImg + ", url = " + mUrl + ", accountType = " + mAccountType + ", name = " + mName;
    }
}
