package com.elsania.popupvideo.helper;

import android.content.Context;
import android.content.Intent;

import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.activities.PlaylistActivity;
import com.elsania.popupvideo.objects.WatchVideo;
import com.elsania.popupvideo.popout.PopoutWindow;
import com.elsania.popupvideo.services.PopupService;
import com.elsania.popupvideo.youtube.Tube;

/**
 * Starts videos and playlists from the app's screens.
 */
public class VideoHelper {

    /**
     * Plays the video in the popup. Its link is resolved first (YouTube on the device, then the
     * resolver service; other sites through the resolver service) and the stream links go to the
     * popup with no "video detected" notification. While the popup plays and "add to queue" is on,
     * the video is queued instead.
     */
    public static void launchVideo(WatchVideo video) {
        launchVideo(PopupVideoApplication.getAppContext(), video);
    }

    /**
     * As launchVideo(video), from a screen: MainActivity tells the user when no service finds the
     * video.
     */
    public static void launchVideo(Context context, WatchVideo video) {
        // url is preferred; externalLink is used when url is null or empty.
        String link = video.url != null && video.url.length() > 0 ? video.url : video.externalLink;
        Tube.getAnyVideoUrlServer(link, true, context, false);
    }

    /**
     * Opens the videos of a YouTube playlist of the signed-in account.
     */
    public static void showPlaylist(Context context, String playlistId, String title) {
        Intent intent = new Intent(context, PlaylistActivity.class);
        // PlaylistActivity is started with these two string extras; the keys are spelled out here,
        // not taken from shared constants.
        intent.putExtra("com.elsania.popupvideo.extra.EXTRA_YOUTUBE_PLAYLIST_ID", playlistId);
        intent.putExtra("com.elsania.popupvideo.extra.EXTRA_TITLE", title);
        context.startActivity(intent);
    }

    /**
     * Shows the popup window unless it is already there.
     */
    public static void showPopup() {
        // A cached window with id 0 for PopupService means the popup is already shown, so show is
        // called only while none is cached.
        if (PopoutWindow.sWindowCache.getCache(0, PopupService.class) == null) {
            PopoutWindow.show(PopupVideoApplication.getAppContext(), PopupService.class, 0);
        }
    }
}
