/*
 * Static helpers that start the app's own service and activities through intents limited to the
 * app package, and route download and share requests. The download and share paths check
 * InAppConfig.hasUnlimitedDownloads: when true they act at once (Utils.downloadVideo or a share
 * chooser), otherwise they open an activity by action with the VideoLink attached as an extra.
 * Every method reaches the system through PopupVideoApplication.getAppContext, so that context
 * must exist before any call.
 */
package com.elsania.popupvideo.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.elsania.popupvideo.InAppConfig;
import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.activities.FullScreenActivity;
import com.elsania.popupvideo.activities.MainActivity;
import com.elsania.popupvideo.objects.VideoLink;

public class Actions {

    /**
     * Puts the URI, a fixed ID of 0 and the skip flag into a nested Bundle stored under the single
     * EXTRA_BUNDLE extra, so the receiver must read that bundle first rather than the intent's
     * top-level extras.
     */
    public static Intent getIntent(String action, Uri uri, boolean skipNotification) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(action);

        bundle.putParcelable("com.elsania.popupvideo.extra.URI", uri);
        bundle.putInt("com.elsania.popupvideo.extra.ID", 0);
        bundle.putBoolean("com.elsania.popupvideo.extra.EXTRA_SKIP_NOTIFICATION", skipNotification);
        intent.putExtra("com.elsania.popupvideo.extra.EXTRA_BUNDLE", bundle);
        // Limiting the intent to this package keeps the action-only intent from resolving to
        // another app's component.
        intent.setPackage(PopupVideoApplication.getAppContext().getPackageName());
        return intent;
    }

    public static void launch(String action, Uri uri, boolean skipNotification) {
        // The intent names no component, so the action plus the package choose which of the app's
        // services receives it.
        PopupVideoApplication.getAppContext().startService(getIntent(action, uri, skipNotification));
    }

    public static void processDownload(VideoLink videoLink) {
        if (InAppConfig.hasUnlimitedDownloads()) {
            Utils.downloadVideo(videoLink);
        } else {
            // Close notification
            Context context = PopupVideoApplication.getAppContext();
            // Sent before the activity starts so the expanded notification panel collapses and the
            // new activity is visible.
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            launchMainActivity("com.elsania.popupvideo.ACTION_DOWNLOAD", videoLink);
        }
    }

    public static void launchMainActivity(String action, VideoLink videoLink) {
        Intent intent = new Intent(action);
        intent.putExtra("com.elsania.popupvideo.extra.EXTRA_VIDEO_LINK", videoLink);
        intent.setPackage(PopupVideoApplication.getAppContext().getPackageName());
        // NEW_TASK is needed because the start comes from the application context rather than from
        // an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PopupVideoApplication.getAppContext().startActivity(intent);
    }

    public static void launchMainActivity(String action) {
        // Unlike the overload above, this names MainActivity explicitly and adds no extras; the
        // action is the only data passed.
        Intent intent = new Intent(PopupVideoApplication.getAppContext(), MainActivity.class);
        intent.setAction(action);
        intent.setPackage(PopupVideoApplication.getAppContext().getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PopupVideoApplication.getAppContext().startActivity(intent);
    }

    public static void launchFullscreenActivity() {
        // Launch fullscreen activity
        Intent intent = new Intent(PopupVideoApplication.getAppContext(), FullScreenActivity.class);
        intent.setPackage(PopupVideoApplication.getAppContext().getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PopupVideoApplication.getAppContext().startActivity(intent);
    }

    public static void processShareUrl(VideoLink videoLink) {
        if (InAppConfig.hasUnlimitedDownloads()) {
            shareUrl(videoLink);
        } else {
            launchMainActivity("com.elsania.popupvideo.ACTION_SHARE", videoLink);
        }
    }

    public static void shareUrl(VideoLink videoLink) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, videoLink.title);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, videoLink.url);
        // The chooser, not the bare ACTION_SEND intent, is what gets started, so it is the one
        // that needs NEW_TASK; the video title goes as the subject and its URL as the text.
        Intent chooser = Intent.createChooser(shareIntent, PopupVideoApplication.getAppResources().getString(R.string.share));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PopupVideoApplication.getAppContext().startActivity(chooser);
    }
}
