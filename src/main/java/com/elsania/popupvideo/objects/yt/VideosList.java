/*
 * Holds one page of a list response from JSON: its kind, etag, paging info, the token for the next
 * page, and a list of Item objects. Gson fills it through the annotated fields. As a Parcelable,
 * the item list goes through Parcel's typed-list methods and the PageInfo goes in as a nested
 * parcelable. The write and read sides use the same order.
 */
package com.elsania.popupvideo.objects.yt;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VideosList implements Parcelable {

  private static final String FIELD_KIND = "kind";
  private static final String FIELD_ITEMS = "items";
  /**
   * This token holds the string the caller sends back to fetch the following page; it can be null
   * when no further page is given.
   */
  private static final String FIELD_NEXT_PAGE_TOKEN = "nextPageToken";
  private static final String FIELD_ETAG = "etag";
  private static final String FIELD_PAGE_INFO = "pageInfo";

  @SerializedName(FIELD_KIND)
  private String mKind;
  /**
   * The list Gson builds from the "items" array; the getter returns this same list, not a copy.
   */
  @SerializedName(FIELD_ITEMS)
  private List<Item> mItems;
  @SerializedName(FIELD_NEXT_PAGE_TOKEN)
  private String mNextPageToken;
  @SerializedName(FIELD_ETAG)
  private String mEtag;
  @SerializedName(FIELD_PAGE_INFO)
  private PageInfo mPageInfo;

  public VideosList() {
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


  public VideosList(Parcel in) {
    mKind = in.readString();
    // readTypedList fills an existing list, so a fresh ArrayList is made first; each element is
    // rebuilt with Item.CREATOR.
    mItems = new ArrayList<>();
    in.readTypedList(mItems, Item.CREATOR);
    mNextPageToken = in.readString();
    mEtag = in.readString();
    mPageInfo = in.readParcelable(PageInfo.class.getClassLoader());
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(mKind);
    // Writes the element count followed by each Item, matching readTypedList on the read side.
    dest.writeTypedList(mItems);
    dest.writeString(mNextPageToken);
    dest.writeString(mEtag);
    dest.writeParcelable(mPageInfo, flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    // Each item is shown through the List's own toString, which calls each Item's toString.
    return "kind = " + mKind + ", items = " + mItems + ", " +
            "nextPageToken = " + mNextPageToken + ", " + "etag = " + mEtag + ", " +
            "pageInfo = " + mPageInfo;
  }


  public static final Parcelable.Creator<VideosList> CREATOR = new Parcelable.Creator<VideosList>() {
    @Override
    public VideosList createFromParcel(Parcel in) {
      return new VideosList(in);
    }

    @Override
    public VideosList[] newArray(int size) {
      return new VideosList[size];
    }
  };
}
