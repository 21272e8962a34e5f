/*
 * Checks the referral credit thresholds: ten credits unlock unlimited downloads, and fifteen earn
 * a golden ticket that counts as premium without a purchase. The Me tab's hint text tracks how
 * many credits remain. Credits are stored and then announced by event while the activity stays
 * open, and the same TextView is read again after each step, so the screen must update from the
 * event alone. The activity is torn down after each test.
 */
package com.elsania.popupvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elsania.popupvideo.activities.MainActivity;
import com.elsania.popupvideo.eventbus.ReferrerEvent;
import com.elsania.popupvideo.helper.EventHelper;
import com.elsania.popupvideo.helper.ReferralHelper;
import com.elsania.popupvideo.util.Analytics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InAppConfigTest {
    /**
     * Kept in a field so closeActivity can tear down the activity the test opened.
     */
    private ActivityController<MainActivity> mController;

    @After
    public void closeActivity() {
        mController.pause().stop().destroy();
    }

    /** Stores the credits the referral service counted and tells the screens, as a report would. */
    private static void credits(int credits) {
        PopupVideoApplication.PREFS.saveSecureInt("pref_referral_credits", credits);
        EventHelper.postEvent(new ReferrerEvent(ReferrerEvent.TYPE_CREDITS_UPDATED));
    }

    @Test
    public void creditsGiveUnlimitedDownloadsAtTenAndPremiumAtFifteen() {
        ReferralHelper.setReferrerId("referrer-1");
        // Nine credits is one short of ten, so the hint counts 10 − 9 = 1 credit remaining.
        credits(9);
        mController = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        MainActivity activity = mController.get();
        // The Me tab is found by its fragment tag "me", and its hint view is reused for every
        // later check.
        View me = activity.getFragmentManager().findFragmentByTag("me").getView();
        TextView next = me.findViewById(R.id.get_free_ticket_txt);

        assertFalse(InAppConfig.hasUnlimitedDownloads());
        assertEquals("1 more credit to get unlimited downloads", next.getText().toString());

        // At ten, downloads unlock and the hint moves on to premium: 15 − 10 = 5 more credits.
        credits(10);
        assertTrue(InAppConfig.hasUnlimitedDownloads());
        assertFalse(InAppConfig.hasEarnedGoldenTicket());
        assertFalse(InAppConfig.isPremium());
        assertEquals("5 more credits to get premium for free", next.getText().toString());

        // At fifteen, premium comes from the ticket rather than a purchase, so boughtPremium stays
        // false and the hint shows the pro label.
        credits(15);
        assertTrue(InAppConfig.hasEarnedGoldenTicket());
        assertTrue(InAppConfig.isPremium());
        assertFalse(InAppConfig.boughtPremium());
        assertEquals(activity.getString(R.string.pro), next.getText().toString());
        assertEquals("Referrer premium", Analytics.getUserType());
    }
}
