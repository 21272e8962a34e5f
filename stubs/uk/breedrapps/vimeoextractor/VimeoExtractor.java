// Stand-in for the vimeoextractor library's VimeoExtractor (not served here): fetches Vimeo's player config JSON over HTTP and reads the video from it.
package uk.breedrapps.vimeoextractor;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Fetches https://player.vimeo.com/video/ID/config on a background thread and calls the listener
 * on the main thread: onSuccess with the video (title, duration, progressive streams, thumbnails),
 * or onFailure with the exception (an IOException for a network error, an answer other than 2xx
 * or a config without progressive streams; a JSONException for a config that can't be read; an
 * IllegalArgumentException for a URL without a video id).
 */
public class VimeoExtractor {
    private static final String CONFIG_URL = "https://player.vimeo.com/video/%s/config";
    private static final int TIMEOUT_MS = 15000;
    private static VimeoExtractor sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private VimeoExtractor() {
    }

    public static synchronized VimeoExtractor getInstance() {
        if (sInstance == null) {
            sInstance = new VimeoExtractor();
        }
        return sInstance;
    }

    /**
     * Extracts the video with that id; referer, when not null, is sent as the Referer header (for
     * videos that only play embedded on a site).
     */
    public void fetchVideoWithIdentifier(final String identifier, final String referer,
            final OnVimeoExtractionListener listener) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final VimeoVideo video = fetch(identifier, referer);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(video);
                        }
                    });
                } catch (final IOException | JSONException | RuntimeException e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(e);
                        }
                    });
                }
            }
        }, "vimeo-extractor");
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * Extracts the video a Vimeo URL points at (vimeo.com/ID, vimeo.com/channels/NAME/ID,
     * player.vimeo.com/video/ID, ...): the id is the URL's last all-digit path segment.
     */
    public void fetchVideoWithURL(String videoUrl, String referer, final OnVimeoExtractionListener listener) {
        String identifier = null;
        if (videoUrl != null) {
            List<String> segments = Uri.parse(videoUrl).getPathSegments();
            for (int i = segments.size() - 1; i >= 0 && identifier == null; i--) {
                if (segments.get(i).matches("\\d+")) {
                    identifier = segments.get(i);
                }
            }
        }
        if (identifier == null) {
            final String url = videoUrl;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(new IllegalArgumentException("No Vimeo video id in " + url));
                }
            });
            return;
        }
        fetchVideoWithIdentifier(identifier, referer, listener);
    }

    private static VimeoVideo fetch(String identifier, String referer) throws IOException, JSONException {
        URL url = new URL(String.format(CONFIG_URL, Uri.encode(identifier)));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        if (referer != null) {
            connection.setRequestProperty("Referer", referer);
        }
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("Vimeo config for " + identifier + " answered HTTP " + code);
            }
            return parse(new JSONObject(read(connection.getInputStream())));
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /**
     * Reads request.files.progressive[] (quality, url), video.title, video.duration and
     * video.thumbs (width to url; "base" and other non-numeric keys are skipped).
     */
    private static VimeoVideo parse(JSONObject config) throws IOException, JSONException {
        JSONObject video = config.getJSONObject("video");
        JSONArray progressive = config.getJSONObject("request").getJSONObject("files").optJSONArray("progressive");
        Map<String, String> streams = new LinkedHashMap<>();
        if (progressive != null) {
            for (int i = 0; i < progressive.length(); i++) {
                JSONObject stream = progressive.getJSONObject(i);
                String quality = stream.optString("quality", "");
                String streamUrl = stream.optString("url", "");
                if (quality.length() > 0 && streamUrl.length() > 0) {
                    streams.put(quality, streamUrl);
                }
            }
        }
        if (streams.isEmpty()) {
            throw new IOException("Vimeo config has no progressive streams");
        }
        Map<Integer, String> thumbs = new TreeMap<>();
        JSONObject thumbsJson = video.optJSONObject("thumbs");
        if (thumbsJson != null) {
            Iterator<String> keys = thumbsJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key.matches("\\d+")) {
                    thumbs.put(Integer.parseInt(key), thumbsJson.getString(key));
                }
            }
        }
        return new VimeoVideo(video.optString("title", ""), video.optLong("duration", 0), streams, thumbs);
    }
}
