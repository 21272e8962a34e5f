/*
 * Event class with no fields, so an instance carries only its type.
 */
package com.elsania.popupvideo.eventbus;

public class PopupServiceEvent {
}
