/*
 * Turns a video page link into playable stream URLs and hands them to the popup service. YouTube
 * links go first to the on-device YouTubeUriExtractor. If it returns no files, or the link is not
 * a YouTube link, callYoutubeDl queries url1 and then url2 through Ion and parses their JSON
 * reply. Both paths fill a SparseArray of VideoLink, keyed mostly by the height taken from
 * FORMATS, and pass it to sendLinks, which starts the service with an intent. Starting a lookup
 * cancels pending requests in the VIDEO_GROUP Ion group, so a cancelled earlier request is dropped
 * in its catch block instead of sending its links.
 */
package com.elsania.popupvideo.youtube;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.activities.HandlerActivity;
import com.elsania.popupvideo.activities.MainActivity;
import com.elsania.popupvideo.objects.VideoLink;
import com.elsania.popupvideo.services.PopupService;
import com.elsania.popupvideo.util.L;
import com.elsania.popupvideo.util.Utils;
import com.elsania.popupvideo.youtube.ex.YouTubeUriExtractor;
import com.elsania.popupvideo.youtube.ex.YtFile;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.concurrent.CancellationException;

public class Tube {

    public final static String A = "{\"en_US-vflwImypH\":[\"43.42\",\"s[47] + s[4:47] + s[3] + s[48:54] + s[83] + s[55:62] + s[85] + s[63:83] + s[54]\",\"75f8e4c3e735fad1818b56fdd212716a\"],\"en_US-vflr9O4a0\":[\"43.42\",\"s[47] + s[4:47] + s[3] + s[48:54] + s[83] + s[55:62] + s[85] + s[63:83] + s[54]\",\"41a84c1adb0f8d898f183ed3e9933be1\"],\"en_US-vflQkSGin\":[\"40.41\",\"s[48] + s[1:10] + s[80] + s[11:15] + s[81] + s[16:48] + s[70] + s[49:54] + s[10] + s[55:70] + s[0] + s[71:80] + s[54]\",\"12be7470731f14414c59f1b62dec3590\"],\"en_US-vflqnkATr\":[\"40.41\",\"s[48] + s[1:10] + s[80] + s[11:15] + s[81] + s[16:48] + s[70] + s[49:54] + s[10] + s[55:70] + s[0] + s[71:80] + s[54]\",\"95d9a33a925caa7b8f2e6e5f656e772a\"],\"en_US-vflZvrDTQ\":[\"38.41\",\"s[48] + s[1:8] + s[78] + s[9:13] + s[79] + s[14:48] + s[70] + s[49:52] + s[8] + s[53:70] + s[0] + s[71:78] + s[52]\",\"e9339e6c30f39b0414786b34578b8d83\"]}";
    public final static String PREF_A = "pref_a";
    /**
     * Itag-to-Format table. Each key equals the id given to its Format, so the f.id > 0 checks
     * pass for every listed itag. Both link builders key results by f.height, so two itags of one
     * height overwrite each other. For example, with 22 and 45 (both 720) present, 45 is stored
     * last in ascending key order and wins.
     */
    public final static SparseArray<Format> FORMATS = new SparseArray<>();
    /**
     * Maps a quality index, 0 being the highest, to a pixel height; for example, index 2 gives
     * 480.
     */
    public final static SparseArray<Integer> QUALITY_FORMATS = new SparseArray<>();

    static {
        QUALITY_FORMATS.put(0, 1080);
        QUALITY_FORMATS.put(1, 720);
        QUALITY_FORMATS.put(2, 480);
        QUALITY_FORMATS.put(3, 360);
        QUALITY_FORMATS.put(4, 300);
    }

    static {
        FORMATS.put(6, new Format(6, "flv", 270, 450));
        FORMATS.put(13, new Format(13, "3gp"));
        FORMATS.put(17, new Format(17, "3gp", 144, 176));
        FORMATS.put(18, new Format(18, "mp4", 360, 640));
        FORMATS.put(22, new Format(22, "mp4", 720, 1280));
        FORMATS.put(34, new Format(34, "flv", 360, 640));
        FORMATS.put(35, new Format(35, "flv", 480, 854));
        FORMATS.put(36, new Format(36, "3gp", 240, 320));
        FORMATS.put(37, new Format(37, "mp4", 1080, 1920));
        FORMATS.put(38, new Format(38, "mp4", 3072, 4096));
        FORMATS.put(43, new Format(43, "webm", 360, 640));
        FORMATS.put(44, new Format(44, "webm", 480, 854));
        FORMATS.put(45, new Format(45, "webm", 720, 1280));
        FORMATS.put(46, new Format(46, "webm", 1080, 1920));
        // 3d videos
        FORMATS.put(82, new Format(82, "mp4", 360, "3D"));
        FORMATS.put(83, new Format(83, "mp4", 480, "3D"));
        FORMATS.put(84, new Format(84, "mp4", 720, "3D"));
        FORMATS.put(85, new Format(85, "mp4", 1080, "3D"));
        FORMATS.put(100, new Format(100, "webm", 360, "3D"));
        FORMATS.put(101, new Format(101, "webm", 480, "3D"));
        FORMATS.put(102, new Format(102, "webm", 720, "3D"));

        // Apple HTTP Live Streaming
        FORMATS.put(92, new Format(92, "mp4", 240, "HLS"));
        FORMATS.put(93, new Format(93, "mp4", 360, "HLS"));
        FORMATS.put(94, new Format(94, "mp4", 480, "HLS"));
        FORMATS.put(95, new Format(95, "mp4", 720, "HLS"));
        FORMATS.put(96, new Format(96, "mp4", 1080, "HLS"));
        FORMATS.put(132, new Format(132, "mp4", 240, "HLS"));
        FORMATS.put(151, new Format(151, "mp4", 72, "HLS"));

        // DASH mp4 video
        FORMATS.put(133, new Format(133, "mp4", 240, "DASH video"));
        FORMATS.put(134, new Format(134, "mp4", 360, "DASH video"));
        FORMATS.put(135, new Format(135, "mp4", 480, "DASH video"));
        FORMATS.put(136, new Format(136, "mp4", 720, "DASH video"));
        FORMATS.put(137, new Format(137, "mp4", 1080, "DASH video"));
        FORMATS.put(138, new Format(138, "mp4", "DASH video"));
        FORMATS.put(160, new Format(160, "mp4", 144, "DASH video"));
        FORMATS.put(264, new Format(264, "mp4", 1440, "DASH video"));
        FORMATS.put(298, new Format(298, "mp4", 720, "DASH video"));
        FORMATS.put(299, new Format(299, "mp4", 1080, "DASH video"));
        FORMATS.put(266, new Format(266, "mp4", 2160, "DASH video"));

        // Dash mp4 audio
        FORMATS.put(139, new Format(139, "m4a", "DASH audio"));
        FORMATS.put(140, new Format(140, "m4a", "DASH audio"));
        FORMATS.put(141, new Format(141, "m4a", "DASH audio"));

        // Dash webm
        FORMATS.put(167, new Format(167, "webm", 360, 640, "DASH video"));
        FORMATS.put(168, new Format(168, "webm", 480, 854, "DASH video"));
        FORMATS.put(169, new Format(169, "webm", 720, 1280, "DASH video"));
        FORMATS.put(170, new Format(170, "webm", 1080, 1920, "DASH video"));
        FORMATS.put(218, new Format(218, "webm", 480, 854, "DASH video"));
        FORMATS.put(219, new Format(219, "webm", 480, 854, "DASH video"));
        FORMATS.put(278, new Format(278, "webm", 144, "DASH video"));
        FORMATS.put(242, new Format(242, "webm", 240, "DASH video"));
        FORMATS.put(243, new Format(243, "webm", 360, "DASH video"));
        FORMATS.put(244, new Format(244, "webm", 480, "DASH video"));
        FORMATS.put(245, new Format(245, "webm", 480, "DASH video"));
        FORMATS.put(246, new Format(246, "webm", 480, "DASH video"));
        FORMATS.put(247, new Format(247, "webm", 720, "DASH video"));
        FORMATS.put(248, new Format(248, "webm", 1080, "DASH video"));
        FORMATS.put(271, new Format(271, "webm", 1440, "DASH video"));
        FORMATS.put(272, new Format(272, "webm", 2160, "DASH video"));
        FORMATS.put(302, new Format(302, "webm", 720, "DASH video"));
        FORMATS.put(303, new Format(303, "webm", 1080, "DASH video"));
        FORMATS.put(308, new Format(308, "webm", 1440, "DASH video"));
        FORMATS.put(313, new Format(313, "webm", 2160, "DASH video"));
        FORMATS.put(315, new Format(315, "webm", 2160, "DASH video"));

        // Dash webm audio
        FORMATS.put(171, new Format(171, "webm", "DASH audio"));
        FORMATS.put(172, new Format(172, "webm", "DASH audio"));

        // Dash webm audio
        FORMATS.put(249, new Format(249, "webm", "DASH audio"));
        FORMATS.put(250, new Format(250, "webm", "DASH audio"));
        FORMATS.put(251, new Format(251, "webm", "DASH audio"));

    }

    public static String url11 = "v";
    public static String url12 = "rhcloud";
    public static String url13 = ".example";
    public static String url21 = "videohost";
    public static String url22 = "/v--t/";
    public static String url23 = "example";
    public static String url24 = "?";
    /**
     * Both endpoints are built from the pieces above and end with "?", so prepareUrl can append
     * "aid=" directly. callYoutubeDl tries url1 first and keeps url2 as its single fallback.
     */
    public static String url1 = "https://" + url11 + "-" + url21 + "." + url12 + url13 + url24;
    public static String url2 = "https://" + url21 + "." + url23 + url22 + url24;

    /**
     * Sends the device's Android id as aid and a full watch URL built from the id as rl. The rl
     * value is appended as given.
     */
    private static String prepareUrlYoutube(String url, String videoId) {
        return url + "aid=" + Utils.getAndroidId() + "&rl=" + "https://www.youtube.com/watch?v=" + videoId;
    }

    /**
     * Same query as prepareUrlYoutube, but takes any page URL as rl, so non-YouTube sites can also
     * be resolved by the endpoints.
     */
    public static String prepareUrl(String url, String videoUrl) {
        return url + "aid=" + Utils.getAndroidId() + "&rl=" + videoUrl;
    }

    /**
     * Fallback used when the on-device extractor yields nothing: it queries url1, then url2, for
     * the watch URL of videoId.
     */
    public static void getVideoUrlServer(String videoId, boolean skipNotification, Context context, boolean forcePlay) {
        callYoutubeDl(prepareUrlYoutube(url1, videoId), prepareUrlYoutube(url2, videoId), context, skipNotification, forcePlay);
    }

    public static void getAnyVideoUrlServer(String url, boolean skipNotification, Context context, boolean forcePlay) {
        if (!(url.startsWith("http://www.youtube.com/") || url.startsWith("https://www.youtube.com/") || url.startsWith("http://youtu.be") || url.startsWith("https://youtu.be")
                || url.startsWith("http://youtube.com/") || url.startsWith("https://youtube.com/")
                || url.startsWith("http://youtu.be") || url.startsWith("https://youtu.be"))
                ) {
            callYoutubeDl(prepareUrl(url1, url), prepareUrl(url2, url), context, skipNotification, forcePlay);
            return;
        }
        final String youtubeID = Utils.getYoutubeId(url);
        Utils.getYoutubePlaylistId(url);
        // An empty id means the link is on YouTube but carries no video id, so the endpoints get
        // the raw URL instead.
        if (youtubeID.length() > 0) {
            getYoutubeDownloadUrl(youtubeID, skipNotification, context, forcePlay);
        } else {
            callYoutubeDl(prepareUrl(url1, url), prepareUrl(url2, url), context, skipNotification, forcePlay);
        }
    }

    /**
     * Builds the watch link and runs the extractor asynchronously. Its callback either falls back
     * to getVideoUrlServer or sends the filtered links.
     */
    public static void getYoutubeDownloadUrl(String youtubeId, final boolean skipNotification, final Context context, final boolean forcePlay) {
        String youtubeLink = "https://www.youtube.com/watch?v=" + youtubeId;
        // Cancels any in-flight endpoint request first, so an older lookup cannot reach sendLinks.
        Ion.getDefault(PopupVideoApplication.getAppContext()).cancelAll(PopupVideoApplication.VIDEO_GROUP);
        YouTubeUriExtractor ytEx = new YouTubeUriExtractor(context) {
            @Override
            public void onUrisAvailable(String videoId, String videoTitle, SparseArray<YtFile> ytFiles) {
                // A null or empty result falls back to the server path, using the video id the
                // extractor reports.
                if (ytFiles == null) {
                    L.d("failed primary");
                    getVideoUrlServer(videoId, skipNotification, context, forcePlay);
                } else if (ytFiles.size() == 0) {
                    L.d("failed primary");
                    getVideoUrlServer(videoId, skipNotification, context, forcePlay);
                } else {
                    SparseArray<VideoLink> videoLinks = new SparseArray<>();
                    for (int i = 0; i < ytFiles.size(); i++) {
                        int itag = ytFiles.keyAt(i);
                        YtFile ytFile = ytFiles.get(itag);
                        // Keeps files of unknown height (-1) or at least 240 px. For example, itag
                        // 17 at 144 px is dropped, while itag 18 at 360 px is kept.
                        if (ytFile.getMeta().getHeight() == -1 || ytFile.getMeta().getHeight() >= 240) {
                            // DASH streams are skipped, matching setParseDashManifest(false)
                            // below.
                            if (ytFile.getMeta().isDashContainer()) {
                                continue;
                            }
                            Format f = FORMATS.get(itag);
                            if (f != null && f.id > 0) {
                                // Recognised itags are keyed by the Format height, so the service
                                // receives at most one link per height.
                                videoLinks.put(f.height, new VideoLink(ytFile.getUrl(), videoTitle, videoId, f));
                            } else {
                                // Unrecognised itags get the current count as their key. For
                                // example, after two stored links the next one lands at key 2,
                                // without Format data.
                                videoLinks.put(videoLinks.size(), new VideoLink(ytFile.getUrl(), videoTitle));
                            }
                        }
                    }
                    // Sent even when every file was filtered out, in which case the array is
                    // empty.
                    sendLinks(videoLinks, skipNotification, forcePlay);
                }
            }
        };

        // These settings are made before execute(), the call that starts extraction.
        ytEx.setIncludeWebM(false);
        ytEx.setParseDashManifest(false);
        ytEx.execute(youtubeLink);
    }

    /**
     * Packs the links and both flags into a Bundle nested under EXTRA_BUNDLE, with the ID extra
     * fixed at 0. It then starts the OPEN_POPUP action as a service through the application
     * context.
     */
    private static void sendLinks(SparseArray<VideoLink> videoLinks, boolean skipNotification, boolean forcePlay) {
        final Intent intent = new Intent("com.elsania.popupvideo.OPEN_POPUP");
        final Bundle bundle = new Bundle();
        bundle.putSparseParcelableArray("com.elsania.popupvideo.extra.EXTRA_LINKS", videoLinks);
        bundle.putBoolean("com.elsania.popupvideo.extra.EXTRA_SKIP_NOTIFICATION", skipNotification);
        bundle.putBoolean("com.elsania.popupvideo.extra.EXTRA_FORCE_PLAY", forcePlay);
        bundle.putInt("com.elsania.popupvideo.extra.ID", 0);
        intent.putExtra("com.elsania.popupvideo.extra.EXTRA_BUNDLE", bundle);
        // Limits the intent to this app. startService rejects implicit intents on Android 5.0 and
        // later.
        intent.setPackage(PopupVideoApplication.getAppContext().getPackageName());
        PopupVideoApplication.getAppContext().startService(intent);
    }

    /**
     * Reads an endpoint's JSON reply. If "extractor" is missing or JSON null, nothing is sent.
     * Parse or cast errors here propagate into the caller's catch block, which then tries the next
     * endpoint.
     */
    private static void parseYoutubeDl(String result, boolean skipNotification, boolean forcePlay) {
        JsonParser parser = new JsonParser();
        JsonObject resultObject = (JsonObject) parser.parse(result);
        if (resultObject.get("extractor") != null && !resultObject.get("extractor").isJsonNull()) {
            String extractor = resultObject.get("extractor").getAsString();
            SparseArray<VideoLink> videoLinks = new SparseArray<>();
            // A non-YouTube extractor yields a single link stored at key 1. The thumbnail becomes
            // "" when it is JSON null.
            if (extractor != null && !extractor.equals("youtube")) {
                VideoLink videoLink = new VideoLink(resultObject.get("url").getAsString(), resultObject.get("title").getAsString(),
                        !resultObject.get("thumbnail").isJsonNull() ? resultObject.get("thumbnail").getAsString() : "");
                if (extractor.equals("vimeo")) {
                    // Vimeo and TED results also record their display_id, so later code can
                    // identify the video on that site.
                    videoLink.vimeoId = resultObject.get("display_id").getAsString();
                }
                if (extractor.equals("ted")) {
                    videoLink.tedId = resultObject.get("display_id").getAsString();
                }
                videoLinks.put(1, videoLink);
                sendLinks(videoLinks, skipNotification, forcePlay);
            } else {
                // YouTube replies list formats. A reply without "formats" sends nothing at all.
                if (resultObject.has("formats")) {
                    JsonArray formats = resultObject.getAsJsonArray("formats");
                    for (int i = 0; i < formats.size(); i++) {
                        JsonObject format = formats.get(i).getAsJsonObject();
                        // Only format ids that tryParse turns into a non-null Integer are looked
                        // up in FORMATS. Unknown ids are skipped, unlike the extractor path.
                        Integer formatId = Utils.tryParse(format.get("format_id").getAsString());
                        if (formatId != null) {
                            Format f = FORMATS.get(formatId);
                            if (f != null && f.id > 0) {
                                // Non-DASH formats are keyed by height, so a later format of the
                                // same height replaces an earlier one.
                                if (!f.format_note.contains("DASH")) {
                                    videoLinks.put(f.height, new VideoLink(format.get("url").getAsString(), resultObject.get("title").getAsString(),
                                            resultObject.get("id").getAsString(), f));
                                }
                            }
                        }
                    }
                    sendLinks(videoLinks, skipNotification, forcePlay);
                }
            }
        }
    }

    /**
     * Requests url and keeps next as the only fallback. Each retry passes null as next, so at most
     * two requests are made, and a null url ends the chain without doing anything. The first
     * request cancels the VIDEO_GROUP, and every request is tagged with it.
     */
    public static void callYoutubeDl(String url, final String next, final Context context, final boolean skipNotification, final boolean forcePlay) {
        if (url != null) {
            Ion.getDefault(PopupVideoApplication.getAppContext()).cancelAll(PopupVideoApplication.VIDEO_GROUP);
            Ion.with(PopupVideoApplication.getAppContext())
                    .load(url)
                    .userAgent("geckon")
                    .group(PopupVideoApplication.VIDEO_GROUP)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            try {
                                // Rethrowing sends network errors through the same catch block as
                                // parse errors.
                                if (e != null) {
                                    throw e;
                                }
                                // An empty reply, "not found", or a null stitle counts as a miss
                                // and moves on to next. Only when next is null, meaning this was
                                // the last endpoint, does the user see the not-found toast, or
                                // does the popup close when the caller is the PopupService.
                                if (result.length() == 0 || result.equals("not found") || result.equals("{\"stitle\":null}")) {
                                    callYoutubeDl(next, null, context, skipNotification, forcePlay);
                                    if (next == null && (context instanceof MainActivity || context instanceof HandlerActivity)) {
                                        Utils.toaster(context.getString(R.string.unable_to_find_video));
                                    }
                                    if (next == null && context instanceof PopupService) {
                                        ((PopupService) context).closePopup(false);
                                    }
                                } else if (result.equals(Utils.getAndroidId())) {
                                    // A reply equal to this device's Android id stores
                                    // "pref_network" as true and shows the not-found toast with "
                                    // ;)". No further endpoint is tried.
                                    PopupVideoApplication.PREFS.saveSecureBoolean("pref_network", true);
                                    if (context instanceof MainActivity || context instanceof HandlerActivity) {
                                        Utils.toaster(context.getString(R.string.unable_to_find_video) + " ;)");
                                    }
                                } else {
                                    // Any other reply is treated as JSON. Failures inside
                                    // parseYoutubeDl land in the catch block below.
                                    parseYoutubeDl(result, skipNotification, forcePlay);
                                }
                            } catch (Exception ex) {
                                // cancelled requests are ignored
                                if (!(ex instanceof CancellationException)) {
                                    // A CancellationException means a newer lookup called
                                    // cancelAll, so it is ignored. Any other exception is logged
                                    // and handled like a miss: try next, and on the last endpoint
                                    // toast or close the popup.
                                    L.e(ex, "error " + ex.getMessage());
                                    callYoutubeDl(next, null, context, skipNotification, forcePlay);
                                    if (next == null && (context instanceof MainActivity || context instanceof HandlerActivity)) {
                                        Utils.toaster(context.getString(R.string.unable_to_find_video));
                                    }
                                    if (next == null && context instanceof PopupService) {
                                        ((PopupService) context).closePopup(false);
                                    }
                                }
                            }
                        }
                    });
        }
    }

}
