package com.elsania.popupvideo.youtube.api;

import android.content.Context;

import com.elsania.popupvideo.objects.yt.PlaylistItems;
import com.elsania.popupvideo.util.L;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

/**
 * Public YouTube Data API v3 requests made over Ion, without a signed-in account.
 */
public class TubeApi {

    /**
     * Loads one page of a public playlist's items and hands the parsed page (or the error) to
     * callback. Pass the previous page's next-page token to get the following page, or null for
     * the first.
     */
    public static void getPlaylistItems(String playlistId, Context context, FutureCallback<PlaylistItems> callback, String pageToken) {
        // pageToken is null for the first page, so this logs "page null".
        L.d("Load playlist " + playlistId + " page " + pageToken);
        // Gson parses the body into PlaylistItems through the TypeToken. A network or parse
        // failure reaches callback as its exception.
        Ion.with(context)
                .load(TubeUrlHelper.getPlaylistItemsUrl(playlistId, pageToken))
                .as(new TypeToken<PlaylistItems>() {
                })
                .setCallback(callback);
    }
}
