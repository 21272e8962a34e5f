/*
 * Turns a playlist entry from several sources into one flat record: the app's YouTube items and
 * search results, a Google YouTube API playlist item, a VideoLink or a WatchVideo. Every
 * constructor first resets each string to empty and source to "YouTube", then copies what its
 * source offers, so missing fields stay empty unless the source itself hands over null. source
 * names the site, and the matching id field identifies the video. None of the constructors sets
 * duration, so it stays 0.
 */
package com.elsania.popupvideo.objects;

import com.elsania.popupvideo.helper.SnippetHelper;
import com.elsania.popupvideo.objects.yt.Item;
import com.elsania.popupvideo.objects.yt.SearchItem;
import com.elsania.popupvideo.objects.yt.Snippet;
import com.google.api.services.youtube.model.PlaylistItemSnippet;

public class PlaylistItem {
    public String title;
    public String channelTitle;
    public String smallThumbnail;
    public String thumbnail;
    public int duration;
    public String youTubeId;
    public String vimeoId;
    public String tedId;
    public String source;
    public String externalUrl;
    public VideoLink videoLink;

    public PlaylistItem(Item item){
        this.title = "";
        this.thumbnail = "";
        this.smallThumbnail = "";
        this.duration = 0;
        this.channelTitle = "";
        this.youTubeId = "";
        this.vimeoId = "";
        this.tedId = "";
        this.source = "YouTube";
        this.externalUrl = "";

        Snippet snippet = item.getSnippet();

        this.title = snippet.getTitle();
        this.channelTitle = snippet.getChannelTitle();
        this.smallThumbnail = SnippetHelper.getSmallThumbnailUrl(snippet.getThumbnail());
        this.thumbnail = SnippetHelper.getThumbnailUrl(snippet.getThumbnail());
        // The id comes from the snippet's resource id, whereas the SearchItem constructor reads it
        // from the item's id.
        this.youTubeId = snippet.getResourceId().getVideoId();
    }

    public PlaylistItem(VideoLink videoLink) {
        this.title = "";
        this.thumbnail = "";
        this.smallThumbnail = "";
        this.duration = 0;
        this.channelTitle = "";
        this.youTubeId = "";
        this.vimeoId = "";
        this.tedId = "";
        this.source = "YouTube";
        this.externalUrl = "";

        this.videoLink = videoLink;
        this.title = videoLink.title;
        this.thumbnail = videoLink.thumbnail;
        this.smallThumbnail = videoLink.thumbnail;

        // Copied unconditionally, so it holds whatever the link carries even when source ends up
        // as Vimeo or TED.
        this.youTubeId = videoLink.youtubeId;
        // source follows the first non-empty id, checked in the order YouTube, Vimeo, TED; with
        // none set it stays "YouTube", the same text as WatchVideo.YOUTUBE.
        if (videoLink.youtubeId != null && videoLink.youtubeId.length() > 0) {
            this.source = WatchVideo.YOUTUBE;
        } else if (videoLink.vimeoId != null && videoLink.vimeoId.length() > 0) {
            this.vimeoId = videoLink.vimeoId;
            this.source = WatchVideo.VIMEO;
        } else if (videoLink.tedId != null && videoLink.tedId.length() > 0) {
            this.tedId = videoLink.tedId;
            this.source = WatchVideo.TED;
        }
    }

    public PlaylistItem(com.google.api.services.youtube.model.PlaylistItem item){
        this.title = "";
        this.thumbnail = "";
        this.smallThumbnail = "";
        this.duration = 0;
        this.channelTitle = "";
        this.youTubeId = "";
        this.vimeoId = "";
        this.tedId = "";
        this.source = "YouTube";
        this.externalUrl = "";

        PlaylistItemSnippet snippet = item.getSnippet();
        this.title = snippet.getTitle();
        this.channelTitle = snippet.getChannelTitle();

        // Only thumbnail is filled here; smallThumbnail stays empty for Google API playlist items.
        this.thumbnail = SnippetHelper.getYTThumbnailUrl(snippet.getThumbnails());
        this.youTubeId = snippet.getResourceId().getVideoId();

    }

    public PlaylistItem(WatchVideo video) {
        this.title = "";
        this.thumbnail = "";
        this.smallThumbnail = "";
        this.duration = 0;
        this.channelTitle = "";
        this.youTubeId = "";
        this.vimeoId = "";
        this.tedId = "";
        this.source = "YouTube";
        this.externalUrl = "";

        this.title = video.name;
        this.smallThumbnail = video.thumbnail;
        this.thumbnail = video.thumbnail;
        // source is copied before the switch, and a null source makes the String switch throw
        // NullPointerException.
        this.source = video.source;

        switch (video.source) {
            case WatchVideo.YOUTUBE: {
                this.youTubeId = video.id;
                break;
            }
            case WatchVideo.VIMEO: {
                this.vimeoId = video.id;
                this.externalUrl = "https://vimeo.com/" + video.id;
                break;
            }
            case WatchVideo.TED: {
                this.tedId = video.id;
                this.externalUrl = video.url;
                break;
            }
            // IMDB and any unlisted source leave all three ids and externalUrl empty.
            case WatchVideo.IMDB:

                break;

        }
    }

    public PlaylistItem(SearchItem item) {
        this.title = "";
        this.thumbnail = "";
        this.smallThumbnail = "";
        this.duration = 0;
        this.channelTitle = "";
        this.youTubeId = "";
        this.vimeoId = "";
        this.tedId = "";
        this.source = "YouTube";
        this.externalUrl = "";

        Snippet snippet = item.getSnippet();

        this.title = snippet.getTitle();
        this.channelTitle = snippet.getChannelTitle();
        this.smallThumbnail = SnippetHelper.getSmallThumbnailUrl(snippet.getThumbnail());
        this.thumbnail = SnippetHelper.getThumbnailUrl(snippet.getThumbnail());

        this.youTubeId = item.getId().getVideoId();


    }
}
