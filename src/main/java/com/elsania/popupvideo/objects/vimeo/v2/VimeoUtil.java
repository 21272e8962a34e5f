/*
 * Fetches stream links for a Vimeo video through the VimeoExtractor library and hands them to the
 * app's popup service. loadVideo turns each returned stream into a VideoLink keyed by its height
 * and passes the collection to sendLinks, which packs it into an Intent for startService. When
 * extraction fails, or building the links throws, the request goes instead to
 * Tube.getAnyVideoUrlServer.
 */
package com.elsania.popupvideo.objects.vimeo.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.objects.VideoLink;
import com.elsania.popupvideo.util.L;
import com.elsania.popupvideo.youtube.Format;
import com.elsania.popupvideo.youtube.Tube;

import java.util.Iterator;
import java.util.Map;

import uk.breedrapps.vimeoextractor.OnVimeoExtractionListener;
import uk.breedrapps.vimeoextractor.VimeoExtractor;

public class VimeoUtil {

    /**
     * Results arrive through the listener; skipNotification and forcePlay pass unchanged to either
     * sendLinks or the fallback.
     */
    public static void loadVideo(String id, final boolean skipNotification, final Context context,
            final boolean forcePlay) {
        L.d("Load vimeo");
        VimeoExtractor.getInstance().fetchVideoWithIdentifier(id, null, new OnVimeoExtractionListener() {
            @Override
            public void onSuccess(uk.breedrapps.vimeoextractor.VimeoVideo video) {
                try {
                    SparseArray<VideoLink> videoLinks = new SparseArray<VideoLink>();
                    Iterator it = video.getStreams().entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry pair = (Map.Entry) it.next();
                        // Keeps only the digits and dots of the stream key, so 720p becomes 720. A
                        // key with no digits leaves an empty string, parseInt throws, and the
                        // catch takes the fallback path.
                        int height = Integer.parseInt(pair.getKey().toString().replaceAll("[^\\d.]", ""));
                        VideoLink videoLink =
                                new VideoLink(pair.getValue().toString(), video.getTitle(), new Format(height, height));
                        videoLink.thumbnail = video.getThumb(640);
                        // Links are keyed by height, so if two streams share a height, only the
                        // later one is kept.
                        videoLinks.put(height, videoLink);
                        // Each entry is removed from the map returned by getStreams as it is
                        // consumed. Any exception in this loop, including one from this removal,
                        // lands in the catch below.
                        it.remove();
                    }
                    sendLinks(videoLinks, skipNotification, forcePlay);
                } catch (Exception e) {
                    L.e("error vimeo", e);
                    // Rebuilds a vimeo.com page URL from the id so the server-based lookup can try
                    // the same video.
                    Tube.getAnyVideoUrlServer("https://vimeo.com/" + id, skipNotification, context, forcePlay);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                Tube.getAnyVideoUrlServer("https://vimeo.com/" + id, skipNotification, context, forcePlay);
            }
        });
    }

    public static void loadVideoWithUrl(String url, final boolean skipNotification, final Context context,
            final boolean forcePlay) {
        L.d("Load vimeo");
        VimeoExtractor.getInstance().fetchVideoWithURL(url, null, new OnVimeoExtractionListener() {
            @Override
            public void onSuccess(uk.breedrapps.vimeoextractor.VimeoVideo video) {
                // The stream is looked up but not used
                String value = video.getStreams().get("1080p");
            }

            @Override
            public void onFailure(Throwable throwable) {
                Tube.getAnyVideoUrlServer(url, skipNotification, context, forcePlay);
            }
        });
    }

    private static void sendLinks(SparseArray<VideoLink> videoLinks, boolean skipNotification, boolean forcePlay) {
        Intent intent = new Intent("com.elsania.popupvideo.OPEN_POPUP");
        Bundle extras = new Bundle();
        extras.putSparseParcelableArray("com.elsania.popupvideo.extra.EXTRA_LINKS", videoLinks);
        extras.putBoolean("com.elsania.popupvideo.extra.EXTRA_SKIP_NOTIFICATION", skipNotification);
        extras.putBoolean("com.elsania.popupvideo.extra.EXTRA_FORCE_PLAY", forcePlay);

        extras.putInt("com.elsania.popupvideo.extra.ID", 0);
        intent.putExtra("com.elsania.popupvideo.extra.EXTRA_BUNDLE", extras);
        // setPackage keeps this action-only Intent inside the app. Since Android 5.0, startService
        // rejects an implicit Intent that names neither a package nor a component.
        intent.setPackage(PopupVideoApplication.getAppContext().getPackageName());
        PopupVideoApplication.getAppContext().startService(intent);
    }

}
