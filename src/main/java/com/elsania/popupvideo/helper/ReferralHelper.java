package com.elsania.popupvideo.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.R;

/**
 * The user's referral state: the referrer id (set once the YouTube profile is loaded) that goes into
 * the personal invite link, and the credits the referral service has counted for it.
 */
public class ReferralHelper {
    private static final String PREF_REFERRER_ID = "pref_referrer_id";
    private static final String PREF_CREDITS = "pref_referral_credits";

    /**
     * Credits counted for the user's invites; 0 until the referral service has reported any.
     */
    public static int getCredits() {
        // A missing value reads as 0.
        return PopupVideoApplication.PREFS.getSecureInt(PREF_CREDITS, 0);
    }

    /**
     * True once the user has a referrer id, so an invite link can be shared.
     */
    public static boolean isSetupDone() {
        // Any non-empty id counts as set up.
        return getReferrerId().length() > 0;
    }

    public static void setReferrerId(String referrerId) {
        PopupVideoApplication.PREFS.saveSecureString(PREF_REFERRER_ID, referrerId);
    }

    private static String getReferrerId() {
        return PopupVideoApplication.PREFS.getSecureString(PREF_REFERRER_ID);
    }

    /**
     * The app's store page with the user's referrer id as the install referrer.
     */
    private static String getLink() {
        // The whole referrer value is encoded once, so its "=" and "&" do not split the store
        // URL's query. For example, utm_source=referral&utm_content=abc becomes
        // utm_source%3Dreferral%26utm_content%3Dabc.
        return "https://play.google.com/store/apps/details?id="
                + PopupVideoApplication.getAppContext().getPackageName()
                + "&referrer=" + Uri.encode("utm_source=referral&utm_content=" + getReferrerId());
    }

    /**
     * Lets the user send the invite link with any app, through the system chooser.
     */
    public static void shareLink(Context context) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // The link is the format argument of the share text.
        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.referral_share_text, getLink()));
        // A chooser every time, so no default app takes over the share.
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share)));
    }
}
