/*
 * Represents one browseable result, such as a YouTube video, search hit or playlist or a Vimeo
 * video, in a single shape for listing and opening it. Each constructor first resets every field
 * to a default (empty strings, source YouTube, playlistItemsCount -1, duration 0, not a private
 * playlist, not opened in an activity) and then copies what its source object provides.
 * PlaylistItem switches on the source constants to decide which id field to fill. The full YouTube
 * Video is kept only when the object is built from one or given one through setVideo, and getTitle
 * depends on it.
 */
package com.elsania.popupvideo.objects;

import com.elsania.popupvideo.helper.SnippetHelper;
import com.elsania.popupvideo.objects.vimeo.v2.VimeoList;
import com.elsania.popupvideo.objects.vimeo.v3.Datum;
import com.elsania.popupvideo.objects.yt.SearchItem;
import com.elsania.popupvideo.objects.yt.Snippet;
import com.elsania.popupvideo.objects.yt.Thumbnail;
import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.Video;

public class WatchVideo {
    public static final String YOUTUBE = "YouTube";
    public static final String VIMEO = "Vimeo";
    public static final String TED = "TED Talks";
    public static final String IMDB = "IMDB";

    public String id;
    public String name;
    public String url;
    public String thumbnail;
    public String source;
    public String playlistId;
    public boolean privatePlaylist;
    /**
     * -1 means the count is unknown; only the Playlist constructor replaces it.
     */
    public Long playlistItemsCount;
    public String externalLink;
    public int duration;
    public Video video;
    public boolean openInActivity;

    public WatchVideo(String id, String name, String url, String thumbnail, String source) {
        this.id = "";
        this.name = "";
        this.url = "";
        this.thumbnail = "";
        this.source = YOUTUBE;

        this.playlistId = "";
        this.privatePlaylist = false;
        this.playlistItemsCount = -1L;

        this.externalLink = "";
        this.duration = 0;
        this.openInActivity = false;

        this.id = id;
        this.name = name;
        this.url = url;
        this.thumbnail = thumbnail;
        // source is taken as given, so a value other than the constants above leaves PlaylistItem
        // with no id filled.
        this.source = source;
    }

    public WatchVideo(String id, String name, String url, Thumbnail thumbnail) {
        this.id = "";
        this.name = "";
        this.url = "";
        this.thumbnail = "";
        this.source = YOUTUBE;

        this.playlistId = "";
        this.privatePlaylist = false;
        this.playlistItemsCount = -1L;

        this.externalLink = "";
        this.duration = 0;
        this.openInActivity = false;

        this.id = id;
        this.name = name;
        this.url = url;
        // A null thumbnail keeps the empty default, and source stays YOUTUBE for this constructor.
        if (thumbnail != null) {
            this.thumbnail = SnippetHelper.getThumbnailUrl(thumbnail);
        }
    }

    public WatchVideo(Video video) {
        this.id = "";
        this.name = "";
        this.url = "";
        this.thumbnail = "";
        this.source = YOUTUBE;

        this.playlistId = "";
        this.privatePlaylist = false;
        this.playlistItemsCount = -1L;

        this.externalLink = "";
        this.duration = 0;
        this.openInActivity = false;

        this.video = video;
        this.id = video.getId();
        this.name = video.getSnippet().getTitle();
        this.thumbnail = SnippetHelper.getYTThumbnailUrl(video.getSnippet().getThumbnails());
        this.url = "https://www.youtube.com/watch?v=" + video.getId();
        this.source = YOUTUBE;
    }

    public WatchVideo(SearchItem item){
        this.id = "";
        this.name = "";
        this.url = "";
        this.thumbnail = "";
        this.source = YOUTUBE;

        this.playlistId = "";
        this.privatePlaylist = false;
        this.playlistItemsCount = -1L;

        this.externalLink = "";
        this.duration = 0;
        this.openInActivity = false;

        Snippet snippet = item.getSnippet();

        this.id = item.getId().getVideoId();
        this.playlistId = item.getId().getPlaylistId();
        this.name = snippet.getTitle();
        this.url = (this.id != null) ? ("https://www.youtube.com/watch?v=" + this.id) : ("https://www.youtube.com/playlist?list="+this.playlistId);
        this.thumbnail = SnippetHelper.getThumbnailUrl(snippet.getThumbnail());
    }

    public WatchVideo(VimeoList item) {
        this.id = "";
        this.name = "";
        this.url = "";
        this.thumbnail = "";
        this.source = YOUTUBE;

        this.playlistId = "";
        this.privatePlaylist = false;
        this.playlistItemsCount = -1L;

        this.externalLink = "";
        this.duration = 0;
        this.openInActivity = false;

        // The numeric Vimeo id is stored as text to fit the shared String id field.
        this.id = Long.toString(item.getId());
        this.name = item.getTitle();
        this.url = item.getUrl();
        this.thumbnail = item.getThumbnailLarge();
        this.source = VIMEO;
        this.duration = item.getDuration();
    }

    public WatchVideo(Datum item) {
        this.id = "";
        this.name = "";
        this.url = "";
        this.thumbnail = "";
        this.source = YOUTUBE;

        this.playlistId = "";
        this.privatePlaylist = false;
        this.playlistItemsCount = -1L;

        this.externalLink = "";
        this.duration = 0;
        this.openInActivity = false;

        // id and url stay empty here, and the video's address is kept only in externalLink.
        this.externalLink = item.getLink();
        this.name = item.getName();
        this.thumbnail = SnippetHelper.getVimeoThumbnail(item.getPicture());
        this.source = VIMEO;
    }

    public WatchVideo(Playlist item) {
        this.id = "";
        this.name = "";
        this.url = "";
        this.thumbnail = "";
        this.source = YOUTUBE;

        this.playlistId = "";
        this.privatePlaylist = false;
        this.playlistItemsCount = -1L;

        this.externalLink = "";
        this.duration = 0;
        this.openInActivity = false;

        // Results from this constructor are flagged as private playlists and keep id and url
        // empty.
        this.privatePlaylist = true;
        this.playlistId = item.getId();
        this.name = item.getSnippet().getTitle();
        this.thumbnail = SnippetHelper.getYTThumbnailUrl(item.getSnippet().getThumbnails());
        this.playlistItemsCount = item.getContentDetails().getItemCount();
        this.source = YOUTUBE;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public String getTitle(){
        // Works only once video has been set by the Video constructor or setVideo; otherwise video
        // is null and this throws NullPointerException.
        return this.video.getSnippet().getTitle();
    }
}
