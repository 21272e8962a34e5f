/*
 * Event carrying one of four type codes about credits, getting started, login or info. The code is
 * read only through getType.
 */
package com.elsania.popupvideo.eventbus;

public class ReferrerEvent {
	public static final int TYPE_CREDITS_UPDATED = 0;
	public static final int TYPE_GET_STARTED = 1;
	public static final int TYPE_YOUTUBE_LOGIN = 2;
	public static final int TYPE_SHOW_INFO = 3;

	private final int type;

	public ReferrerEvent(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
