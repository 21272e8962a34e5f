// Stand-in for a store's in-app billing service (the app names no billing library and none is served here): it keeps the products the user owns in a private preferences file and answers every purchase request "unpaid"; only a test's own call (setPurchasedForTest) may record a purchase.
package com.standin.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * A purchase request is answered on the main thread, as a store would after its own screen closes.
 * A product counts as purchased only if the store already holds it as owned.
 */
public class BillingService {
    private static final String STORE_FILE = "standin_billing_owned";

    private final SharedPreferences mOwned;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Result of a purchase request.
     */
    public interface PurchaseListener {
        /**
         * @param purchased true only when the user owns the product after the request
         */
        void onPurchaseFinished(String sku, boolean purchased);
    }

    public BillingService(Context context) {
        mOwned = context.getApplicationContext().getSharedPreferences(STORE_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Whether the store holds the product as owned by this user.
     */
    public boolean isPurchased(String sku) {
        return mOwned.getBoolean(sku, false);
    }

    /**
     * Starts the store's purchase flow. There is no store to pay at here, so nothing is bought: the
     * listener hears "not purchased" unless the product was already owned.
     */
    public void purchase(Activity activity, final String sku, final PurchaseListener listener) {
        final boolean owned = isPurchased(sku);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseFinished(sku, owned);
            }
        });
    }

    /**
     * For tests only: records the product as bought, as the store would after a paid purchase.
     */
    public static void setPurchasedForTest(Context context, String sku) {
        new BillingService(context).mOwned.edit().putBoolean(sku, true).commit();
    }
}
