// Stand-in for the Cast Companion Library's MediaAuthService (not served here): the app only holds one as a field type and never starts it.
package com.google.android.libraries.cast.companionlibrary.cast.player;

/** A service that authorises a media before it is cast. */
public interface MediaAuthService {
}
