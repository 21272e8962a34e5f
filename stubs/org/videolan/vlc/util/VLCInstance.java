// Stand-in for VLC's VLCInstance (not served here): the one LibVLC of the process.
package org.videolan.vlc.util;

import android.content.Context;

import org.videolan.libvlc.LibVLC;

public class VLCInstance {
    private static LibVLC sLibVLC;

    private VLCInstance() {
    }

    /** The process's LibVLC, made on first use with the given context. */
    public static synchronized LibVLC get(Context context) {
        // In this stub, another application context gets a new LibVLC. VLC's VLCInstance keeps the
        // first one it made.
        if (sLibVLC == null || (context != null && sLibVLC.getAppContext() != context.getApplicationContext())) {
            sLibVLC = new LibVLC(context);
        }
        return sLibVLC;
    }

    /** The process's LibVLC; made without a context when nothing has made it yet. */
    public static synchronized LibVLC get() {
        if (sLibVLC == null) {
            sLibVLC = new LibVLC(null);
        }
        return sLibVLC;
    }
}
