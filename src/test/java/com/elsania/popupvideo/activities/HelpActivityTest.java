/*
 * Tests HelpActivity's demo screen and its links. The demo VideoView is driven by hand through
 * ShadowVideoView and its listeners, while pass() advances the main looper clock. Link taps are
 * checked against activities registered with answer() or against the package installed by
 * installXposed(). Purchase state comes from BillingService.setPurchasedForTest. Each test must
 * call open(), because close() tears down mController.
 */
package com.elsania.popupvideo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elsania.popupvideo.InAppConfig;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.custom.CircularReveal;
import com.elsania.popupvideo.player.AwesomeVideoView;
import com.standin.billing.BillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HelpActivity> mController;

    @After
    public void close() {
        mController.pause().stop().destroy();
    }

    private HelpActivity open() {
        mController = Robolectric.buildActivity(HelpActivity.class, new Intent(app, HelpActivity.class)).setup();
        return mController.get();
    }

    /**
     * Runs the main-looper tasks that fall due within the given milliseconds, so posted delays
     * complete without real waiting.
     */
    private static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void theDemoVideoStartsAfterASecondIsRevealedAndLoopsBesideTheMockHudAndNotification() {
        HelpActivity help = open();
        AwesomeVideoView video = help.findViewById(R.id.video_view);
        ShadowVideoView player = shadowOf(video);
        CircularReveal mask = help.findViewById(R.id.video_mask);
        // The demo plays from the app's raw resource, addressed by an android.resource URI.
        assertEquals("android.resource://com.elsania.popupvideo/" + R.raw.promo_video_small, player.getVideoURIString());
        // The video is not started when the screen opens; it starts only after the one-second
        // delay below.
        assertNotEquals(ShadowVideoView.START, player.getCurrentVideoState());

        pass(1000);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        // a VideoView opens its video only once it has a surface, which it gets only while shown
        assertTrue(video.isShown());
        // Playback has started but the mask stays closed until the first frame is reported.
        assertEquals(0, mask.getCircleRadius());

        // the player reports its first frame: the spinner goes and the mask opens
        MediaPlayer.OnInfoListener info = ReflectionHelpers.getField(video, "mOnInfoListener");
        // The listener is read by reflection from the view's field and fired with the
        // rendering-start code, as a real player would.
        info.onInfo(null, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        pass(1000);
        assertEquals(View.GONE, help.findViewById(R.id.progressbar).getVisibility());
        // One more second lets the reveal run to its full radius of 100.
        assertEquals(100, mask.getCircleRadius());

        // at its end the video starts again from the beginning
        video.seekTo(5000);
        // Seeking to 5000 ms first shows that completion restarts the video at position 0 and does
        // not just resume it.
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals(0, video.getCurrentPosition());

        // The mock HUD shows set values: a total of 5:00 and seek progress 5.
        assertEquals("5:00", ((TextView) help.findViewById(R.id.hud_total_time)).getText().toString());
        assertEquals(5, ((SeekBar) help.findViewById(R.id.player_overlay_seekbar)).getProgress());
        assertEquals(help.getString(R.string.notification_title_help), ((TextView) help.findViewById(R.id.title)).getText().toString());
        assertEquals(help.getString(R.string.notification_content_text), ((TextView) help.findViewById(R.id.content_text)).getText().toString());
        ImageView cover = help.findViewById(R.id.cover);
        assertEquals(R.drawable.sample, shadowOf(cover.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, help.findViewById(R.id.buy_frame).getVisibility());
    }

    @Test
    public void rateAndTheRemindersLinkOpenTheStoreOrElseItsWebPage() {
        // With checkActivities on, startActivity fails for an intent no registered activity
        // handles, so the store-or-web fallback is really exercised.
        shadowOf(app).checkActivities(true);
        // Only a browser for http links to the store's web host exists at first, so rating opens
        // the web page.
        answer("browser", "http", "play.google.com");
        HelpActivity help = open();

        help.findViewById(R.id.rate).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.elsania.popupvideo",
                shadowOf(app).getNextStartedActivity().getDataString());
        help.findViewById(R.id.reminders_layout).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.example.memoreminders&referrer=utm_source%3Dapv",
                shadowOf(app).getNextStartedActivity().getDataString());

        // Once an app handles market links, rating opens the store link instead of the web page.
        answer("store", "market", "details");
        help.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=com.elsania.popupvideo", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void buyingIsLeftUnpaidAndFreeUsersGetNoXposedLink() {
        installXposed();
        HelpActivity help = open();

        help.findViewById(R.id.buy_ticket).performClick();
        pass(100);
        assertEquals(help.getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, help.findViewById(R.id.buy_frame).getVisibility());
        // The forum link stays hidden for free users even when the installer package is present.
        assertEquals(View.GONE, help.findViewById(R.id.xda_frame).getVisibility());
    }

    @Test
    public void premiumUsersGetNoBuyFrameAndTheXposedLinkWhenTheInstallerIsThere() {
        BillingService.setPurchasedForTest(app, InAppConfig.SKU_PREMIUM);
        HelpActivity help = open();
        assertEquals(View.GONE, help.findViewById(R.id.buy_frame).getVisibility());
        assertEquals(View.GONE, help.findViewById(R.id.xda_frame).getVisibility());
        // Closing and reopening makes the screen check again for the package installed between the
        // two opens.
        close();

        installXposed();
        help = open();
        assertEquals(View.VISIBLE, help.findViewById(R.id.xda_frame).getVisibility());
        help.findViewById(R.id.check_xda_layout).performClick();
        // Only the host of the opened link is checked.
        assertEquals("forum.xda-developers.com", shadowOf(app).getNextStartedActivity().getData().getHost());
    }

    private void installXposed() {
        PackageInfo xposed = new PackageInfo();
        xposed.packageName = "de.robv.android.xposed.installer";
        shadowOf(app.getPackageManager()).installPackage(xposed);
    }

    /** Installs an app whose activity views links of that scheme and host. */
    private void answer(String name, String scheme, String host) {
        // The component is made up from the name so that each call registers a separate handler.
        ComponentName component = new ComponentName("com.example." + name, "com.example." + name + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        filter.addDataAuthority(host, null);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }
}
