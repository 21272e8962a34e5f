/*
 * Callbacks for player events: first frame, play, buffering and stops caused by errors.
 */
package com.elsania.popupvideo.player;

public interface AwesomeVideoStateListener {
    public void onFirstVideoFrameRendered();
    public void onPlay();
    public void onBuffer();
    public boolean onStopWithExternalError(int what);
}
