package com.elsania.popupvideo.youtube.api;

import com.google.api.services.youtube.YouTubeScopes;

/**
 * OAuth settings for the signed-in YouTube account.
 */
public class YTAuth {
    /**
     * The app only reads the account's channel, playlists and their items, so read-only access is
     * enough.
     */
    public static final String[] SCOPES = {YouTubeScopes.YOUTUBE_READONLY};
}
