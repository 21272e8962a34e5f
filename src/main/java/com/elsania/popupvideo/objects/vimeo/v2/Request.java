/*
 * Aggregates a top-level JSON object that Gson maps onto fourteen fields: plain strings and ints,
 * plus nested Build, File, Cookie, Flag and Url objects. As a Parcelable, it writes the nested
 * objects with writeParcelable and the rest with writeString or writeInt, and the Parcel
 * constructor reads them back in the same order, so the whole tree travels in one Parcel. Changing
 * a field means updating its key constant, the field itself, both Parcel methods at the same
 * position, and toString.
 */
package com.elsania.popupvideo.objects.vimeo.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Request implements Parcelable {

    private static final String FIELD_BUILD = "build";
    private static final String FIELD_SIGNATURE = "signature";
    private static final String FIELD_TIMESTAMP = "timestamp";
    /**
     * Some Java names drop the plural of their keys: expires maps to mExpire, files to mFile,
     * flags to mFlag and urls to mUrl. Only the JSON key decides the match.
     */
    private static final String FIELD_EXPIRES = "expires";
    private static final String FIELD_CONVIVA_ACCOUNT = "conviva_account";
    private static final String FIELD_FILES = "files";
    private static final String FIELD_COMSCORE_ID = "comscore_id";
    private static final String FIELD_COOKIE = "cookie";
    private static final String FIELD_FLAGS = "flags";
    private static final String FIELD_SESSION = "session";
    private static final String FIELD_GA_ACCOUNT = "ga_account";
    private static final String FIELD_URLS = "urls";
    private static final String FIELD_REFERRER = "referrer";
    private static final String FIELD_COOKIE_DOMAIN = "cookie_domain";

    /**
     * Nested objects such as this one stay null until Gson or the Parcel constructor sets them.
     */
    @SerializedName(FIELD_BUILD)
    private Build mBuild;
    @SerializedName(FIELD_SIGNATURE)
    private String mSignature;
    @SerializedName(FIELD_TIMESTAMP)
    private int mTimestamp;
    @SerializedName(FIELD_EXPIRES)
    private int mExpire;
    @SerializedName(FIELD_CONVIVA_ACCOUNT)
    private String mConvivaAccount;
    /**
     * Holds the single File object that Gson builds for the files key. It is not a list, and it is
     * null when the key is absent.
     */
    @SerializedName(FIELD_FILES)
    private File mFile;
    @SerializedName(FIELD_COMSCORE_ID)
    private int mComscoreId;
    @SerializedName(FIELD_COOKIE)
    private Cookie mCookie;
    @SerializedName(FIELD_FLAGS)
    private Flag mFlag;
    @SerializedName(FIELD_SESSION)
    private String mSession;
    @SerializedName(FIELD_GA_ACCOUNT)
    private String mGaAccount;
    @SerializedName(FIELD_URLS)
    private Url mUrl;
    @SerializedName(FIELD_REFERRER)
    private String mReferrer;
    @SerializedName(FIELD_COOKIE_DOMAIN)
    private String mCookieDomain;

    public Request() {
        //empty constructor
    }

    public void setBuild(Build build) {
        this.mBuild = build;
    }

    public Build getBuild() {
        return mBuild;
    }

    public void setSignature(String signature) {
        this.mSignature = signature;
    }

    public String getSignature() {
        return mSignature;
    }

    public void setTimestamp(int timestamp) {
        this.mTimestamp = timestamp;
    }

    public int getTimestamp() {
        return mTimestamp;
    }

    public void setExpire(int expire) {
        this.mExpire = expire;
    }

    public int getExpire() {
        return mExpire;
    }

    public void setConvivaAccount(String convivaAccount) {
        this.mConvivaAccount = convivaAccount;
    }

    public String getConvivaAccount() {
        return mConvivaAccount;
    }

    public void setFile(File file) {
        this.mFile = file;
    }

    public File getFile() {
        return mFile;
    }

    public void setComscoreId(int comscoreId) {
        this.mComscoreId = comscoreId;
    }

    public int getComscoreId() {
        return mComscoreId;
    }

    public void setCookie(Cookie cookie) {
        this.mCookie = cookie;
    }

    public Cookie getCookie() {
        return mCookie;
    }

    public void setFlag(Flag flag) {
        this.mFlag = flag;
    }

    public Flag getFlag() {
        return mFlag;
    }

    public void setSession(String session) {
        this.mSession = session;
    }

    public String getSession() {
        return mSession;
    }

    public void setGaAccount(String gaAccount) {
        this.mGaAccount = gaAccount;
    }

    public String getGaAccount() {
        return mGaAccount;
    }

    public void setUrl(Url url) {
        this.mUrl = url;
    }

    public Url getUrl() {
        return mUrl;
    }

    public void setReferrer(String referrer) {
        this.mReferrer = referrer;
    }

    public String getReferrer() {
        return mReferrer;
    }

    public void setCookieDomain(String cookieDomain) {
        this.mCookieDomain = cookieDomain;
    }

    public String getCookieDomain() {
        return mCookieDomain;
    }

    /**
     * Each nested object is read with its own class loader so the Parcel can locate that type's
     * CREATOR. A nested object that was null when written comes back as null.
     */
    public Request(Parcel in) {
        mBuild = in.readParcelable(Build.class.getClassLoader());
        mSignature = in.readString();
        mTimestamp = in.readInt();
        mExpire = in.readInt();
        mConvivaAccount = in.readString();
        mFile = in.readParcelable(File.class.getClassLoader());
        mComscoreId = in.readInt();
        mCookie = in.readParcelable(Cookie.class.getClassLoader());
        // Flag is rebuilt through Flag.CREATOR, which reads its seven values in its own fixed
        // order from within this same Parcel.
        mFlag = in.readParcelable(Flag.class.getClassLoader());
        mSession = in.readString();
        mGaAccount = in.readString();
        mUrl = in.readParcelable(Url.class.getClassLoader());
        mReferrer = in.readString();
        mCookieDomain = in.readString();
    }

    /**
     * Android finds this field by name when unparceling a Request, including a Request nested in
     * another Parcel.
     */
    public static final Creator<Request> CREATOR = new Creator<Request>() {
        @Override
        public Request createFromParcel(Parcel in) {
            return new Request(in);
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Passes the incoming flags on to each nested writeParcelable, so the children are written
     * under the same options as this object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mBuild, flags);
        dest.writeString(mSignature);
        dest.writeInt(mTimestamp);
        dest.writeInt(mExpire);
        dest.writeString(mConvivaAccount);
        dest.writeParcelable(mFile, flags);
        dest.writeInt(mComscoreId);
        dest.writeParcelable(mCookie, flags);
        dest.writeParcelable(mFlag, flags);
        dest.writeString(mSession);
        dest.writeString(mGaAccount);
        dest.writeParcelable(mUrl, flags);
        dest.writeString(mReferrer);
        dest.writeString(mCookieDomain);
    }

    /**
     * Nested values are joined by string concatenation, which prints null for any absent value.
     * Flag has no toString of its own, so a present Flag shows in the default Object form of class
     * name and hash.
     */
    @Override
    public String toString() {
        return "build = " + mBuild + ", signature = " + mSignature + ", timestamp = " + mTimestamp + ", expire = " + mExpire + ", convivaAccount = " + mConvivaAccount + ", file = " + mFile + ", comscoreId = " + mComscoreId + ", cookie = " + mCookie + ", flag = " + mFlag + ", session = " + mSession + ", gaAccount = " + mGaAccount + ", url = " + mUrl + ", referrer = " + mReferrer + ", cookieDomain = " + mCookieDomain;
    }
}
