/*
 * Drives the purchase dialogs on a MainActivity built by Robolectric, with the free download
 * already marked as used. The download dialog's negative button must read Plan B and open the
 * referral info dialog. The share dialog must still offer the free share. Each test has to assign
 * mController, because the @After step tears down that activity.
 */
package com.elsania.popupvideo.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.activities.MainActivity;
import com.elsania.popupvideo.objects.VideoLink;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> mController;

    @After
    public void closeActivity() {
        // Runs the activity's lifecycle to its end so its dialogs and state do not carry into the
        // next test.
        mController.pause().stop().destroy();
    }

    @Test
    public void afterTheFreeDownloadPlanBShowsTheReferralInfoAndTheFreeShareIsKept() {
        // Saved through the secure store before the activity is built, so the download dialog is
        // shown in its state after the free download.
        PopupVideoApplication.PREFS.saveSecureBoolean("pref_free_download_used", true);
        mController = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup();
        MainActivity activity = mController.get();
        VideoLink link = new VideoLink("https://videos.example.com/clip.mp4", "Clip");

        Dialogs.showDownloadPurchaseDialog(activity, link);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.plan_b), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work the click posted. Without it, the latest dialog
        // could still be the purchase dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.info_referrer), shadowOf(info).getTitle());
        assertEquals(app.getString(R.string.get_started), info.getButton(AlertDialog.BUTTON_POSITIVE).getText());

        // Using the free download leaves the free share available: the share dialog's positive
        // button still offers it.
        Dialogs.showSharePurchaseDialog(activity, link);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.use_free_share), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
    }
}
