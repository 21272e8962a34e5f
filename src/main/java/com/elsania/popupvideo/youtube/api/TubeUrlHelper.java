package com.elsania.popupvideo.youtube.api;

import android.net.Uri;

import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.R;

/**
 * Builds YouTube Data API v3 request URLs. Every URL carries the API key from the
 * yt_data_api_key string resource.
 */
public class TubeUrlHelper {
    public static final String API_BASE = "https://www.googleapis.com/youtube/v3/";
    /** Largest page the Data API returns. */
    public static final int MAX_RESULTS = 50;

    /**
     * Read on every URL build through the application context, so PopupVideoApplication must have
     * started first.
     */
    private static String getApiKey() {
        return PopupVideoApplication.getAppContext().getString(R.string.yt_data_api_key);
    }

    /**
     * The chart of most popular videos in the given region (a two-letter country code), with
     * snippets.
     */
    public static String getMostPopularVideosUrl(String country) {
        // Uri.Builder percent-encodes each value, so each stays one parameter. For "US":
        // videos?part=snippet&chart=mostPopular&regionCode=US&maxResults=50&key=…
        return Uri.parse(API_BASE + "videos").buildUpon()
                .appendQueryParameter("part", "snippet")
                .appendQueryParameter("chart", "mostPopular")
                .appendQueryParameter("regionCode", country)
                .appendQueryParameter("maxResults", String.valueOf(MAX_RESULTS))
                .appendQueryParameter("key", getApiKey())
                .build().toString();
    }

    /**
     * One page of a playlist's items, with snippets. A null or empty pageToken asks for the first
     * page.
     */
    public static String getPlaylistItemsUrl(String playlistId, String pageToken) {
        Uri.Builder builder = Uri.parse(API_BASE + "playlistItems").buildUpon()
                .appendQueryParameter("part", "snippet")
                .appendQueryParameter("playlistId", playlistId)
                .appendQueryParameter("maxResults", String.valueOf(MAX_RESULTS))
                .appendQueryParameter("key", getApiKey());
        // An empty token is left out rather than sent as "pageToken=".
        if (pageToken != null && pageToken.length() > 0) {
            builder.appendQueryParameter("pageToken", pageToken);
        }
        return builder.build().toString();
    }
}
