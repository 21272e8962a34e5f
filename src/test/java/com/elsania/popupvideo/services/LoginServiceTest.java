package com.elsania.popupvideo.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;

import com.elsania.popupvideo.ServiceRunner;
import com.elsania.popupvideo.helper.LoginHelper;
import com.elsania.popupvideo.objects.PlaylistItem;
import com.standin.web.StandInWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** J10: a private playlist of the signed-in account fills the popup's queue, page by page. */
@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {
    private static final String ACCOUNT = "sam.viewer@gmail.com";
    private static final String STREAM = "https://redirector.googlevideo.com/videoplayback?itag=18&id=";

    private final ServiceRunner runner = new ServiceRunner();
    private StandInWebServer server;

    @After
    public void tearDown() {
        runner.stopAll();
        server.stop();
    }

    private static String video(int n) {
        return "{'id': 'Secret-Video" + n + "', 'title': 'Secret " + n + "', 'channel': 'UCsam', 'streams': "
                + "[{'itag': 18, 'height': 360, 'url': '" + STREAM + "Secret-Video" + n + "'}]}";
    }

    private int pagesAsked() {
        int pages = 0;
        for (String request : server.requests()) {
            pages += request.contains("/youtube/v3/playlistItems?") ? 1 : 0;
        }
        return pages;
    }

    @Test
    public void aPrivatePlaylistIsQueuedThroughTheSignedInAccount() throws Exception {
        // five videos, two a page; the playlist is found only with Sam's token
        server = StandInWebServer.start(("{'pageSize': 2, 'videos': [" + video(1) + ", " + video(2) + ", " + video(3) + ", "
                + video(4) + ", " + video(5) + "], 'playlists': [{'id': 'PLsecret', 'title': 'Secret', 'channel': 'UCsam', "
                + "'private': true, 'videos': ['Secret-Video1', 'Secret-Video2', 'Secret-Video3', 'Secret-Video4', 'Secret-Video5']}],"
                + " 'channels': [{'id': 'UCsam', 'title': 'Sam', 'account': '" + ACCOUNT + "'}]}").replace('\'', '"'));
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(ACCOUNT, "com.google"));
        LoginHelper.saveYTAccount(ACCOUNT);

        Bundle bundle = new Bundle();
        bundle.putString("com.elsania.popupvideo.extra.EXTRA_YOUTUBE_PLAYLIST_ID", "PLsecret");
        bundle.putBoolean("com.elsania.popupvideo.extra.EXTRA_PRIVATE_PLAYLIST", true);
        bundle.putBoolean("com.elsania.popupvideo.extra.EXTRA_SKIP_NOTIFICATION", true);
        RuntimeEnvironment.getApplication().startService(new Intent("com.elsania.popupvideo.OPEN_YOUTUBE_PLAYLIST")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("com.elsania.popupvideo.extra.EXTRA_BUNDLE", bundle));

        assertTrue(runner.runUntil(() -> pagesAsked() == 3 && runner.popupView() != null && runner.popupView().playList.size() == 5
                && server.requests().contains("GET " + STREAM + "Secret-Video1"), 20000));
        List<String> queue = new ArrayList<>();
        for (PlaylistItem item : runner.popupView().playList) {
            queue.add(item.youTubeId);
        }
        assertEquals("[Secret-Video1, Secret-Video2, Secret-Video3, Secret-Video4, Secret-Video5]", queue.toString());
        assertEquals(0, runner.popupView().currentPlaylistItemPosition);
    }
}
