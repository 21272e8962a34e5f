/*
 * Groups up to five image-size entries of a thumbnails object, each bound to its JSON key by Gson,
 * and any of them may be absent and null. As a Parcelable it writes the five entries in a fixed
 * sequence, and the Parcel constructor reads them back in that sequence.
 */
package com.elsania.popupvideo.objects.yt;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Thumbnail implements Parcelable {

  private static final String FIELD_MEDIUM = "medium";
  private static final String FIELD_DEFAULT = "default";
  private static final String FIELD_STANDARD = "standard";
  private static final String FIELD_HIGH = "high";
  private static final String FIELD_MAXRES = "maxres";

  /**
   * The fields are declared in a different order from the FIELD_* constants; only the key named in
   * each annotation matters to Gson.
   */
  @SerializedName(FIELD_DEFAULT)
  private Default mDefault;
  @SerializedName(FIELD_MEDIUM)
  private Medium mMedium;
  @SerializedName(FIELD_HIGH)
  private High mHigh;
  @SerializedName(FIELD_STANDARD)
  private Standard mStandard;
  /**
   * The Maxre field is bound to the "maxres" key.
   */
  @SerializedName(FIELD_MAXRES)
  private Maxre mMaxre;

  public Thumbnail() {
  }

  public void setDefault(Default sDefault) {
    mDefault = sDefault;
  }

  public Default getDefault() {
    return mDefault;
  }

  public void setMedium(Medium medium) {
    mMedium = medium;
  }

  public Medium getMedium() {
    return mMedium;
  }

  public void setHigh(High high) {
    mHigh = high;
  }

  public High getHigh() {
    return mHigh;
  }

  public void setStandard(Standard standard) {
    mStandard = standard;
  }

  public Standard getStandard() {
    return mStandard;
  }

  public void setMaxre(Maxre maxre) {
    mMaxre = maxre;
  }

  public Maxre getMaxre() {
    return mMaxre;
  }

  /**
   * Must read Default, Medium, High, Standard, Maxre in the same order as writeToParcel, or values
   * land in the wrong fields.
   */
  public Thumbnail(Parcel in) {
    mDefault = in.readParcelable(Default.class.getClassLoader());
    mMedium = in.readParcelable(Medium.class.getClassLoader());
    mHigh = in.readParcelable(High.class.getClassLoader());
    mStandard = in.readParcelable(Standard.class.getClassLoader());
    mMaxre = in.readParcelable(Maxre.class.getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(mDefault, flags);
    dest.writeParcelable(mMedium, flags);
    dest.writeParcelable(mHigh, flags);
    dest.writeParcelable(mStandard, flags);
    dest.writeParcelable(mMaxre, flags);
  }

  /**
   * Required by Parcelable under this exact name to rebuild Thumbnails from a Parcel.
   */
  public static final Parcelable.Creator<Thumbnail> CREATOR = new Parcelable.Creator<Thumbnail>() {
    @Override
    public Thumbnail createFromParcel(Parcel in) {
      return new Thumbnail(in);
    }

    @Override
    public Thumbnail[] newArray(int size) {
      return new Thumbnail[size];
    }
  };
}
