// Stand-in for the Cast Companion Library's Utils (not served here): the toast helper the app calls.
package com.google.android.libraries.cast.companionlibrary.utils;

import android.content.Context;
import android.widget.Toast;

public class Utils {

    private Utils() {
    }

    /** Shows a string resource as a long toast. */
    public static void showToast(Context context, int resourceId) {
        Toast.makeText(context, context.getString(resourceId), Toast.LENGTH_LONG).show();
    }
}
