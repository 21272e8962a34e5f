/*
 * Describes one playable video link, with its url, title, site ids, stream format and thumbnail,
 * and can be passed between Android components as a Parcelable. Each constructor first resets
 * every field to a default ("Awesome Video" title, empty strings, a new Format) and then applies
 * its arguments. getFileName joins a cleaned, shortened title with an extension taken from the
 * format, from the url or from a fallback.
 */
package com.elsania.popupvideo.objects;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.MimeTypeMap;

import com.elsania.popupvideo.util.Utils;
import com.elsania.popupvideo.youtube.Format;

import org.videolan.libvlc.util.Extensions;

public class VideoLink implements Parcelable {
    public String url;
    public String title;
    public String youtubeId;
    public String vimeoId;
    public String tedId;
    public Format format;
    public String thumbnail;

    public VideoLink(String url) {
        this.url = "";
        this.title = "Awesome Video";
        this.youtubeId = "";
        this.vimeoId = "";
        this.tedId = "";
        this.format = new Format();
        this.thumbnail = "";

        this.url = url;
        this.title = Utils.getNameFromUrl(url);
    }

    public VideoLink(String url, String title, Format format) {
        this.url = "";
        this.title = "Awesome Video";
        this.youtubeId = "";
        this.vimeoId = "";
        this.tedId = "";
        this.format = new Format();
        this.thumbnail = "";

        this.url = url;
        this.title = title;
        this.format = format;
    }

    public VideoLink(String url, String title, String thumbnail) {
        this.url = "";
        this.title = "Awesome Video";
        this.youtubeId = "";
        this.vimeoId = "";
        this.tedId = "";
        this.format = new Format();
        this.thumbnail = "";

        this.url = url;
        this.title = title;
        this.thumbnail = thumbnail;
    }

    public VideoLink(String url, String title) {
        this.url = "";
        this.title = "Awesome Video";
        this.youtubeId = "";
        this.vimeoId = "";
        this.tedId = "";
        this.format = new Format();
        this.thumbnail = "";

        this.url = url;
        this.title = title;
    }

    public VideoLink(String url, String title, String youtubeId, Format format) {
        this.url = "";
        this.title = "Awesome Video";
        this.youtubeId = "";
        this.vimeoId = "";
        this.tedId = "";
        this.format = new Format();
        this.thumbnail = "";

        this.url = url;
        this.title = title;
        this.youtubeId = youtubeId;
        this.format = format;

        // Must come after the youtubeId assignment, because the thumbnail url is built from it.
        this.setYouTubeThumbnail();
    }

    public void setYouTubeThumbnail() {
        this.thumbnail = "http://i.ytimg.com/vi/" + this.youtubeId + "/mqdefault.jpg";
    }

    public VideoLink(Parcel in) {
        this.url = "";
        this.title = "Awesome Video";
        this.youtubeId = "";
        this.vimeoId = "";
        this.tedId = "";
        this.format = new Format();
        this.thumbnail = "";

        // Read order must match writeToParcel exactly.
        this.url = in.readString();
        this.title = in.readString();
        this.youtubeId = in.readString();
        // Format travels through writeValue/readValue, so it must be a type Parcel can write;
        // Format's class loader is used to rebuild it.
        this.format = (Format)in.readValue(Format.class.getClassLoader());
        this.thumbnail = in.readString();
        this.vimeoId = in.readString();
        this.tedId = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.title);
        dest.writeString(this.youtubeId);
        // A new field must be written here and read back at the same position in
        // VideoLink(Parcel).
        dest.writeValue(this.format);
        dest.writeString(this.thumbnail);
        dest.writeString(this.vimeoId);
        dest.writeString(this.tedId);
    }

    /**
     * Used by the framework to rebuild a VideoLink from a parcel through VideoLink(Parcel).
     */
    public static Creator<VideoLink> CREATOR = new Creator<VideoLink>() {
        public VideoLink createFromParcel(Parcel in) {
            return new VideoLink(in);
        }

        public VideoLink[] newArray(int size) {
            return new VideoLink[size];
        }
    };

    public String getFileName() {
        return getFileNameNoExt() + getExt();
    }

    public String getFileNameNoExt() {
        // Characters other than letters, digits, underscore, hyphen and dot become "_", and the
        // result is cut to 40 characters; e.g. " My clip: 1 " gives "My_clip__1".
        String filename = this.title.trim().replaceAll("[^a-zA-Z0-9_\\-\\.]", "_");
        return filename.substring(0, Math.min(filename.length(), 40));
    }

    public String getExt() {
        String ext;
        // A non-empty format.ext takes priority; otherwise MimeTypeMap reads the extension from
        // the url.
        if (this.format.ext.length() > 0) {
            ext = this.format.ext;
        } else {
            ext = MimeTypeMap.getFileExtensionFromUrl(this.url);
        }

        // A url with no dot keeps the empty extension, which falls back to ".mp4" below.
        if (ext.length() == 0 && this.url.lastIndexOf(".") >= 0) {
            ext = this.url.substring(this.url.lastIndexOf("."), this.url.length());
        }

        // Adds the leading dot when it is missing, e.g. "webm" becomes ".webm".
        if (!ext.startsWith(".")) {
            ext = "." + ext;
        }

        // Case is ignored only for this check, so an accepted extension keeps its original case;
        // anything outside the libVLC video extension set becomes ".mp4".
        if (!Extensions.VIDEO.contains(ext.toLowerCase())) {
            ext = ".mp4";
        }
        return ext;
    }

    public Uri getUri() {
        return Uri.parse(this.url);
    }

}
