/*
 * Event carrying one integer type code. The constants 0 to 6 name playlist, play-pause, next and
 * registration requests. The sender picks one code, and the receiver switches on the final type
 * field.
 */
package com.elsania.popupvideo.eventbus;

public class MessageEvent {
    public static final int TYPE_UPDATE_PLAYLIST = 0;
    public static final int TYPE_DEACTIVATE_ACTIVITY = 1;
    public static final int TYPE_REGISTER_POPUP = 2;
    public static final int TYPE_REGISTER_ACTIVITY = 3;
    public static final int TYPE_PLAY_PAUSE = 4;
    public static final int TYPE_SHOW_PLAYLIST = 5;
    public static final int TYPE_PLAY_NEXT = 6;
    public final int type;

    public MessageEvent(int type) {
        this.type = type;
    }
}
