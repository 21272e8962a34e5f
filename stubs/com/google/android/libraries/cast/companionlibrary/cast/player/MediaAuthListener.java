// Stand-in for the Cast Companion Library's MediaAuthListener (not served here): told the outcome of authorising a media for casting.
package com.google.android.libraries.cast.companionlibrary.cast.player;

import com.google.android.gms.cast.MediaInfo;

import org.json.JSONObject;

public interface MediaAuthListener {

    void onAuthResult(MediaAuthStatus status, MediaInfo info, String message, int startPoint, JSONObject customData);

    void onAuthFailure(String failureMessage);
}
