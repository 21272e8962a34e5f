package com.elsania.popupvideo.helper;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts to the app's event bus.
 */
public class EventHelper {

    /**
     * Delivers the event to its current subscribers; with none it is dropped.
     */
    public static void postEvent(Object event) {
        // Subscribers with ThreadMode.MAIN, such as BaseFragment, get it on the main thread.
        EventBus.getDefault().post(event);
    }
}
