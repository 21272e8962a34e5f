/*
 * Builds the HTTPS search URL for the videos path on api.vimeo.com, sending per_page as 50 along
 * with the caller's query.
 */
package com.elsania.popupvideo.objects.vimeo.api;

import android.net.Uri;

public class VimeoUrlHelper {

	public static final String API_URL = "api.vimeo.com";
	public static final String MAX_RESULTS = "50";

	public static String getSearchVideos(String query) {
		final Uri.Builder uriBuilder = new Uri.Builder();
		uriBuilder.scheme("https").authority(API_URL).appendPath("videos")
				.appendQueryParameter("per_page", MAX_RESULTS)
				.appendQueryParameter("query", query);
		return uriBuilder.build().toString();
	}
}
