package com.elsania.popupvideo.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.elsania.popupvideo.helper.NotificationHelper;
import com.elsania.popupvideo.popout.PopoutWindow;
import com.elsania.popupvideo.views.PopupVLCVideoView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Runs the services the app starts, one after another, as Android would: LauncherService's worker
 * handles each intent, and the one PopupService gets every start command. Call destroy() after
 * each test so the popup and its notification views leave the event bus and the window cache.
 */
public class Services {
    private ServiceController<PopupService> popup;
    private int startId = 1;

    /** Runs every service started so far, and those they start in turn. */
    public void runStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            assertNotNull("no service for " + intent, info);
            if (info.serviceInfo.name.equals(LauncherService.class.getName())) {
                Robolectric.buildIntentService(LauncherService.class, intent).create().handleIntent();
            } else {
                assertEquals(PopupService.class.getName(), info.serviceInfo.name);
                if (popup == null) {
                    popup = Robolectric.buildService(PopupService.class, intent).create();
                }
                popup.withIntent(intent).startCommand(0, startId++);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public PopupService popup() {
        return popup != null ? popup.get() : null;
    }

    /** The player view in the popup's window, or null when no window is shown. */
    public static PopupVLCVideoView popupView() {
        View window = PopoutWindow.sWindowCache.getCache(0, PopupService.class);
        return window != null ? find((ViewGroup) window) : null;
    }

    private static PopupVLCVideoView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof PopupVLCVideoView) {
                return (PopupVLCVideoView) child;
            }
            PopupVLCVideoView found = child instanceof ViewGroup ? find((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Idles the main looper until the popup plays or not (the player opens media off the main thread). */
    public static boolean waitPlaying(boolean playing) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            PopupVLCVideoView view = popupView();
            if (view != null && view.isPlaying() == playing) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    public void destroy() {
        if (popup != null) {
            // Its notification views leave the event bus too.
            NotificationHelper.cancelPlaybackOngoingNotification();
            popup.destroy();
            popup = null;
        }
    }
}
