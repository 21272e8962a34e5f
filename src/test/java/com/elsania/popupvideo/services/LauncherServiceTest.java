/*
 * Drives LauncherService through OPEN_POPUP requests and notification taps, and checks what it
 * shows. Each step sends an intent with app.startService or a notification's PendingIntent, then
 * calls runner.runStarted so the started services handle it. The outcome is read from the shadowed
 * NotificationManager, the started activities and broadcasts, PopupVideoApplication's
 * NOTIFICATIONS and NOTIFICATION_URLS maps, and the popup's playlist. The cases cover the
 * detected-video notification and its actions, the playback notification's controls and queue, the
 * 15-second repeat window, the notification limit, disabled and ignored senders, and autostart.
 */
package com.elsania.popupvideo.services;

import static com.elsania.popupvideo.services.PopupRun.clip;
import static com.elsania.popupvideo.services.PopupRun.openPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.service.notification.StatusBarNotification;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.ServiceRunner;
import com.elsania.popupvideo.activities.MainActivity;
import com.elsania.popupvideo.eventbus.PopupEvent;
import com.elsania.popupvideo.helper.NotificationHelper;
import com.elsania.popupvideo.objects.AppConfig;
import com.elsania.popupvideo.objects.VideoLink;
import com.elsania.popupvideo.popout.PopoutWindow;
import com.elsania.popupvideo.util.Actions;
import com.elsania.popupvideo.util.DBHelper;
import com.elsania.popupvideo.views.PopupVLCVideoView;
import com.elsania.popupvideo.youtube.Tube;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LauncherServiceTest {
    /**
     * The sender package named in openPopup requests; setUp installs it before each test.
     */
    private static final String PLAYER_APP = "com.some.player";

    @Rule
    public final ServiceRunner runner = new ServiceRunner();
    private Application app;
    private NotificationManager notificationManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Registers the sender package so requests naming PLAYER_APP come from an installed app.
        ServiceRunner.installApp(PLAYER_APP, PLAYER_APP);
    }

    @Test
    public void videoFromAnAppGetsOneDetectedNotification() throws Exception {
        app.startService(openPopup(Uri.fromFile(clip("my_clip.mp4")), PLAYER_APP));
        runner.runStarted();

        Notification notification = detected().getNotification();
        // The expected title "my clip" is the file name my_clip.mp4 with its extension dropped and
        // the underscore turned into a space.
        assertEquals("my clip", notification.extras.getString(Notification.EXTRA_TITLE));
        // The actions come in the order play, download, share, and detectedNotificationActions
        // relies on this by indexing actions[1] and actions[2].
        assertEquals(3, notification.actions.length);
        assertEquals(app.getString(R.string.action_play), notification.actions[0].title);
        assertEquals(app.getString(R.string.action_download), notification.actions[1].title);
        assertEquals(app.getString(R.string.share), notification.actions[2].title);
        // Detection only notifies; no popup is opened.
        assertNull(runner.popupView());

        // A YouTube link (the links the extractor hands back) is offered for playing only.
        app.startService(youtubeLink("http://host/yt.mp4", "A YouTube video", "ytid", false));
        runner.runStarted();

        StatusBarNotification[] shown = notificationManager.getActiveNotifications();
        assertEquals(2, shown.length);
        // The active list's order is not relied on, so the YouTube notification is the one that is
        // not, by reference, the first notification.
        Notification youtube = shown[0].getNotification() == notification ? shown[1].getNotification() : shown[0].getNotification();
        assertEquals("A YouTube video", youtube.extras.getString(Notification.EXTRA_TITLE));
        // This link gets only the play action, with no download or share.
        assertEquals(1, youtube.actions.length);
        assertEquals(app.getString(R.string.action_play), youtube.actions[0].title);
    }

    /** The device storage's documents: a file opens, but the _data column query has no rows. */
    public static class StorageDocuments extends ContentProvider {
        static final String AUTHORITY = "com.android.externalstorage.documents";
        public boolean onCreate() { return true; }
        /**
         * A cursor with the requested columns and no rows, so a lookup of the _data column finds
         * nothing.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return new MatrixCursor(projection); }
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            // no real descriptor: Robolectric can't close one on Java 17 unless java.io is opened to it
            return new ParcelFileDescriptor((ParcelFileDescriptor) null) {
                @Override
                public void close() {
                }
            };
        }
        /**
         * Reports video/mp4 for every URI.
         */
        public String getType(Uri uri) { return "video/mp4"; }
        /**
         * The write methods do nothing; ContentProvider requires them.
         */
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aStorageDocumentFromAnAppIsNotifiedWithItsFilePath() throws Exception {
        Robolectric.setupContentProvider(StorageDocuments.class, StorageDocuments.AUTHORITY);
        ResolveInfo documents = new ResolveInfo();
        documents.providerInfo = new ProviderInfo();
        documents.providerInfo.authority = StorageDocuments.AUTHORITY;
        // Lists the authority as a documents provider, answering package-manager queries for
        // DocumentsContract.PROVIDER_INTERFACE.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), documents);

        // The document id is "primary:Movies/my_clip.mp4".
        app.startService(openPopup(DocumentsContract.buildDocumentUri(StorageDocuments.AUTHORITY, "primary:Movies/my_clip.mp4"), PLAYER_APP));
        runner.runStarted();
        assertEquals("my clip", detected().getNotification().extras.getString(Notification.EXTRA_TITLE));
        assertTrue(PopupVideoApplication.NOTIFICATION_URLS.containsKey(
                "file://" + Environment.getExternalStorageDirectory() + "/Movies/my_clip.mp4"));
    }

    @Test
    public void detectedNotificationActions() throws Exception {
        File clip = clip("my_clip.mp4");
        app.startService(openPopup(Uri.fromFile(clip), PLAYER_APP));
        runner.runStarted();
        StatusBarNotification detected = detected();

        detected.getNotification().actions[1].actionIntent.send();
        runner.runStarted();
        // getNextStartedActivity removes the intent it returns, so reading it right after each
        // send keeps the download and share intents apart.
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals("com.elsania.popupvideo.ACTION_DOWNLOAD", download.getAction());
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(download, 0).activityInfo.name);
        assertEquals(clip.getPath(), download.<VideoLink>getParcelableExtra("com.elsania.popupvideo.extra.EXTRA_VIDEO_LINK").url);

        // actions[2] is share: it broadcasts DIALOG_SHOWN and then starts ACTION_SHARE with the
        // same VideoLink url.
        detected.getNotification().actions[2].actionIntent.send();
        runner.runStarted();
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.elsania.popupvideo.DIALOG_SHOWN".equals(i.getAction())));
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals("com.elsania.popupvideo.ACTION_SHARE", share.getAction());
        assertEquals(clip.getPath(), share.<VideoLink>getParcelableExtra("com.elsania.popupvideo.extra.EXTRA_VIDEO_LINK").url);

        // Play: the notification goes and the popup plays the link.
        detected.getNotification().contentIntent.send();
        runner.runStarted();
        // Playing cancels the detected notification and removes its entry from NOTIFICATIONS.
        assertNull(shadowOf(notificationManager).getNotification(detected.getId()));
        assertEquals(0, PopupVideoApplication.NOTIFICATIONS.size());
        assertTrue(runner.waitPlaying(true));
        assertEquals(clip.getPath(), runner.popupView().playList.get(0).videoLink.url);

        // Dismissing a notification forgets it.
        app.startService(openPopup(Uri.fromFile(clip("other.mp4")), PLAYER_APP));
        runner.runStarted();
        StatusBarNotification other = detected();
        // A detected notification's id maps to true in NOTIFICATIONS; sending its deleteIntent
        // acts as a dismissal, after which the map is empty.
        assertTrue(PopupVideoApplication.NOTIFICATIONS.get(other.getId()));
        other.getNotification().deleteIntent.send();
        runner.runStarted();
        assertEquals(0, PopupVideoApplication.NOTIFICATIONS.size());
    }

    @Test
    public void playerNotificationControlsReachThePopup() throws Exception {
        File clip = clip("my_clip.mp4");
        // A request that skips the detected notification, so the popup opens and plays straight
        // away.
        app.startService(Actions.getIntent("com.elsania.popupvideo.OPEN_POPUP", Uri.fromFile(clip), true));
        runner.runStarted();
        assertTrue(runner.waitPlaying(true));

        // Taps on the compact view's play_pause toggle playback, first pausing and then resuming.
        click(player().contentView, R.id.play_pause);
        assertTrue(runner.waitPlaying(false));
        // The request reached the open popup: no later popup replays it.
        assertNull(EventBus.getDefault().getStickyEvent(PopupEvent.class));
        click(player().contentView, R.id.play_pause);
        assertTrue(runner.waitPlaying(true));

        // The HUD's minimise hides the service; tapping the notification content shows the service
        // and window 0 again.
        runner.popupView().findViewById(R.id.hud_minimise).performClick();
        assertTrue(runner.get(PopupService.class).isHidden);
        click(player().contentView, R.id.content);
        assertFalse(runner.get(PopupService.class).isHidden);
        assertFalse(runner.get(PopupService.class).getWindow(0).isHidden);

        // The player notification's download and share carry the playing clip's path, as the
        // detected notification's actions do.
        click(player().contentView, R.id.download);
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals("com.elsania.popupvideo.ACTION_DOWNLOAD", download.getAction());
        assertEquals(clip.getPath(), download.<VideoLink>getParcelableExtra("com.elsania.popupvideo.extra.EXTRA_VIDEO_LINK").url);
        click(player().contentView, R.id.share);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals("com.elsania.popupvideo.ACTION_SHARE", share.getAction());
        assertEquals(clip.getPath(), share.<VideoLink>getParcelableExtra("com.elsania.popupvideo.extra.EXTRA_VIDEO_LINK").url);

        // Closing removes window 0 from the window cache and cancels the playback notification.
        click(player().contentView, R.id.close);
        assertNull(PopoutWindow.sWindowCache.getCache(0, PopupService.class));
        assertNull(shadowOf(notificationManager).getNotification(NotificationHelper.PLAYBACK_NOTIFICATION_ID));
    }

    @Test
    public void playerNotificationQueueReachesThePopup() throws Exception {
        // With add-to-queue on, the second link is expected to join the playlist instead of
        // replacing the first, giving two items.
        PopupVideoApplication.PREFS.saveBoolean("pref_add_to_queue", true);
        String first = clip("first.mp4").getPath();
        String second = clip("second.mp4").getPath();
        app.startService(youtubeLink(first, "First", "id1", true));
        runner.runStarted();
        // Waits for the first link to play before sending the second, so there is a playing popup
        // to queue into.
        assertTrue(runner.waitPlaying(true));
        app.startService(youtubeLink(second, "Second", "id2", true));
        runner.runStarted();
        PopupVLCVideoView view = runner.popupView();
        assertEquals(2, view.playList.size());

        RemoteViews expanded = player().bigContentView;
        // queue_layout starts GONE; open_queue shows it and close_queue hides it again.
        assertEquals(View.GONE, apply(expanded).findViewById(R.id.queue_layout).getVisibility());
        click(expanded, R.id.open_queue);
        assertEquals(View.VISIBLE, apply(expanded).findViewById(R.id.queue_layout).getVisibility());
        click(expanded, R.id.close_queue);
        assertEquals(View.GONE, apply(expanded).findViewById(R.id.queue_layout).getVisibility());

        // next moves to the second item, and item_0 then jumps back to the first by its index.
        click(expanded, R.id.next);
        assertTrue(runner.waitPlaying(true));
        assertEquals(second, playing(view));

        click(expanded, R.id.item_0);
        assertTrue(runner.waitPlaying(true));
        assertEquals(first, playing(view));
    }

    @Test
    public void sameUrlWithin15SecondsIsNotifiedOnce() throws Exception {
        // All three requests use the same URI.
        Uri uri = Uri.fromFile(clip("my_clip.mp4"));
        app.startService(openPopup(uri, PLAYER_APP));
        runner.runStarted();
        app.startService(openPopup(uri, PLAYER_APP));
        runner.runStarted();
        // A second request within the window adds no notification.
        assertEquals(1, notificationManager.getActiveNotifications().length);

        // Notified 16 s ago: a new notification.
        PopupVideoApplication.NOTIFICATION_URLS.put(uri.getPath(), System.nanoTime() - 16_000_000_000L);
        app.startService(openPopup(uri, PLAYER_APP));
        runner.runStarted();
        assertEquals(2, notificationManager.getActiveNotifications().length);
    }

    @Test
    public void pastTheLimitTheOldestNotificationIsCancelled() throws Exception {
        // With the limit set to 1, three detections are expected to leave two notifications shown,
        // and "first" is not one of them.
        PopupVideoApplication.PREFS.saveInt("pref_notifications_limit", 1);
        app.startService(openPopup(Uri.fromFile(clip("first.mp4")), PLAYER_APP));
        app.startService(openPopup(Uri.fromFile(clip("second.mp4")), PLAYER_APP));
        app.startService(openPopup(Uri.fromFile(clip("third.mp4")), PLAYER_APP));
        // A single runStarted after the three starts lets the service handle all three requests in
        // one run.
        runner.runStarted();

        StatusBarNotification[] shown = notificationManager.getActiveNotifications();
        assertEquals(2, shown.length);
        for (StatusBarNotification notification : shown) {
            assertFalse("first".equals(notification.getNotification().extras.getString(Notification.EXTRA_TITLE)));
        }
    }

    @Test
    public void disabledAndIgnoredAppsGetNothing() throws Exception {
        // The sender is stored with a config that disables it; the two other packages are expected
        // to be ignored.
        DBHelper.put(PLAYER_APP, new AppConfig(PLAYER_APP, false));
        ServiceRunner.installApp("com.google.android.gms", "com.google.android.gms");
        ServiceRunner.installApp("com.snapchat.android", "com.snapchat.android");
        Uri uri = Uri.fromFile(clip("my_clip.mp4"));
        for (String packageName : new String[]{PLAYER_APP, "com.google.android.gms", "com.snapchat.android"}) {
            app.startService(openPopup(uri, packageName));
            // A second request that skips the notification shows that even a request meant to play
            // opens nothing for these senders.
            Intent skipNotification = openPopup(uri, packageName);
            skipNotification.getBundleExtra("com.elsania.popupvideo.extra.EXTRA_BUNDLE")
                    .putBoolean("com.elsania.popupvideo.extra.EXTRA_SKIP_NOTIFICATION", true);
            app.startService(skipNotification);
        }
        runner.runStarted();

        // No notification, no PopupService and no sticky PopupEvent, so nothing reached the popup.
        assertEquals(0, notificationManager.getActiveNotifications().length);
        assertNull(runner.get(PopupService.class));
        assertNull(EventBus.getDefault().getStickyEvent(PopupEvent.class));
    }

    @Test
    public void autostartAppOpensThePopupAtOnce() throws Exception {
        // With this config, a request is expected to open the popup at once: NOTIFICATIONS stays
        // empty and the clip plays.
        DBHelper.put(PLAYER_APP, new AppConfig(PLAYER_APP, true, false, true));
        File clip = clip("my_clip.mp4");
        app.startService(openPopup(Uri.fromFile(clip), PLAYER_APP));
        runner.runStarted();

        assertEquals(0, PopupVideoApplication.NOTIFICATIONS.size());
        assertTrue(runner.waitPlaying(true));
        assertEquals(clip.getPath(), runner.popupView().playList.get(0).videoLink.url);
    }

    /**
     * Returns the first active notification whose id maps to true in NOTIFICATIONS, and fails the
     * test if there is none.
     */
    private StatusBarNotification detected() {
        for (StatusBarNotification shown : notificationManager.getActiveNotifications()) {
            if (PopupVideoApplication.NOTIFICATIONS.get(shown.getId())) {
                return shown;
            }
        }
        throw new AssertionError("no video detected notification");
    }

    private Notification player() {
        // Looks up the playback notification by its fixed id and fails if it is not shown.
        Notification notification = shadowOf(notificationManager).getNotification(NotificationHelper.PLAYBACK_NOTIFICATION_ID);
        assertNotNull(notification);
        return notification;
    }

    private View apply(RemoteViews views) {
        // Inflates the RemoteViews into a new FrameLayout parent, so each call builds new views
        // that findViewById can search.
        return views.apply(app, new FrameLayout(app));
    }

    /** Taps a view of the notification: its PendingIntent starts LauncherService, which runs. */
    private void click(RemoteViews views, int id) {
        apply(views).findViewById(id).performClick();
        runner.runStarted();
    }

    /**
     * The url of the playlist item at currentPlaylistItemPosition.
     */
    private static String playing(PopupVLCVideoView view) {
        return view.playList.get(view.currentPlaylistItemPosition).videoLink.url;
    }

    /** OPEN_POPUP with the stream links of a YouTube video, as the extractor sends them. */
    private Intent youtubeLink(String url, String title, String youtubeId, boolean skipNotification) {
        SparseArray<VideoLink> links = new SparseArray<>();
        // The one link is keyed by 360 and carries format 18 from Tube.FORMATS.
        links.put(360, new VideoLink(url, title, youtubeId, Tube.FORMATS.get(18)));
        Bundle bundle = new Bundle();
        bundle.putSparseParcelableArray("com.elsania.popupvideo.extra.EXTRA_LINKS", links);
        bundle.putBoolean("com.elsania.popupvideo.extra.EXTRA_SKIP_NOTIFICATION", skipNotification);
        // setPackage limits the intent to this app, so it reaches the app's own LauncherService.
        return new Intent("com.elsania.popupvideo.OPEN_POPUP").setPackage(app.getPackageName())
                .putExtra("com.elsania.popupvideo.extra.EXTRA_BUNDLE", bundle);
    }

}
