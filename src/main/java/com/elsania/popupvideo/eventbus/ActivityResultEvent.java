package com.elsania.popupvideo.eventbus;

import android.content.Intent;

/**
 * A result that came back to the main activity, passed on to the fragments that wait for it.
 */
public class ActivityResultEvent {
    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    /**
     * data can be null, as it is for a cancelled result; subscribers check it before reading
     * extras.
     */
    public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
