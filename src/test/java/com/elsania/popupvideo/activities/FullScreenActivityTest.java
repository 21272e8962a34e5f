/*
 * One test opens a popup through the PopupRun rule and presses the HUD fullscreen button twice. It
 * checks that the service's isFullscreen flag and the window's layout params go to full screen
 * width, then back to the saved width and position. A final "off" broadcast checks that a second
 * restore with nothing saved leaves the window unchanged.
 */
package com.elsania.popupvideo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;

import com.elsania.popupvideo.R;
import com.elsania.popupvideo.services.PopupRun;
import com.elsania.popupvideo.util.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FullScreenActivityTest {
    @Rule
    public final PopupRun run = new PopupRun();

    @Test
    public void theHudButtonPlaysThePopupFullscreenUntilItIsPressedAgain() throws Exception {
        run.open(Uri.fromFile(run.video("clip.mp4", 60000, 400, 300)));
        // Reading the values from the window's own layout params lets later reads see the
        // service's changes; width, x and y are kept as the values to be restored.
        WindowManager.LayoutParams params = run.window().getLayoutParams();
        int width = params.width;
        int x = params.x;
        int y = params.y;

        run.click(R.id.hud_fullscreen);
        // The button only asks for the activity to start; the test builds FullScreenActivity
        // itself from the captured intent.
        Intent started = shadowOf(run.app).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<FullScreenActivity> fullscreen = Robolectric.buildActivity(FullScreenActivity.class, started).setup();
        // Running the posted work lets the service apply the fullscreen layout.
        PopupRun.idle();
        assertTrue(run.service().isFullscreen);
        assertEquals(Utils.getScreenSize(false, true).x, params.width);

        run.click(R.id.hud_fullscreen);
        // A second press finishes the fullscreen activity, and its teardown lets the service put
        // the window back.
        assertTrue(fullscreen.get().isFinishing());
        fullscreen.pause().stop().destroy();
        PopupRun.idle();
        assertFalse(run.service().isFullscreen);
        assertEquals(width, params.width);
        assertEquals(x, params.x);
        assertEquals(y, params.y);

        // A second off (nothing saved to restore) leaves the window as it is.
        run.app.sendBroadcast(new Intent("com.elsania.popupvideo.ACTION_FULLSCREEN_OFF").setPackage(run.app.getPackageName()));
        PopupRun.idle();
        assertEquals(width, params.width);
    }
}
