/*
 * Wraps the application's SnappyDB instance, PopupVideoApplication.DB: every access is skipped
 * when DB is null, and SnappydbException is logged through L.e rather than thrown. setEnabled
 * treats every key without the SETTINGS_KEY prefix as an AppConfig, so other data must be stored
 * through putSettings. Reads return null when the database is missing, the key is absent or the
 * read fails, except getAppConfig, which falls back to a new default AppConfig.
 */
package com.elsania.popupvideo.util;

import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.objects.AppConfig;
import com.snappydb.KeyIterator;
import com.snappydb.SnappydbException;

public class DBHelper {
    public static final String DB_APPS = "apps";
    public static final String SETTINGS_KEY = "elsania.settings.key.";

    public static void put(String key, Object object){
        if (PopupVideoApplication.DB != null) {
            try {
                PopupVideoApplication.DB.put(key, object);
            } catch (SnappydbException e) {
                L.e(e, "DB Error " + e.getMessage());
            }
        }
    }



    public static<T> T getObject(String key, Class<T> className) {
        if (PopupVideoApplication.DB != null) {
            try {
                // The exists check makes an absent key return null without going through the
                // exception path.
                if(PopupVideoApplication.DB.exists(key)) {
                    return PopupVideoApplication.DB.getObject(key, className);
                }
            } catch (SnappydbException e) {
                L.e(e, "DB Error " + e.getMessage());
            }
        }
        return null;
    }

    public static<T> T[] getObjectArray(String key, Class<T> className) {
        if (PopupVideoApplication.DB != null) {
            try {
                if(PopupVideoApplication.DB.exists(key)) {
                    return PopupVideoApplication.DB.getObjectArray(key, className);
                }
            } catch (SnappydbException e) {
                L.e(e, "DB Error " + e.getMessage());
            }
        }
        return null;
    }

    public static AppConfig getAppConfig(String key) {
        // An empty key skips the database and gets the default; a null key throws
        // NullPointerException here.
        if (key.length() > 0) {
            if (PopupVideoApplication.DB != null) {
                try {
                    if (PopupVideoApplication.DB.exists(key)) {
                        return PopupVideoApplication.DB.getObject(key, AppConfig.class);
                    }
                } catch (SnappydbException e) {
                    L.e(e, key + " DB Error " + e.getMessage());
                }
            }
        }

        // Reached for an empty key, a missing database, an absent key or a read error; the
        // default's enabled flag comes from the pref_default_app_enabled preference, true when
        // unset.
        return new AppConfig(getDefaultAppEnabled());
    }

    public static boolean getDefaultAppEnabled() {
        return PopupVideoApplication.PREFS.getBoolean("pref_default_app_enabled", true);
    }

    public static void deleteAllEntries() {
        if (PopupVideoApplication.DB != null) {
        }
    }

    public static void setEnabled(boolean enabled) {
        if (PopupVideoApplication.DB != null) {
            try {
                KeyIterator iterator = PopupVideoApplication.DB.allKeysIterator();

                // Keys are read in batches of 2000 to bound how many are held at once; each
                // per-app entry is read, its enabled flag overwritten and written back.
                for (String[] keys : iterator.byBatch(2000)) {
                    for (String key : keys) {
                        if (!key.startsWith(SETTINGS_KEY)) {
                            // getAppConfig returns a fresh default for a key that fails to read,
                            // so the put below replaces such an entry with a new AppConfig.
                            AppConfig config = getAppConfig(key);
                            config.isEnabled = enabled;
                            put(key, config);
                        }
                    }
                }

                iterator.close();
            } catch (SnappydbException e) {
                L.e(e, " DB Error " + e.getMessage());
            }
        }
    }

    /**
     * Save settings-related data under the settings key prefix
     */
    public static void putSettings(String key, Object object){
        put(SETTINGS_KEY + key, object);
    }

    /**
     * Retrieve an object stored under the settings key prefix
     */
    public static<T> T getSettingsObject(String key, Class<T> className) {
        return getObject(SETTINGS_KEY + key, className);
    }

    /**
     * Retrieve an object array stored under the settings key prefix
     */
    public static<T> T[] getSettingsObjectArray(String key, Class<T> className) {
        return getObjectArray(SETTINGS_KEY + key, className);
    }
}
