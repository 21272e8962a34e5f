// Stand-in for Google Play services' GooglePlayServicesAvailabilityException (not served here): sign-in failed because the services are unavailable.
package com.google.android.gms.auth;

import android.content.Intent;

public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {
    private final int mConnectionStatusCode;

    public GooglePlayServicesAvailabilityException(int connectionStatusCode, String message, Intent intent) {
        super(message, intent);
        mConnectionStatusCode = connectionStatusCode;
    }

    /** One of ConnectionResult's codes. */
    public int getConnectionStatusCode() {
        return mConnectionStatusCode;
    }
}
