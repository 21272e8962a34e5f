package com.elsania.popupvideo.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;

import com.elsania.popupvideo.ServiceRunner;
import com.elsania.popupvideo.helper.LoginHelper;
import com.elsania.popupvideo.objects.PlaylistItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** J10: a public YouTube playlist link, or a private playlist of the signed-in account, fills the popup's queue, page by page. */
@RunWith(RobolectricTestRunner.class)
public class YoutubePlaylistTest {
    private static final String ACCOUNT = "sam.viewer@gmail.com";
    /**
     * STREAM plus a video id is that video's stream URL, so runner.fetched tells which videos
     * actually started loading.
     */
    private static final String STREAM = "https://redirector.googlevideo.com/videoplayback?itag=18&id=";

    @Rule
    public final ServiceRunner runner = new ServiceRunner();

    /** Serves the playlist id of five videos prefix1..5 of Sam's channel, two a page; more: the playlist's other fields. */
    private void serve(String prefix, String id, String more) throws Exception {
        StringBuilder videos = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        for (int n = 1; n <= 5; n++) {
            videos.append(n > 1 ? ", " : "").append("{'id': '").append(prefix).append(n).append("', 'title': 'Walk ").append(n)
                    .append("', 'channel': 'UCsam', 'streams': [{'itag': 18, 'height': 360, 'url': '").append(STREAM).append(prefix).append(n).append("'}]}");
            ids.append(n > 1 ? ", " : "").append('\'').append(prefix).append(n).append('\'');
        }
        // pageSize 2 over five videos gives three pages of 2, 2 and 1.
        runner.serve("{'pageSize': 2, 'videos': [" + videos + "], 'playlists': [{'id': '" + id + "', 'title': 'Walks', 'channel': 'UCsam',"
                + more + " 'videos': [" + ids + "]}], 'channels': [{'id': 'UCsam', 'title': 'Sam', 'account': '" + ACCOUNT + "'}]}");
    }

    /** Starts LauncherService with a playlist request, as the app sends it. */
    private static void open(Bundle bundle) {
        bundle.putBoolean("com.elsania.popupvideo.extra.EXTRA_SKIP_NOTIFICATION", true);
        RuntimeEnvironment.getApplication().startService(new Intent("com.elsania.popupvideo.OPEN_YOUTUBE_PLAYLIST")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("com.elsania.popupvideo.extra.EXTRA_BUNDLE", bundle));
    }

    private int pagesAsked() {
        // One request to this path is made per page.
        return runner.asked("/youtube/v3/playlistItems?");
    }

    private String queue() {
        List<String> queue = new ArrayList<>();
        for (PlaylistItem item : runner.popupView().playList) {
            queue.add(item.youTubeId);
        }
        return queue.toString();
    }

    @Test
    public void aPublicPlaylistLinkQueuesEveryPageAndPlaysTheLinksVideoFirst() throws Exception {
        // five videos, two a page: three pages, the last without a next-page token
        serve("List-Video", "PLwalks", "");
        // what HandlerActivity sends for https://www.youtube.com/watch?v=List-Video4&list=PLwalks (a video of the
        // second page, which may be queued before its page comes: it is queued once)
        Bundle bundle = new Bundle();
        bundle.putString("com.elsania.popupvideo.extra.EXTRA_YOUTUBE_ID", "List-Video4");
        bundle.putString("com.elsania.popupvideo.extra.EXTRA_YOUTUBE_PLAYLIST_ID", "PLwalks");
        open(bundle);

        // The wait covers all three pages, at least five items, and the stream of the link's
        // video.
        assertTrue(runner.runUntil(() -> pagesAsked() == 3 && runner.popupView().playList.size() >= 5
                && runner.fetched(STREAM + "List-Video4"), 20000));
        List<String> queued = new ArrayList<>();
        for (PlaylistItem item : runner.popupView().playList) {
            queued.add(item.youTubeId);
        }
        // The order depends on when each page arrives, so the set is checked sorted. Exactly five
        // items shows List-Video4 was queued once.
        Collections.sort(queued);
        assertEquals("[List-Video1, List-Video2, List-Video3, List-Video4, List-Video5]", queued.toString());
        assertEquals("List-Video4", runner.popupView().playList.get(runner.popupView().currentPlaylistItemPosition).youTubeId);
        // Only the current video loads. The queue's first item is never fetched.
        assertFalse(runner.fetched(STREAM + "List-Video1"));

        // the last page had no next-page token: no fourth page is asked for
        runner.runUntil(() -> false, 1000);
        assertEquals(3, pagesAsked());
    }

    @Test
    public void aPrivatePlaylistIsQueuedThroughTheSignedInAccount() throws Exception {
        // the playlist is found only with Sam's token
        serve("Secret-Video", "PLsecret", " 'private': true,");
        // The account must exist as a Google account and be saved as the YouTube account for its
        // token to be used.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(ACCOUNT, "com.google"));
        LoginHelper.saveYTAccount(ACCOUNT);

        Bundle bundle = new Bundle();
        bundle.putString("com.elsania.popupvideo.extra.EXTRA_YOUTUBE_PLAYLIST_ID", "PLsecret");
        bundle.putBoolean("com.elsania.popupvideo.extra.EXTRA_PRIVATE_PLAYLIST", true);
        open(bundle);

        assertTrue(runner.runUntil(() -> pagesAsked() == 3 && runner.popupView() != null && runner.popupView().playList.size() == 5
                && runner.fetched(STREAM + "Secret-Video1"), 20000));
        assertEquals("[Secret-Video1, Secret-Video2, Secret-Video3, Secret-Video4, Secret-Video5]", queue());
        // With no video id in the request, playback starts at the first item, and the queue keeps
        // page order (checked unsorted above).
        assertEquals(0, runner.popupView().currentPlaylistItemPosition);
    }
}
