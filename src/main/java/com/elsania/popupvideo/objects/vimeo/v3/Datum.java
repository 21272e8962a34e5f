/*
 * Holds one item's metadata (status, language, size, duration, texts, links, a Picture and content
 * ratings) as Gson fills it from the JSON keys named in @SerializedName, and lets the item move
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor form a
 * pair: the constructor reads the twelve fields back in exactly the order writeToParcel wrote
 * them, and CREATOR sends unparceling to that constructor. The getters and setters only read and
 * replace fields, keeping references as given.
 */
package com.elsania.popupvideo.objects.vimeo.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Datum implements Parcelable {


    @SerializedName("status")
    private String mStatus;
    @SerializedName("language")
    private String mLanguage;
    @SerializedName("width")
    private int mWidth;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("link")
    private String mLink;
    @SerializedName("uri")
    private String mUri;
    @SerializedName("duration")
    private int mDuration;
    /**
     * The key "pictures" maps to a single Picture object here, not a list.
     */
    @SerializedName("pictures")
    private Picture mPicture;
    private String mModifiedTime;
    @SerializedName("height")
    private int mHeight;
    private List<String> mContentRatings;
    @SerializedName("name")
    private String mName;

    private static final String FIELD_STATUS = "status";
    private static final String FIELD_LANGUAGE = "language";
    private static final String FIELD_WIDTH = "width";
    private static final String FIELD_DESCRIPTION = "description";
    private static final String FIELD_LINK = "link";
    private static final String FIELD_URI = "uri";
    private static final String FIELD_DURATION = "duration";
    private static final String FIELD_PICTURES = "pictures";
    private static final String FIELD_HEIGHT = "height";
    private static final String FIELD_NAME = "name";


    public void setStatus(String status) {
    this.mStatus = status;
    }

    public String getStatus() {
    return mStatus;
    }

    public void setLanguage(String language) {
    this.mLanguage = language;
    }

    public String getLanguage() {
    return mLanguage;
    }

    public void setWidth(int width) {
    this.mWidth = width;
    }

    public int getWidth() {
    return mWidth;
    }

    public void setDescription(String description) {
    this.mDescription = description;
    }

    public String getDescription() {
    return mDescription;
    }

    public void setLink(String link) {
    this.mLink = link;
    }

    public String getLink() {
    return mLink;
    }

    public void setUri(String uri) {
    this.mUri = uri;
    }

    public String getUri() {
    return mUri;
    }

    public void setDuration(int duration) {
    this.mDuration = duration;
    }

    public int getDuration() {
    return mDuration;
    }

    public void setPicture(Picture picture) {
    this.mPicture = picture;
    }

    public Picture getPicture() {
    return mPicture;
    }

    public void setModifiedTime(String modifiedTime) {
    this.mModifiedTime = modifiedTime;
    }

    public String getModifiedTime() {
    return mModifiedTime;
    }

    public void setHeight(int height) {
    this.mHeight = height;
    }

    public int getHeight() {
    return mHeight;
    }

    public void setContentRatings(List<String> contentRatings) {
    this.mContentRatings = contentRatings;
    }

    public List<String> getContentRatings() {
    return mContentRatings;
    }

    public void setName(String name) {
    this.mName = name;
    }

    public String getName() {
    return mName;
    }

    /**
     * Gson and callers start from this constructor; numeric fields stay 0 and references stay null
     * until they are set.
     */
    public Datum() {
    }

    /**
     * Parcel values carry no names, so reads must follow writeToParcel's order exactly; adding,
     * removing or reordering a field in only one method shifts every later read. For example,
     * swapping width and description here would read an int where a string was written.
     */
    public Datum(Parcel in) {
        mStatus = in.readString();
        mLanguage = in.readString();
        mWidth = in.readInt();
        mDescription = in.readString();
        mLink = in.readString();
        mUri = in.readString();
        mDuration = in.readInt();
        // Picture's class loader lets the Parcel find Picture's own CREATOR; a null picture that
        // was written comes back as null.
        mPicture = in.readParcelable(Picture.class.getClassLoader());
        mModifiedTime = in.readString();
        mHeight = in.readInt();
        // A null list written by writeList comes back as null, not as an empty list.
        mContentRatings = in.readArrayList(String.class.getClassLoader());
        mName = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means there are no file descriptors among the flattened contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mStatus);
        dest.writeString(mLanguage);
        dest.writeInt(mWidth);
        dest.writeString(mDescription);
        dest.writeString(mLink);
        dest.writeString(mUri);
        dest.writeInt(mDuration);
        // The flags pass through, so Picture writes itself under the same conditions as this
        // object.
        dest.writeParcelable(mPicture, flags);
        dest.writeString(mModifiedTime);
        dest.writeInt(mHeight);
        dest.writeList(mContentRatings);
        dest.writeString(mName);
    }

    /**
     * Android finds this public static field by name through reflection when unparceling, so its
     * name and static modifier must stay as they are.
     */
    public static final Creator<Datum> CREATOR = new Creator<Datum>() {
        @Override
        public Datum createFromParcel(Parcel in) {
            return new Datum(in);
        }

        @Override
        public Datum[] newArray(int size) {
            // The returned array holds size nulls for the framework to fill.
            return new Datum[size];
        }
    };
}
