package com.elsania.popupvideo.helper;

import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.util.Utils;

/**
 * The Xposed framework, which the app's Xposed module needs.
 */
public class XposedHelper {
    private static final String XPOSED_INSTALLER = "de.robv.android.xposed.installer";

    /**
     * Whether the Xposed installer is installed on the device.
     */
    public static boolean isEnabled() {
        // The installer package being present is the whole test; nothing else is checked.
        return Utils.isPackageInstalled(PopupVideoApplication.getAppContext(), XPOSED_INSTALLER);
    }
}
