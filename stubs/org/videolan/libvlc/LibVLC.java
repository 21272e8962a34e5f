// Stand-in for VLC's LibVLC (the native engine is not served here): holds the application context the player stand-in opens media with.
package org.videolan.libvlc;

import android.content.Context;

/**
 * The engine handle a {@link MediaPlayer} and its {@link Media} are created from. There is no
 * native library behind it: it only carries the application context, which content:// media
 * need to be opened.
 */
public class LibVLC {
    private final Context mAppContext;

    public LibVLC(Context context) {
        mAppContext = context != null ? context.getApplicationContext() : null;
    }

    /** The application context, or null when the instance was made without one. */
    public Context getAppContext() {
        return mAppContext;
    }
}
