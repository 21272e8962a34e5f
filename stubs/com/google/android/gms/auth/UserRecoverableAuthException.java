// Stand-in for Google Play services' UserRecoverableAuthException (not served here): a sign-in failure with the intent that lets the user fix it.
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {
    private final Intent mIntent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        mIntent = intent;
    }

    /** A copy of the intent to start for a result, or null when there is none. */
    public Intent getIntent() {
        return mIntent != null ? new Intent(mIntent) : null;
    }
}
