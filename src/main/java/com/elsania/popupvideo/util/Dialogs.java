/*
 * Builds and shows the app's modal prompts with the MaterialDialogs library: purchase offers for
 * premium, share and download features, referral prompts, and an overlay-permission dialog. Each
 * show method first broadcasts a DIALOG_SHOWN intent through the application context, then wires
 * button callbacks that route to MainActivity methods, ReferrerEvent posts through EventHelper, or
 * Analytics events. The share and download dialogs follow one pattern keyed on a secure preference
 * flag: the flag picks the dialog's text when it is built, and is read again on click to choose
 * between a one-time free use and a purchase. Callbacks cast the context to MainActivity, so
 * callers must pass that activity.
 */
package com.elsania.popupvideo.util;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.activities.MainActivity;
import com.elsania.popupvideo.eventbus.ReferrerEvent;
import com.elsania.popupvideo.helper.EventHelper;
import com.elsania.popupvideo.helper.ReferralHelper;
import com.elsania.popupvideo.objects.VideoLink;

/**
 * Holds no state of its own; the free-use flags live in PopupVideoApplication.PREFS, so they
 * outlast any single dialog.
 */
public class Dialogs {

    /**
     * Shows the general premium offer: buy calls MainActivity.purchasePremium and logs a Purchase
     * event, while close only dismisses because onNegative just defers to the base callback.
     */
    public static void showMainPurchaseDialog(final Context context) {
        // Sent through the application context rather than the passed context, so the broadcast
        // does not depend on which Context the caller supplies.
        PopupVideoApplication.getAppContext().
                sendBroadcast(new Intent("com.elsania.popupvideo.DIALOG_SHOWN"));

        // The first title(R.string.title) is a default; the later title call in this chain
        // replaces it, since the builder keeps the last value set.
        new MaterialDialog.Builder(context)
                .title(R.string.title)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);

                        ((MainActivity)context).purchasePremium();

                        // Logged after purchasePremium returns, so an exception thrown by the
                        // purchase call skips this event.
                        Analytics.sendEvent(
                                "Purchase",
                                "Buy info");
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }

                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                        super.onNeutral(dialog);
                    }
                })
                .title(R.string.premium_info_title)
                .content(R.string.premium_info_content)
                .positiveText(R.string.buy)
                .negativeText(R.string.close)
                .btnSelector(R.drawable.btn_gold, DialogAction.POSITIVE)
                .positiveColor(PopupVideoApplication.getAppResources()
                        .getColor(R.color.primary_text))
                .show();
    }

    /**
     * Offers sharing videoLink, with one free share allowed. Trace: on the first call
     * pref_free_share_used is false, so the dialog shows use_free_share and later; tapping
     * use_free_share stores true and calls Actions.shareUrl. On the next call the flag is true, so
     * the expired text and buy_golden_ticket appear, and tapping buy starts the purchase instead.
     */
    public static void showSharePurchaseDialog(final Context context, final VideoLink videoLink) {
        PopupVideoApplication.getAppContext().
                sendBroadcast(new Intent("com.elsania.popupvideo.DIALOG_SHOWN"));

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(R.string.title)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);

                        // Reads the flag again at click time instead of reusing the value seen at
                        // build time, so the action follows the stored state.
                        if (PopupVideoApplication.PREFS.getSecureBoolean(
                                "pref_free_share_used", false)) {
                            // A second DIALOG_SHOWN broadcast precedes the purchase flow, on top
                            // of the one sent when this dialog opened.
                            PopupVideoApplication.getAppContext().
                                    sendBroadcast(new Intent("com.elsania.popupvideo.DIALOG_SHOWN"));

                            ((MainActivity)context).purchasePremium();

                            Analytics.sendEvent(
                                    "Purchase",
                                    "Buy share");

                        } else {
                            // Saved before sharing, so the free share counts as spent even if
                            // shareUrl fails; nothing in this class sets the flag back to false.
                            PopupVideoApplication.PREFS.saveSecureBoolean(
                                    "pref_free_share_used", true);

                            Analytics.sendEvent(
                                    "Video",
                                    "Free share");

                            Actions.shareUrl(videoLink);
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }

                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                        super.onNeutral(dialog);
                    }
                });

        //if premium feature
        if (PopupVideoApplication.PREFS.getSecureBoolean("pref_free_share_used", false)) {
            // Expired state: buy and close buttons, with the gold selector and primary text colour
            // on the positive button.
            builder.title(R.string.premium_feature)
                    .content(R.string.share_premium_info_content_expired)
                    .positiveText(R.string.buy_golden_ticket)
                    .negativeText(R.string.close)
                    .btnSelector(R.drawable.btn_gold, DialogAction.POSITIVE)
                    .positiveColor(PopupVideoApplication.getAppResources()
                            .getColor(R.color.primary_text));

            Analytics.sendEvent(
                    "Purchase",
                    "Download dialog expired");

        } else {
            // Free state sets no negative text, so only the positive button and the neutral later
            // button appear, and later just dismisses.
            builder.title(R.string.share_premium_info_title)
                    .content(R.string.share_premium_info_content)
                    .positiveText(R.string.use_free_share)
                    .neutralText(R.string.later);

            Analytics.sendEvent(
                    "Purchase",
                    "Download dialog");
        }

        // Shown only after the branch has applied its texts; both states share the callback above,
        // which decides its action from the flag.
        builder.show();
    }

    /**
     * Same free-use pattern as showSharePurchaseDialog, but keyed on pref_free_download_used and
     * ending in Utils.downloadVideo. The negative button differs: in the expired state it reads
     * plan_b and posts ReferrerEvent.TYPE_SHOW_INFO before dismissing.
     */
    public static void showDownloadPurchaseDialog(final Context context, final VideoLink videoLink) {
        PopupVideoApplication.getAppContext().
                sendBroadcast(new Intent("com.elsania.popupvideo.DIALOG_SHOWN"));

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(R.string.title)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);

                        // Click-time read of the flag; true means the single free download was
                        // already used, so the tap leads to purchase.
                        if (PopupVideoApplication.PREFS.getSecureBoolean(
                                "pref_free_download_used", false)) {
                            PopupVideoApplication.getAppContext().
                                    sendBroadcast(new Intent("com.elsania.popupvideo.DIALOG_SHOWN"));

                            ((MainActivity)context).purchasePremium();

                            Analytics.sendEvent(
                                    "Purchase",
                                    "Buy download");

                        } else {
                            // Marked used before the download starts, so any later dialog offers
                            // purchase only, even if this download does not complete.
                            PopupVideoApplication.PREFS.saveSecureBoolean(
                                    "pref_free_download_used", true);

                            Analytics.sendEvent(
                                    "Video",
                                    "Free download");

                            Utils.downloadVideo(videoLink);
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        // Posted before super.onNegative. The free state sets no negative text, so
                        // this runs only from the expired dialog's plan_b button.
                        EventHelper.postEvent(new ReferrerEvent(ReferrerEvent.TYPE_SHOW_INFO));
                        super.onNegative(dialog);
                    }

                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                        super.onNeutral(dialog);
                    }
                });

        //if premium feature
        if (PopupVideoApplication.PREFS.getSecureBoolean("pref_free_download_used", false)) {
            // Negative text here is plan_b rather than close, which gives the user the referral
            // route described in onNegative.
            builder.title(R.string.premium_feature)
                    .content(R.string.download_premium_info_content_expired)
                    .positiveText(R.string.buy_golden_ticket)
                    .negativeText(R.string.plan_b)
                    .btnSelector(R.drawable.btn_gold, DialogAction.POSITIVE)
                    .positiveColor(PopupVideoApplication.getAppResources()
                            .getColor(R.color.primary_text));

            Analytics.sendEvent(
                    "Purchase",
                    "Download dialog expired");

        } else {
            // First-use wording: use_free_download and later, with no plan_b option.
            builder.title(R.string.download_premium_info_title)
                    .content(R.string.download_premium_info_content)
                    .positiveText(R.string.use_free_download)
                    .neutralText(R.string.later);

            Analytics.sendEvent(
                    "Purchase",
                    "Download dialog");
        }

        builder.show();
    }

    /**
     * Always offers the purchase and has no free use. The negative plan_b button posts
     * ReferrerEvent.TYPE_SHOW_INFO.
     */
    public static void showVideoPurchaseDialog(final Context context) {
        PopupVideoApplication.getAppContext().
                sendBroadcast(new Intent("com.elsania.popupvideo.DIALOG_SHOWN"));

        new MaterialDialog.Builder(context)
                .title(R.string.title)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);

                        ((MainActivity)context).purchasePremium();

                        // The Buy video label tells this entry point apart from the Buy info, Buy
                        // share and Buy download purchase events.
                        Analytics.sendEvent(
                                "Purchase",
                                "Buy video");
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        EventHelper.postEvent(new ReferrerEvent(ReferrerEvent.TYPE_SHOW_INFO));
                        super.onNegative(dialog);
                    }

                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                        super.onNeutral(dialog);
                    }
                })
                .title(R.string.premium_video_title)
                .content(R.string.premium_video_content)
                .positiveText(R.string.buy)
                .negativeText(R.string.plan_b)
                .btnSelector(R.drawable.btn_gold, DialogAction.POSITIVE)
                .positiveColor(PopupVideoApplication.getAppResources()
                        .getColor(R.color.primary_text))
                .show();
    }

    /**
     * Builds, but does not show, the overlay-permission prompt, so the caller owns showing and
     * dismissing it. Unlike the show methods, it sends no DIALOG_SHOWN broadcast. It targets API
     * 23 because ACTION_MANAGE_OVERLAY_PERMISSION exists only from that level.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static Dialog getMarshmallowPermissionDialog(final Context context) {

        AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(context)
                .setTitle(R.string.grant_premission_title)
                .setMessage(R.string.grant_premission_content)
                .setPositiveButton(R.string.grant_premission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package: URI opens the settings entry for this app. It is started
                        // with request code 4544, so the outcome returns to
                        // MainActivity.onActivityResult under that code, and the context must be a
                        // MainActivity.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + context.getPackageName()));

                        ((MainActivity) context).startActivityForResult(intent, 4544);
                    }
                });

        // Only a positive button is set, so the dialog offers the grant action alone.
        return builder.create();
    }

    /**
     * Explains the referral program, with buttons that depend on ReferralHelper.isSetupDone():
     * when setup is done the positive button reads share and no negative button exists; otherwise
     * it reads get_started and a not_now button is added.
     */
    public static void showReferrerInfoDialog(final Context context) {
        PopupVideoApplication.getAppContext().
                sendBroadcast(new Intent("com.elsania.popupvideo.DIALOG_SHOWN"));

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Setup state is checked again at click time; if it is still not done, a
                        // TYPE_GET_STARTED event is posted instead of calling
                        // MainActivity.shareUrl.
                        if (ReferralHelper.isSetupDone())
                            ((MainActivity) context).shareUrl();
                        else
                            EventHelper.postEvent(new ReferrerEvent(ReferrerEvent.TYPE_GET_STARTED));

                        super.onPositive(dialog);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }

                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                        super.onNeutral(dialog);
                    }
                })
                .title(R.string.info_referrer)
                .content(R.string.info_referrer_content)
                .positiveText(ReferralHelper.isSetupDone() ? R.string.share : R.string.get_started)
                .btnSelector(R.drawable.btn_accent, DialogAction.POSITIVE)
                .positiveColor(PopupVideoApplication.getAppResources()
                        .getColor(R.color.md_white_1000));

        // Only before setup does the user get a way to decline; after setup the share button is
        // the only one shown.
        if (!ReferralHelper.isSetupDone()) {
            builder.negativeText(R.string.not_now);
        }

        builder.show();
    }

    /**
     * The positive button posts ReferrerEvent.TYPE_YOUTUBE_LOGIN, and not_now just closes the dialog.
     */
    public static void showReferrerGetStartedDialog(final Context context) {
        PopupVideoApplication.getAppContext().
                sendBroadcast(new Intent("com.elsania.popupvideo.DIALOG_SHOWN"));

        new MaterialDialog.Builder(context)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        EventHelper.postEvent(new ReferrerEvent(ReferrerEvent.TYPE_YOUTUBE_LOGIN));

                        super.onPositive(dialog);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }

                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                        super.onNeutral(dialog);
                    }
                })
                .title(R.string.get_started_title)
                .content(R.string.get_started_content)
                .positiveText(R.string.log_in_youtube)
                .negativeText(R.string.not_now)
                .btnSelector(R.drawable.btn_yt_red, DialogAction.POSITIVE)
                .positiveColor(PopupVideoApplication.getAppResources()
                        .getColor(R.color.md_white_1000))
                .show();
    }

    /**
     * Here positive is show_me_how, which posts ReferrerEvent.TYPE_SHOW_INFO. It is not_now that calls
     * shareUrl.
     */
    public static void showReferrerDidYouKnowDialog(final Context context) {
        PopupVideoApplication.getAppContext().
                sendBroadcast(new Intent("com.elsania.popupvideo.DIALOG_SHOWN"));

        new MaterialDialog.Builder(context)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        EventHelper.postEvent(new ReferrerEvent(ReferrerEvent.TYPE_SHOW_INFO));

                        super.onPositive(dialog);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        ((MainActivity) context).shareUrl();

                        super.onNegative(dialog);
                    }

                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                        super.onNeutral(dialog);
                    }
                })

                .title(R.string.did_you_know)
                .content(R.string.did_you_know_content)
                .positiveText(R.string.show_me_how)
                .negativeText(R.string.not_now)
                .btnSelector(R.drawable.btn_accent, DialogAction.POSITIVE)
                .positiveColor(PopupVideoApplication.getAppResources()
                        .getColor(R.color.md_white_1000))
                .show();
    }

    /**
     * The only button, learn_more, posts ReferrerEvent.TYPE_SHOW_INFO.
     */
    public static void showReferredDialog(final Context context) {
        PopupVideoApplication.getAppContext().
                sendBroadcast(new Intent("com.elsania.popupvideo.DIALOG_SHOWN"));

        new MaterialDialog.Builder(context)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        EventHelper.postEvent(new ReferrerEvent(ReferrerEvent.TYPE_SHOW_INFO));

                        super.onPositive(dialog);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }

                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                        super.onNeutral(dialog);
                    }
                })
                .title(R.string.referred_title)
                .content(R.string.referred_content)
                .positiveText(R.string.learn_more)
                .btnSelector(R.drawable.btn_accent, DialogAction.POSITIVE)
                .positiveColor(PopupVideoApplication.getAppResources()
                        .getColor(R.color.md_white_1000))
                .show();
    }
}
