// Stand-in for Google Play services' cast MediaStatus (not served here): the remote player's state values.
package com.google.android.gms.cast;

/** States of a remote media player, as VideoCastManager.getPlaybackStatus() reports them. */
public class MediaStatus {
    public static final int PLAYER_STATE_UNKNOWN = 0;
    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_PAUSED = 3;
    public static final int PLAYER_STATE_BUFFERING = 4;

    private MediaStatus() {
    }
}
