/*
 * Robolectric tests that drive the popup video service through the PopupRun rule. Each test
 * creates a clip file, sends open requests as bundles and advances time with pass. It then checks
 * the overlay window's layout params, the HUD views, notifications, audio focus and the saved
 * preferences. The window is read through run.window() and the player through run.view(), so the
 * assertions follow the popup as it is moved, resized, minimised, queued and closed. Touches are
 * built by the touch and pinch helpers and fed straight to the window or its child view, and
 * idleLayout lets layout settle before sizes are compared.
 */
package com.elsania.popupvideo.services;

import static com.elsania.popupvideo.services.PopupRun.pass;
import static com.elsania.popupvideo.services.PopupRun.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.ServiceRunner;
import com.elsania.popupvideo.activities.MainActivity;
import com.elsania.popupvideo.objects.AppConfig;
import com.elsania.popupvideo.util.DBHelper;
import com.elsania.popupvideo.views.PopupVLCVideoView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class PopupServiceTest {
    /**
     * The rule holds the service run used by every test method; the window-memory test also
     * creates a second PopupRun and destroys that one itself in a finally block.
     */
    @Rule
    public final PopupRun run = new PopupRun();

    @Test
    public void popupPlaysAFileOverOtherAppsWithItsHud() throws Exception {
        ServiceRunner.installApp("com.some.player", "Some Player");
        // A 20000 ms clip of 400 by 300: the length is what the HUD later shows as 0:20, and the
        // size sets the 4:3 aspect the window must keep.
        File clip = run.video("clip.mp4", 20000, 400, 300);
        Bundle open = request(Uri.fromFile(clip));
        // Naming the sending package makes the HUD show that app's label and icon, which come from
        // the app installed just above as Some Player.
        open.putString("com.elsania.popupvideo.extra.EXTRA_PACKAGE_NAME", "com.some.player");
        // The send is wrapped in untilPlaying so the checks below start from a playing video,
        // which the play-button toggles rely on.
        run.untilPlaying(() -> run.send(open));
        idleLayout();

        WindowManager windowManager = (WindowManager) run.app.getSystemService(Context.WINDOW_SERVICE);
        // The popup must be attached through the window manager and typed as an application
        // overlay, so it sits above other apps.
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().contains(run.window()));
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, run.window().getLayoutParams().type);
        assertEquals("Some Player", ((TextView) run.find(R.id.hud_title)).getText().toString());
        assertNotNull(((ImageView) run.find(R.id.hud_icon)).getDrawable());
        assertEquals("0:20", ((TextView) run.find(R.id.hud_total_time)).getText().toString());
        assertAspect(400, 300);

        // The play button toggles: the first click pauses and the second resumes.
        run.click(R.id.hud_play_button);
        assertFalse(run.view().isPlaying());
        run.click(R.id.hud_play_button);
        assertTrue(run.view().isPlaying());

        SeekBar bar = (SeekBar) run.find(R.id.player_overlay_seekbar);
        SeekBar.OnSeekBarChangeListener seeker = shadowOf(bar).getOnSeekBarChangeListener();
        // The seek goes through the listener's start and stop tracking calls around setProgress,
        // as a finger drag would; 15000 ms is three quarters of the 20 s clip.
        seeker.onStartTrackingTouch(bar);
        bar.setProgress(15000);
        seeker.onStopTrackingTouch(bar);
        pass(300);
        // The check uses >= because playback keeps moving the bar during the 300 ms that pass.
        assertTrue(bar.getProgress() >= 15000);

        // The position is saved before minimising so the restored window can be compared with it.
        int x = run.window().getLayoutParams().x;
        int y = run.window().getLayoutParams().y;
        run.click(R.id.hud_minimise);
        // Minimising moves the window above the screen, so its bottom edge, y plus height, is
        // negative.
        assertTrue(run.window().getLayoutParams().y + run.window().getLayoutParams().height < 0);
        // The notification's body asks the popup to show itself again (through LauncherService).
        Intent body = run.tapNotification(R.id.content);
        // The request is rebuilt from the notification's intent: its bundle, with the intent's
        // action copied in as EXTRA_ACTION, is sent straight to the popup.
        Bundle show = body.getBundleExtra("com.elsania.popupvideo.extra.EXTRA_BUNDLE");
        show.putString("com.elsania.popupvideo.extra.EXTRA_ACTION", body.getAction());
        run.send(show);
        // Showing the popup again puts it back at exactly the x and y it had before minimising.
        assertEquals(x, run.window().getLayoutParams().x);
        assertEquals(y, run.window().getLayoutParams().y);

        run.click(R.id.hud_playlist_button);
        // The playlist button starts MainActivity with the open-playlist action.
        Intent playlist = shadowOf(run.app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), playlist.getComponent().getClassName());
        assertEquals("com.elsania.popupvideo.ACTION_OPEN_PLAYLIST", playlist.getAction());

        run.click(R.id.hud_close);
        // The close finishes only as time passes, so 1000 ms are passed before teardown is
        // checked: window, attached views and notifications gone, and the service stopped by
        // itself.
        pass(1000);
        assertNull(run.window());
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().isEmpty());
        assertTrue(shadowOf((NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        assertTrue(shadowOf(run.service()).isStoppedBySelf());
        // the audio focus taken on opening is given back
        ShadowAudioManager audio = shadowOf((AudioManager) run.app.getSystemService(Context.AUDIO_SERVICE));
        assertEquals(audio.getLastAudioFocusRequest().listener, audio.getLastAbandonedAudioFocusListener());
    }

    @Test
    public void withAddToQueueOnALinkIsQueuedAndPlaysAfterTheFile() throws Exception {
        // A local HTTP server on a free port (0) answers the link with a 200 and a 512-byte body,
        // so the second queued item is a network URL and not a file.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/talk.mp4", exchange -> {
            byte[] body = new byte[512];
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String link = "http://127.0.0.1:" + server.getAddress().getPort() + "/talk.mp4";
            File clip = run.video("clip.mp4", 2000, 400, 300);
            // With add-to-queue on, the next request joins the playlist instead of replacing the
            // clip that is playing.
            PopupVideoApplication.PREFS.saveBoolean("pref_add_to_queue", true);
            run.open(Uri.fromFile(clip));

            run.send(request(Uri.parse(link)));
            PopupVLCVideoView view = run.view();
            // There are two entries, the file stays current, and the next button is visible
            // because an item follows it.
            assertEquals(2, view.playList.size());
            assertEquals(clip.getPath(), view.currentVideoLink.url);
            assertEquals(View.VISIBLE, run.find(R.id.hud_next_button).getVisibility());

            // The file lasts 2000 ms, so passing that long lets it end and the queue move on to
            // the link.
            pass(2000);
            // The test waits until the link is current and its video reports 640 wide; the aspect
            // check then expects 640:360 instead of the file's 4:3.
            run.waitFor(() -> link.equals(view.currentVideoLink.url) && view.getVideoWidth() == 640);
            assertTrue(view.isPlaying());
            idleLayout();
            assertAspect(640, 360);

            // The prev and next buttons step between the two queued entries.
            run.click(R.id.hud_prev_button);
            assertEquals(clip.getPath(), view.currentVideoLink.url);
            run.click(R.id.hud_next_button);
            assertEquals(link, view.currentVideoLink.url);

            // Off, a new request plays at once.
            PopupVideoApplication.PREFS.saveBoolean("pref_add_to_queue", false);
            File other = run.video("other.mp4", 2000, 400, 300);
            run.send(request(Uri.fromFile(other)));
            assertEquals(other.getPath(), view.currentVideoLink.url);
            // Even when a request plays at once, it is still added to the playlist, giving three
            // entries.
            assertEquals(3, view.playList.size());
        } finally {
            // stop(0) shuts the server without delay, whether or not the assertions passed.
            server.stop(0);
        }
    }

    @Test
    public void theLastItemRepeatsOnlyForAnAppWithRepeatOn() throws Exception {
        ServiceRunner.installApp("com.some.player", "Some Player");
        // This stores an AppConfig for the sending package; the test relies on it turning repeat
        // on for that app.
        DBHelper.put("com.some.player", new AppConfig("com.some.player", true, true, false));
        File clip = run.video("clip.mp4", 1000, 400, 300);
        Bundle open = request(Uri.fromFile(clip));
        open.putString("com.elsania.popupvideo.extra.EXTRA_PACKAGE_NAME", "com.some.player");
        run.untilPlaying(() -> run.send(open));

        // The clip lasts 1000 ms, so 1300 ms take it past its end; it is playing again only
        // because it repeated.
        run.untilPlaying(() -> pass(1300));
        assertEquals(R.drawable.ic_pause, shadowOf(((ImageView) run.find(R.id.hud_play_button)).getDrawable()).getCreatedFromResId());
        assertTrue(run.notificationShowsPlaying());

        // Without repeat the end stops; play replays it.
        run.untilPlaying(() -> run.send(request(Uri.fromFile(clip))));
        // This request has no package name, so no app config applies, and 1300 ms later the single
        // clip has ended and stays stopped.
        pass(1300);
        assertFalse(run.view().isPlaying());
        assertFalse(run.notificationShowsPlaying());
        // Pressing play after the end starts the clip over, and both the HUD icon and the
        // notification switch back to playing.
        run.untilPlaying(() -> run.click(R.id.hud_play_button));
        assertEquals(R.drawable.ic_pause, shadowOf(((ImageView) run.find(R.id.hud_play_button)).getDrawable()).getCreatedFromResId());
        assertTrue(run.notificationShowsPlaying());
    }

    @Test
    public void aMovedAndResizedWindowIsRememberedForTheNextPopup() throws Exception {
        File clip = run.video("clip.mp4", 20000, 400, 300);
        run.open(Uri.fromFile(clip));
        // With remembering off, a drag saves nothing, so the stored width stays at the default 0.
        drag(0, 30);
        assertEquals(0, PopupVideoApplication.PREFS.getInt("pref_last_w", 0));

        PopupVideoApplication.PREFS.saveBoolean("pref_remember_last_position", true);
        WindowManager.LayoutParams params = run.window().getLayoutParams();
        int y = params.y;
        drag(0, 60);
        // The window moves by exactly the finger's travel; the assertion reads the same params
        // object that was fetched before the drag.
        assertEquals(y + 60, params.y);
        // The window's child at index 1 is dragged 40 px to the left, which makes the window
        // narrower while the height follows to keep 4:3.
        View handle = ((ViewGroup) run.window()).getChildAt(1);
        handle.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, 200));
        handle.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 160, 200));
        handle.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 160, 200));
        idleLayout();
        assertAspect(400, 300);
        assertTrue(params.width < 300);

        int w = params.width;
        int h = params.height;
        // The centre is stored as a fraction of 320 across and 470 down; for example, a 200-wide
        // window at x 60 gives (60 + 100) / 320 = 0.5.
        float centreX = (params.x + w / 2f) / 320;
        float centreY = (params.y + h / 2f) / 470;
        assertEquals(w, PopupVideoApplication.PREFS.getInt("pref_last_w", 0));
        assertEquals(h, PopupVideoApplication.PREFS.getInt("pref_last_h", 0));
        assertEquals(centreX, PopupVideoApplication.PREFS.getFloat("pref_last_x", 0), 0.001);
        assertEquals(centreY, PopupVideoApplication.PREFS.getFloat("pref_last_y", 0), 0.001);

        // The first popup is closed and its run destroyed before a fresh PopupRun opens the clip,
        // so only the saved preferences carry the size and place across.
        run.click(R.id.hud_close);
        pass(1000);
        run.destroy();
        PopupRun next = new PopupRun();
        try {
            next.open(Uri.fromFile(clip));
            pass(100);
            WindowManager.LayoutParams reopened = next.window().getLayoutParams();
            assertEquals(w, reopened.width);
            assertEquals(h, reopened.height);
            // The reopened window has the saved size, and its centre lands back at the saved
            // fractions within 1 px.
            assertEquals(centreX * 320, reopened.x + w / 2f, 1);
            assertEquals(centreY * 470, reopened.y + h / 2f, 1);
        } finally {
            next.destroy();
        }
    }

    @Test
    public void aPinchScalesTheWindowAboutItsCentreKeepingTheVideosAspect() throws Exception {
        File clip = run.video("clip.mp4", 20000, 400, 300);
        run.open(Uri.fromFile(clip));
        WindowManager.LayoutParams params = run.window().getLayoutParams();
        float centreX = params.x + params.width / 2f;
        float centreY = params.y + params.height / 2f;

        View window = run.window();
        // The first finger goes down at (100, 60); the pinch events then report two fingers at y
        // 100, 100 px apart (100 and 200) and closing to 40 apart (130 and 170).
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 60));
        // POINTER_DOWN with pointer index 1 shifted in marks the second finger going down; the
        // POINTER_UP below marks it lifting in the same way.
        window.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200));
        window.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 100, 200));
        window.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 120, 180));
        window.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 130, 170));
        window.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 130, 170));
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130, 60));
        idleLayout();

        // 100 px apart, then 40: scaled by 0.4, then fitted to 4:3 at no less than 160 dp wide.
        assertEquals(160, params.width, 1);
        assertAspect(400, 300);
        // The scaling is about the centre, so the centre stays within 1 px of where it was.
        assertEquals(centreX, params.x + params.width / 2f, 1);
        assertEquals(centreY, params.y + params.height / 2f, 1);
    }

    /** Drags the popup by its body, from a spot clear of the HUD's buttons. */
    private void drag(int dx, int dy) {
        View window = run.window();
        // The drag starts at (30, 70), moves halfway and then the full offset, and lifts at the
        // end point.
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 30, 70));
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30 + dx / 2f, 70 + dy / 2f));
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30 + dx, 70 + dy));
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 30 + dx, 70 + dy));
        idleLayout();
    }

    /**
     * 50 ms of simulated time let posted layout work run before sizes are read.
     */
    private void idleLayout() {
        pass(50);
    }

    private void assertAspect(int videoWidth, int videoHeight) {
        WindowManager.LayoutParams params = run.window().getLayoutParams();
        // The window's width-to-height ratio must match the video's within 0.02; for example, 400
        // / 300 = 1.333, so a 160 by 120 window passes.
        assertEquals((float) videoWidth / videoHeight, (float) params.width / params.height, 0.02);
    }

    private static MotionEvent touch(int action, float x, float y) {
        // A single-pointer event with down and event time 0 and no meta state.
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    /** A two-finger event: one finger at (x1, 100), the other at (x2, 100). */
    private static MotionEvent pinch(int action, float x1, float x2) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].y = 100;
        }
        coords[0].x = x1;
        coords[1].x = x2;
        // Two pointers with x and y precision 1, and zero device id, edge flags, source and flags.
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
