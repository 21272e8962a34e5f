package com.elsania.popupvideo.objects;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.elsania.popupvideo.util.DBHelper;

/**
 * Installed apps as the per-app settings list shows them.
 */
public class Apps {

    /**
     * One installed app: its label, icon and ApplicationInfo, loaded once, and its settings, read
     * from the DB each time.
     */
    public static class AppEntry {
        private final ApplicationInfo mApplicationInfo;
        private final String mLabel;
        private final Drawable mIcon;

        public AppEntry(ApplicationInfo applicationInfo, PackageManager packageManager) {
            mApplicationInfo = applicationInfo;
            // Label and icon are loaded once, on the thread that builds the entry.
            mLabel = applicationInfo.loadLabel(packageManager).toString();
            mIcon = applicationInfo.loadIcon(packageManager);
        }

        public String getLabel() {
            return mLabel;
        }

        public Drawable getIcon() {
            return mIcon;
        }

        public ApplicationInfo getApplicationInfo() {
            return mApplicationInfo;
        }

        /**
         * The app's saved settings; an app with none gets the defaults, keyed by its own package so
         * that a change is saved under it.
         */
        public AppConfig getAppConfig() {
            // A new DB read on every call; the entry keeps no config, so a saved change shows up
            // the next time.
            AppConfig appConfig = DBHelper.getAppConfig(mApplicationInfo.packageName);
            appConfig.packageName = mApplicationInfo.packageName;
            return appConfig;
        }
    }
}
