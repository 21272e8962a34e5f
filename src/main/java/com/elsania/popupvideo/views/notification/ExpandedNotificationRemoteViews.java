/*
 * Extends the notification views with a queue section and a next button. Playlist updates fill
 * numbered rows that are looked up by resource name, highlight the current item, and bind each row
 * to a service intent that plays its position. Toggle events show or hide the queue, and every
 * other event type goes to the superclass handler. The superclass constructor calls setIntents, so
 * the queue open, close and next buttons are bound before this class's own constructor body runs.
 */
package com.elsania.popupvideo.views.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.eventbus.NotificationEvent;
import com.elsania.popupvideo.helper.XposedHelper;
import com.elsania.popupvideo.services.LauncherService;
import com.elsania.popupvideo.util.Utils;

public class ExpandedNotificationRemoteViews extends NotificationRemoteViews {

    private boolean isPlaylistShown = false;
    private Bitmap mDefaultCover;
    private int activeColor;
    private int inactiveColor;

    /**
     * The superclass constructor runs first, so it has already bound the intents, registered for
     * events and applied the theme before the fields below are assigned.
     */
    public ExpandedNotificationRemoteViews(String packageName, int resId, Notification notification) {
        super(packageName, resId, notification);

        mDefaultCover = BitmapFactory.decodeResource(PopupVideoApplication.getAppResources(), R.drawable.ic_launcher_128);

        // activeColor marks the current playlist row, and inactiveColor marks every other row.
        activeColor = PopupVideoApplication.getAppResources().getColor(R.color.md_black_1000);
        inactiveColor = PopupVideoApplication.getAppResources().getColor(R.color.md_grey_800);


        // The queue section starts hidden below Lollipop or when Xposed is off; its open and close
        // buttons (setIntents) show and hide it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !XposedHelper.isEnabled()) {
            setViewVisibility(R.id.queue_layout, View.GONE);
        }

    }

    @Override
    public void onNotificationEvent(NotificationEvent notificationEvent) {
        switch (notificationEvent.eventType) {
            // A playlist update carries its rows; the row index i maps to views named "item_i" and
            // "item_title_i", so more items than layout rows are skipped because the lookup
            // returns no id.
            case NotificationEvent.TYPE_UPDATE_PLAYLIST:
                // fill the playlist rows
                for (int i = 0; i < notificationEvent.playlistItems.size(); i++) {
                    int viewId = Utils.getResourceId("item_title_" + i, "id");
                    int viewLayoutId = Utils.getResourceId("item_" + i, "id");

                    if (viewId > 0) {

                        // A null title hides the whole row instead of showing an empty entry.
                        if (notificationEvent.playlistItems.get(i).title != null) {
                            setViewVisibility(viewLayoutId, View.VISIBLE);
                            // Rows are numbered from the item's position, not from the loop index.
                            // For example, position 0 with title "Intro" shows "1. Intro".
                            setTextViewText(viewId, (notificationEvent.playlistItems.get(i).position + 1) + ". "
                                            + notificationEvent.playlistItems.get(i).title
                            );

                            // The current item is bound with position -1, so tapping it sends -1
                            // rather than its own index. Every other row sends its real position.
                            setPlaylistIntent(viewLayoutId, notificationEvent.playlistItems.get(i).isCurrent ? -1 : notificationEvent.playlistItems.get(i).position);


                            if (notificationEvent.playlistItems.get(i).isCurrent) {
                                setTextColor(viewId, activeColor);
                            } else {
                                setTextColor(viewId, inactiveColor);
                            }

                        } else {
                            setViewVisibility(viewLayoutId, View.GONE);

                        }
                    }
                    updateNotificationViews();
                }
                break;
            // A playlist toggle only shows or hides the queue section and reposts; the rows stay.
            case NotificationEvent.TYPE_TOGGLE_PLAYLIST:
                // show or hide the playlist

                if(notificationEvent.showPlaylist){
                    setViewVisibility(R.id.queue_layout, View.VISIBLE);
                }else {
                    setViewVisibility(R.id.queue_layout, View.GONE);
                }
                updateNotificationViews();
                break;
            default:
                // Every other type, including full updates, play-state updates and cover changes,
                // falls through to the superclass.
                super.onNotificationEvent(notificationEvent);

                break;
        }
    }


    /**
     * Hides or shows the whole buttons container, then lets the superclass toggle play, download
     * and share one by one. Neither step reposts the notification; updateNotification does that
     * afterwards.
     */
    @Override
    public void updateControls(boolean showControls) {


        if (showControls) {
            setViewVisibility(R.id.buttons, View.VISIBLE);
        } else {
            setViewVisibility(R.id.buttons, View.GONE);
        }
        super.updateControls(showControls);
    }

    /**
     * Binds one row to a play-at-position action. The position also serves as the PendingIntent
     * request code. These intents share action and component and differ only in extras, which
     * PendingIntent matching ignores, so a shared code would let FLAG_UPDATE_CURRENT overwrite one
     * row's extras with another's. FLAG_ONE_SHOT lets each pending intent fire once.
     */
    public void setPlaylistIntent(int viewId, int position) {
        Intent pressedIntent = new Intent(PopupVideoApplication.getAppContext(),
                LauncherService.class);
        Bundle playlistItemBundle = new Bundle();
        playlistItemBundle.putBoolean("com.elsania.popupvideo.extra.EXTRA_SKIP_NOTIFICATION", true);
        playlistItemBundle.putInt("com.elsania.popupvideo.extra.EXTRA_NOTIFICATION_PLAYLIST_ITEM_ID", position);
        pressedIntent.putExtra("com.elsania.popupvideo.extra.EXTRA_BUNDLE", playlistItemBundle);

        pressedIntent
                .setAction("com.elsania.popupvideo.ACTION_NOTIFICATION_PLAYLIST_PLAY");
        // The position is stored both inside the nested bundle and as a top-level extra.
        pressedIntent.putExtra("com.elsania.popupvideo.extra.EXTRA_NOTIFICATION_PLAYLIST_ITEM_ID", position);
        PendingIntent pendingPlayIntent = PendingIntent.getService(PopupVideoApplication.getAppContext(),
                position, pressedIntent, PendingIntent.FLAG_UPDATE_CURRENT
                        | PendingIntent.FLAG_ONE_SHOT);
        setOnClickPendingIntent(viewId, pendingPlayIntent);
    }

    @Override
    public void setIntents() {
        // The superclass binds play, download, share, close and content first. The three queue
        // intents below all use request code 0 but have different actions, so each gets its own
        // PendingIntent.
        super.setIntents();
        Intent pressedIntent1 = new Intent(PopupVideoApplication.getAppContext(),
                LauncherService.class);
        pressedIntent1
                .setAction("com.elsania.popupvideo.ACTION_NOTIFICATION_PLAYLIST_OPEN");

        Intent pressedIntent2 = new Intent(PopupVideoApplication.getAppContext(),
                LauncherService.class);
        pressedIntent2
                .setAction("com.elsania.popupvideo.ACTION_NOTIFICATION_PLAYLIST_CLOSE");

        Intent pressedIntent3 = new Intent(PopupVideoApplication.getAppContext(),
                LauncherService.class);
        pressedIntent3
                .setAction("com.elsania.popupvideo.ACTION_NOTIFICATION_PLAYLIST_NEXT");

        PendingIntent pendingIntent1 = PendingIntent.getService(PopupVideoApplication.getAppContext(),
                0, pressedIntent1, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent2 = PendingIntent.getService(PopupVideoApplication.getAppContext(),
                0, pressedIntent2, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent3 = PendingIntent.getService(PopupVideoApplication.getAppContext(),
                0, pressedIntent3, PendingIntent.FLAG_UPDATE_CURRENT);

        setOnClickPendingIntent(R.id.open_queue, pendingIntent1);
        setOnClickPendingIntent(R.id.close_queue, pendingIntent2);
        setOnClickPendingIntent(R.id.next, pendingIntent3);
    }

    @Override
    public void updateNotification(NotificationEvent notificationEvent) {

        // hasNext is applied before the superclass reposts, so the next button's visibility goes
        // out in that same repost. A null value leaves the button as it was.
        if (notificationEvent.hasNext != null) {
            updateHasNext(notificationEvent.hasNext);
        }
        super.updateNotification(notificationEvent);

    }

    /**
     * The Boolean is unboxed here, so callers must filter out null first, as updateNotification
     * does.
     */
    private void updateHasNext(Boolean hasNext) {
        setViewVisibility(R.id.next, (hasNext) ? View.VISIBLE : View.GONE);
    }


}
