/*
 * Holds thirteen string values decoded from JSON by Gson and passes them between Android
 * components as a Parcelable. Each field is bound to a key through @SerializedName and the
 * constants at the end of the class, so field names need not match keys. For example, the js key
 * fills mJ and comscore_js fills mComscoreJ. Values are stored and returned exactly as given, with
 * no parsing. The Parcel constructor and writeToParcel move all thirteen strings in one fixed
 * order. equals and hashCode come from Object.
 */
package com.elsania.popupvideo.objects.vimeo.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Url implements Parcelable {

    /**
     * Android uses this creator to rebuild a Url from a Parcel; newArray returns an array of the
     * requested length whose slots are all null.
     */
    public static final Creator<Url> CREATOR = new Creator<Url>() {
        @Override
        public Url createFromParcel(Parcel parcel) {
            return new Url(parcel);
        }

        @Override
        public Url[] newArray(int i) {
            return new Url[i];
        }
    };

    /**
     * Strings are kept exactly as Gson reads them and stay null when their key is absent from the
     * JSON.
     */
    @SerializedName(FIELD_JS)
    private String mJ;

    @SerializedName(FIELD_ZEROCLIP_JS)
    private String mZeroclipJ;

    @SerializedName(FIELD_CSS)
    private String mCss;

    @SerializedName(FIELD_PROXY)
    private String mProxy;

    @SerializedName(FIELD_FLIDEO)
    private String mFlideo;

    @SerializedName(FIELD_BLURR)
    private String mBlurr;

    @SerializedName(FIELD_CONVIVA)
    private String mConviva;

    @SerializedName(FIELD_CONVIVA_SERVICE)
    private String mConvivaService;

    @SerializedName(FIELD_MOOG_JS)
    private String mMoogJ;

    @SerializedName(FIELD_VUID_JS)
    private String mVuidJ;

    @SerializedName(FIELD_MOOG)
    private String mMoog;

    @SerializedName(FIELD_COMSCORE_JS)
    private String mComscoreJ;

    @SerializedName(FIELD_ZEROCLIP_SWF)
    private String mZeroclipSwf;

    public Url() {
    }

    /**
     * Each setter replaces the stored value as given, and a null passed here is later parceled and
     * printed as null.
     */
    public void setJ(String j) {
        mJ = j;
    }

    public String getJ() {
        return mJ;
    }

    public void setZeroclipJ(String zeroclipJ) {
        mZeroclipJ = zeroclipJ;
    }

    public String getZeroclipJ() {
        return mZeroclipJ;
    }

    public void setCss(String css) {
        mCss = css;
    }

    public String getCss() {
        return mCss;
    }

    public void setProxy(String proxy) {
        mProxy = proxy;
    }

    public String getProxy() {
        return mProxy;
    }

    public void setFlideo(String flideo) {
        mFlideo = flideo;
    }

    public String getFlideo() {
        return mFlideo;
    }

    public void setBlurr(String blurr) {
        mBlurr = blurr;
    }

    public String getBlurr() {
        return mBlurr;
    }

    public void setConviva(String conviva) {
        mConviva = conviva;
    }

    public String getConviva() {
        return mConviva;
    }

    public void setConvivaService(String convivaService) {
        mConvivaService = convivaService;
    }

    public String getConvivaService() {
        return mConvivaService;
    }

    public void setMoogJ(String moogJ) {
        mMoogJ = moogJ;
    }

    public String getMoogJ() {
        return mMoogJ;
    }

    public void setVuidJ(String vuidJ) {
        mVuidJ = vuidJ;
    }

    public String getVuidJ() {
        return mVuidJ;
    }

    public void setMoog(String moog) {
        mMoog = moog;
    }

    public String getMoog() {
        return mMoog;
    }

    public void setComscoreJ(String comscoreJ) {
        mComscoreJ = comscoreJ;
    }

    public String getComscoreJ() {
        return mComscoreJ;
    }

    public void setZeroclipSwf(String zeroclipSwf) {
        mZeroclipSwf = zeroclipSwf;
    }

    public String getZeroclipSwf() {
        return mZeroclipSwf;
    }

    /*
     * Parcelable implementation
     */

    public Url(Parcel parcel) {
        // Every field is a String, so reading out of order would raise no error. The values would
        // just land in the wrong fields, so this sequence must match writeToParcel line for line.
        mJ = parcel.readString();
        mZeroclipJ = parcel.readString();
        mCss = parcel.readString();
        mProxy = parcel.readString();
        mFlideo = parcel.readString();
        mBlurr = parcel.readString();
        mConviva = parcel.readString();
        mConvivaService = parcel.readString();
        mMoogJ = parcel.readString();
        mVuidJ = parcel.readString();
        mMoog = parcel.readString();
        mComscoreJ = parcel.readString();
        mZeroclipSwf = parcel.readString();
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the thirteen strings in the order the Parcel constructor reads them back. Adding a
     * field means inserting it at the same position on both sides.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mJ);
        parcel.writeString(mZeroclipJ);
        parcel.writeString(mCss);
        parcel.writeString(mProxy);
        parcel.writeString(mFlideo);
        parcel.writeString(mBlurr);
        parcel.writeString(mConviva);
        parcel.writeString(mConvivaService);
        parcel.writeString(mMoogJ);
        parcel.writeString(mVuidJ);
        parcel.writeString(mMoog);
        parcel.writeString(mComscoreJ);
        parcel.writeString(mZeroclipSwf);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        // The label J follows the field name rather than the js key. Null values print as the text
        // null.
        builder.append("J = ").append(mJ).append(", ");
        builder.append("zeroclipJ = ").append(mZeroclipJ).append(", ");
        builder.append("css = ").append(mCss).append(", ");
        builder.append("proxy = ").append(mProxy).append(", ");
        builder.append("flideo = ").append(mFlideo).append(", ");
        builder.append("blurr = ").append(mBlurr).append(", ");
        builder.append("conviva = ").append(mConviva).append(", ");
        builder.append("convivaService = ").append(mConvivaService).append(", ");
        builder.append("moogJ = ").append(mMoogJ).append(", ");
        builder.append("vuidJ = ").append(mVuidJ).append(", ");
        builder.append("moog = ").append(mMoog).append(", ");
        builder.append("comscoreJ = ").append(mComscoreJ).append(", ");
        builder.append("zeroclipSwf = ").append(mZeroclipSwf);

        return builder.toString();
    }

    /**
     * The JSON keys are compile-time constants, so the annotations above can use them even though
     * they are declared at the end of the class.
     */
    private static final String FIELD_BLURR = "blurr";
    private static final String FIELD_COMSCORE_JS = "comscore_js";
    private static final String FIELD_CONVIVA = "conviva";
    private static final String FIELD_CONVIVA_SERVICE = "conviva_service";
    private static final String FIELD_CSS = "css";
    private static final String FIELD_FLIDEO = "flideo";
    private static final String FIELD_JS = "js";
    private static final String FIELD_MOOG = "moog";
    private static final String FIELD_MOOG_JS = "moog_js";
    private static final String FIELD_PROXY = "proxy";
    private static final String FIELD_VUID_JS = "vuid_js";
    private static final String FIELD_ZEROCLIP_JS = "zeroclip_js";
    private static final String FIELD_ZEROCLIP_SWF = "zeroclip_swf";
}
