/*
 * Has the same shape as ItemSearch: one search result with kind, Id, snippet and etag, read by
 * Gson and moved through Parcels; SearchItems keeps a list of these. equals and hashCode rely only
 * on the nested Id, so results with matching ids count as equal whatever their snippet or etag.
 */
package com.elsania.popupvideo.objects.yt;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SearchItem implements Parcelable {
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

    public SearchItem() {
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
        // Delegates to Id.equals on the other item's id; anything that is not a SearchItem, null
        // included, is unequal.
        return (o instanceof SearchItem) ? ((SearchItem) o).getId().equals(mId) : false;
    }

    @Override
    public int hashCode() {
        // Hashes only the Id, matching what equals compares.
        return mId.hashCode();
    }

    /**
     * Field order here must mirror writeToParcel: kind, id, snippet, etag.
     */
    public SearchItem(Parcel in) {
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

    /**
     * Used by SearchItems when it reads its typed list back from a parcel.
     */
    @SuppressWarnings("unused")
    public static final Creator<SearchItem> CREATOR = new Creator<SearchItem>() {
        public SearchItem createFromParcel(Parcel in) {
            return new SearchItem(in);
        }

        public SearchItem[] newArray(int size) {
            return new SearchItem[size];
        }
    };
}
