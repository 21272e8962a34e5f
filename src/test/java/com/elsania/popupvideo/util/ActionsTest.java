/*
 * Robolectric tests for the download and share actions. Each Actions call records an activity
 * start, which openDialog checks resolves to MainActivity, builds, and returns the dialog it shows
 * so its positive button can be checked and clicked. The first use offers the free action, which
 * queues a DownloadManager request or starts a share chooser. The second use offers the purchase,
 * which the store leaves unpaid, so nothing further happens. A user with referral credits gets no
 * dialog, and the local file is copied on a background job that is followed through the
 * notification manager.
 */
package com.elsania.popupvideo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.activities.MainActivity;
import com.elsania.popupvideo.objects.VideoLink;
import com.elsania.popupvideo.services.LauncherService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Download and share as the notification's buttons start them (Actions.processDownload /
 * processShareUrl), through MainActivity's dialogs for a free user.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionsTest {
    /**
     * The link's last path segment ends in .webm, which is the extension the download's file name
     * keeps below.
     */
    private static final String LINK = "https://videos.example.com/clips/clip.webm?x=1";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers built by openDialog are kept here so that closeActivities can pause, stop and
     * destroy each one after the test.
     */
    private final List<ActivityController<MainActivity>> mOpened = new ArrayList<>();

    /** Starts the activity Android resolves for the recorded intent; returns the dialog it shows. */
    private AlertDialog openDialog() {
        // The package manager must resolve the recorded intent to MainActivity before the activity
        // is built, so a wrong target fails here and not at the dialog.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(),
                app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        mOpened.add(Robolectric.buildActivity(MainActivity.class, started).setup());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @After
    public void closeActivities() {
        for (ActivityController<MainActivity> controller : mOpened) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Reads the event-action field of the most recent analytics hit; it throws if no hit was
     * recorded.
     */
    private static String lastEventAction() {
        List<Map<String, String>> hits = PopupVideoApplication.getTracker().hits;
        return hits.get(hits.size() - 1).get("&ea");
    }

    @Test
    public void freeDownloadOfALinkThenThePurchaseOffer() {
        VideoLink link = new VideoLink(LINK, "My clip!");
        Actions.processDownload(link);
        AlertDialog dialog = openDialog();
        // The first time, the positive button offers the free download.
        assertEquals(app.getString(R.string.use_free_download), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        ShadowDownloadManager downloads = shadowOf(app.getSystemService(DownloadManager.class));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(link.getUri(), request.getUri());
        assertEquals("My clip!", request.getTitle());
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "AwesomeDownloads");
        // The file name is the title with the space and the ! each replaced by _, so "My clip!"
        // becomes My_clip_, and it keeps the link's .webm extension, all inside the
        // AwesomeDownloads folder.
        assertEquals(Uri.fromFile(new File(folder, "My_clip_.webm")), request.getDestination());
        assertEquals(Analytics.ACTION_FREE_DOWNLOAD, lastEventAction());

        // The next download offers the purchase; the store's answer is "unpaid".
        Actions.processDownload(link);
        dialog = openDialog();
        assertEquals(app.getString(R.string.buy_golden_ticket), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the store's answer arrive and the toast show.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());
        // There is still one request, because the unpaid purchase queued no download.
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void unlimitedUserCopiesALocalFileAtOnceUnderAFreeName() throws Exception {
        // Ten referral credits in secure prefs make this user unlimited, so no dialog activity is
        // started.
        PopupVideoApplication.PREFS.saveSecureInt("pref_referral_credits", 10);
        File source = new File(app.getFilesDir(), "clip.mp4");
        Files.write(source.toPath(), "video bytes".getBytes());
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "AwesomeDownloads");
        folder.mkdirs();
        // An existing Holiday.mp4 makes the copy take the next free name, Holiday-1.mp4.
        new File(folder, "Holiday.mp4").createNewFile();

        Actions.processDownload(new VideoLink(Uri.fromFile(source).toString(), "Holiday"));
        assertNull(shadowOf(app).getNextStartedActivity());

        // The CopyFile job runs on the job queue's thread: its progress notification gives way to
        // the done notification.
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s, idling the main looper each round, until the first notification
        // carries a content intent, which marks the done notification.
        while (notifications.size() == 0 || notifications.getAllNotifications().get(0).contentIntent == null) {
            assertTrue("copy not done", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        File copy = new File(folder, "Holiday-1.mp4");
        assertEquals("video bytes", new String(Files.readAllBytes(copy.toPath())));
        // Exactly one notification remains, because the progress notification was replaced rather
        // than left beside the done one.
        assertEquals(1, notifications.size());
        // a content link with no extension takes .mp4 too
        assertEquals("Holiday.mp4", new VideoLink("content://media/external/video/media/12", "Holiday").getFileName());

        // Its tap plays the copy in the popup.
        Intent play = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
        // The tap starts LauncherService with an open-popup request that carries the copy's file
        // URI.
        assertEquals("com.elsania.popupvideo.OPEN_POPUP", play.getAction());
        assertEquals(Uri.fromFile(copy), play.getBundleExtra("com.elsania.popupvideo.extra.EXTRA_BUNDLE")
                .getParcelable("com.elsania.popupvideo.extra.URI"));
        assertEquals(LauncherService.class.getName(),
                app.getPackageManager().resolveService(play, 0).serviceInfo.name);
    }

    @Test
    public void freeShareSendsTitleAndLinkThroughAChooserThenOffersThePurchase() {
        Actions.processShareUrl(new VideoLink(LINK, "My clip"));
        AlertDialog dialog = openDialog();
        assertEquals(app.getString(R.string.use_free_share), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        // The free share is used here, so the next call offers the purchase.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is wrapped in the chooser's EXTRA_INTENT: its subject is the title and
        // its text is the link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("My clip", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(LINK, share.getStringExtra(Intent.EXTRA_TEXT));

        Actions.processShareUrl(new VideoLink(LINK, "My clip"));
        dialog = openDialog();
        assertEquals(app.getString(R.string.buy_golden_ticket), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());
        // After the unpaid purchase no chooser or other activity is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
