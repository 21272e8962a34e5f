/*
 * An IntentService that handles each work intent on its worker thread, reading options from a
 * bundle nested under EXTRA_BUNDLE. It first checks whether the source app is enabled and set to
 * autostart. If the popup should start directly, it shows the popup and posts the bundle to it.
 * Otherwise it dispatches on the intent action: building a "detected video" notification whose
 * Play, Download, Share and Delete PendingIntents all route back to this same service, cancelling
 * notifications, starting downloads or shares, closing the popup, or posting EventBus events. Two
 * maps in PopupVideoApplication are shared across calls: NOTIFICATIONS holds the ids currently
 * shown, and NOTIFICATION_URLS maps each URL to the System.nanoTime when it was announced, which
 * stops repeat notifications for the same video.
 */
package com.elsania.popupvideo.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.SparseArray;

import com.elsania.popupvideo.C;
import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.eventbus.MessageEvent;
import com.elsania.popupvideo.eventbus.NotificationEvent;
import com.elsania.popupvideo.eventbus.PopupEvent;
import com.elsania.popupvideo.helper.NotificationHelper;
import com.elsania.popupvideo.objects.AppConfig;
import com.elsania.popupvideo.objects.VideoLink;
import com.elsania.popupvideo.popout.PopoutWindow;
import com.elsania.popupvideo.util.Actions;
import com.elsania.popupvideo.util.DBHelper;
import com.elsania.popupvideo.util.L;
import com.elsania.popupvideo.util.NotificationID;
import com.elsania.popupvideo.util.Utils;
import com.elsania.popupvideo.youtube.Tube;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LauncherService extends IntentService {

    /**
     * Posts and cancels notifications by the ids kept in PopupVideoApplication.NOTIFICATIONS.
     */
    private NotificationManagerCompat notificationManager;

    public LauncherService() {
        // IntentService uses this name for its worker thread.
        super("LauncherService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Built here rather than in the field initializer because the service has no usable
        // Context until onCreate.
        notificationManager = NotificationManagerCompat.from(this);
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        // A null work intent is ignored.
        if (workIntent != null) {
            boolean skipNotification = false;
            boolean isPlayPlaylist = false;
            // Every parameter travels inside this one nested bundle rather than as top-level
            // extras; the PendingIntents built in showNotification use the same layout, so their
            // bundles come back through this path.
            Bundle extras = workIntent.getBundleExtra("com.elsania.popupvideo.extra.EXTRA_BUNDLE");
            if (extras != null) {
                // Only the OPEN_YOUTUBE branch reads this flag.
                isPlayPlaylist = extras.getBoolean("com.elsania.popupvideo.extra.EXTRA_FORCE_PLAY", false);
                // Default value is current app package name
                ApplicationInfo applicationInfo = getApplicationInfo();

                // An empty or missing package name keeps this app's own ApplicationInfo. Otherwise
                // Utils.getApplicationInfo may return null, and then both the enablement check and
                // the autostart check are skipped.
                String packageName = extras.getString("com.elsania.popupvideo.extra.EXTRA_PACKAGE_NAME", "");
                if (packageName.length() > 0) {
                    applicationInfo = Utils.getApplicationInfo(packageName);
                }

                // Skip if application is disabled
                if (applicationInfo != null) {
                    // The intent is dropped entirely, including Play or Download taps on a
                    // notification whose bundle names an app that has since been disabled.
                    if (!isEnabled(applicationInfo.packageName)) {
                        return;
                    }
                }

                // Auto play popup without notification
                if (applicationInfo != null && DBHelper.getAppConfig(applicationInfo.packageName).isAutostart) {
                    skipNotification = true;
                    // The decision is written back into the bundle so the popup that later
                    // receives this bundle sees the same flag.
                    extras.putBoolean("com.elsania.popupvideo.extra.EXTRA_SKIP_NOTIFICATION", true);
                } else {
                    // Without autostart, the caller's own flag decides.
                    skipNotification = extras.getBoolean("com.elsania.popupvideo.extra.EXTRA_SKIP_NOTIFICATION", false);
                }
            } else {
                // With no bundle, skipNotification stays false, so the action switch always runs
                // on an empty bundle.
                extras = new Bundle();
            }

            // The popup reads this key to learn which action produced the bundle.
            extras.putString("com.elsania.popupvideo.extra.EXTRA_ACTION", workIntent.getAction());
            L.d("action: " + workIntent.getAction());

            // The action is not consulted on this path: the popup is opened if needed and gets the
            // whole bundle.
            if (skipNotification) {
                showPopup();
                sendDataToPupoup(-2, extras);
            } else {
                // Decide what to do
                String action = workIntent.getAction();
                // The action must be non-null, because switching on a String calls hashCode on it.
                // Actions not listed below do nothing.
                switch (action) {
                    case "com.elsania.popupvideo.OPEN_POPUP":
                        Uri uri = extras.getParcelable("com.elsania.popupvideo.extra.URI");
                        extras.getInt("com.elsania.popupvideo.extra.ID", 0);

                        // SparseArray of VideoLinks
                        SparseArray<VideoLink> sparseArray = new SparseArray<>();
                        // Extract extra links if they are present
                        SparseArray<VideoLink> videoLinksVER2 = extras.getSparseParcelableArray("com.elsania.popupvideo.extra.EXTRA_LINKS");
                        // If the extra links exists pass them
                        if (videoLinksVER2 != null) {
                            // If EXTRA_LINKS is absent, sparseArray stays empty and that empty
                            // array is what Utils.getVideoFromLinks receives.
                            sparseArray = extras.getSparseParcelableArray("com.elsania.popupvideo.extra.EXTRA_LINKS");
                        }

                        // Check if we have URI
                        if (uri != null) {
                            // A URI takes precedence over EXTRA_LINKS when both are present.
                            extras.putParcelable("com.elsania.popupvideo.extra.EXTRA_VIDEO_LINK", new VideoLink(Utils.getVideoFromUri(uri)));
                        } else {
                            // Get only one url of the linkVideos
                            extras.putParcelable("com.elsania.popupvideo.extra.EXTRA_VIDEO_LINK", Utils.getVideoFromLinks(sparseArray));
                        }
                        // The chosen link is now stored under EXTRA_VIDEO_LINK, which
                        // showNotification reads.
                        showNotification(extras);
                        break;
                    case "com.elsania.popupvideo.OPEN_YOUTUBE":
                        String youtubeId = extras.getString("com.elsania.popupvideo.extra.EXTRA_YOUTUBE_ID");
                        if (youtubeId != null) {
                            // skipNotification is always false here, because the true case was
                            // handled before the switch.
                            Tube.getYoutubeDownloadUrl(youtubeId, skipNotification, PopupVideoApplication.getAppContext(), isPlayPlaylist);
                        }
                        break;
                    case "com.elsania.popupvideo.OPEN_YOUTUBE_PLAYLIST":
                        extras.getString("com.elsania.popupvideo.extra.EXTRA_YOUTUBE_ID");
                        extras.getString("com.elsania.popupvideo.extra.EXTRA_YOUTUBE_PLAYLIST_ID");
                        break;
                    case "com.elsania.popupvideo.NOTIFICATION_PLAY":
                        // The -1 default applies when the bundle carries no id; the id is removed
                        // from the registry first and then cancelled in the shade.
                        PopupVideoApplication.NOTIFICATIONS.delete(extras.getInt("com.elsania.popupvideo.extra.EXTRA_NOTIFICATION_ID", -1));
                        notificationManager.cancel(extras.getInt("com.elsania.popupvideo.extra.EXTRA_NOTIFICATION_ID", -1));
                        showPopup();
                        sendDataToPupoup(-2, extras);
                        // Collapses the notification shade so the popup is visible.
                        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                        break;
                    case "com.elsania.popupvideo.NOTIFICATION_DOWNLOAD":
                        // Uses the link that showNotification stored in the bundle before building
                        // this intent.
                        Actions.processDownload((VideoLink) extras.getParcelable("com.elsania.popupvideo.extra.EXTRA_VIDEO_LINK"));
                        break;
                    case "com.elsania.popupvideo.ACTION_NOTIFICATION_PLAYER_PLAY_PAUSE":
                        // The popup is not opened here; the bundle goes only to an existing
                        // subscriber or a later one.
                        sendDataToPupoup(-2, extras);
                        break;
                    case "com.elsania.popupvideo.ACTION_NOTIFICATION_PLAYER_DOWNLOAD":
                        Actions.processDownload((VideoLink) extras.getParcelable("com.elsania.popupvideo.extra.EXTRA_VIDEO_LINK"));
                        break;
                    case "com.elsania.popupvideo.ACTION_NOTIFICATION_PLAYER_CLOSE":
                        // Id 0 matches the window id that showPopup opens.
                        PopoutWindow.close(getApplicationContext(), PopupService.class, 0);
                        NotificationHelper.cancelPlaybackOngoingNotification();
                        break;
                    case "com.elsania.popupvideo.NOTIFICATION_DELETE":
                        // Only the registry entry is removed; the URL stays in NOTIFICATION_URLS
                        // until it ages out, so the same video is still suppressed.
                        PopupVideoApplication.NOTIFICATIONS.delete(extras.getInt("com.elsania.popupvideo.extra.EXTRA_NOTIFICATION_ID", -1));
                        break;
                    case "com.elsania.popupvideo.ACTION_NOTIFICATION_PLAYER_SHARE":
                        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                        // Sent before the share starts, so receivers of DIALOG_SHOWN know a dialog
                        // is about to appear.
                        sendBroadcast(new Intent("com.elsania.popupvideo.DIALOG_SHOWN"));
                        Actions.processShareUrl((VideoLink) extras.getParcelable("com.elsania.popupvideo.extra.EXTRA_VIDEO_LINK"));
                        break;
                    case "com.elsania.popupvideo.ACTION_NOTIFICATION_PLAYLIST_OPEN":
                        // The playlist open and close actions differ only in the flag carried by
                        // NotificationEvent.
                        EventBus.getDefault().post(new NotificationEvent(true));
                        break;
                    case "com.elsania.popupvideo.ACTION_NOTIFICATION_PLAYLIST_CLOSE":
                        EventBus.getDefault().post(new NotificationEvent(false));
                        break;
                    case "com.elsania.popupvideo.ACTION_NOTIFICATION_PLAYLIST_NEXT":
                        // Asks a subscriber to play the next item.
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.TYPE_PLAY_NEXT));
                        break;
                }
            }
        }

    }

    /**
     * Shows nothing when EXTRA_VIDEO_LINK is missing or when its URL was announced recently.
     * Otherwise it posts a notification and records both the URL and the id.
     */
    private void showNotification(Bundle extras) {
        int notificationId = NotificationID.getID();
        // Stored before the PendingIntents are built, so the Play bundle carries the id that
        // NOTIFICATION_PLAY later uses to cancel this notification.
        extras.putInt("com.elsania.popupvideo.extra.EXTRA_NOTIFICATION_ID", notificationId);

        // Default value is current app package name
        ApplicationInfo applicationInfo = getApplicationInfo();

        // The app info resolved here is used only to show the source app's name in the ticker and
        // text.
        String packageName = extras.getString("com.elsania.popupvideo.extra.EXTRA_PACKAGE_NAME", "");
        if (packageName.length() > 0) {
            applicationInfo = Utils.getApplicationInfo(packageName);
        }


        VideoLink videoLink = extras.getParcelable("com.elsania.popupvideo.extra.EXTRA_VIDEO_LINK");
        if (videoLink != null) {
            // This check also removes expired URLs from NOTIFICATION_URLS.
            if (notificationUrlExists(videoLink.url)) {
                return;
            }

            // Play action
            Intent playIntent = new Intent(this, LauncherService.class);
            playIntent.setAction("com.elsania.popupvideo.NOTIFICATION_PLAY");
            playIntent.putExtra("com.elsania.popupvideo.extra.EXTRA_BUNDLE", extras);
            // All four PendingIntents share notificationId as their request code but have
            // different actions, so they stay distinct. FLAG_UPDATE_CURRENT replaces the extras of
            // any matching PendingIntent that already exists.
            PendingIntent playPendingIntent = PendingIntent.getService(this, notificationId, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Download action
            Intent downloadIntent = new Intent(this, LauncherService.class);
            downloadIntent.setAction("com.elsania.popupvideo.NOTIFICATION_DOWNLOAD");
            downloadIntent.putExtra("com.elsania.popupvideo.extra.EXTRA_BUNDLE", extras);

            // Share action
            Intent shareIntent = new Intent(this, LauncherService.class);
            shareIntent.setAction("com.elsania.popupvideo.ACTION_NOTIFICATION_PLAYER_SHARE");
            shareIntent.putExtra("com.elsania.popupvideo.extra.EXTRA_BUNDLE", extras);

            // Download PendingIntent
            PendingIntent downloadPendingIntent = PendingIntent.getService(this, notificationId, downloadIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Share PendingIntent
            PendingIntent sharePendingIntent = PendingIntent.getService(this, notificationId, shareIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Close action Extra Bundle
            Bundle deleteExtra = new Bundle();
            // The delete bundle has no package name, so onHandleIntent falls back to this app's
            // own ApplicationInfo, which isEnabled always accepts.
            deleteExtra.putInt("com.elsania.popupvideo.extra.EXTRA_NOTIFICATION_ID", notificationId);
            // Explicitly false so this dismissal runs through the action switch rather than
            // opening the popup, unless autostart is set for this app's own package.
            deleteExtra.putBoolean("com.elsania.popupvideo.extra.EXTRA_SKIP_NOTIFICATION", false);

            // Close action
            Intent deleteIntent = new Intent(this, LauncherService.class);
            deleteIntent.setAction("com.elsania.popupvideo.NOTIFICATION_DELETE");
            deleteIntent.putExtra("com.elsania.popupvideo.extra.EXTRA_BUNDLE", deleteExtra);


            PendingIntent deletePendingIntent = PendingIntent.getService(this, notificationId, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Construct the notification
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setTicker(getString(R.string.detected_video) + " " + Utils.getAppName(applicationInfo.packageName))
                    .setContentTitle(videoLink.title)
                    .setContentText(getString(R.string.tap_to_popup) + " " + Utils.getAppName(applicationInfo.packageName))
                    .setContentIntent(playPendingIntent)
                    .addAction(R.drawable.ic_popout_36, getString(R.string.action_play), playPendingIntent)
                    .setDeleteIntent(deletePendingIntent);



            // A link with an empty youtubeId gets Download and Share buttons; YouTube links get
            // only Play. youtubeId must be non-null.
            if (videoLink.youtubeId.length() == 0) {
                notificationBuilder.addAction(R.drawable.ic_download_36, getString(R.string.action_download), downloadPendingIntent);
                notificationBuilder.addAction(R.drawable.ic_action_share_36, getString(R.string.share), sharePendingIntent);
            }

            notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
            notificationManager.notify(notificationId, notificationBuilder.build());

            // The URL is recorded after notify, so detections of the same URL within the window
            // are suppressed by notificationUrlExists.
            PopupVideoApplication.NOTIFICATION_URLS.put(videoLink.url, System.nanoTime());

            // The pref_notifications_limit value, default 3, is an index into
            // C.NOTIFICATION_LIMITS, not the limit itself. For example, if the index resolves to a
            // limit of 3 and three ids are stored, the entry at keyAt(0) is cancelled and removed.
            // keyAt(0) is the smallest key, because SparseArray keeps its keys in ascending order.
            // At most one entry is evicted per call.
            if (PopupVideoApplication.NOTIFICATIONS.size() >= C.NOTIFICATION_LIMITS.get(PopupVideoApplication.PREFS.getInt("pref_notifications_limit", 3))) {
                // Remove the first id
                notificationManager.cancel(PopupVideoApplication.NOTIFICATIONS.keyAt(0));
                PopupVideoApplication.NOTIFICATIONS.delete(PopupVideoApplication.NOTIFICATIONS.keyAt(0));
            }
            // The value is only a marker; the keys carry the information.
            PopupVideoApplication.NOTIFICATIONS.put(notificationId, true);
        }
    }


    /**
     * One pass both answers the lookup and prunes. The method returns true only when the URL
     * matches an entry younger than the window (15 in Utils.timeDifferenceLessThan). A matching
     * entry that has expired is removed, and the method then returns false.
     */
    private boolean notificationUrlExists(String url) {
        boolean exists = false;
        // Remove old URL-s
        Iterator<Map.Entry<String, Long>> iter = PopupVideoApplication.NOTIFICATION_URLS.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Long> pairs = iter.next();
            if (pairs.getKey().equals(url) && Utils.timeDifferenceLessThan(System.nanoTime(), pairs.getValue(), 15)) {
                exists = true;
            }
            if (!Utils.timeDifferenceLessThan(System.nanoTime(), pairs.getValue(), 15)) {
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop.
                iter.remove();
            }
        }
        return exists;
    }

    private boolean notificationUrlExists(Uri uri) {
        // Converts the URI with the same Utils.getVideoFromUri used for OPEN_POPUP, so URI-based
        // and string lookups match the same keys.
        return notificationUrlExists(Utils.getVideoFromUri(uri));
    }

    /**
     * Any package whose name starts with this app's package name is always enabled, and the two
     * listed packages are always disabled. Every other package follows its stored
     * AppConfig.isEnabled.
     */
    private boolean isEnabled(String packageName) {
        boolean isEnabled;
        // Always enable our app package
        if (packageName.startsWith(getPackageName())) {
            isEnabled = true;
        } else {
            List<String> ignore = new ArrayList<>();

            // Ignore Google services auth
            ignore.add("com.google.android.gms");

            // Ignore Snapchat
            ignore.add("com.snapchat.android");

            AppConfig appConfig = DBHelper.getAppConfig(packageName);

            // Check if we shuld ignore the app
            if (ignore.contains(packageName)) {
                isEnabled = false;
            } else {
                // Check if the application is enabled
                isEnabled = appConfig.isEnabled;
            }
        }
        return isEnabled;
    }


    private void showPopup() {
        // Show popup if needed
        if (PopoutWindow.sWindowCache.getCache(0, PopupService.class) == null) {
            PopoutWindow.show(PopupVideoApplication.getAppContext(), PopupService.class, 0);
            L.d("show popup");
        }
    }

    private void sendDataToPupoup(int message, Bundle extras) {
        // A sticky post stays in EventBus, so a popup that subscribes after showPopup has just
        // started it still receives the latest bundle. Each new post replaces the previous sticky
        // PopupEvent.
        EventBus.getDefault().postSticky(new PopupEvent(message, extras));
    }

}
