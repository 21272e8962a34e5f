// Part of the stand-ins for VLC's libvlc and the cast device (not served here): opens a media location the way a player would, without decoding it.
package org.videolan.libvlc;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Checks that a media can be opened (a readable local file, an http(s) link that answers 2xx, a
 * content uri the resolver opens) and reads its length and video size from
 * MediaMetadataRetriever, with 640x360 and 60 s when the retriever knows nothing. Runs off the
 * main thread: it may go to the network.
 */
public final class MediaProbe {
    static final long DEFAULT_LENGTH = 60000;
    static final int DEFAULT_WIDTH = 640;
    static final int DEFAULT_HEIGHT = 360;
    private static final int TIMEOUT_MS = 10000;
    private static final int MAX_REDIRECTS = 5;

    /** What opening found; opened is false when the media can't be opened. */
    public static final class Result {
        public boolean opened;
        public long length = DEFAULT_LENGTH;
        int width = DEFAULT_WIDTH;
        int height = DEFAULT_HEIGHT;
    }

    private MediaProbe() {
    }

    public static Result open(Context context, Uri uri) {
        Result result = new Result();
        String scheme = uri.getScheme();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (scheme == null || "file".equals(scheme)) {
                String path = uri.getPath();
                File file = path != null ? new File(path) : null;
                if (file == null || !file.isFile() || !file.canRead()) {
                    return result;
                }
                result.opened = true;
                retriever.setDataSource(path);
            } else if ("http".equals(scheme) || "https".equals(scheme)) {
                if (!answers2xx(uri.toString())) {
                    return result;
                }
                result.opened = true;
                retriever.setDataSource(uri.toString(), new HashMap<String, String>());
            } else if (context != null && ("content".equals(scheme) || "android.resource".equals(scheme))) {
                AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(uri, "r");
                if (fd == null) {
                    return result;
                }
                fd.close();
                result.opened = true;
                retriever.setDataSource(context, uri);
            } else {
                return result;
            }
            readMetadata(retriever, result);
        } catch (IOException | RuntimeException e) {
            // Opened but not understood by the retriever: the defaults stay.
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    private static void readMetadata(MediaMetadataRetriever retriever, Result result) {
        long length = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        int width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        if (length > 0) {
            result.length = length;
        }
        if (width > 0 && height > 0) {
            result.width = width;
            result.height = height;
        }
    }

    private static long parse(String value) {
        try {
            return value != null ? Long.parseLong(value.trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** GETs the link, following redirects (also between http and https), and reads the status. */
    private static boolean answers2xx(String link) {
        try {
            for (int i = 0; i <= MAX_REDIRECTS; i++) {
                URL url = new URL(link);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                connection.setInstanceFollowRedirects(false);
                try {
                    int code = connection.getResponseCode();
                    String location = connection.getHeaderField("Location");
                    if (code >= 300 && code < 400 && location != null) {
                        link = new URL(url, location).toString();
                        continue;
                    }
                    return code >= 200 && code < 300;
                } finally {
                    connection.disconnect();
                }
            }
        } catch (IOException | RuntimeException e) {
            return false;
        }
        return false;
    }
}
