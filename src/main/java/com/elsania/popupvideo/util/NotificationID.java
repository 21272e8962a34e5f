package com.elsania.popupvideo.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out notification ids. Each call returns a new, larger id, so ids never repeat within a
 * process and a lower id is always an older notification.
 */
public class NotificationID {
    private static final AtomicInteger sNextId = new AtomicInteger(0);

    public static int getID() {
        // The first id is 1. incrementAndGet keeps ids distinct across threads.
        return sNextId.incrementAndGet();
    }
}
