// Stand-in for the support library's MediaRouter (not served here): one router per application (per process on
// a device; a new Robolectric test's application gets a fresh one) holding the routes media can be played on. It starts with the device's own route (default, selected); other routes (cast
// devices) exist only when added with addRoute (the cast stand-in or a test does that: there is no discovery).
// Selecting a route tells the callbacks whose selector the route matches.
package android.support.v7.media;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MediaRouter {
    private static MediaRouter sInstance;
    private static Context sApplication;

    private final List<RouteInfo> mRoutes = new ArrayList<>();
    private final List<CallbackRecord> mCallbacks = new ArrayList<>();
    private final RouteInfo mDefaultRoute;
    private RouteInfo mSelectedRoute;

    private MediaRouter() {
        mDefaultRoute = new RouteInfo(this, "DEFAULT_ROUTE", "Phone", Collections.<String>emptyList(), new Bundle());
        mRoutes.add(mDefaultRoute);
        mSelectedRoute = mDefaultRoute;
    }

    public static synchronized MediaRouter getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (sInstance == null || sApplication != application) {
            sInstance = new MediaRouter();
            sApplication = application;
        }
        return sInstance;
    }

    /** Every known route, the device's own route first. */
    public List<RouteInfo> getRoutes() {
        return Collections.unmodifiableList(new ArrayList<>(mRoutes));
    }

    public RouteInfo getDefaultRoute() {
        return mDefaultRoute;
    }

    public RouteInfo getSelectedRoute() {
        return mSelectedRoute;
    }

    /**
     * Makes a route known (what discovery would do): a device named name, supporting the control categories,
     * with extras (e.g. the cast device's bundle).
     */
    public RouteInfo addRoute(String id, String name, List<String> controlCategories, Bundle extras) {
        RouteInfo route = new RouteInfo(this, id, name, new ArrayList<>(controlCategories), extras);
        mRoutes.add(route);
        return route;
    }

    /** Makes route the selected one; the callbacks hear onRouteUnselected for the old one and onRouteSelected. */
    public void selectRoute(RouteInfo route) {
        if (route == mSelectedRoute) {
            return;
        }
        RouteInfo old = mSelectedRoute;
        mSelectedRoute = route;
        for (CallbackRecord record : matchingCallbacks(old)) {
            record.callback.onRouteUnselected(this, old);
        }
        for (CallbackRecord record : matchingCallbacks(route)) {
            record.callback.onRouteSelected(this, route);
        }
    }

    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        for (CallbackRecord record : mCallbacks) {
            if (record.callback == callback) {
                record.selector = selector;
                return;
            }
        }
        mCallbacks.add(new CallbackRecord(selector, callback));
    }

    public void removeCallback(Callback callback) {
        for (int i = mCallbacks.size() - 1; i >= 0; i--) {
            if (mCallbacks.get(i).callback == callback) {
                mCallbacks.remove(i);
            }
        }
    }

    private List<CallbackRecord> matchingCallbacks(RouteInfo route) {
        List<CallbackRecord> result = new ArrayList<>();
        for (CallbackRecord record : mCallbacks) {
            if (route.matchesSelector(record.selector)) {
                result.add(record);
            }
        }
        return result;
    }

    private static final class CallbackRecord {
        MediaRouteSelector selector;
        final Callback callback;

        CallbackRecord(MediaRouteSelector selector, Callback callback) {
            this.selector = selector;
            this.callback = callback;
        }
    }

    /** Told about routes being selected and unselected; each method does nothing unless overridden. */
    public abstract static class Callback {
        public static final int CALLBACK_FLAG_PERFORM_ACTIVE_SCAN = 1;

        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {
        }
    }

    /** One place media can play: the device itself or a cast device. */
    public static final class RouteInfo {
        private final MediaRouter mRouter;
        private final String mId;
        private final String mName;
        private final List<String> mControlCategories;
        private final Bundle mExtras;

        RouteInfo(MediaRouter router, String id, String name, List<String> controlCategories, Bundle extras) {
            mRouter = router;
            mId = id;
            mName = name;
            mControlCategories = controlCategories;
            mExtras = extras;
        }

        public String getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

        public Bundle getExtras() {
            return mExtras;
        }

        public boolean isDefault() {
            return this == mRouter.mDefaultRoute;
        }

        /** Added routes are usable as long as they are known. */
        public boolean isEnabled() {
            return mRouter.mRoutes.contains(this);
        }

        public boolean isSelected() {
            return this == mRouter.mSelectedRoute;
        }

        public void select() {
            mRouter.selectRoute(this);
        }

        /** True if the route supports one of the selector's control categories. */
        public boolean matchesSelector(MediaRouteSelector selector) {
            for (String category : selector.getControlCategories()) {
                if (mControlCategories.contains(category)) {
                    return true;
                }
            }
            return false;
        }
    }
}
