package com.elsania.popupvideo.helper;

import android.widget.Toast;

import com.elsania.popupvideo.PopupVideoApplication;

/**
 * Small UI helpers for screens and services alike; they use the application context.
 */
public class UIHelper {

    /**
     * Shows a short toast. Call it on the main thread.
     */
    public static void toaster(String message) {
        // The application context lets services show toasts too, and the toast stays up after the
        // screen that asked is gone.
        Toast.makeText(PopupVideoApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }
}
