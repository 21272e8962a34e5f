/*
 * Holds a tag record from JSON, made of a nested Metadatum object and four strings, and moves it
 * through a Parcel. writeToParcel writes the Metadatum first with writeParcelable, then name,
 * canonical, uri and tag. The Parcel constructor, used by CREATOR, reads them in that same order.
 */
package com.elsania.popupvideo.objects.vimeo.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Tag implements Parcelable {

    /**
     * The JSON key is metadata while the field and accessors use Metadatum; Gson binds by the
     * annotation string, not the field name.
     */
    @SerializedName("metadata")
    private Metadatum mMetadatum;
    @SerializedName("name")
    private String mName;
    @SerializedName("canonical")
    private String mCanonical;
    @SerializedName("uri")
    private String mUri;
    @SerializedName("tag")
    private String mTag;

    private static final String FIELD_METADATA = "metadata";
    private static final String FIELD_NAME = "name";
    private static final String FIELD_CANONICAL = "canonical";
    private static final String FIELD_URI = "uri";
    private static final String FIELD_TAG = "tag";

    public Tag() {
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

    public void setCanonical(String canonical) {
        mCanonical = canonical;
    }
    public String getCanonical() {
        return mCanonical;
    }

    public void setUri(String uri) {
        mUri = uri;
    }
    public String getUri() {
        return mUri;
    }

    public void setTag(String tag) {
        mTag = tag;
    }
    public String getTag() {
        return mTag;
    }

    public Tag(Parcel in) {
        // The Metadatum is read first because it was written first; readParcelable uses
        // Metadatum's class loader to resolve the class name written alongside its contents.
        mMetadatum = in.readParcelable(Metadatum.class.getClassLoader());
        mName = in.readString();
        mCanonical = in.readString();
        mUri = in.readString();
        mTag = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is forwarded so the nested object is written with the same flags as this Tag; the
        // four strings follow in the order the constructor reads them.
        dest.writeParcelable(mMetadatum, flags);
        dest.writeString(mName);
        dest.writeString(mCanonical);
        dest.writeString(mUri);
        dest.writeString(mTag);
    }

    /**
     * Android requires this public static CREATOR to turn a Parcel back into a Tag and to allocate
     * Tag arrays.
     */
    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };

}
