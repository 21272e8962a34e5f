// Stand-in for VLC's WeakHandler (not served here): a Handler that holds its owner only weakly.
package org.videolan.vlc.util;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * A Handler on the creating thread's looper whose owner can be collected while messages are
 * queued; getOwner() is then null.
 */
public abstract class WeakHandler<T> extends Handler {
    private final WeakReference<T> mOwner;

    public WeakHandler(T owner) {
        mOwner = new WeakReference<T>(owner);
    }

    public T getOwner() {
        return mOwner.get();
    }
}
