// Stand-in for VLC's libvlc AndroidUtil (not served here): the platform checks and path helper the app calls.
package org.videolan.libvlc.util;

import android.net.Uri;
import android.os.Build;

import java.io.File;

public class AndroidUtil {

    private AndroidUtil() {
    }

    public static boolean isJellyBeanMR1OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** A file:// uri for a local path. */
    public static Uri PathToUri(String path) {
        return Uri.fromFile(new File(path));
    }
}
