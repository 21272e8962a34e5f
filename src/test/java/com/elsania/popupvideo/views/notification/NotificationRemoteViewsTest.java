/*
 * Tests the popup's playback notification through PopupRun. The notification must be ongoing, and
 * its expanded view must show the file-based title, the app name, a cover and the play state. Its
 * buttons send intents to LauncherService, and the tests carry out that service's part by hand:
 * they pass the tapped action to the popup in a bundle, or post the NotificationEvent or
 * MessageEvent on the EventBus. The second test queues two files and checks the queue rows,
 * showing and hiding the queue, and the Next button.
 */
package com.elsania.popupvideo.views.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.eventbus.MessageEvent;
import com.elsania.popupvideo.eventbus.NotificationEvent;
import com.elsania.popupvideo.objects.VideoLink;
import com.elsania.popupvideo.services.LauncherService;
import com.elsania.popupvideo.services.PopupRun;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The playback notification of the popup: what it shows, and where its buttons go.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationRemoteViewsTest {
    /**
     * Key of the bundle the notification's intents carry their extras in.
     */
    private static final String EXTRA_BUNDLE = "com.elsania.popupvideo.extra.EXTRA_BUNDLE";
    @Rule
    public final PopupRun run = new PopupRun();

    @Test
    public void theNotificationFollowsThePlayerAndItsButtonsGoToLauncherService() throws Exception {
        File clip = run.video("my_clip.mp4", 20000, 640, 360);
        run.open(Uri.fromFile(clip));

        Notification notification = run.notification();
        // FLAG_ONGOING_EVENT keeps the notification from being swiped away while the popup plays.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        View shown = run.expandedNotification();
        // The title comes from the file name my_clip.mp4, with the extension dropped and the
        // underscore turned into a space.
        assertEquals("my clip", ((TextView) shown.findViewById(R.id.title)).getText().toString());
        assertEquals("Popup Video", ((TextView) shown.findViewById(R.id.content_text)).getText().toString());
        assertNotNull(((ImageView) shown.findViewById(R.id.cover)).getDrawable());
        assertTrue(run.notificationShowsPlaying());

        run.click(R.id.hud_play_button);
        // A pause from the HUD must show in the notification's play state.
        assertFalse(run.notificationShowsPlaying());

        // tapNotification returns the intent the button would send; it must target LauncherService
        // with the play-pause action.
        Intent playPause = run.tapNotification(R.id.play_pause);
        assertEquals(LauncherService.class.getName(), playPause.getComponent().getClassName());
        assertEquals("com.elsania.popupvideo.ACTION_NOTIFICATION_PLAYER_PLAY_PAUSE", playPause.getAction());
        // LauncherService hands the action on to the popup.
        Bundle toPopup = new Bundle();
        toPopup.putString("com.elsania.popupvideo.extra.EXTRA_ACTION", playPause.getAction());
        // Delivers the action to the popup as LauncherService would, which toggles it back to
        // playing.
        run.send(toPopup);
        run.waitFor(() -> run.view().isPlaying());
        assertTrue(run.notificationShowsPlaying());

        for (int button : new int[]{R.id.download, R.id.share}) {
            // Download and share both carry the current video link, whose url is the clip's file
            // path.
            Intent intent = run.tapNotification(button);
            VideoLink link = intent.getBundleExtra(EXTRA_BUNDLE).getParcelable("com.elsania.popupvideo.extra.EXTRA_VIDEO_LINK");
            assertEquals(clip.getPath(), link.url);
        }
        assertEquals("com.elsania.popupvideo.ACTION_NOTIFICATION_PLAYER_CLOSE", run.tapNotification(R.id.close).getAction());
    }

    @Test
    public void theExpandedViewListsTheQueueAndNextPlaysTheNextItem() throws Exception {
        // With the Xposed installer on the device the queue is shown at once.
        PackageInfo xposed = new PackageInfo();
        xposed.packageName = "de.robv.android.xposed.installer";
        // A package with this name in the shadow package manager makes the queue visible at once.
        // pref_add_to_queue then queues the second request after the first.
        shadowOf(run.app.getPackageManager()).installPackage(xposed);
        PopupVideoApplication.PREFS.saveBoolean("pref_add_to_queue", true);
        File first = run.video("first.mp4", 20000, 640, 360);
        File second = run.video("second.mp4", 20000, 640, 360);
        run.open(Uri.fromFile(first));
        run.send(PopupRun.request(Uri.fromFile(second)));

        View shown = run.expandedNotification();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.queue_layout).getVisibility());
        // Rows are numbered from 1 and titled by file name. The third row is hidden because the
        // queue holds two items.
        assertEquals("1. first", ((TextView) shown.findViewById(R.id.item_title_0)).getText().toString());
        assertEquals("2. second", ((TextView) shown.findViewById(R.id.item_title_1)).getText().toString());
        assertEquals(View.GONE, shown.findViewById(R.id.item_2).getVisibility());
        // Next is shown while an item follows the current one; after moving to the last item it is
        // hidden.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.next).getVisibility());

        // Each button reaches LauncherService, which posts the event here.
        assertEquals("com.elsania.popupvideo.ACTION_NOTIFICATION_PLAYLIST_CLOSE", run.tapNotification(R.id.close_queue).getAction());
        // Stands in for what LauncherService posts after close_queue; the expanded view is then
        // rebuilt with the queue hidden.
        EventBus.getDefault().post(new NotificationEvent(false));
        assertEquals(View.GONE, run.expandedNotification().findViewById(R.id.queue_layout).getVisibility());
        assertEquals("com.elsania.popupvideo.ACTION_NOTIFICATION_PLAYLIST_OPEN", run.tapNotification(R.id.open_queue).getAction());
        EventBus.getDefault().post(new NotificationEvent(true));
        assertEquals(View.VISIBLE, run.expandedNotification().findViewById(R.id.queue_layout).getVisibility());

        assertEquals("com.elsania.popupvideo.ACTION_NOTIFICATION_PLAYLIST_NEXT", run.tapNotification(R.id.next).getAction());
        EventBus.getDefault().post(new MessageEvent(MessageEvent.TYPE_PLAY_NEXT));
        // Idling lets the popup handle the event on the main looper before the current link is
        // read.
        PopupRun.idle();
        assertEquals(second.getPath(), run.view().currentVideoLink.url);
        assertEquals(View.GONE, run.expandedNotification().findViewById(R.id.next).getVisibility());

        // A row plays its item (its bundle asks LauncherService to hand it straight to the popup).
        Intent row = run.tapNotification(R.id.item_0);
        // The row's bundle already names its item; only the action is added, as LauncherService
        // would add it, and the popup plays the first file again.
        Bundle toPopup = row.getBundleExtra(EXTRA_BUNDLE);
        toPopup.putString("com.elsania.popupvideo.extra.EXTRA_ACTION", row.getAction());
        run.send(toPopup);
        assertEquals(first.getPath(), run.view().currentVideoLink.url);
    }
}
