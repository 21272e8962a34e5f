/*
 * Callbacks a video view exposes for seekbar updates, loading display, seeking, pausing, resuming
 * and toggling playback.
 */
package com.elsania.popupvideo.interfaces;

public interface VideoViewInterface {
    void updateSeekbar(final int currentTime);

    void showLoading(final boolean show);

    void seekTo(final int timeMS);

    void pausePlayer();

    void resumePlayer();

    void setPlayPause();
}
