/*
 * Wraps one search result (kind, Id, snippet, etag) for Gson parsing and Parcel transfer;
 * SearchList holds a list of these. Identity is delegated to the nested Id: equals and hashCode
 * look only at it. As a result, two results with the same id but different snippets or etags are
 * equal, for example when placed in a set.
 */
package com.elsania.popupvideo.objects.yt;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ItemSearch implements Parcelable {
    private static final String FIELD_KIND = "kind";
    private static final String FIELD_ID = "id";
    private static final String FIELD_SNIPPET = "snippet";
    private static final String FIELD_ETAG = "etag";

    @SerializedName(FIELD_KIND)
    private String mKind;

    @SerializedName(FIELD_ID)
    private Id mId;

    @SerializedName(FIELD_SNIPPET)
    private Snippet mSnippet;

    @SerializedName(FIELD_ETAG)
    private String mEtag;

    public ItemSearch() {
    }

    public void setKind(String kind) {
        mKind = kind;
    }

    public String getKind() {
        return mKind;
    }

    public void setId(Id id) {
        mId = id;
    }

    public Id getId() {
        return mId;
    }

    public void setSnippet(Snippet snippet) {
        mSnippet = snippet;
    }

    public Snippet getSnippet() {
        return mSnippet;
    }

    public void setEtag(String etag) {
        mEtag = etag;
    }

    public String getEtag() {
        return mEtag;
    }

    @Override
    public boolean equals(Object o) {
        // Compares the other item's id with this one through Id.equals, which checks all four id
        // strings; any argument that is not an ItemSearch, including null, gives false.
        return (o instanceof ItemSearch) ? ((ItemSearch) o).getId().equals(mId) : false;
    }

    @Override
    public int hashCode() {
        // Uses the Id hash so that it stays consistent with equals.
        return mId.hashCode();
    }

    /**
     * Reads in the order writeToParcel writes; the Id and Snippet come back through readParcelable
     * using their own class loaders.
     */
    public ItemSearch(Parcel in) {
        mKind = in.readString();
        mId = in.readParcelable(Id.class.getClassLoader());
        mSnippet = in.readParcelable(Snippet.class.getClassLoader());
        mEtag = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKind);
        dest.writeParcelable(mId, flags);
        dest.writeParcelable(mSnippet, flags);
        dest.writeString(mEtag);
    }

    @SuppressWarnings("unused")
    public static final Creator<ItemSearch> CREATOR = new Creator<ItemSearch>() {
        public ItemSearch createFromParcel(Parcel in) {
            return new ItemSearch(in);
        }

        public ItemSearch[] newArray(int size) {
            return new ItemSearch[size];
        }
    };

    /**
     * Builds a one-line description; the concatenation calls the id's and snippet's toString, or
     * prints null when either is unset.
     */
    @Override
    public String toString() {
        return "kind = " + mKind
                + ", id = " + mId
                + ", snippet = " + mSnippet
                + ", etag = " + mEtag;
    }
}
