package com.elsania.popupvideo.youtube.ex;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.elsania.popupvideo.util.L;
import com.elsania.popupvideo.util.Utils;
import com.elsania.popupvideo.youtube.Format;
import com.elsania.popupvideo.youtube.Tube;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the stream links of a YouTube video on the device. execute(watchLink) fetches YouTube's
 * video-info page for the video's id off the main thread, reads its stream maps into one YtFile per
 * itag and then calls onUrisAvailable on the main thread. Enciphered signatures are not handled:
 * streams that need one are left out.
 */
public abstract class YouTubeUriExtractor extends AsyncTask<String, Void, SparseArray<YtFile>> {
    private static final String INFO_URL = "https://www.youtube.com/get_video_info";
    private static final String USER_AGENT = "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36";
    /**
     * Applies to connecting and to each read separately, so a slow body can take longer in total.
     */
    private static final int TIMEOUT_MS = 15000;

    private final String language;
    private boolean includeWebM = true;
    private boolean parseDashManifest = false;

    /**
     * Written in doInBackground and read in onPostExecute. AsyncTask makes the background writes
     * visible there, and a task runs only once.
     */
    private String videoId;
    private String videoTitle;

    /**
     * The context's language is asked for, so the title comes in the user's language.
     */
    public YouTubeUriExtractor(Context context) {
        // The two-letter language, e.g. "de", sent as hl.
        this.language = context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * Whether WebM streams are kept (true by default).
     */
    public void setIncludeWebM(boolean includeWebM) {
        this.includeWebM = includeWebM;
    }

    /**
     * Whether the DASH streams (adaptive_fmts, video or audio only) are read too (false by
     * default).
     */
    public void setParseDashManifest(boolean parseDashManifest) {
        this.parseDashManifest = parseDashManifest;
    }

    /**
     * Called on the main thread with the streams keyed by itag: null when the video info could not
     * be had, empty when it holds no usable stream. videoId is the id read from the link.
     */
    public abstract void onUrisAvailable(String videoId, String videoTitle, SparseArray<YtFile> ytFiles);

    @Override
    protected SparseArray<YtFile> doInBackground(String... params) {
        // Reset to "" so onUrisAvailable never receives null, even on an early return.
        videoId = "";
        videoTitle = "";
        if (params.length > 0 && params[0] != null) {
            videoId = Utils.getYoutubeId(params[0]);
        }
        // An empty id ends the task with null before any request is made.
        if (videoId.length() == 0) {
            L.d("no youtube id in link");
            return null;
        }
        try {
            // Id and language are URL-encoded, so neither can add query parameters.
            Map<String, String> info = parseForm(fetch(INFO_URL + "?video_id=" + URLEncoder.encode(videoId, "UTF-8")
                    + "&el=info&ps=default&hl=" + URLEncoder.encode(language, "UTF-8")));
            // Only "fail" stops here; any other status goes on to read the streams.
            if ("fail".equals(info.get("status"))) {
                L.d("video info failed: " + info.get("reason"));
                return null;
            }
            // The title stays "" when the info has none.
            if (info.get("title") != null) {
                videoTitle = info.get("title");
            }
            SparseArray<YtFile> ytFiles = new SparseArray<>();
            // Progressive streams go in first. SparseArray.put replaces an existing itag, so an
            // itag in both maps keeps its adaptive_fmts entry.
            addStreams(ytFiles, info.get("url_encoded_fmt_stream_map"), false);
            if (parseDashManifest) {
                addStreams(ytFiles, info.get("adaptive_fmts"), true);
            }
            return ytFiles;
        } catch (Exception e) {
            L.e(e, "video info error " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(SparseArray<YtFile> ytFiles) {
        onUrisAvailable(videoId, videoTitle, ytFiles);
    }

    /**
     * Reads a comma-separated stream map, each entry form data with itag, url and type, into
     * ytFiles. Known itags take extension and height from Tube.FORMATS; others take the extension
     * from the mime type and an unknown height.
     */
    private void addStreams(SparseArray<YtFile> ytFiles, String streamMap, boolean dash) throws UnsupportedEncodingException {
        // A missing map, e.g. no adaptive_fmts, adds nothing.
        if (streamMap == null || streamMap.length() == 0) {
            return;
        }
        // The outer parseForm has already decoded the map once, so its commas are literal
        // separators. Each entry is then decoded again as its own form.
        for (String entry : streamMap.split(",")) {
            Map<String, String> stream = parseForm(entry);
            String url = stream.get("url");
            // A missing itag, or a null from tryParse, skips the entry.
            Integer itag = stream.get("itag") != null ? Utils.tryParse(stream.get("itag")) : null;
            // An "s" field means the url needs an enciphered signature, which is not worked out.
            if (url == null || itag == null || stream.containsKey("s")) {
                continue;
            }
            Format format = Tube.FORMATS.get(itag);
            // An unknown itag with no type gets "", which never counts as webm.
            String ext = format != null ? format.ext : extFromType(stream.get("type"));
            if (!includeWebM && ext.equals("webm")) {
                continue;
            }
            int height = format != null ? format.height : -1;
            // Every adaptive_fmts entry counts as DASH; a progressive one only when its
            // Tube.FORMATS note contains "DASH".
            boolean dashContainer = dash || (format != null && format.format_note.contains("DASH"));
            ytFiles.put(itag, new YtFile(new YtFile.Meta(itag, ext, height, dashContainer), url));
        }
    }

    /**
     * "video/webm; codecs=..." gives "webm"; a missing type gives "".
     */
    private static String extFromType(String type) {
        if (type == null || !type.contains("/")) {
            return "";
        }
        // "audio/mp4; codecs=…" gives "mp4". A type without a slash, such as "video", gives "".
        String ext = type.substring(type.indexOf('/') + 1);
        int end = ext.indexOf(';');
        return (end >= 0 ? ext.substring(0, end) : ext).trim();
    }

    /**
     * Splits URL-encoded form data ("a=1&b=2") into decoded keys and values.
     */
    private static Map<String, String> parseForm(String form) throws UnsupportedEncodingException {
        Map<String, String> values = new HashMap<>();
        // Split before decoding, so an encoded "%26" stays inside its value.
        for (String pair : form.split("&")) {
            int idx = pair.indexOf('=');
            // Pairs without '=' or with an empty key are dropped. "a=" gives "a" → "", and a
            // repeated key keeps its last value.
            if (idx > 0) {
                values.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
            }
        }
        return values;
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty("User-Agent", USER_AGENT);
            // A non-200 answer becomes an IOException, which doInBackground turns into null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for video info");
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the response names.
            return out.toString("UTF-8");
        } finally {
            // Runs on the error paths too.
            connection.disconnect();
        }
    }
}
