package com.elsania.popupvideo.eventbus;

import android.os.Bundle;

/**
 * Event carrying a Bundle and a window id, or just an index to play. playItemAt stays -1 unless
 * the int constructor sets it.
 */
public class PopupEvent {
	public Bundle bundle;
	public int windowId;
	public int playItemAt = -1;

	public PopupEvent(int playAt) {
		this.playItemAt = playAt;
	}

	public PopupEvent(int wid, Bundle b) {
		this.windowId = wid;
		this.bundle = b;
	}

	public PopupEvent(Bundle b) {
		this.windowId = 0;
		this.bundle = b;
	}
}
