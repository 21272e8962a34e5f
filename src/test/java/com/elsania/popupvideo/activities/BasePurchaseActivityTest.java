/*
 * Robolectric tests of buying from the settings tab of MainActivity. buyFromSettings launches the
 * activity from a launcher intent and, when asked, records a purchase with
 * BillingService.setPurchasedForTest. It then taps Buy, lets two seconds of main-looper time pass
 * and returns the ticket card. Each test checks the toast, InAppConfig's premium state, the card's
 * visibility and the last analytics hit. closeActivity relies on buyFromSettings having set
 * mController.
 */
package com.elsania.popupvideo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.elsania.popupvideo.InAppConfig;
import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.util.Analytics;
import com.standin.billing.BillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BasePurchaseActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> mController;

    @After
    public void closeActivity() {
        mController.pause().stop().destroy();
    }

    /** Opens the app; boughtInStore: the test's purchase is recorded before the Buy tap. */
    private View buyFromSettings(boolean boughtInStore) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, MainActivity.class);
        mController = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        // The settings screen is reached through the fragment tagged "settings", not through a
        // view id.
        View settings = mController.get().getFragmentManager().findFragmentByTag("settings").getView();
        // The card must be visible before buying, so each test starts as a free user.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ticket_card).getVisibility());
        if (boughtInStore) {
            // Recording the purchase before the tap means the purchase flow finds it already
            // bought.
            BillingService.setPurchasedForTest(app, InAppConfig.SKU_PREMIUM);
        }
        settings.findViewById(R.id.buy_ticket).performClick();
        // Two seconds of main-looper time lets the posted purchase result arrive and the screen
        // update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return settings.findViewById(R.id.ticket_card);
    }

    private static Map<String, String> lastHit() {
        // The last hit is the newest; an empty hit list would make size() - 1 negative and get()
        // throw.
        List<Map<String, String>> hits = PopupVideoApplication.getTracker().hits;
        return hits.get(hits.size() - 1);
    }

    @Test
    public void unpaidPurchaseLeavesTheUserFree() {
        View ticketCard = buyFromSettings(false);

        assertEquals(app.getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());
        assertFalse(InAppConfig.isPremium());
        assertEquals(View.VISIBLE, ticketCard.getVisibility());
        // The "&ec" and "&cd1" keys use the Measurement Protocol names for event category and
        // custom dimension 1; the dimension reads "Free" here.
        assertEquals(Analytics.CATEGORY_PURCHASE_ERROR, lastHit().get("&ec"));
        assertEquals("Free", lastHit().get("&cd1"));
    }

    @Test
    public void purchaseSetByTheTestMakesThePremiumScreens() {
        View ticketCard = buyFromSettings(true);

        assertTrue(InAppConfig.boughtPremium());
        assertTrue(InAppConfig.isPremium());
        // Once premium, the ticket card is gone and the purchase hit carries the SKU appended to
        // the action.
        assertEquals(View.GONE, ticketCard.getVisibility());
        assertEquals(Analytics.ACTION_PURCHASED + InAppConfig.SKU_PREMIUM, lastHit().get("&ea"));
        assertEquals("Premium", lastHit().get("&cd1"));
    }
}
