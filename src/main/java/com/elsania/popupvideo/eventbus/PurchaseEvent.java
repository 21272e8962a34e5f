/*
 * Event carrying a type code, readable only through getType.
 */
package com.elsania.popupvideo.eventbus;

public class PurchaseEvent {
	public static final int TYPE_ANIMATE_PREMIUM = 0;

	private final int type;

	public PurchaseEvent(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
