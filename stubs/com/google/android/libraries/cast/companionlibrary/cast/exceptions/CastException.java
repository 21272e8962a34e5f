// Stand-in for the Cast Companion Library's CastException (not served here): a cast operation that failed.
package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

public class CastException extends Exception {

    public CastException() {
        super();
    }

    public CastException(String message) {
        super(message);
    }
}
