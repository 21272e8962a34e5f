/*
 * Takes a shared text or a viewed URI, checks whether it points to YouTube, forwards it to this
 * app's own service and then closes. All the work happens in onStart. For ACTION_SEND it takes the
 * text extra, or the data string when that extra is missing, and uses the first URL found in it.
 * YouTube links go to the single-video or playlist action, and other shared links go to
 * Tube.getAnyVideoUrlServer. For any other action the intent's data URI is routed the same way,
 * except that non-YouTube URIs go to the popup action as a Uri.
 */
package com.elsania.popupvideo.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.helper.UrlHelper;
import com.elsania.popupvideo.util.Analytics;
import com.elsania.popupvideo.util.L;
import com.elsania.popupvideo.util.Utils;
import com.elsania.popupvideo.youtube.Tube;

import java.util.List;

/**
 * Shows no UI of its own and calls finish() at the end of onStart after routing, even when routing
 * threw an exception.
 */
public class HandlerActivity extends Activity {

    private ParcelFileDescriptor inputPFD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Counted before any check, so launches whose link is later rejected or fails still send
        // this event.
        Analytics.sendEvent("Video", "Open with app");

        Intent intent = getIntent();

        // One bundle collects every value and is then attached under the EXTRA_BUNDLE key, so
        // nothing is put on the outgoing intent directly.
        Bundle bundle = new Bundle();

        try {
            // A null action or any exception thrown while routing lands in the catch below, which
            // logs it, so the activity still reaches finish().
            if (getIntent().getAction().equals(Intent.ACTION_SEND)) {
                String text = getIntent().getStringExtra(Intent.EXTRA_TEXT);
                if (text == null) {
                    // Some senders put the link in the intent data rather than in EXTRA_TEXT, so
                    // the data string is the fallback.
                    text = getIntent().getDataString();
                }
                L.d("text ", text);
                List<String> links = UrlHelper.extractUrls(text);
                // When extraction finds no URL the raw text itself is tested, and when it finds
                // several only the first is used.
                String link = text;
                if (links.size() > 0) {
                        link = links.get(0);
                }

                if (link.contains("http://www.youtube.com/") || link.contains("https://www.youtube.com/")
                        || link.contains("www.youtu.be") || link.contains("http://youtube.com/") || link.contains("https://youtube.com/") || link.contains("youtu.be")
                        || link.contains("http://www.m.youtube.com/") || link.contains("http://m.youtube.com/") || link.contains("https://www.m.youtube.com/") || link.contains("https://m.youtube.com/")) {
                    String youtubeId = Utils.getYoutubeId(link);
                    String playlistId = Utils.getYoutubePlaylistId(link);
                    bundle.putString("com.elsania.popupvideo.extra.EXTRA_YOUTUBE_ID", youtubeId);
                    Intent activityIntent;
                    // A non-empty playlist id selects the playlist action and adds that id, while
                    // the video id is stored in both cases.
                    if (playlistId != null && playlistId.length() > 0) {
                        activityIntent = new Intent("com.elsania.popupvideo.OPEN_YOUTUBE_PLAYLIST");
                        bundle.putString("com.elsania.popupvideo.extra.EXTRA_YOUTUBE_PLAYLIST_ID", playlistId);
                    } else {
                        activityIntent = new Intent("com.elsania.popupvideo.OPEN_YOUTUBE");
                    }
                    // Fixed values go with every YouTube request: id 0, skip-notification true,
                    // and the YouTube app's package name.
                    bundle.putInt("com.elsania.popupvideo.extra.ID", 0);
                    bundle.putBoolean("com.elsania.popupvideo.extra.EXTRA_SKIP_NOTIFICATION", true);
                    bundle.putString("com.elsania.popupvideo.extra.EXTRA_PACKAGE_NAME", "com.google.android.youtube");
                    activityIntent.putExtra("com.elsania.popupvideo.extra.EXTRA_BUNDLE", bundle);
                    // Restricting the intent to this app's package means only this app's service
                    // can match the custom action.
                    activityIntent.setPackage(PopupVideoApplication.getAppContext().getPackageName());
                    startService(activityIntent);
                    L.d("Youtube share " + youtubeId);
                } else {
                    // Links to other sites are handed to Tube together with this activity, and the
                    // activity still finishes right after this call.
                    Tube.getAnyVideoUrlServer(link, true, this, false);
                }
            } else {
                final Uri uri = intent.getData();
                // With a null data URI nothing is sent and the activity just finishes.
                if (uri != null) {
                    String link = uri.toString();
                    if (link.contains("http://www.youtube.com/") || link.contains("https://www.youtube.com/")
                            || link.contains("www.youtu.be") || link.contains("http://youtube.com/") || link.contains("https://youtube.com/") || link.contains("youtu.be")
                            || link.contains("http://www.m.youtube.com/") || link.contains("http://m.youtube.com/") || link.contains("https://www.m.youtube.com/") || link.contains("https://m.youtube.com/")) {
                        String youtubeId = Utils.getYoutubeId(link);
                        L.d("Youtube " + youtubeId);
                        String playlistId = Utils.getYoutubePlaylistId(link);
                        bundle.putString("com.elsania.popupvideo.extra.EXTRA_YOUTUBE_ID", youtubeId);
                        Intent activityIntent;
                        if (playlistId != null && playlistId.length() > 0) {
                            activityIntent = new Intent("com.elsania.popupvideo.OPEN_YOUTUBE_PLAYLIST");
                            bundle.putString("com.elsania.popupvideo.extra.EXTRA_YOUTUBE_PLAYLIST_ID", playlistId);
                        } else {
                            activityIntent = new Intent("com.elsania.popupvideo.OPEN_YOUTUBE");
                        }
                        bundle.putInt("com.elsania.popupvideo.extra.ID", 0);
                        bundle.putBoolean("com.elsania.popupvideo.extra.EXTRA_SKIP_NOTIFICATION", true);
                        bundle.putString("com.elsania.popupvideo.extra.EXTRA_PACKAGE_NAME", "com.google.android.youtube");
                        activityIntent.putExtra("com.elsania.popupvideo.extra.EXTRA_BUNDLE", bundle);
                        activityIntent.setPackage(PopupVideoApplication.getAppContext().getPackageName());
                        startService(activityIntent);
                        L.d("Youtube share " + youtubeId);
                    } else {
                        // Unlike the YouTube path, the URI goes in as a Parcelable and no package
                        // name extra is added.
                        Intent activityIntent = new Intent("com.elsania.popupvideo.OPEN_POPUP");
                        bundle.putParcelable("com.elsania.popupvideo.extra.URI", uri);
                        bundle.putInt("com.elsania.popupvideo.extra.ID", 0);
                        bundle.putBoolean("com.elsania.popupvideo.extra.EXTRA_SKIP_NOTIFICATION", true);
                        activityIntent.putExtra("com.elsania.popupvideo.extra.EXTRA_BUNDLE", bundle);
                        activityIntent.setPackage(PopupVideoApplication.getAppContext().getPackageName());
                        startService(activityIntent);
                    }
                }
            }
        } catch (Exception e) {
            L.e(e, "error open with app");
        }
        finish();
    }
}
