/*
 * Tests how YouTube and TED links become a stream the popup plays, with ServiceRunner's server fed
 * from DATA. A YouTube id is sent as an OPEN_YOUTUBE service intent. The tests then wait up to 15
 * s for the server to see the expected stream fetched, or for the popup to close with a toast.
 * They cover quality selection among the five itags, and falling back from the video-info page to
 * Tube.url1 and then Tube.url2 when hosts are down. They also cover failure when every source
 * fails or nothing is reachable, and TED links shared to HandlerActivity.
 */
package com.elsania.popupvideo.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.util.SparseArray;

import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.ServiceRunner;
import com.elsania.popupvideo.activities.HandlerActivity;
import com.elsania.popupvideo.objects.PlaylistItem;
import com.elsania.popupvideo.objects.VideoLink;
import com.elsania.popupvideo.popout.PopoutWindow;
import com.elsania.popupvideo.services.PopupService;
import com.elsania.popupvideo.util.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** J9 and J18: YouTube, Vimeo and TED links to the stream that plays in the popup. */
@RunWith(RobolectricTestRunner.class)
public class TubeTest {
    /**
     * Stream urls differ only in the trailing itag, so a fetch of STREAM plus an itag shows which
     * format was picked.
     */
    private static final String STREAM = "https://redirector.googlevideo.com/videoplayback?id=Tube-Video1&itag=";
    private static final String TED_STREAM = "https://download.ted.com/talks/2417-480p.mp4";
    /**
     * Two %s holes: the first takes the optional extractable field inside the video entry, the
     * second the quoted list of hosts that are down.
     */
    private static final String DATA = "{'videos': [{'id': 'Tube-Video1', 'title': 'Harbour', 'channel': 'UC1',%s 'streams': ["
            + "{'itag': 17, 'height': 144, 'url': '" + STREAM + "17'},"
            + "{'itag': 18, 'height': 360, 'url': '" + STREAM + "18'},"
            + "{'itag': 43, 'height': 360, 'type': 'video/webm', 'url': '" + STREAM + "43'},"
            + "{'itag': 22, 'height': 720, 'url': '" + STREAM + "22'},"
            + "{'itag': 37, 'height': 1080, 'url': '" + STREAM + "37'}]}],"
            + " 'ted': [{'id': 2417, 'slug': 'maria_example_how_cities_breathe', 'title': 'How cities breathe',"
            + " 'thumbnail': 'https://pi.tedcdn.com/2417.jpg', 'streams': [{'height': 480, 'url': '" + TED_STREAM + "'}]}],"
            + " 'hostsDown': [%s]}";

    @Rule
    public final ServiceRunner runner = new ServiceRunner();

    /** Starts the server; extractable false hides the video from the video-info page. */
    private void serve(boolean extractable, String... hostsDown) throws Exception {
        StringBuilder down = new StringBuilder();
        for (String host : hostsDown) {
            // Joins the hosts as quoted, comma-separated items; for hosts a and b this gives 'a',
            // 'b', and with no hosts the list stays empty.
            down.append(down.length() > 0 ? ", " : "").append('\'').append(host).append('\'');
        }
        // The flag text begins with a space and ends with a comma, so it fits between the channel
        // field and the streams list.
        runner.serve(String.format(DATA, extractable ? "" : " 'extractable': false,", down));
    }

    /** What HandlerActivity sends for a YouTube video link. */
    private void openYoutube(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("com.elsania.popupvideo.extra.EXTRA_YOUTUBE_ID", id);
        bundle.putBoolean("com.elsania.popupvideo.extra.EXTRA_SKIP_NOTIFICATION", true);
        RuntimeEnvironment.getApplication().startService(new Intent("com.elsania.popupvideo.OPEN_YOUTUBE")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("com.elsania.popupvideo.extra.EXTRA_BUNDLE", bundle));
    }

    private static String host(String url) {
        return Uri.parse(url).getHost();
    }

    @Test
    public void openYoutubePlaysTheStreamNearestTheQualitySetting() throws Exception {
        serve(true);
        openYoutube("Tube-Video1");
        // With no quality saved, the 720p mp4, itag 22, is fetched.
        assertTrue(runner.runUntil(() -> runner.fetched(STREAM + "22"), 15000));
        assertEquals("Harbour", runner.popupView().playList.get(0).title);

        // 360p chosen in the settings: the mp4 of that height, not the webm, nor the 144p 3gp
        PopupVideoApplication.PREFS.saveInt("pref_youtube_quality", 3);
        openYoutube("Tube-Video1");
        assertTrue(runner.runUntil(() -> runner.fetched(STREAM + "18"), 15000));
        // The other candidates must not be fetched at all, not merely left unplayed.
        assertFalse(runner.fetched(STREAM + "43") || runner.fetched(STREAM + "17") || runner.fetched(STREAM + "37"));
    }

    @Test
    public void theQualitySettingPicksTheHighestLinkAtOrUnderItsHeightElseTheLowest() {
        SparseArray<VideoLink> links = new SparseArray<>();
        // Links are keyed by height: 1080, 360 and 720.
        for (int itag : new int[]{37, 18, 22}) {
            Format format = Tube.FORMATS.get(itag);
            links.put(format.height, new VideoLink(STREAM + itag, "Harbour", "Tube-Video1", format));
        }
        int[] settings = {0, 1, 2, 4};
        // Settings 0, 1, 2 and 4 must give itags 37, 22, 18 and 18; setting 4 still gets 18, the
        // lowest link present.
        String[] played = {"37", "22", "18", "18"};
        for (int i = 0; i < settings.length; i++) {
            PopupVideoApplication.PREFS.saveInt("pref_youtube_quality", settings[i]);
            assertEquals(STREAM + played[i], Utils.getVideoFromLinks(links).url);
        }
    }

    @Test
    public void anIdTheExtractorCantFindIsResolvedByTheSecondServiceWhenTheFirstIsDown() throws Exception {
        // The extractor cannot find the video and the first service's host is down, so only the
        // second service can resolve it.
        serve(false, host(Tube.url1));
        openYoutube("Tube-Video1");
        assertTrue(runner.runUntil(() -> runner.fetched(STREAM + "22"), 15000));
        String first = runner.server.requests().toString();
        // The order is checked by position in the request log: the video-info page, then url1's
        // host, then url2's host.
        assertTrue(first, first.indexOf("get_video_info") < first.indexOf(host(Tube.url1)));
        assertTrue(first, first.indexOf(host(Tube.url1)) < first.indexOf(host(Tube.url2)));
        // both services get the same device id
        Matcher aid = Pattern.compile("[?&]aid=([^&]+)").matcher(first);
        assertTrue(first, aid.find());
        String id = aid.group(1);
        assertTrue(first, aid.find());
        assertEquals(first, id, aid.group(1));
    }

    @Test
    public void whenBothServicesFailThePopupThatAskedCloses() throws Exception {
        serve(false, host(Tube.url1), host(Tube.url2));
        openYoutube("Tube-Video1");
        // Waits until url2 has been asked and the window cache no longer holds a popup with id 0.
        assertTrue(runner.runUntil(() -> runner.server.requests().toString().contains(host(Tube.url2))
                && PopoutWindow.sWindowCache.getCache(0, PopupService.class) == null, 15000));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.invalid_location), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineThePopupThatAskedClosesAfterTheLastService() {
        // no stand-in web server: the extractor and both services fail to connect
        openYoutube("Tube-Video1");
        String invalid = RuntimeEnvironment.getApplication().getString(R.string.invalid_location);
        assertTrue(runner.runUntil(() -> invalid.equals(ShadowToast.getTextOfLatestToast())
                && PopoutWindow.sWindowCache.getCache(0, PopupService.class) == null, 15000));
    }

    @Test
    public void aSharedTedLinkPlaysTheResolversLink() throws Exception {
        serve(true);
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Watch this: http://www.ted.com/talks/maria_example_how_cities_breathe");
        Robolectric.buildActivity(HandlerActivity.class, share).setup();
        assertTrue(runner.runUntil(() -> runner.fetched(TED_STREAM), 15000));
        PlaylistItem playing = runner.popupView().playList.get(0);
        assertEquals("How cities breathe", playing.title);
        // The TED id 2417 comes from the server's entry for this slug.
        assertEquals("2417", playing.tedId);

        // Android parcels the link between components: it keeps its TED id.
        Parcel parcel = Parcel.obtain();
        playing.videoLink.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Writing the VideoLink to a Parcel and reading it back must keep the TED id.
        assertEquals("2417", new PlaylistItem(VideoLink.CREATOR.createFromParcel(parcel)).tedId);
    }

    @Test
    public void aSharedLinkNoServiceKnowsIsReported() throws Exception {
        serve(true);
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "http://www.ted.com/talks/no_such_talk");
        Robolectric.buildActivity(HandlerActivity.class, share).setup();
        String unable = RuntimeEnvironment.getApplication().getString(R.string.unable_to_find_video);
        assertTrue(runner.runUntil(() -> unable.equals(ShadowToast.getTextOfLatestToast()), 15000));
        // No popup is opened when no service knows the link.
        assertNull(runner.popupView());
    }
}
