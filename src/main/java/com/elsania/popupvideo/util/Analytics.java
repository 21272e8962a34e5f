/*
 * Sends Google Analytics hits through the application's shared Tracker, tagging every event and
 * screen view with custom dimension 1 set to the user tier from getUserType. The string constants
 * are the category and action labels callers pass in. sendEventWithScreen sets the tracker's
 * screen name, sends a view, sends the event, then clears the name, because the screen name is
 * stored on the shared tracker and would otherwise be attached to later hits from other callers.
 */
package com.elsania.popupvideo.util;

import com.elsania.popupvideo.InAppConfig;
import com.elsania.popupvideo.PopupVideoApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Analytics {
    public static final String ACTION_INFO_PREMIUM_BUTTON = "Info premium";
    public static final String ACTION_DOWNLOAD_DIALOG_EXPIRED = "Download dialog expired";
    public static final String ACTION_DOWNLOAD_DIALOG = "Download dialog";
    public static final String ACTION_FREE_SHARE = "Free share";
    public static final String ACTION_FREE_DOWNLOAD = "Free download";
    public static final String ACTION_BUY_PREMIUM_BUTTON_SETTINGS = "Buy settings";
    public static final String ACTION_PER_APP_BUTTON = "Per-app settings";
    public static final String ACTION_PURCHASED = "Purchased: ";
    public static final String ACTION_PURCHASED_ABOUT = "Purchased from About: ";
    public static final String ACTION_BUY_PREMIUM_ABOUT_BUTTON = "Buy about";
    public static final String ACTION_BUY_PREMIUM_INFO_BUTTON = "Buy info";
    public static final String ACTION_GOLDEN_TICKET_BUTTON = "Golden Ticket";
    public static final String ACTION_VIDEO_PLAYED = "Video played";
    public static final String ACTION_VIDEO_CASTED = "Video casted";
    public static final String ACTION_OPEN_WITH = "Open with app";
    public static final String ACTION_BUY_PREMIUM_VIDEO_BUTTON = "Buy video";
    public static final String ACTION_BUY_PREMIUM_DOWNLOAD_BUTTON = "Buy download";
    public static final String ACTION_BUY_PREMIUM_SHARE_BUTTON = "Buy share";
    public static final String ACTION_BUY_PREMIUM_BUTTON = "Buy main";
    public static final String ACTION_RATE = "Rate";
    public static final String ACTION_SHARE_BUTTON = "Share";
    public static final String ACTION_SEND_BUTTON = "Send";
    public static final String ACTION_DOWNLOAD_LOCATION_BUTTON = "Download location";
    public static final String ACTION_REMINDERS = "Get Memo Reminders";
    public static final String ACTION_ABOUT_BUTTON = "About";
    public static final String ACTION_ERROR = "Error: ";

    public static final String VARIABLE_IS_PREMIUM = "Is premium";
    /**
     * CATEGORY values are passed as the category argument of sendEvent or sendEventWithScreen,
     * ACTION values as the action.
     */
    public static final String CATEGORY_PURCHASE_ERROR = "Purchase Error";
    public static final String CATEGORY_PURCHASE = "Purchase";
    public static final String CATEGORY_BUTTON = "Button";
    public static final String CATEGORY_VIDEO = "Video";
    public static final String CATEGORY_SCREEN = "Screen";



    /**
     * Send an event to GoogleAnalytics
     */
    public static void sendEvent(String category, String action) {
        // Build and send an Event.
        PopupVideoApplication.getTracker().send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setCustomDimension(1, Analytics.getUserType())
                .build());
    }

    /**
     * Send a screen to GoogleAnalytics
     */
    public static void sendScreen(String name) {
        // The screen name is set on the shared tracker itself and sendScreen does not reset it, so
        // it stays attached to later hits until another call changes it.
        Tracker tracker = PopupVideoApplication.getTracker();
        tracker.setScreenName(name);
        tracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(1, Analytics.getUserType()).build());
    }

    /**
     * Send an event and associated screen to GoogleAnalytics. Wraps it in set/unset calls.
     */
    public static void sendEventWithScreen(String screenName, String category, String action) {
        Tracker tracker = PopupVideoApplication.getTracker();
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(1, Analytics.getUserType()).build());

        // Build and send an Event.
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setCustomDimension(1, Analytics.getUserType())
                .build());

        tracker.setScreenName(null);
    }

    /**
     * Check what type of user is using the app.
     * @return String User type
     */
    public static String getUserType() {
        // Checks run in priority order: a purchase plus XDA gives "XDA Premium", a purchase alone
        // "Premium", XDA alone "XDA", then an earned golden ticket "Referrer premium", else
        // "Free". For example, a user with XDA and a golden ticket but no purchase reports "XDA",
        // because the XDA test comes first; InAppConfig is queried on every hit.
        return InAppConfig.boughtPremium() && InAppConfig.isXda() ? "XDA Premium" :
                InAppConfig.boughtPremium() ? "Premium" :
                        InAppConfig.isXda() ? "XDA" :
                                InAppConfig.hasEarnedGoldenTicket() ? "Referrer premium" : "Free";
    }
}
