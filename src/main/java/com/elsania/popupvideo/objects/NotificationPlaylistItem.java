package com.elsania.popupvideo.objects;

/**
 * Mutable row data for a playlist entry shown in a notification, covering position, title,
 * channel, current-entry flag, thumbnails and duration; title defaults to null and the other
 * strings to empty.
 */
public class NotificationPlaylistItem {
    public int position = 0;
    public String title = null;
    public boolean isCurrent = false;
    public String thumbnail = "";
    public String smallThumbnail = "";
    public int duration = 0;
    public String channelTitle = "";

    public NotificationPlaylistItem() {
    }

    public NotificationPlaylistItem(int position, String title, String channelTitle, boolean isCurrent) {
        this.position = position;
        this.title = title;
        this.channelTitle = channelTitle;
        this.isCurrent = isCurrent;
    }
}
