package com.elsania.popupvideo.activities;

import com.elsania.popupvideo.BaseActivity;
import com.elsania.popupvideo.InAppConfig;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.eventbus.PurchaseEvent;
import com.elsania.popupvideo.helper.EventHelper;
import com.elsania.popupvideo.helper.UIHelper;
import com.elsania.popupvideo.util.Analytics;
import com.standin.billing.BillingService;

/**
 * A screen that can sell premium through the store. After a purchase the screen and the fragments
 * (through PurchaseEvent) drop what premium removes.
 */
public class BasePurchaseActivity extends BaseActivity {

    /**
     * Asks the store what the user owns and, for a premium user, removes what premium removes.
     */
    protected Runnable premiumChecker = new Runnable() {
        @Override
        public void run() {
            if (InAppConfig.isPremium()) {
                animatePremium();
            }
        }
    };

    private final BillingService.PurchaseListener mPurchaseListener = new BillingService.PurchaseListener() {
        @Override
        public void onPurchaseFinished(String sku, boolean purchased) {
            if (purchased && InAppConfig.boughtPremium()) {
                Analytics.sendEventWithScreen(getLocalClassName(), Analytics.CATEGORY_PURCHASE, Analytics.ACTION_PURCHASED + sku);
                animatePremium();
                EventHelper.postEvent(new PurchaseEvent(PurchaseEvent.TYPE_ANIMATE_PREMIUM));
            } else {
                Analytics.sendEvent(Analytics.CATEGORY_PURCHASE_ERROR, Analytics.ACTION_ERROR + sku);
                UIHelper.toaster(getString(R.string.purchase_not_completed));
            }
        }
    };

    /**
     * Starts the store's purchase flow for premium.
     */
    public void purchasePremium() {
        new BillingService(this).purchase(this, InAppConfig.SKU_PREMIUM, mPurchaseListener);
    }

    /**
     * Removes this screen's offers to buy premium; screens that have some override it.
     */
    public void animatePremium() {
    }
}
