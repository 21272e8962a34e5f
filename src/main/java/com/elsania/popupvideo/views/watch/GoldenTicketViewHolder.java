package com.elsania.popupvideo.views.watch;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elsania.popupvideo.R;
import com.elsania.popupvideo.activities.BasePurchaseActivity;
import com.elsania.popupvideo.util.Analytics;
import com.elsania.popupvideo.util.Dialogs;

/**
 * The golden-ticket card at the top of the watch list for users without premium
 * (recyclerview_watch_golden_ticket): its buy button starts the premium purchase of the hosting
 * activity, its info button shows what premium gives.
 */
public class GoldenTicketViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final Activity mActivity;

    /**
     * The activity must be a BasePurchaseActivity, or a tap on buy_ticket throws
     * ClassCastException.
     */
    public GoldenTicketViewHolder(View v, Activity activity) {
        super(v);
        mActivity = activity;

        // Both buttons share this listener, and onClick tells them apart by id.
        v.findViewById(R.id.buy_ticket).setOnClickListener(this);
        v.findViewById(R.id.info_premium).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_ticket:
                // Same order as the settings ticket card: listeners hear of the dialog before the
                // purchase flow opens it. The host is MainActivity, a BasePurchaseActivity.
                mActivity.sendBroadcast(new Intent("com.elsania.popupvideo.DIALOG_SHOWN"));
                ((BasePurchaseActivity) mActivity).purchasePremium();
                // Sent after purchasePremium returns, so it follows the start of the purchase
                // flow.
                Analytics.sendEvent(Analytics.CATEGORY_PURCHASE, Analytics.ACTION_GOLDEN_TICKET_BUTTON);
                break;
            case R.id.info_premium:
                // Sent before the dialog opens.
                Analytics.sendEvent(Analytics.CATEGORY_BUTTON, Analytics.ACTION_INFO_PREMIUM_BUTTON);
                Dialogs.showMainPurchaseDialog(mActivity);
                break;
        }
    }
}
