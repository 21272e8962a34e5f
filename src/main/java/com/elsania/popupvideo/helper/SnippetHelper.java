package com.elsania.popupvideo.helper;

import com.elsania.popupvideo.objects.vimeo.v3.Picture;
import com.elsania.popupvideo.objects.vimeo.v3.Size;
import com.elsania.popupvideo.objects.yt.Default;
import com.elsania.popupvideo.objects.yt.Thumbnail;
import com.google.api.services.youtube.model.ThumbnailDetails;

/**
 * Picks a thumbnail URL out of the thumbnail sets the YouTube and Vimeo APIs return. Each method
 * returns "" when the set is missing or holds no URL.
 */
public class SnippetHelper {

    /**
     * The largest thumbnail present: maxres, standard, high, medium, then default.
     */
    public static String getThumbnailUrl(Thumbnail thumbnail) {
        if (thumbnail == null) {
            return "";
        }
        return firstUrl(thumbnail.getMaxre(), thumbnail.getStandard(), thumbnail.getHigh(),
                thumbnail.getMedium(), thumbnail.getDefault());
    }

    /**
     * A small thumbnail for lists and notifications: medium, then default, then any larger one.
     */
    public static String getSmallThumbnailUrl(Thumbnail thumbnail) {
        if (thumbnail == null) {
            return "";
        }
        // Falls back to larger sizes rather than returning "".
        return firstUrl(thumbnail.getMedium(), thumbnail.getDefault(), thumbnail.getHigh(),
                thumbnail.getStandard(), thumbnail.getMaxre());
    }

    /**
     * Earlier sizes win; a size that is null or has no URL is skipped, and the search goes on.
     */
    private static String firstUrl(Default... sizes) {
        for (Default size : sizes) {
            if (size != null && size.getUrl() != null) {
                return size.getUrl();
            }
        }
        return "";
    }

    /**
     * The largest thumbnail present in the API client's model: maxres, standard, high, medium,
     * then default.
     */
    public static String getYTThumbnailUrl(ThumbnailDetails thumbnails) {
        if (thumbnails == null) {
            return "";
        }
        // Fully qualified because the name clashes with the imported objects.yt.Thumbnail.
        com.google.api.services.youtube.model.Thumbnail[] bestFirst = {thumbnails.getMaxres(), thumbnails.getStandard(),
                thumbnails.getHigh(), thumbnails.getMedium(), thumbnails.getDefault()};
        for (com.google.api.services.youtube.model.Thumbnail thumbnail : bestFirst) {
            if (thumbnail != null && thumbnail.getUrl() != null) {
                return thumbnail.getUrl();
            }
        }
        return "";
    }

    /**
     * The widest picture size that has a link.
     */
    public static String getVimeoThumbnail(Picture picture) {
        String url = "";
        if (picture == null || picture.getSizes() == null) {
            return url;
        }
        // Starting at -1 lets a size of width 0 that has a link still be picked.
        int width = -1;
        for (Size size : picture.getSizes()) {
            // Strictly greater, so among equal widths the first one listed wins.
            if (size.getLink() != null && size.getWidth() > width) {
                width = size.getWidth();
                url = size.getLink();
            }
        }
        return url;
    }
}
