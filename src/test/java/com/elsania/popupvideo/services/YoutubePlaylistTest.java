package com.elsania.popupvideo.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.elsania.popupvideo.ServiceRunner;
import com.elsania.popupvideo.objects.PlaylistItem;
import com.elsania.popupvideo.views.PopupVLCVideoView;
import com.standin.web.StandInWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** J10: a public YouTube playlist link fills the popup's queue, page by page. */
@RunWith(RobolectricTestRunner.class)
public class YoutubePlaylistTest {
    private static final String STREAM = "https://redirector.googlevideo.com/videoplayback?itag=18&id=";

    private final ServiceRunner runner = new ServiceRunner();
    private StandInWebServer server;

    @After
    public void tearDown() {
        runner.stopAll();
        server.stop();
    }

    private static String video(int n) {
        return "{'id': 'List-Video" + n + "', 'title': 'Walk " + n + "', 'channel': 'UC1', 'streams': "
                + "[{'itag': 18, 'height': 360, 'url': '" + STREAM + "List-Video" + n + "'}]}";
    }

    private int pagesAsked() {
        int pages = 0;
        for (String request : server.requests()) {
            pages += request.contains("/youtube/v3/playlistItems?") ? 1 : 0;
        }
        return pages;
    }

    @Test
    public void aPublicPlaylistLinkQueuesEveryPageAndPlaysTheLinksVideoFirst() throws Exception {
        // five videos, two a page: three pages, the last without a next-page token
        server = StandInWebServer.start(("{'pageSize': 2, 'videos': [" + video(1) + ", " + video(2) + ", " + video(3) + ", "
                + video(4) + ", " + video(5) + "], 'playlists': [{'id': 'PLwalks', 'title': 'Walks', 'channel': 'UC1', "
                + "'videos': ['List-Video1', 'List-Video2', 'List-Video3', 'List-Video4', 'List-Video5']}]}").replace('\'', '"'));
        // what HandlerActivity sends for https://www.youtube.com/watch?v=List-Video4&list=PLwalks
        Bundle bundle = new Bundle();
        bundle.putString("com.elsania.popupvideo.extra.EXTRA_YOUTUBE_ID", "List-Video4");
        bundle.putString("com.elsania.popupvideo.extra.EXTRA_YOUTUBE_PLAYLIST_ID", "PLwalks");
        bundle.putBoolean("com.elsania.popupvideo.extra.EXTRA_SKIP_NOTIFICATION", true);
        RuntimeEnvironment.getApplication().startService(new Intent("com.elsania.popupvideo.OPEN_YOUTUBE_PLAYLIST")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("com.elsania.popupvideo.extra.EXTRA_BUNDLE", bundle));

        assertTrue(runner.runUntil(() -> pagesAsked() == 3 && runner.popupView().playList.size() == 5
                && server.requests().contains("GET " + STREAM + "List-Video4"), 20000));
        List<String> queue = new ArrayList<>();
        PopupVLCVideoView popup = runner.popupView();
        for (PlaylistItem item : popup.playList) {
            queue.add(item.youTubeId);
        }
        assertEquals("[List-Video1, List-Video2, List-Video3, List-Video4, List-Video5]", queue.toString());
        assertEquals(3, popup.currentPlaylistItemPosition);
        assertFalse(server.requests().contains("GET " + STREAM + "List-Video1"));

        // the last page had no next-page token: no fourth page is asked for
        runner.runUntil(() -> false, 1000);
        assertEquals(3, pagesAsked());
    }
}
