package com.elsania.popupvideo.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.eventbus.NotificationEvent;
import com.elsania.popupvideo.views.notification.ExpandedNotificationRemoteViews;
import com.elsania.popupvideo.views.notification.NotificationRemoteViews;

import org.greenrobot.eventbus.EventBus;

/**
 * The playback notification: the popup's persistent notification, drawn by NotificationRemoteViews
 * (collapsed) and ExpandedNotificationRemoteViews (expanded). Both views follow the
 * NotificationEvents the player posts and repost the notification through notify.
 */
public class NotificationHelper {
    /**
     * The one id of the playback notification (the id NotificationRemoteViews posts with).
     */
    public static final int PLAYBACK_NOTIFICATION_ID = 1385896303;

    /**
     * Creating a channel whose id already exists keeps the user's settings for it, so doing so on
     * every build changes nothing.
     */
    public static final String PLAYBACK_CHANNEL_ID = "playback";

    /**
     * Builds the ongoing playback notification with both remote views. Until the player posts a
     * track they show title and message; a track posted before (the sticky NotificationEvent) is
     * shown by both views instead.
     */
    public static Notification getPlaybackOngoingNotification(int icon, String title, String message, PendingIntent contentIntent) {
        Context context = PopupVideoApplication.getAppContext();
        Notification.Builder builder;
        // From API 26 on, a notification needs a channel to be shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(PLAYBACK_CHANNEL_ID,
                    context.getString(R.string.playback_channel), NotificationManager.IMPORTANCE_LOW);
            getNotificationManager().createNotificationChannel(channel);
            builder = new Notification.Builder(context, PLAYBACK_CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Ongoing, so the user cannot swipe it away; only cancelPlaybackOngoingNotification
        // removes it.
        builder.setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(message)
                .setTicker(title)
                .setOngoing(true);
        // Without an intent, tapping the notification does nothing.
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        Notification notification = builder.build();

        // The collapsed view replays the sticky track and removes it, so the expanded view is
        // given the same event afterwards.
        NotificationEvent track = EventBus.getDefault().getStickyEvent(NotificationEvent.class);
        NotificationRemoteViews contentView = new NotificationRemoteViews(context.getPackageName(),
                R.layout.notification_player, notification);
        ExpandedNotificationRemoteViews bigContentView = new ExpandedNotificationRemoteViews(context.getPackageName(),
                R.layout.notification_player_expanded, notification);
        // Only the expanded view is fed the track here; the collapsed one replayed it in its
        // constructor.
        if (track != null) {
            bigContentView.onNotificationEvent(track);
        } else {
            // Title and message are used only without a track, so they never overwrite a track
            // that is playing.
            contentView.updateText(title, message);
            bigContentView.updateText(title, message);
        }
        // Set after build(); both views were given this same notification to repost.
        notification.contentView = contentView;
        notification.bigContentView = bigContentView;
        return notification;
    }

    /**
     * Posts (or replaces) notification id.
     */
    public static void notify(int id, Notification notification) {
        // Posting with an id already shown replaces that notification.
        getNotificationManager().notify(id, notification);
    }

    /**
     * Removes the playback notification; its views stop following the player (NotificationEvent
     * TYPE_UNREGISTER, which also tells other screens that playback ended).
     */
    public static void cancelPlaybackOngoingNotification() {
        getNotificationManager().cancel(PLAYBACK_NOTIFICATION_ID);
        // Posted on every call, even when no notification was showing.
        EventBus.getDefault().post(new NotificationEvent(NotificationEvent.TYPE_UNREGISTER));
    }

    private static NotificationManager getNotificationManager() {
        return (NotificationManager) PopupVideoApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
