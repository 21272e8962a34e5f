/*
 * Contract for an on-screen playback control bar that is bound to an AwesomePlayer and can be
 * shown, hidden or disabled.
 */
package com.elsania.popupvideo.player;

public interface AwesomePlayerController {
    public void setMediaPlayer(AwesomePlayer player);    
    public void show();
    public void show(int timeout);
    public void hide();
    public void setEnabled(boolean enabled);
    public void setVisibilityListener(AwesomePlayerControllerVisibilityListener listener);
}
