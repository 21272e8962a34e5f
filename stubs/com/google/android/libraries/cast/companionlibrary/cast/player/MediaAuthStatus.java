// Stand-in for the Cast Companion Library's MediaAuthStatus (not served here): the outcome of authorising a media for casting.
package com.google.android.libraries.cast.companionlibrary.cast.player;

public enum MediaAuthStatus {
    AUTHORIZED,
    NOT_AUTHORIZED
}
