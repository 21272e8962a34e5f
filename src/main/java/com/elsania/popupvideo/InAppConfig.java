package com.elsania.popupvideo;

import com.elsania.popupvideo.helper.ReferralHelper;
import com.standin.billing.BillingService;

/**
 * What the user is entitled to. Premium comes from buying it in the store, from earning the golden
 * ticket with referral credits, or from the XDA build. Referral credits unlock unlimited downloads
 * at 10 and premium at 15.
 */
public class InAppConfig {
    /**
     * Store product id of premium (the golden ticket).
     */
    public static final String SKU_PREMIUM = "premium";

    private static final int CREDITS_UNLIMITED_DOWNLOADS = 10;
    private static final int CREDITS_GOLDEN_TICKET = 15;

    /**
     * The XDA build ships with premium. This is the Play build (see HelpActivity's store), so it
     * stays false.
     */
    private static final boolean XDA_BUILD = false;

    public static boolean isPremium() {
        return boughtPremium() || hasEarnedGoldenTicket() || isXda();
    }

    /**
     * Asks the store whether the user owns premium.
     */
    public static boolean boughtPremium() {
        return new BillingService(PopupVideoApplication.getAppContext()).isPurchased(SKU_PREMIUM);
    }

    public static boolean hasUnlimitedDownloads() {
        return isPremium() || ReferralHelper.getCredits() >= CREDITS_UNLIMITED_DOWNLOADS;
    }

    public static boolean hasEarnedGoldenTicket() {
        return ReferralHelper.getCredits() >= CREDITS_GOLDEN_TICKET;
    }

    public static boolean isXda() {
        return XDA_BUILD;
    }
}
