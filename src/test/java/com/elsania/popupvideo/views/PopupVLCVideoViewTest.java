/*
 * Tests that a ringing call and the screen going off pause the popup player, and that their end
 * resumes it. It also tests that background playing and a user's own pause are kept through those
 * events. PopupRun is a JUnit rule here, so it sets up and tears down the popup around each test.
 * screen and call send the event and idle the main looper, so receivers and listeners run before
 * the assertions.
 */
package com.elsania.popupvideo.views;

import static com.elsania.popupvideo.services.PopupRun.idle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.services.PopupRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Interruptions of the popup player: screen off and on, phone calls.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupVLCVideoViewTest {
    @Rule
    public final PopupRun run = new PopupRun();

    @Test
    public void aCallAndTheScreenGoingOffPauseAndTheirEndResumes() throws Exception {
        run.open(Uri.fromFile(run.video("clip.mp4", 60000, 640, 360)));

        call(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(run.view().isPlaying());
        call(TelephonyManager.CALL_STATE_OFFHOOK);
        // Resuming is checked only after IDLE, and waitFor allows it to happen asynchronously.
        call(TelephonyManager.CALL_STATE_IDLE);
        run.waitFor(() -> run.view().isPlaying());

        screen(Intent.ACTION_SCREEN_OFF);
        assertFalse(run.view().isPlaying());
        screen(Intent.ACTION_SCREEN_ON);
        run.waitFor(() -> run.view().isPlaying());
    }

    @Test
    public void backgroundPlayingAndAUsersPauseAreKept() throws Exception {
        PopupVideoApplication.PREFS.saveBoolean("pref_background_playing", true);
        run.open(Uri.fromFile(run.video("clip.mp4", 60000, 640, 360)));
        screen(Intent.ACTION_SCREEN_OFF);
        // With pref_background_playing on, turning the screen off leaves the video playing.
        assertTrue(run.view().isPlaying());

        PopupVideoApplication.PREFS.saveBoolean("pref_background_playing", false);
        // The user pauses with background playing off. The screen coming back on and the call
        // ending must not undo that pause.
        run.click(R.id.hud_play_button);
        screen(Intent.ACTION_SCREEN_OFF);
        screen(Intent.ACTION_SCREEN_ON);
        call(TelephonyManager.CALL_STATE_RINGING);
        call(TelephonyManager.CALL_STATE_OFFHOOK);
        call(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(run.view().isPlaying());
    }

    private void screen(String action) {
        run.app.sendBroadcast(new Intent(action));
        idle();
    }

    private void call(int state) {
        // Setting the call state on Robolectric's TelephonyManager shadow notifies the registered
        // phone state listeners.
        shadowOf((TelephonyManager) run.app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
        idle();
    }
}
