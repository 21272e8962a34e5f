/*
 * Tests PlaylistActivity against a fake server that ServiceRunner builds from a JSON description.
 * serve() builds a private playlist of count videos, served pageSize at a time, plus one other
 * video, and adds and signs in the account that owns it. openPlaylist() launches the screen with
 * the playlist id and title extras. The tests wait with runUntil for rows, then check how many
 * pages were requested, what the popup queued through queue(), and the now-playing panel. tearDown
 * idles the main looper before destroying the activity.
 */
package com.elsania.popupvideo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elsania.popupvideo.R;
import com.elsania.popupvideo.ServiceRunner;
import com.elsania.popupvideo.helper.LoginHelper;
import com.elsania.popupvideo.helper.NotificationHelper;
import com.elsania.popupvideo.objects.PlaylistItem;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** J12: a playlist of the signed-in account, paged in as the user scrolls, played or queued in the popup. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistActivityTest {
    /**
     * Account name the fake channel is tied to; serve() adds it to AccountManager and saves it as
     * the signed-in account.
     */
    private static final String ACCOUNT = "sam.viewer@gmail.com";
    /**
     * Each video's stream URL is this prefix plus its id, so runner.fetched(STREAM + id) tells
     * whether that video's stream was requested.
     */
    private static final String STREAM = "https://redirector.googlevideo.com/videoplayback?itag=18&id=";

    @Rule
    public final ServiceRunner runner = new ServiceRunner();
    private ActivityController<PlaylistActivity> controller;
    private PlaylistActivity activity;

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
    }

    /** Serves Sam's private playlist PLsaved of videos Saved-Video1..count, pageSize a page, and one other video. */
    private void serve(int count, int pageSize) throws Exception {
        StringBuilder videos = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            videos.append(video("Saved-Video" + i, "Saved " + i)).append(", ");
            // Ids are joined without a trailing comma, while each video entry gets ", " because
            // "Other-Video" always follows; for count 2 the ids read 'Saved-Video1',
            // 'Saved-Video2'.
            ids.append(i > 1 ? ", " : "").append("'Saved-Video").append(i).append("'");
        }
        // The description is written with single quotes, which the runner's parser must accept.
        runner.serve("{'pageSize': " + pageSize + ", 'videos': [" + videos + video("Other-Video", "Other") + "],"
                + " 'playlists': [{'id': 'PLsaved', 'title': 'Saved', 'channel': 'UCsam', 'private': true, 'videos': [" + ids + "]}],"
                + " 'channels': [{'id': 'UCsam', 'title': 'Sam', 'account': '" + ACCOUNT + "'}]}");
        // The account is of type "com.google", so the account lookup finds it.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(ACCOUNT, "com.google"));
        LoginHelper.saveYTAccount(ACCOUNT);
    }

    private static String video(String id, String title) {
        return "{'id': '" + id + "', 'title': '" + title + "', 'channel': 'UCsam', 'streams': [{'itag': 18, 'height': 360, 'url': '"
                + STREAM + id + "'}]}";
    }

    /** Opens the playlist as the Me tab does. */
    private RecyclerView openPlaylist() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaylistActivity.class)
                .putExtra("com.elsania.popupvideo.extra.EXTRA_YOUTUBE_PLAYLIST_ID", "PLsaved")
                .putExtra("com.elsania.popupvideo.extra.EXTRA_TITLE", "Saved");
        controller = Robolectric.buildActivity(PlaylistActivity.class, intent).setup();
        activity = controller.get();
        return activity.findViewById(R.id.videos_recycler);
    }

    private static boolean shows(RecyclerView list, int videos) {
        // Requires exactly the given number of children and a title view in the last one, so a
        // trailing row without a title does not count as a loaded video.
        return list.getChildCount() == videos && list.getChildAt(videos - 1).findViewById(R.id.title) != null;
    }

    private List<String> queue() {
        List<String> ids = new ArrayList<>();
        for (PlaylistItem item : runner.popupView().playList) {
            ids.add(item.youTubeId);
        }
        return ids;
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndPlayAllQueuesEveryPage() throws Exception {
        serve(45, 20);
        RecyclerView list = openPlaylist();
        // With 45 videos at 20 a page, the first page fills 20 rows.
        assertTrue(runner.runUntil(() -> shows(list, 20), 10000));
        assertEquals("Saved", activity.getActionBar().getTitle());
        android.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_play_all).isVisible());
        // A wait that never succeeds just runs the loopers for 300 ms, showing that no second page
        // is fetched before the user scrolls.
        runner.runUntil(() -> false, 300);
        assertEquals(1, runner.asked("/youtube/v3/playlistItems?"));

        // Scrolling far past the end triggers the next page, bringing 40 rows.
        list.scrollBy(0, 100000);
        assertTrue(runner.runUntil(() -> shows(list, 40), 10000));

        shadowOf(activity).clickMenuItem(R.id.action_play_all);
        // the first video plays; the third page is fetched and queued too
        assertTrue(runner.runUntil(() -> runner.popupView() != null && runner.popupView().playList.size() == 45
                && runner.fetched(STREAM + "Saved-Video1"), 20000));
        // Play all fetches the third, 5-video page and queues all 45 in playlist order, while
        // playback stays on the first video.
        assertEquals("Saved-Video45", queue().get(44));
        assertEquals(0, runner.popupView().currentPlaylistItemPosition);
        assertTrue(shows(list, 45));
        // Three playlistItems requests in all, for pages of 20, 20 and 5.
        assertEquals(3, runner.asked("/youtube/v3/playlistItems?"));
    }

    @Test
    public void playbackEndingWhilePlayAllFetchesAPageLeavesScrollPagingOn() throws Exception {
        serve(45, 20);
        RecyclerView list = openPlaylist();
        assertTrue(runner.runUntil(() -> shows(list, 20), 10000));
        shadowOf(activity).clickMenuItem(R.id.action_play_all);
        // the popup closes before the next page comes: that load is dropped, and its spinner
        NotificationHelper.cancelPlaybackOngoingNotification();
        // The list stays at 20 rows with no extra loading row left behind.
        assertTrue(runner.runUntil(() -> shows(list, 20), 5000));

        list.scrollBy(0, 100000);
        // Scroll paging must still work afterwards: more than 20 rows, the last one a loaded
        // video.
        assertTrue(runner.runUntil(() -> list.getChildCount() > 20 && shows(list, list.getChildCount()), 10000));
    }

    @Test
    public void addToQueueAppendsToThePlayingPopupWhoseNowPlayingPanelFollowsIt() throws Exception {
        serve(3, 20);
        // the popup already plays another video
        Bundle bundle = new Bundle();
        bundle.putString("com.elsania.popupvideo.extra.EXTRA_YOUTUBE_ID", "Other-Video");
        // Skipping the notification lets the popup start at once.
        bundle.putBoolean("com.elsania.popupvideo.extra.EXTRA_SKIP_NOTIFICATION", true);
        RuntimeEnvironment.getApplication().startService(new Intent("com.elsania.popupvideo.OPEN_YOUTUBE")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("com.elsania.popupvideo.extra.EXTRA_BUNDLE", bundle));
        assertTrue(runner.runUntil(() -> runner.popupView() != null && runner.popupView().isPlaying(), 15000));

        RecyclerView list = openPlaylist();
        assertTrue(runner.runUntil(() -> shows(list, 3), 10000));
        SlidingUpPanelLayout panel = activity.findViewById(R.id.sliding_layout);
        TextView title = activity.findViewById(R.id.playlist_current_title);
        // The now-playing panel picks up the popup's current title while staying collapsed.
        assertTrue(runner.runUntil(() -> "Other".contentEquals(title.getText()), 5000));
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());

        shadowOf(activity).clickMenuItem(R.id.action_add_to_queue);
        assertTrue(runner.runUntil(() -> queue().size() == 4, 5000));
        // The saved videos are appended after the playing one, in playlist order.
        assertEquals("[Other-Video, Saved-Video1, Saved-Video2, Saved-Video3]", queue().toString());
        assertEquals(0, runner.popupView().currentPlaylistItemPosition);
        // Playback stays on the first item and the first saved video's stream is not requested, so
        // the saved videos are only queued.
        assertFalse(runner.fetched(STREAM + "Saved-Video1"));

        ImageButton playPause = activity.findViewById(R.id.playlist_play_pause);
        // The panel's button pauses the popup, and the button's icon changes to the play arrow
        // once the pause is seen.
        playPause.performClick();
        assertTrue(runner.runUntil(() -> !runner.popupView().isPlaying(), 5000));
        assertTrue(runner.runUntil(() -> shadowOf(playPause.getDrawable()).getCreatedFromResId() == R.drawable.ic_play_arrow_black_36dp, 5000));

        // the popup's playlist button opens the panel; back closes it first, then the screen
        runner.popupView().findViewById(R.id.hud_playlist_button).performClick();
        // Gives the panel 300 ms of looper time to finish opening.
        runner.runUntil(() -> false, 300);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
        // The first back press only collapses the panel; the second one finishes the screen.
        activity.onBackPressed();
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
