package com.elsania.popupvideo.views.cast;

import android.content.Context;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.util.AttributeSet;

import com.elsania.popupvideo.views.PopupVideoView;

import java.util.ArrayList;

/**
 * The HUD's cast button. The popup lives in a window of a service, where the route chooser dialog
 * of MediaRouteButton cannot open (it needs an activity), so a tap instead hands the cast routes to
 * the popup, which shows its own drop-down chooser next to the button.
 */
public class AwesomeMediaRouteButton extends MediaRouteButton {

    private PopupVideoView mPopupVideoView;

    public AwesomeMediaRouteButton(Context context) {
        super(context);
    }

    public AwesomeMediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The popup whose chooser a tap opens. Until it is set, a tap behaves as on MediaRouteButton.
     */
    public void setPopupVideoView(PopupVideoView popupVideoView) {
        mPopupVideoView = popupVideoView;
    }

    @Override
    public boolean performClick() {
        if (mPopupVideoView == null) {
            // Without a popup, the stock route chooser dialog opens.
            return super.performClick();
        }
        // super.performClick is not called, so the stock dialog never opens once a popup is set.
        mPopupVideoView.showCastChooser(getCastRoutes());
        return true;
    }

    /**
     * The routes a video can be cast to: every enabled route but the device itself that matches
     * the button's route selector (the cast manager sets it when the button is added).
     */
    private ArrayList<MediaRouter.RouteInfo> getCastRoutes() {
        MediaRouteSelector selector = getRouteSelector();
        ArrayList<MediaRouter.RouteInfo> routes = new ArrayList<>();
        // isDefault drops the device's own route. With no selector, every enabled non-default
        // route is listed.
        for (MediaRouter.RouteInfo route : MediaRouter.getInstance(getContext()).getRoutes()) {
            if (!route.isDefault() && route.isEnabled()
                    && (selector == null || route.matchesSelector(selector))) {
                routes.add(route);
            }
        }
        // Can be empty; the popup is then given an empty list.
        return routes;
    }
}
