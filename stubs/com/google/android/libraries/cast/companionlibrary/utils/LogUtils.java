// Stand-in for the Cast Companion Library's LogUtils (not served here): logging to the platform log.
package com.google.android.libraries.cast.companionlibrary.utils;

import android.util.Log;

public class LogUtils {

    private LogUtils() {
    }

    public static void LOGE(String tag, String message, Throwable cause) {
        Log.e(tag, message, cause);
    }
}
