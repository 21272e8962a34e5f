/*
 * Event carrying a notification update. It holds a type code and whichever fields that type needs:
 * a cover bitmap, playlist items, play state, text, controls or a video link. The constructors
 * fill the type and at most one payload; the other public fields are set afterwards. The
 * Boolean-only constructor always produces TYPE_TOGGLE_PLAYLIST.
 */
package com.elsania.popupvideo.eventbus;

import android.graphics.Bitmap;

import com.elsania.popupvideo.objects.NotificationPlaylistItem;
import com.elsania.popupvideo.objects.VideoLink;

import java.util.List;

public class NotificationEvent {
	public static final int TYPE_UNREGISTER = 0;
	public static final int TYPE_UPDATE = 1;
	public static final int TYPE_UPDATE_PLAY_STATE = 2;
	public static final int TYPE_UPDATE_COVER = 3;
	public static final int TYPE_UPDATE_PLAYLIST = 4;
	public static final int TYPE_TOGGLE_PLAYLIST = 5;

	public final int eventType;
	public Bitmap cover;
	/**
	 * Starts false; the other Boolean fields are boxed and start null until set.
	 */
	public Boolean showPlaylist = false;
	public Boolean isPlaying;
	public String contentTitle;
	public String contentText;
	public Boolean showControls;
	public Boolean hasNext = null;
	public VideoLink videoLink;
	public List<NotificationPlaylistItem> playlistItems;

	public NotificationEvent(int evt) {
		this.eventType = evt;
	}

	public NotificationEvent(int evt, Bitmap b) {
		this.eventType = evt;
		this.cover = b;
	}

	public NotificationEvent(int evt, List<NotificationPlaylistItem> items) {
		this.eventType = evt;
		this.playlistItems = items;
	}

	public NotificationEvent(Boolean showPlaylist) {
		this.eventType = TYPE_TOGGLE_PLAYLIST;
		this.showPlaylist = showPlaylist;
	}
}
