package com.elsania.popupvideo.fragments;

import android.app.Fragment;

import com.elsania.popupvideo.eventbus.PurchaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A tab of the main screen, titled by getTitle. While started it listens for a premium purchase
 * and then runs animatePremium.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The tab's title.
     */
    public abstract String getTitle();

    /**
     * Removes what premium removes from this tab (the ticket card and the like); tabs that show
     * such things override it.
     */
    public void animatePremium() {
    }

    /**
     * A plural string with the quantity as its argument, e.g. "3 credits".
     */
    protected String getQuantityString(int id, int quantity) {
        // quantity is passed twice: once to pick the plural form, once as the format argument. For
        // example, 3 picks the "other" form and fills in 3.
        return getResources().getQuantityString(id, quantity, quantity);
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus refuses to register a subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop, so a purchase posted while the tab is stopped is not
        // animated there.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    /**
     * Delivered on the main thread whatever thread posts, since animatePremium changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPremiumPurchased(PurchaseEvent event) {
        if (event.getType() == PurchaseEvent.TYPE_ANIMATE_PREMIUM) {
            animatePremium();
        }
    }
}
