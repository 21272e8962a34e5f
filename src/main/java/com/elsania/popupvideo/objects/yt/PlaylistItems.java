/*
 * Holds one page of playlist entries as parsed by Gson, together with kind, the nextPageToken
 * string, the etag and the paging info, each bound to the key in a FIELD_ constant. As a
 * Parcelable, writeToParcel writes kind, items, token, etag and page info in that order. The
 * Parcel constructor, reached through CREATOR, reads them back in the same order.
 */
package com.elsania.popupvideo.objects.yt;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PlaylistItems implements Parcelable {
    private static final String FIELD_KIND = "kind";
    private static final String FIELD_ITEMS = "items";
    private static final String FIELD_NEXT_PAGE_TOKEN = "nextPageToken";
    private static final String FIELD_ETAG = "etag";
    private static final String FIELD_PAGE_INFO = "pageInfo";

    @SerializedName(FIELD_KIND)
    private String mKind;

    /**
     * The element type Item must be Parcelable with a CREATOR, because the list is parcelled with
     * writeTypedList and readTypedList.
     */
    @SerializedName(FIELD_ITEMS)
    private List<Item> mItems;

    @SerializedName(FIELD_NEXT_PAGE_TOKEN)
    private String mNextPageToken;

    @SerializedName(FIELD_ETAG)
    private String mEtag;

    @SerializedName(FIELD_PAGE_INFO)
    private PageInfo mPageInfo;

    public PlaylistItems() {
    }

    public void setKind(String kind) {
        mKind = kind;
    }

    public String getKind() {
        return mKind;
    }

    public void setItems(List<Item> items) {
        mItems = items;
    }

    public List<Item> getItems() {
        return mItems;
    }

    public void setNextPageToken(String nextPageToken) {
        mNextPageToken = nextPageToken;
    }

    public String getNextPageToken() {
        return mNextPageToken;
    }

    public void setEtag(String etag) {
        mEtag = etag;
    }

    public String getEtag() {
        return mEtag;
    }

    public void setPageInfo(PageInfo pageInfo) {
        mPageInfo = pageInfo;
    }

    public PageInfo getPageInfo() {
        return mPageInfo;
    }



    /**
     * Recreates a page from a parcel. The items list is allocated empty first because
     * readTypedList fills a given list using Item.CREATOR. The remaining reads must follow the
     * writeToParcel order, or the token, etag and page info pick up the wrong bytes.
     */
    public PlaylistItems(Parcel in) {
        mKind = in.readString();
        mItems = new ArrayList<Item>();
        in.readTypedList(mItems, Item.CREATOR);
        mNextPageToken = in.readString();
        mEtag = in.readString();
        mPageInfo = in.readParcelable(PageInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeTypedList stores the item count and then each item's own data without class names,
     * which is why reading needs Item.CREATOR explicitly. Page info instead goes through
     * writeParcelable, which records its class.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKind);
        dest.writeTypedList(mItems);
        dest.writeString(mNextPageToken);
        dest.writeString(mEtag);
        dest.writeParcelable(mPageInfo, flags);
    }

    @SuppressWarnings("unused")
    public static final Creator<PlaylistItems> CREATOR = new Creator<PlaylistItems>() {
        public PlaylistItems createFromParcel(Parcel in) {
            return new PlaylistItems(in);
        }

        public PlaylistItems[] newArray(int size) {
            return new PlaylistItems[size];
        }
    };
}
