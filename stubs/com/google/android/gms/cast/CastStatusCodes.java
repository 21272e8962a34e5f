// Stand-in for Google Play services' CastStatusCodes (not served here): the failure codes the app tells apart.
package com.google.android.gms.cast;

public class CastStatusCodes {
    /** The operation did not finish in time. */
    public static final int TIMEOUT = 15;
    /** The receiver application is not known to the device. */
    public static final int APPLICATION_NOT_FOUND = 2004;

    private CastStatusCodes() {
    }
}
