/*
 * Event carrying playlist items, the index of the current one, and whether playback is running.
 */
package com.elsania.popupvideo.eventbus;

import com.elsania.popupvideo.objects.PlaylistItem;

import java.util.List;

public class PlaylistEvent {
    public List<PlaylistItem> items;
    public int currentPosition = 0;
    public boolean isPlayling = false;

    public PlaylistEvent(List<PlaylistItem> items, int position, boolean isPlaying) {
        this.items = items;
        this.currentPosition = position;
        this.isPlayling = isPlaying;
    }
}
