/*
 * Holds a user record that Gson fills from JSON, with each field bound to the key in a FIELD_
 * constant, and carries it between Android components as a Parcelable. Fields are set by Gson or
 * through the setters. writeToParcel flattens them in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. The nested Picture, Preference and
 * Metadatum values travel as their own parcelables and the websites as a typed list, so those
 * types have to implement Parcelable themselves.
 */
package com.elsania.popupvideo.objects.vimeo.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class User implements Parcelable {
    private static final String FIELD_PICTURES = "pictures";
    private static final String FIELD_BIO = "bio";
    private static final String FIELD_CREATED_TIME = "created_time";
    private static final String FIELD_PREFERENCES = "preferences";
    private static final String FIELD_LOCATION = "location";
    private static final String FIELD_METADATA = "metadata";
    private static final String FIELD_NAME = "name";
    private static final String FIELD_ACCOUNT = "account";
    private static final String FIELD_LINK = "link";
    private static final String FIELD_URI = "uri";
    private static final String FIELD_WEBSITES = "websites";

    @SerializedName(FIELD_PICTURES)
    private Picture mPicture;

    @SerializedName(FIELD_BIO)
    private String mBio;

    @SerializedName(FIELD_CREATED_TIME)
    private String mCreatedTime;

    @SerializedName(FIELD_PREFERENCES)
    private Preference mPreference;

    @SerializedName(FIELD_LOCATION)
    private String mLocation;

    @SerializedName(FIELD_METADATA)
    private Metadatum mMetadatum;

    @SerializedName(FIELD_NAME)
    private String mName;

    @SerializedName(FIELD_ACCOUNT)
    private String mAccount;

    @SerializedName(FIELD_LINK)
    private String mLink;

    @SerializedName(FIELD_URI)
    private String mUri;

    @SerializedName(FIELD_WEBSITES)
    private List<Website> mWebsites;

    /**
     * No-argument constructor, which Gson can use to create the instance before it sets the fields
     * by reflection.
     */
    public User() {
    }

    public void setPicture(Picture picture) {
        mPicture = picture;
    }

    public Picture getPicture() {
        return mPicture;
    }

    public void setBio(String bio) {
        mBio = bio;
    }

    public String getBio() {
        return mBio;
    }

    public void setCreatedTime(String createdTime) {
        mCreatedTime = createdTime;
    }

    public String getCreatedTime() {
        return mCreatedTime;
    }

    public void setPreference(Preference preference) {
        mPreference = preference;
    }

    public Preference getPreference() {
        return mPreference;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setMetadatum(Metadatum metadatum) {
        mMetadatum = metadatum;
    }

    public Metadatum getMetadatum() {
        return mMetadatum;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public String getAccount() {
        return mAccount;
    }

    public void setLink(String link) {
        mLink = link;
    }

    public String getLink() {
        return mLink;
    }

    public void setUri(String uri) {
        mUri = uri;
    }

    public String getUri() {
        return mUri;
    }

    public void setWebsites(List<Website> websites) {
        mWebsites = websites;
    }

    public List<Website> getWebsites() {
        return mWebsites;
    }

    /**
     * Rebuilds a user from a parcel, reading values in exactly the order writeToParcel wrote them;
     * reordering either side without the other shifts every later field onto the wrong bytes. Each
     * nested parcelable is read with its own class's loader so the framework can instantiate it.
     */
    public User(Parcel in) {
        mPicture = in.readParcelable(Picture.class.getClassLoader());
        mBio = in.readString();
        mCreatedTime = in.readString();
        mPreference = in.readParcelable(Preference.class.getClassLoader());
        mLocation = in.readString();
        mMetadatum = in.readParcelable(Metadatum.class.getClassLoader());
        mName = in.readString();
        mAccount = in.readString();
        mLink = in.readString();
        mUri = in.readString();
        // readTypedList appends into a list that the caller supplies, so an empty ArrayList is
        // created first to receive the websites.
        mWebsites = new ArrayList<Website>();
        in.readTypedList(mWebsites, Website.CREATOR);
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them. Strings are written
     * directly and the three nested objects through writeParcelable, which records their class
     * name. The websites go through writeTypedList, which writes only the element data, so reading
     * depends on Website.CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mPicture, flags);
        dest.writeString(mBio);
        dest.writeString(mCreatedTime);
        dest.writeParcelable(mPreference, flags);
        dest.writeString(mLocation);
        dest.writeParcelable(mMetadatum, flags);
        dest.writeString(mName);
        dest.writeString(mAccount);
        dest.writeString(mLink);
        dest.writeString(mUri);
        dest.writeTypedList(mWebsites);
    }


    /**
     * Factory the Android framework looks up under the name CREATOR, both to rebuild users from a
     * parcel and to size arrays of them.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
