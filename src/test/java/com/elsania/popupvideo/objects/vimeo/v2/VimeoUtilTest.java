/*
 * Checks that a Vimeo item queued in the popup plays when it is picked from the notification's
 * queue. runner.serve supplies the catalogue in DATA, and playQueuedVimeoItem queues the item and
 * sends the play request. The first test leaves hostsDown empty and expects the player config to
 * be fetched and the 720p stream to play. The second marks player.vimeo.com as down and expects
 * only the 1080p stream to be fetched.
 */
package com.elsania.popupvideo.objects.vimeo.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.elsania.popupvideo.ServiceRunner;
import com.elsania.popupvideo.eventbus.PlayVideosEvent;
import com.elsania.popupvideo.helper.VideoHelper;
import com.elsania.popupvideo.objects.WatchVideo;
import com.elsania.popupvideo.services.LauncherService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** J18: a Vimeo item of the popup's queue plays, through the Vimeo extractor or else the resolver. */
@RunWith(RobolectricTestRunner.class)
public class VimeoUtilTest {
    /**
     * All three stream URLs share this prefix, so an assertion can name a stream as CDN plus its
     * quality file.
     */
    private static final String CDN = "https://vod-progressive.akamaized.net/76979871/";
    /**
     * The template's only format slot is the hostsDown list: String.format(DATA, "") gives an
     * empty list, and "'player.vimeo.com'" lists that one host as down.
     */
    private static final String DATA = "{'vimeo': [{'id': 76979871, 'title': 'Four seasons', 'thumbnail': 'https://i.vimeocdn.com/76979871.jpg', "
            + "'streams': [{'quality': '360p', 'url': '" + CDN + "360p.mp4'}, {'quality': '720p', 'url': '" + CDN + "720p.mp4'}, "
            + "{'quality': '1080p', 'url': '" + CDN + "1080p.mp4'}]}], 'hostsDown': [%s]}";

    @Rule
    public final ServiceRunner runner = new ServiceRunner();

    /** Queues the staff pick as the watch list would and picks it in the notification's queue. */
    private void playQueuedVimeoItem() throws Exception {
        VimeoList pick = new VimeoList();
        pick.setId(76979871L);
        pick.setTitle("Four seasons");
        pick.setUrl("https://vimeo.com/76979871");
        VideoHelper.showPopup();
        // The event is posted sticky, so a popup subscriber that registers after this post still
        // receives it.
        EventBus.getDefault().postSticky(new PlayVideosEvent(0, Collections.singletonList(new WatchVideo(pick)), true));
        // Waits up to 10000 ms for the popup to hold exactly the one queued item, so index 0 in
        // the request below points at it.
        assertTrue(runner.runUntil(() -> runner.popupView() != null && runner.popupView().playList.size() == 1, 10000));

        Bundle bundle = new Bundle();
        bundle.putBoolean("com.elsania.popupvideo.extra.EXTRA_SKIP_NOTIFICATION", true);
        // Item id 0 is the position of the only queued item.
        bundle.putInt("com.elsania.popupvideo.extra.EXTRA_NOTIFICATION_PLAYLIST_ITEM_ID", 0);
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), LauncherService.class)
                .setAction("com.elsania.popupvideo.ACTION_NOTIFICATION_PLAYLIST_PLAY")
                .putExtra("com.elsania.popupvideo.extra.EXTRA_BUNDLE", bundle));
    }

    @Test
    public void aQueuedVimeoItemPlaysItsStreamNearestTheQualitySetting() throws Exception {
        runner.serve(String.format(DATA, ""));
        playQueuedVimeoItem();
        // Among 360p, 720p and 1080p, this case expects the 720p file.
        assertTrue(runner.runUntil(() -> runner.fetched(CDN + "720p.mp4"), 15000));
        // The config URL being fetched shows the stream came through the extractor path.
        assertTrue(runner.fetched("https://player.vimeo.com/video/76979871/config"));
        // Playing the item must not add a second entry to the playlist.
        assertEquals(1, runner.popupView().playList.size());
    }

    @Test
    public void whenTheExtractorFailsTheResolverIsAsked() throws Exception {
        runner.serve(String.format(DATA, "'player.vimeo.com'"));
        playQueuedVimeoItem();
        // the resolver gives one link, the best
        assertTrue(runner.runUntil(() -> runner.fetched(CDN + "1080p.mp4"), 15000));
        // The 720p file is never fetched, so the stream choice came from the resolver rather than
        // from the extractor.
        assertFalse(runner.fetched(CDN + "720p.mp4"));
        // The id set with setId(76979871L) stays on the item as the string "76979871".
        assertEquals("76979871", runner.popupView().playList.get(0).vimeoId);
    }
}
