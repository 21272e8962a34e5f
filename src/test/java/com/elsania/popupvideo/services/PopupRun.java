package com.elsania.popupvideo.services;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.elsania.popupvideo.R;
import com.elsania.popupvideo.ServiceRunner;
import com.elsania.popupvideo.eventbus.NotificationEvent;
import com.elsania.popupvideo.eventbus.PopupEvent;
import com.elsania.popupvideo.helper.NotificationHelper;
import com.elsania.popupvideo.popout.PopoutWindow;
import com.elsania.popupvideo.popout.Window;
import com.elsania.popupvideo.util.Actions;
import com.elsania.popupvideo.views.PopupVLCVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Runs the popup as the app starts it: an OPEN_POPUP request with no notification (Actions.getIntent,
 * as Actions.launch and CopyFile send it) handed over the way LauncherService does (PopoutWindow.show
 * for window 0 and the sticky PopupEvent with the request's bundle), PopupService started as Android
 * would (ServiceRunner). As a rule, it ends the popup after each test.
 */
public class PopupRun extends ExternalResource {
    /**
     * Runs the popup from an OPEN_POPUP request sent straight to it, as LauncherService hands it
     * over, and ends it after each test.
     */
    public final Application app = RuntimeEnvironment.getApplication();
    public final ServiceRunner runner = new ServiceRunner();
    private int mPlayingEvents;

    public PopupRun() {
        // Sticky events left by an earlier test would reach a new popup as soon as it registers,
        // so they are cleared first. Playing events are counted from construction on.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().register(this);
    }

    /** Counts the player's Playing events (it reports them to the notification). */
    @Subscribe
    public void onNotificationEvent(NotificationEvent event) {
        if (event.eventType == NotificationEvent.TYPE_UPDATE_PLAY_STATE) {
            mPlayingEvents++;
        }
    }

    /** Runs action, then waits until the player reports that it plays. */
    public void untilPlaying(Runnable action) {
        // The count is taken before the action, so a Playing event from earlier doesn't satisfy
        // the wait.
        int seen = mPlayingEvents;
        action.run();
        waitFor(() -> mPlayingEvents > seen);
    }

    /** A local video file (the VLC stand-in plays it for 60 s at 640x360). */
    public static File clip(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bytes aren't read here; the file only needs to exist at this path.
            out.write(new byte[256]);
        }
        return file;
    }

    /** A local video file whose length and size the VLC stand-in reads. */
    public File video(String name, int lengthMs, int width, int height) throws IOException {
        File file = clip(name);
        // The metadata is keyed by the file's path, so the video must be opened by this same path.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + lengthMs);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + width);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + height);
        return file;
    }

    /** OPEN_POPUP as an app that detected a video sends it. */
    public static Intent openPopup(Uri uri, String packageName) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.elsania.popupvideo.extra.URI", uri);
        bundle.putInt("com.elsania.popupvideo.extra.ID", 0);
        bundle.putString("com.elsania.popupvideo.extra.EXTRA_PACKAGE_NAME", packageName);
        return new Intent("com.elsania.popupvideo.OPEN_POPUP").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("com.elsania.popupvideo.extra.EXTRA_BUNDLE", bundle);
    }

    /** The bundle of an OPEN_POPUP request as LauncherService hands it to the popup. */
    public static Bundle request(Uri uri) {
        Intent intent = Actions.getIntent("com.elsania.popupvideo.OPEN_POPUP", uri, true);
        Bundle bundle = intent.getBundleExtra("com.elsania.popupvideo.extra.EXTRA_BUNDLE");
        // The action travels inside the bundle under EXTRA_ACTION, as LauncherService passes it
        // on.
        bundle.putString("com.elsania.popupvideo.extra.EXTRA_ACTION", intent.getAction());
        return bundle;
    }

    /** Opens the popup for uri and waits until it plays. */
    public void open(Uri uri) {
        untilPlaying(() -> send(request(uri)));
    }

    /** Hands a request bundle to the popup as LauncherService does, starting the service if needed. */
    public void send(Bundle bundle) {
        // Window 0 is shown only when it isn't cached, so a request to an open popup reuses it.
        if (PopoutWindow.sWindowCache.getCache(0, PopupService.class) == null) {
            PopoutWindow.show(app, PopupService.class, 0);
        }
        // Posted sticky, so the popup receives it even if it registers after the post.
        EventBus.getDefault().postSticky(new PopupEvent(-2, bundle));
        runner.runStarted();
    }

    public PopupService service() {
        return runner.get(PopupService.class);
    }

    public Window window() {
        return service() == null ? null : service().getWindow(0);
    }

    public PopupVLCVideoView view() {
        return runner.popupView();
    }

    public View find(int id) {
        return window().findViewById(id);
    }

    /** Clicks a HUD control and lets the click's work run. */
    public void click(int id) {
        find(id).performClick();
        idle();
    }

    /** The playback notification as shown. */
    public Notification notification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(NotificationHelper.PLAYBACK_NOTIFICATION_ID);
    }

    /** The expanded playback notification as drawn. */
    public View expandedNotification() {
        return notification().bigContentView.apply(app, null);
    }

    public boolean notificationShowsPlaying() {
        ImageView button = expandedNotification().findViewById(R.id.play_pause);
        // While playing, the button shows the pause icon.
        return shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.ic_pause;
    }

    /** Taps a view of the expanded notification; returns the service intent it sends. */
    public Intent tapNotification(int id) {
        expandedNotification().findViewById(id).performClick();
        // Each call takes the next started service intent, so a later call won't see this one
        // again.
        return shadowOf(app).getNextStartedService();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets ms of the clock pass (the stand-in player's time follows it). */
    public static void pass(long ms) {
        // The clock moves in 100 ms steps so the player's time advances in small ticks; a length
        // that isn't a multiple rounds up: pass(250) idles 300 ms.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /** Runs the started services until the condition holds (the stand-in player opens off the main thread). */
    public void waitFor(BooleanSupplier condition) {
        // Gives up after 10 s and fails the test.
        assertTrue("timed out", runner.runUntil(condition, 10000));
    }

    /** Ends the service as Android would, and the notification views that follow the player. */
    public void destroy() {
        runner.stopAll();
        // destroy may be called by a test and again by after(), so it unregisters only if still
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void after() {
        destroy();
    }
}
