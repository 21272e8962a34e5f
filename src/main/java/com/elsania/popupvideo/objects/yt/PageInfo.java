package com.elsania.popupvideo.objects.yt;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Paging summary of a result page. Gson maps it from a JSON object with totalResults and
 * resultsPerPage keys; missing keys leave 0.
 */
public class PageInfo implements Parcelable {
    private static final String FIELD_TOTAL_RESULTS = "totalResults";
    private static final String FIELD_RESULTS_PER_PAGE = "resultsPerPage";

    @SerializedName(FIELD_TOTAL_RESULTS)
    private int mTotalResults;

    @SerializedName(FIELD_RESULTS_PER_PAGE)
    private int mResultsPerPage;

    public PageInfo() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them.
     */
    public PageInfo(Parcel in) {
        mTotalResults = in.readInt();
        mResultsPerPage = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both are ints. Reading them in another order swaps totalResults and resultsPerPage
        // without any error.
        dest.writeInt(mTotalResults);
        dest.writeInt(mResultsPerPage);
    }

    @SuppressWarnings("unused")
    public static final Creator<PageInfo> CREATOR = new Creator<PageInfo>() {
        public PageInfo createFromParcel(Parcel in) {
            return new PageInfo(in);
        }

        public PageInfo[] newArray(int size) {
            return new PageInfo[size];
        }
    };

    /**
     * For logging.
     */
    @Override
    public String toString() {
        return "totalResults = " + mTotalResults
                + ", resultsPerPage = " + mResultsPerPage;
    }
}
