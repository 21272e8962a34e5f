/*
 * Runs the What to watch tab of MainActivity under Robolectric against served data for YouTube,
 * Vimeo and TED. The tests check the rows, thumbnails, cache, merge order, failure handling, the
 * golden-ticket card, and playback through the rule's popup view. open launches the activity from
 * a launcher intent and waits until the list's last row is no longer the preparing text. rows
 * turns the RecyclerView's children into strings the tests compare. cachedTitles and cachedAt read
 * what the fragment stored between starts, and close, also run after each test, destroys and
 * clears the controller so a test can open the app again.
 */
package com.elsania.popupvideo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.elsania.popupvideo.InAppConfig;
import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.ServiceRunner;
import com.elsania.popupvideo.activities.MainActivity;
import com.elsania.popupvideo.objects.WatchVideo;
import com.elsania.popupvideo.util.DBHelper;
import com.elsania.popupvideo.youtube.Tube;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.standin.billing.BillingService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** J2: the What to watch tab, as MainActivity shows it on a start. */
@RunWith(RobolectricTestRunner.class)
public class WatchFragmentTest {
    private static final String YT_STREAM = "https://redirector.googlevideo.com/videoplayback?id=Watch-YT";
    private static final String VIMEO_STREAM = "https://vod-progressive.akamaized.net/76979871/720p.mp4";
    private static final String TED_STREAM = "https://download.ted.com/talks/2417-480p.mp4";
    /** One video of each source; %s: more data. */
    private static final String ONE_EACH = "{'country': 'gb', 'videos': ["
            + "{'id': 'Watch-YT1', 'title': 'Harbour', 'popular': ['gb'], 'streams': [{'itag': 22, 'height': 720, 'url': '" + YT_STREAM + "1'}]},"
            + "{'id': 'Watch-YT2', 'title': 'Prairie', 'popular': ['us'], 'streams': [{'itag': 22, 'height': 720, 'url': '" + YT_STREAM + "2'}]}],"
            + " 'vimeo': [{'id': 76979871, 'title': 'Four seasons', 'channels': ['staffpicks'], 'thumbnail': 'https://i.vimeocdn.com/76979871.jpg',"
            + " 'streams': [{'quality': '720p', 'url': '" + VIMEO_STREAM + "'}]}],"
            + " 'ted': [{'id': 2417, 'slug': 'how_cities_breathe', 'title': 'How cities breathe', 'trending': true,"
            + " 'thumbnail': 'https://pi.tedcdn.com/2417.jpg', 'streams': [{'height': 480, 'url': '" + TED_STREAM + "'}]}]%s}";

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final ServiceRunner runner = new ServiceRunner();
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        close();
    }

    /** Opens the app from the launcher and waits until the list holds more than "preparing videos". */
    private void open() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity.class);
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        String preparing = app.getString(R.string.preparing_videos_watch);
        // rows() is rebuilt from the current children on every call. The condition also passes
        // when the last row is the failure text.
        assertTrue(waitFor(() -> !rows().isEmpty() && !rows().get(rows().size() - 1).equals(preparing)));
    }

    private void close() {
        // The null check lets tearDown follow a test's own close without destroying the same
        // controller twice.
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /** Runs the app while the clock moves on, so frames are drawn (Glide sizes its views then). */
    private boolean waitFor(BooleanSupplier done) throws Exception {
        return runner.runUntil(() -> {
            // Each poll moves the clock 100 ms ahead, so frame callbacks run and the Glide loads
            // can finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        }, 15000);
    }

    private RecyclerView list() {
        return controller.get().getFragmentManager().findFragmentByTag("watch").getView().findViewById(R.id.recycler_view);
    }

    /** The list's rows: "ticket" for the golden-ticket card, a card's title, or the status row's text. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            TextView title = row.findViewById(R.id.title);
            // A row holding buy_ticket is the ticket card. Otherwise the row's title is used, or,
            // if it has none, the status row's text1.
            rows.add(row.findViewById(R.id.buy_ticket) != null ? "ticket"
                    : (title != null ? title : (TextView) row.findViewById(R.id.text1)).getText().toString());
        }
        return rows;
    }

    private View card(String title) {
        // A title not in rows gives index -1, for which getChildAt returns null.
        return list().getChildAt(rows().indexOf(title));
    }

    /** The card's image once Glide has shown what it fetched. */
    private static boolean thumbnailShown(View card) {
        Drawable drawable = ((ImageView) card.findViewById(R.id.cover)).getDrawable();
        // A cross-fade wraps the loaded image in a TransitionDrawable, whose layer 1 is the new
        // image.
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        return drawable instanceof GlideDrawable;
    }

    private static List<String> cachedTitles() {
        // When nothing is cached the JSON is null and the list stays empty.
        String json = DBHelper.getSettingsObject("pref_last_watch_videos_json", String.class);
        List<String> titles = new ArrayList<>();
        if (json != null) {
            List<WatchVideo> videos = new Gson().fromJson(json, new TypeToken<List<WatchVideo>>() {
            }.getType());
            for (WatchVideo video : videos) {
                titles.add(video.name);
            }
        }
        return titles;
    }

    private static long cachedAt() {
        // The default of 0 means no list has been cached yet.
        return PopupVideoApplication.PREFS.getLong("pref_last_watch_videos_update", 0);
    }

    @Test
    public void firstStartShowsTheCountrysVideosWithThumbnailsCachesThemAndATapPlaysOne() throws Exception {
        runner.serve(String.format(ONE_EACH, ""));
        open();

        assertEquals("gb", PopupVideoApplication.PREFS.getSecureString("pref_country", ""));
        // The chart is asked for once, with the gb region taken from the served country, which is
        // also stored as pref_country.
        assertEquals(1, runner.asked("chart=mostPopular&regionCode=gb"));
        // Prairie, popular only in us, is missing because gb's chart is used. The ticket card
        // comes first.
        assertEquals(Arrays.asList("ticket", "Harbour", "Four seasons", "How cities breathe"), rows());
        assertEquals("Vimeo", ((TextView) card("Four seasons").findViewById(R.id.description)).getText());
        assertTrue(waitFor(() -> thumbnailShown(card("Harbour")) && thumbnailShown(card("Four seasons"))
                && thumbnailShown(card("How cities breathe"))));
        assertEquals(Arrays.asList("Harbour", "Four seasons", "How cities breathe"), cachedTitles());
        // The cache timestamp must fall within the last minute.
        assertTrue(System.currentTimeMillis() - cachedAt() < 60000);

        card("Harbour").performClick();
        assertTrue(waitFor(() -> runner.fetched(YT_STREAM + "1")));
        // The tap must fetch Harbour's stream URL and put Harbour first in the popup's play list.
        assertEquals("Harbour", runner.popupView().playList.get(0).title);
    }

    @Test
    public void theMergeDealsVimeoEveryThirdSlotTedEveryFourthAndYouTubeTheRest() throws Exception {
        StringBuilder videos = new StringBuilder("{'videos': [");
        for (int i = 1; i <= 4; i++) {
            videos.append(i > 1 ? "," : "").append("{'id': 'Watch-Y").append(i).append("', 'title': 'Y").append(i).append("', 'popular': ['us']}");
        }
        runner.serve(videos.append("], 'vimeo': [{'id': 1, 'title': 'V1', 'channels': ['staffpicks']}, {'id': 2, 'title': 'V2', 'channels': ['staffpicks']}],"
                + " 'ted': [{'id': 1, 'slug': 't1', 'title': 'T1', 'trending': true}, {'id': 2, 'slug': 't2', 'title': 'T2', 'trending': true}]}").toString());
        open();

        // With four YouTube, two Vimeo and two TED videos, the expected order after the ticket is
        // three YouTube rows, V1, T1, one more YouTube row, then V2 and T2.
        assertEquals(Arrays.asList("ticket", "Y1", "Y2", "Y3", "V1", "T1", "Y4", "V2", "T2"), rows());
    }

    @Test
    public void aStartWithinTheHourShowsTheCachedListWithoutTheWebAndALaterStartReloads() throws Exception {
        runner.serve(String.format(ONE_EACH, ""));
        open();
        List<String> first = rows();
        close();

        open();
        // a second more: no answer from the web adds to the list
        runner.runUntil(() -> false, 1000);
        assertEquals(first, rows());
        // Both counts stay at 1 across the two starts, so the second start sent no chart or
        // staff-picks request.
        assertEquals(1, runner.asked("chart=mostPopular"));
        assertEquals(1, runner.asked("staffpicks"));
        close();

        // Setting the timestamp 61 minutes back (61 * 60 * 1000 ms) makes the cache older than an
        // hour. The next start then asks again, which raises the chart count to 2 while the same
        // data gives the same rows.
        PopupVideoApplication.PREFS.saveLong("pref_last_watch_videos_update", System.currentTimeMillis() - 61 * 60 * 1000);
        open();
        assertEquals(first, rows());
        assertEquals(2, runner.asked("chart=mostPopular"));
    }

    @Test
    public void aFailedSourceLeavesTheListShownButNotCachedAndNothingLoadedEndsInTheFailureRow() throws Exception {
        // geo-IP and YouTube down: the default country's chart is asked for; Vimeo and TED are shown
        runner.serve(String.format(ONE_EACH, ", 'hostsDown': ['www.telize.com', 'www.googleapis.com']"));
        open();
        assertEquals(Arrays.asList("ticket", "Four seasons", "How cities breathe"), rows());
        assertEquals(1, runner.asked("chart=mostPopular&regionCode=us"));
        close();

        // With Vimeo down, the YouTube and TED rows still fill the list.
        runner.serve(String.format(ONE_EACH, ", 'hostsDown': ['vimeo.com']"));
        open();
        assertEquals(Arrays.asList("ticket", "Harbour", "How cities breathe"), rows());
        close();

        runner.serve(String.format(ONE_EACH, ", 'hostsDown': ['www.telize.com', 'vimeo.com', 'www.googleapis.com', 'www.ted.com']"));
        open();
        assertEquals(Arrays.asList("ticket", app.getString(R.string.preparing_videos_failed_watch)), rows());
        // With every source down nothing is cached: cachedAt stays 0 and no titles are stored.
        assertEquals(0, cachedAt());
        assertTrue(cachedTitles().isEmpty());
        close();

        // a geo-IP answer with the three-letter code alone: the default country's chart
        PopupVideoApplication.PREFS.saveSecureString("pref_country", "");
        runner.serve(String.format(ONE_EACH, ", 'country': 'gbr'"));
        open();
        // The country is cleared first so this start asks the geo-IP service again. The
        // three-letter answer leads to the us chart, so Prairie shows instead of Harbour.
        assertEquals(Arrays.asList("ticket", "Prairie", "Four seasons", "How cities breathe"), rows());
    }

    @Test
    public void theGoldenTicketCardOffersPremiumAndBuyingItRemovesTheCard() throws Exception {
        runner.serve(String.format(ONE_EACH, ""));
        open();
        // The first child is the ticket card. It is kept in a variable so later taps go to this
        // same view.
        View ticket = list().getChildAt(0);

        ticket.findViewById(R.id.info_premium).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.premium_info_title), shadowOf(info).getTitle());
        info.dismiss();

        ticket.findViewById(R.id.buy_ticket).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without a purchase, the buy tap shows purchase_not_completed and the card stays first.
        assertEquals(app.getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());
        assertEquals("ticket", rows().get(0));

        BillingService.setPurchasedForTest(app, InAppConfig.SKU_PREMIUM);
        ticket.findViewById(R.id.buy_ticket).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the purchase is marked, the same tap removes the card from the list.
        assertEquals(Arrays.asList("Harbour", "Four seasons", "How cities breathe"), rows());
        close();

        // a premium user's list has no card
        open();
        assertEquals(Arrays.asList("Harbour", "Four seasons", "How cities breathe"), rows());
    }

    @Test
    public void tappingAVimeoOrTedCardPlaysTheResolversLinkAndAnUnresolvedTapIsReported() throws Exception {
        runner.serve(String.format(ONE_EACH, ""));
        open();

        card("Four seasons").performClick();
        assertTrue(waitFor(() -> runner.fetched(VIMEO_STREAM)));
        // vimeoId holds the numeric id 76979871 as a string.
        assertEquals("76979871", runner.popupView().playList.get(0).vimeoId);
        card("How cities breathe").performClick();
        assertTrue(waitFor(() -> runner.fetched(TED_STREAM)));
        close();
        runner.stopAll();

        // neither resolver service answers
        runner.serve(String.format(ONE_EACH, ", 'hostsDown': ['" + Uri.parse(Tube.url1).getHost() + "', '" + Uri.parse(Tube.url2).getHost() + "']"));
        open();
        card("How cities breathe").performClick();
        String unable = app.getString(R.string.unable_to_find_video);
        assertTrue(waitFor(() -> unable.equals(ShadowToast.getTextOfLatestToast())));
        // The tap must end in the unable_to_find_video toast without the TED stream ever being
        // fetched.
        assertFalse(runner.fetched(TED_STREAM));
    }
}
