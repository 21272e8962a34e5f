/*
 * Event carrying an integer type code; the only code defined is TYPE_HIDE_UI.
 */
package com.elsania.popupvideo.eventbus;

public class FullscreenActivityEvent {
    public static final int TYPE_HIDE_UI = 0;

    public final int type;

    public FullscreenActivityEvent(int type) {
        this.type = type;
    }
}
