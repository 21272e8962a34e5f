// Stand-in for Google Play services' GoogleAuthException (not served here): a sign-in failure the user cannot fix from the app.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) {
        super(message);
    }
}
