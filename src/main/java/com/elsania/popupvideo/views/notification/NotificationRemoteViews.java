/*
 * Builds the custom views of the playback notification and keeps them in step with
 * NotificationEvents from the default EventBus. The constructor sets the default cover and the
 * click intents, registers for events, consumes any sticky NotificationEvent once, and then
 * applies the theme picked by the pref_default_hud_theme index. Update events apply the video
 * link, cover, texts, controls and play state field by field, where null means unchanged, and then
 * repost the held Notification. A new video link also starts an asynchronous thumbnail download,
 * which reposts again when it succeeds. Each clickable view sends an action to LauncherService
 * through a PendingIntent.
 */
package com.elsania.popupvideo.views.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.elsania.popupvideo.C;
import com.elsania.popupvideo.InAppConfig;
import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.eventbus.NotificationEvent;
import com.elsania.popupvideo.helper.NotificationHelper;
import com.elsania.popupvideo.objects.HudTheme;
import com.elsania.popupvideo.objects.VideoLink;
import com.elsania.popupvideo.services.LauncherService;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NotificationRemoteViews extends RemoteViews {
    /**
     * Image shown before any cover arrives and whenever updateCover receives null.
     */
    private Bitmap mDefaultCover;
    private HudTheme mHudTheme;

    /**
     * Set by updateVideoLink. updateControls reads its youtubeId, so a link must be set before
     * controls are shown.
     */
    public VideoLink currentVideoLink;
    /**
     * Reposted by updateNotificationViews. When it is null, changes stay in these views and
     * nothing is posted.
     */
    public Notification notification;

    public NotificationRemoteViews(String packageName, int resId, Notification notification) {
        super(packageName, resId);
        // The pref is an index into C.HUD_THEMES and defaults to 0.
        this.mHudTheme = C.HUD_THEMES.get(PopupVideoApplication.PREFS.getInt("pref_default_hud_theme", 0));
        this.notification = notification;
        mDefaultCover = BitmapFactory.decodeResource(PopupVideoApplication.getAppResources(), R.drawable.ic_launcher_64);
        updateCover(mDefaultCover);
        // If a subclass overrides setIntents, the override runs here, before the subclass
        // constructor body.
        setIntents();
        // EventBus rejects a second registration of the same subscriber, which is why this check
        // is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            // A sticky event posted before this view existed is applied now and then removed, so
            // the same event is not handled again later.
            NotificationEvent notificationEvent = EventBus.getDefault().getStickyEvent(NotificationEvent.class);
            if (notificationEvent != null) {
                onNotificationEvent(notificationEvent);
                EventBus.getDefault().removeStickyEvent(notificationEvent);
            }
        }
        setTheme(mHudTheme);
    }

    public void setTheme(HudTheme hudTheme) {
        mHudTheme = hudTheme;

        // RemoteViews can change a background only by naming its setter, which here is
        // setBackgroundColor with an int. With pref_notification_opacity on, the translucent
        // primary color is used.
        if (PopupVideoApplication.PREFS.getBoolean("pref_notification_opacity", false)) {
            setInt(R.id.content, "setBackgroundColor", mHudTheme.primary_translucent);
        } else {
            setInt(R.id.content, "setBackgroundColor", mHudTheme.primary);
        }
        setTextColor(R.id.title, mHudTheme.icons);
        setTextColor(R.id.content_text, mHudTheme.secondary_text_inverse);
    }


    @Subscribe
    public void onNotificationEvent(NotificationEvent notificationEvent) {
        switch (notificationEvent.eventType) {
            // Unregisters this view from the bus; later events are no longer received.
            case NotificationEvent.TYPE_UNREGISTER:
                // notification closed
                EventBus.getDefault().unregister(this);
                break;
            // Full updates and play-state updates share one path, because updateNotification skips
            // any field that is null.
            case NotificationEvent.TYPE_UPDATE:
            case NotificationEvent.TYPE_UPDATE_PLAY_STATE:
                updateNotification(notificationEvent);
                break;
            // A cover update may carry a null cover, which falls back to the default image; it does
            // not repost the notification.
            case NotificationEvent.TYPE_UPDATE_COVER:
                updateCover(notificationEvent.cover);
                break;
        }

    }

    /**
     * Each null field leaves its part unchanged. The video link is applied before the controls
     * because updateControls reads currentVideoLink. The notification is reposted once at the end.
     */
    public void updateNotification(NotificationEvent notificationEvent) {
        if (notificationEvent.videoLink != null) {
            updateVideoLink(notificationEvent.videoLink);
        }

        if (notificationEvent.cover != null) {
            updateCover(notificationEvent.cover);
        }

        // Text changes only when a title is present. A null contentText then keeps the old
        // subtitle.
        if (notificationEvent.contentTitle != null) {
            updateText(notificationEvent.contentTitle, notificationEvent.contentText);
        }


        if (notificationEvent.showControls != null) {
            updateControls(notificationEvent.showControls);
        }

        if (notificationEvent.isPlaying != null) {
            updateIsPlaying(notificationEvent.isPlaying);
        }

        updateNotificationViews();
    }

    /**
     * All five PendingIntents use request code 0 and differ only by action, so each is distinct.
     * FLAG_UPDATE_CURRENT lets a later call with the same action replace the extras, which
     * updateVideoLink does for download and share.
     */
    public void setIntents() {
        Intent pressedIntent1 = new Intent(PopupVideoApplication.getAppContext(),
                LauncherService.class);
        pressedIntent1
                .setAction("com.elsania.popupvideo.ACTION_NOTIFICATION_PLAYER_PLAY_PAUSE");

        Intent pressedIntent2 = new Intent(PopupVideoApplication.getAppContext(),
                LauncherService.class);
        pressedIntent2
                .setAction("com.elsania.popupvideo.ACTION_NOTIFICATION_PLAYER_DOWNLOAD");

        Intent pressedIntent3 = new Intent(PopupVideoApplication.getAppContext(),
                LauncherService.class);
        pressedIntent3
                .setAction("com.elsania.popupvideo.ACTION_NOTIFICATION_PLAYER_SHARE");

        Intent pressedIntent4 = new Intent(PopupVideoApplication.getAppContext(),
                LauncherService.class);
        pressedIntent4
                .setAction("com.elsania.popupvideo.ACTION_NOTIFICATION_PLAYER_CLOSE");

        Intent pressedIntent5 = new Intent(PopupVideoApplication.getAppContext(),
                LauncherService.class);
        pressedIntent5
                .setAction("com.elsania.popupvideo.ACTION_NOTIFICATION_PLAYER_SHOW");
        // The content view's intent carries EXTRA_SKIP_NOTIFICATION and EXTRA_FORCE_PLAY, both
        // true, inside the nested EXTRA_BUNDLE.
        Bundle forcePlayBundle = new Bundle();
        forcePlayBundle.putBoolean("com.elsania.popupvideo.extra.EXTRA_SKIP_NOTIFICATION", true);
        forcePlayBundle.putBoolean("com.elsania.popupvideo.extra.EXTRA_FORCE_PLAY", true);
        pressedIntent5.putExtra("com.elsania.popupvideo.extra.EXTRA_BUNDLE", forcePlayBundle);

        PendingIntent pendingIntent1 = PendingIntent.getService(PopupVideoApplication.getAppContext(),
                0, pressedIntent1, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent2 = PendingIntent.getService(PopupVideoApplication.getAppContext(),
                0, pressedIntent2, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent4 = PendingIntent.getService(PopupVideoApplication.getAppContext(),
                0, pressedIntent4, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent5 = PendingIntent.getService(PopupVideoApplication.getAppContext(),
                0, pressedIntent5, PendingIntent.FLAG_UPDATE_CURRENT);
        // pendingIntent6 wraps the share intent, pressedIntent3.
        PendingIntent pendingIntent6 = PendingIntent.getService(PopupVideoApplication.getAppContext(),
                0, pressedIntent3, PendingIntent.FLAG_UPDATE_CURRENT);

        setOnClickPendingIntent(R.id.play_pause, pendingIntent1);
        setOnClickPendingIntent(R.id.download, pendingIntent2);
        setOnClickPendingIntent(R.id.close, pendingIntent4);
        setOnClickPendingIntent(R.id.content, pendingIntent5);
        setOnClickPendingIntent(R.id.share, pendingIntent6);

    }


    public void updateCover(Bitmap cover) {
        setImageViewBitmap(R.id.cover, (cover != null) ? cover : mDefaultCover);
    }

    /**
     * Rebinds download and share to carry the link, then loads a thumbnail for the cover.
     * youtubeId and thumbnail must be non-null, but either may be empty.
     */
    public void updateVideoLink(VideoLink videoLink) {
        this.currentVideoLink = videoLink;

        Intent pressedIntent1 = new Intent(PopupVideoApplication.getAppContext(),
                LauncherService.class);
        Intent pressedIntent3 = new Intent(PopupVideoApplication.getAppContext(),
                LauncherService.class);

        // One bundle goes into both intents. Their action and request code match the ones from
        // setIntents, so FLAG_UPDATE_CURRENT swaps in this link as the extras of those same
        // PendingIntents.
        Bundle videoLinkBundle = new Bundle();
        videoLinkBundle.putParcelable("com.elsania.popupvideo.extra.EXTRA_VIDEO_LINK", currentVideoLink);
        pressedIntent1.putExtra("com.elsania.popupvideo.extra.EXTRA_BUNDLE", videoLinkBundle);
        pressedIntent1
                .setAction("com.elsania.popupvideo.ACTION_NOTIFICATION_PLAYER_DOWNLOAD");

        pressedIntent3.putExtra("com.elsania.popupvideo.extra.EXTRA_BUNDLE", videoLinkBundle);
        pressedIntent3
                .setAction("com.elsania.popupvideo.ACTION_NOTIFICATION_PLAYER_SHARE");


        PendingIntent pendingIntent1 = PendingIntent.getService(PopupVideoApplication.getAppContext(),
                0, pressedIntent1, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent3 = PendingIntent.getService(PopupVideoApplication.getAppContext(),
                0, pressedIntent3, PendingIntent.FLAG_UPDATE_CURRENT);

        setOnClickPendingIntent(R.id.download, pendingIntent1);
        setOnClickPendingIntent(R.id.share, pendingIntent3);

        // A non-empty youtubeId wins. youtubeId "abc" builds a URL from "abc" even when a
        // thumbnail is set. youtubeId "" with thumbnail "t.jpg" loads "t.jpg". When both are
        // empty, the current cover stays.
        if (currentVideoLink.youtubeId.length() > 0 || currentVideoLink.thumbnail.length() > 0) {
            String imageUrl;
            if (currentVideoLink.youtubeId.length() > 0) {
                imageUrl = "http://i.ytimg.com/vi/" + currentVideoLink.youtubeId + "/mqdefault.jpg";

            } else {
                imageUrl = currentVideoLink.thumbnail;
            }
            // Ion loads in the background. On success the callback swaps the cover and reposts,
            // and on error the cover is left as it was.
            Ion.with(PopupVideoApplication.getAppContext())
                    .load(imageUrl)
                    .withBitmap()
                    .asBitmap()

                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap result) {
                            if (e == null) {
                                updateCover(result);
                                updateNotificationViews();
                            }

                        }
                    });

        }


    }

    /**
     * With controls shown, download and share are hidden for a link with a non-empty youtubeId
     * unless InAppConfig.isXda() is true. For example, youtubeId "abc" with isXda false hides
     * both, while youtubeId "" shows both. This method does not repost.
     */
    public void updateControls(boolean showControls) {

        if (showControls) {
            setViewVisibility(R.id.play_pause, View.VISIBLE);
            setViewVisibility(R.id.download, (currentVideoLink.youtubeId.length() > 0 && !InAppConfig.isXda()) ? View.GONE : View.VISIBLE);
            setViewVisibility(R.id.share, (currentVideoLink.youtubeId.length() > 0 && !InAppConfig.isXda()) ? View.GONE : View.VISIBLE);
        } else {
            setViewVisibility(R.id.play_pause, View.GONE);
            setViewVisibility(R.id.download, View.GONE);
            setViewVisibility(R.id.share, View.GONE);
        }
    }

    /**
     * A null argument leaves its text unchanged.
     */
    public void updateText(String title, String subtitle) {
        if (title != null) {
            setTextViewText(R.id.title, title);
        }
        if (subtitle != null) {
            setTextViewText(R.id.content_text, subtitle);
        }
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise. The Boolean is unboxed, so
     * the caller filters out null.
     */
    public void updateIsPlaying(Boolean isPlaying) {
        setImageViewResource(R.id.play_pause, (isPlaying) ? R.drawable.ic_pause : R.drawable.ic_play);
    }

    /**
     * Posts under the fixed PLAYBACK_NOTIFICATION_ID on every call. Nothing is posted while
     * notification is null.
     */
    public void updateNotificationViews() {
        if (notification != null) {
            NotificationHelper.notify(NotificationHelper.PLAYBACK_NOTIFICATION_ID, notification);
        }
    }


}
