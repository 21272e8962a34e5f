/*
 * Broadcast receiver whose onReceive ignores the context and intent it gets and only passes a
 * fixed string to L.d.
 */
package com.elsania.popupvideo.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elsania.popupvideo.util.L;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        L.d("broadcast");
    }

}
