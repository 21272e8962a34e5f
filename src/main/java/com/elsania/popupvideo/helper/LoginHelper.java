package com.elsania.popupvideo.helper;

import com.elsania.popupvideo.PopupVideoApplication;

/**
 * The signed-in YouTube account, kept in the secure preferences.
 */
public class LoginHelper {
    /**
     * Renaming this key loses the account saved under the old one.
     */
    private static final String PREF_YT_ACCOUNT = "pref_yt_account";

    /**
     * The channel data MeFragment caches for the signed-in account.
     */
    private static final String[] PROFILE_KEYS = {
            "pref_yt_user_title", "pref_yt_user_id", "pref_yt_profile_image",
            "pref_yt_profile_header_image", "pref_yt_favorites", "pref_yt_likes", "pref_yt_uploads",
            "pref_yt_watch_history", "pref_yt_watch_later"
    };

    /**
     * Empty when no account is signed in.
     */
    public static String loadYTAccount() {
        return PopupVideoApplication.PREFS.getSecureString(PREF_YT_ACCOUNT);
    }

    public static void saveYTAccount(String accountName) {
        PopupVideoApplication.PREFS.saveSecureString(PREF_YT_ACCOUNT, accountName);
    }

    /**
     * Forgets the account and the profile cached for it, so the next sign-in loads its own.
     */
    public static void logOutYTAccount() {
        // Stored as "", so loadYTAccount returns "", which callers treat as signed out.
        PopupVideoApplication.PREFS.saveSecureString(PREF_YT_ACCOUNT, "");
        // A cached key left out of PROFILE_KEYS would keep the previous account's data after
        // sign-out.
        for (String key : PROFILE_KEYS) {
            PopupVideoApplication.PREFS.saveSecureString(key, "");
        }
    }
}
