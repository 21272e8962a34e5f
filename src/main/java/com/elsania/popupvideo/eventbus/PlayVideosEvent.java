/*
 * Event carrying a list of watch videos and a flag for whether to start playing them at once.
 */
package com.elsania.popupvideo.eventbus;

import com.elsania.popupvideo.objects.WatchVideo;

import java.util.ArrayList;
import java.util.List;

public class PlayVideosEvent {
	public static final int TYPE_PLAYLIST = 0;
	public final int eventType;
	public List<WatchVideo> videos = new ArrayList<WatchVideo>();
	public boolean playNow = true;

	public PlayVideosEvent(int type, List<WatchVideo> videos, boolean playNow) {
		this.eventType = type;
		// Replaces the default empty list with the caller's list as given.
		this.videos = videos;
		this.playNow = playNow;
	}
}
