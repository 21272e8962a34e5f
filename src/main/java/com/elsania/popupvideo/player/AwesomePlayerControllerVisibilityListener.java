/*
 * Callback that reports when player controls appear or disappear.
 */
package com.elsania.popupvideo.player;

public interface AwesomePlayerControllerVisibilityListener {
    public void onControlsVisibilityChange(boolean visible);
}
