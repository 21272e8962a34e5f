/*
 * Tracks telephony call state in one flag: ringing or off-hook sets it, and the next idle state
 * clears it, so each finished call is seen once at idle.
 */
package com.elsania.popupvideo.util;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneCallListener extends PhoneStateListener {

    private boolean isPhoneCalling = false;

    String TAG = "snegulko";

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {

        if (TelephonyManager.CALL_STATE_RINGING == state) {
            // phone ringing
            isPhoneCalling = true;
        }

        if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
            L.d("OFFHOOK");
            // active
            isPhoneCalling = true;
        }

        if (state == TelephonyManager.CALL_STATE_IDLE) {
            // run when class initial and phone call ended, need detect flag
            // from CALL_STATE_OFFHOOK
            L.d("IDLE");
            // An idle report while the flag is false, such as the first callback after
            // registration, falls through; after a call the flag is cleared, so later idle reports
            // do nothing.
            if (isPhoneCalling) {
                L.d("start service");

                isPhoneCalling = false;
            }
        }
    }
}
