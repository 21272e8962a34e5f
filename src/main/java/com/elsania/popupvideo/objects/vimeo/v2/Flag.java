/*
 * Holds a set of flag values that Gson reads from a JSON object, and lets Android pass them
 * between components as a Parcelable. Gson fills the private fields by matching each
 * @SerializedName key. The Parcel constructor and writeToParcel copy the same seven fields in one
 * fixed order, so the two must always change together.
 */
package com.elsania.popupvideo.objects.vimeo.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Flag implements Parcelable {

    /**
     * Each constant is the JSON key for the field declared under it. Changing a constant's value
     * changes which key Gson reads; the Java field name plays no part in the match.
     */
    private static final String FIELD_WEBP = "webp";
    private static final String FIELD_PLAYS = "plays";
    private static final String FIELD_BLURR = "blurr";
    private static final String FIELD_CONVIVA = "conviva";
    private static final String FIELD_LOGIN = "login";
    private static final String FIELD_DNT = "dnt";
    private static final String FIELD_PARTIALS = "partials";

    @SerializedName(FIELD_WEBP)
    private int mWebp;
    @SerializedName(FIELD_PLAYS)
    private int mPlay;
    @SerializedName(FIELD_BLURR)
    private int mBlurr;
    @SerializedName(FIELD_CONVIVA)
    private int mConviva;
    @SerializedName(FIELD_LOGIN)
    private int mLogin;
    @SerializedName(FIELD_DNT)
    private String mDnt;
    @SerializedName(FIELD_PARTIALS)
    private int mPartial;

    /**
     * Gson can build instances through this no-argument constructor and then set the fields from
     * the JSON.
     */
    public Flag() {
        //empty constructor
    }

    public void setWebp(int webp) {
        this.mWebp = webp;
    }

    public int getWebp() {
        return mWebp;
    }

    public void setPlay(int play) {
        this.mPlay = play;
    }

    public int getPlay() {
        return mPlay;
    }

    public void setBlurr(int blurr) {
        this.mBlurr = blurr;
    }

    public int getBlurr() {
        return mBlurr;
    }

    public void setConviva(int conviva) {
        this.mConviva = conviva;
    }

    public int getConviva() {
        return mConviva;
    }

    public void setLogin(int login) {
        this.mLogin = login;
    }

    public int getLogin() {
        return mLogin;
    }

    public void setDnt(String dnt) {
        this.mDnt = dnt;
    }

    public String getDnt() {
        return mDnt;
    }

    public void setPartial(int partial) {
        this.mPartial = partial;
    }

    public int getPartial() {
        return mPartial;
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them: five ints, the string, then
     * the last int. Swapping any two reads shifts every value after them.
     */
    public Flag(Parcel in) {
        mWebp = in.readInt();
        mPlay = in.readInt();
        mBlurr = in.readInt();
        mConviva = in.readInt();
        mLogin = in.readInt();
        mDnt = in.readString();
        mPartial = in.readInt();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild a Flag from a Parcel. It calls
     * newArray when it unparcels an array of Flag.
     */
    public static final Creator<Flag> CREATOR = new Creator<Flag>() {
        @Override
        public Flag createFromParcel(Parcel in) {
            return new Flag(in);
        }

        @Override
        public Flag[] newArray(int size) {
            return new Flag[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mWebp);
        dest.writeInt(mPlay);
        dest.writeInt(mBlurr);
        dest.writeInt(mConviva);
        dest.writeInt(mLogin);
        dest.writeString(mDnt);
        dest.writeInt(mPartial);
    }
}
