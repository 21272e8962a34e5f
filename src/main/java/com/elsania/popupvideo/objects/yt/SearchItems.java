/*
 * Holds a page of SearchItem results as parsed by Gson, together with kind, the nextPageToken
 * string, etag and PageInfo. As a Parcelable it writes those five values in a fixed order and
 * rebuilds them in the same order through CREATOR. The item list is written with writeTypedList
 * and restored with SearchItem.CREATOR.
 */
package com.elsania.popupvideo.objects.yt;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SearchItems implements Parcelable {
    private static final String FIELD_KIND = "kind";
    private static final String FIELD_ITEMS = "items";
    private static final String FIELD_NEXT_PAGE_TOKEN = "nextPageToken";
    private static final String FIELD_ETAG = "etag";
    private static final String FIELD_PAGE_INFO = "pageInfo";

    @SerializedName(FIELD_KIND)
    private String mKind;

    /**
     * Parcelled as a typed list, so each SearchItem is written through its own writeToParcel and
     * read back through SearchItem.CREATOR.
     */
    @SerializedName(FIELD_ITEMS)
    private List<SearchItem> mItems;

    @SerializedName(FIELD_NEXT_PAGE_TOKEN)
    private String mNextPageToken;

    @SerializedName(FIELD_ETAG)
    private String mEtag;

    @SerializedName(FIELD_PAGE_INFO)
    private PageInfo mPageInfo;

    public SearchItems() {
    }

    public void setKind(String kind) {
        mKind = kind;
    }

    public String getKind() {
        return mKind;
    }

    public void setItems(List<SearchItem> items) {
        mItems = items;
    }

    public List<SearchItem> getItems() {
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
     * Allocates the list before calling readTypedList because that call fills a supplied list; it
     * then reads the token, etag and page info in writeToParcel order.
     */
    public SearchItems(Parcel in) {
        mKind = in.readString();
        mItems = new ArrayList<SearchItem>();
        in.readTypedList(mItems, SearchItem.CREATOR);
        mNextPageToken = in.readString();
        mEtag = in.readString();
        mPageInfo = in.readParcelable(PageInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable records PageInfo's class name ahead of its data, so the constructor can read
     * it back with just a class loader.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKind);
        dest.writeTypedList(mItems);
        dest.writeString(mNextPageToken);
        dest.writeString(mEtag);
        dest.writeParcelable(mPageInfo, flags);
    }

    /**
     * Looked up by the framework under the name CREATOR when a SearchItems is read from a parcel
     * or an array of them is needed.
     */
    @SuppressWarnings("unused")
    public static final Creator<SearchItems> CREATOR = new Creator<SearchItems>() {
        public SearchItems createFromParcel(Parcel in) {
            return new SearchItems(in);
        }

        public SearchItems[] newArray(int size) {
            return new SearchItems[size];
        }
    };
}
