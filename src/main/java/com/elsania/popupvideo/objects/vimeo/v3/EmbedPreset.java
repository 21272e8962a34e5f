/*
 * Groups a preset's settings, its user, metadata, name and uri, as Gson fills them from the
 * @SerializedName keys, and carries them across components as a Parcelable. The three nested
 * objects are parceled through their own writeToParcel and read back with each class's own class
 * loader, followed by the two strings. The constructor must read in the same order that
 * writeToParcel writes.
 */
package com.elsania.popupvideo.objects.vimeo.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EmbedPreset implements Parcelable {


    @SerializedName("settings")
    private Setting mSetting;
    @SerializedName("user")
    private User mUser;
    @SerializedName("metadata")
    private Metadatum mMetadatum;
    @SerializedName("name")
    private String mName;
    @SerializedName("uri")
    private String mUri;


    private static final String FIELD_SETTINGS = "settings";
    private static final String FIELD_USER = "user";
    private static final String FIELD_METADATA = "metadata";
    private static final String FIELD_NAME = "name";
    private static final String FIELD_URI = "uri";


    public void setSetting(Setting setting) {
    this.mSetting = setting;
    }

    public Setting getSetting() {
    return mSetting;
    }

    public void setUser(User user) {
    this.mUser = user;
    }

    public User getUser() {
    return mUser;
    }

    public void setMetadatum(Metadatum metadatum) {
    this.mMetadatum = metadatum;
    }

    public Metadatum getMetadatum() {
    return mMetadatum;
    }

    public void setName(String name) {
    this.mName = name;
    }

    public String getName() {
    return mName;
    }

    public void setUri(String uri) {
    this.mUri = uri;
    }

    public String getUri() {
    return mUri;
    }

    public EmbedPreset() {
    }

    /**
     * The order here must match writeToParcel: Setting, User, Metadatum, then name and uri.
     * Reading Metadatum before User would hand User's bytes to the wrong CREATOR.
     */
    public EmbedPreset(Parcel in) {
        mSetting = in.readParcelable(Setting.class.getClassLoader());
        mUser = in.readParcelable(User.class.getClassLoader());
        mMetadatum = in.readParcelable(Metadatum.class.getClassLoader());
        mName = in.readString();
        mUri = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nested write stores the class name ahead of the object's data, which is how
        // readParcelable later picks the right CREATOR. A null field writes a null marker and
        // reads back as null.
        dest.writeParcelable(mSetting, flags);
        dest.writeParcelable(mUser, flags);
        dest.writeParcelable(mMetadatum, flags);
        dest.writeString(mName);
        dest.writeString(mUri);
    }

    public static final Creator<EmbedPreset> CREATOR = new Creator<EmbedPreset>() {
        @Override
        public EmbedPreset createFromParcel(Parcel in) {
            return new EmbedPreset(in);
        }

        @Override
        public EmbedPreset[] newArray(int size) {
            return new EmbedPreset[size];
        }
    };
}
