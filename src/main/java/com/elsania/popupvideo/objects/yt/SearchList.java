/*
 * Holds a page of ItemSearch results parsed by Gson, along with kind, the nextPageToken string,
 * etag and PageInfo, and moves it between components as a Parcelable. The items compare by their
 * Id through ItemSearch.equals, so list methods such as contains or indexOf on getItems() match
 * results by id alone. Parcelling keeps one fixed field order, shared by writeToParcel and the
 * constructor reached through CREATOR.
 */
package com.elsania.popupvideo.objects.yt;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SearchList implements Parcelable {
    private static final String FIELD_KIND = "kind";
    private static final String FIELD_ITEMS = "items";
    private static final String FIELD_NEXT_PAGE_TOKEN = "nextPageToken";
    private static final String FIELD_ETAG = "etag";
    private static final String FIELD_PAGE_INFO = "pageInfo";

    @SerializedName(FIELD_KIND)
    private String mKind;

    /**
     * Parcelled with writeTypedList, so the ItemSearch elements rely on ItemSearch.CREATOR when
     * they are read back.
     */
    @SerializedName(FIELD_ITEMS)
    private List<ItemSearch> mItems;

    @SerializedName(FIELD_NEXT_PAGE_TOKEN)
    private String mNextPageToken;

    @SerializedName(FIELD_ETAG)
    private String mEtag;

    @SerializedName(FIELD_PAGE_INFO)
    private PageInfo mPageInfo;

    public SearchList() {
    }

    public void setKind(String kind) {
        mKind = kind;
    }

    public String getKind() {
        return mKind;
    }

    public void setItems(List<ItemSearch> items) {
        mItems = items;
    }

    public List<ItemSearch> getItems() {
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
     * Mirrors writeToParcel: kind first, then the items into a freshly allocated list filled by
     * readTypedList, then token, etag and page info. Changing the order on one side without the
     * other corrupts every later field.
     */
    public SearchList(Parcel in) {
        mKind = in.readString();
        mItems = new ArrayList<ItemSearch>();
        in.readTypedList(mItems, ItemSearch.CREATOR);
        mNextPageToken = in.readString();
        mEtag = in.readString();
        mPageInfo = in.readParcelable(PageInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order the Parcel constructor reads.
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
    public static final Creator<SearchList> CREATOR = new Creator<SearchList>() {
        public SearchList createFromParcel(Parcel in) {
            return new SearchList(in);
        }

        public SearchList[] newArray(int size) {
            return new SearchList[size];
        }
    };

    /**
     * Concatenates each field for display. The item list prints through List.toString, which calls
     * ItemSearch.toString on each element, so every result's kind, id, snippet and etag appear; an
     * unset list prints as null.
     */
    @Override
    public String toString() {
        return "kind = " + mKind
                + ", items = " + mItems
                + ", nextPageToken = " + mNextPageToken
                + ", etag = " + mEtag
                + ", pageInfo = " + mPageInfo;
    }
}
