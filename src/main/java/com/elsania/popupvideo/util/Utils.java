/*
 * Static helpers that every part of the app calls through the application context and resources
 * held by PopupVideoApplication. They cover screen and popup-window sizing, pulling video and
 * playlist ids out of links, downloading or copying videos, resolving content URIs to file paths,
 * string trimming and hashing, a device id cached in preferences, and building Cast media info.
 * getNewWindowSize builds on getScreenSize and getStatusBarHeight and clamps against MIN_WIDTH.
 * MIN_WIDTH is computed from display metrics when the class loads, so application resources must
 * be available before Utils is first touched. downloadVideo hands remote links to DownloadManager
 * and local files to a background CopyFile job, naming them through getFile.
 */
package com.elsania.popupvideo.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.jobs.CopyFile;
import com.elsania.popupvideo.objects.AppConfig;
import com.elsania.popupvideo.objects.VideoLink;
import com.elsania.popupvideo.services.PopupService;
import com.elsania.popupvideo.youtube.Tube;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.common.images.WebImage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.videolan.libvlc.Media;
import org.videolan.libvlc.util.AndroidUtil;

/**
 * Generic utils functions
 */
public class Utils {
    public final static String ACTION_SCAN_START = "org.videolan.vlc.gui.ScanStart";
    public final static String ACTION_SCAN_STOP = "org.videolan.vlc.gui.ScanStop";
    private static final float MAX_ASPECT_RATIO_DEFORMATION_PERCENT = 0.1f;


    /**
     * Return the screen size in pixel.
     *
     * @return the screen size in pixel, as a Point (x,y)
     */
    public static Point getScreenSize() {
        return getScreenSize(false, false);
    }

    /**
     * Return the screen size in pixel.
     *
     * @param withoutStatusBar subtract the status bar height from the height
     * @param realSize         if api allows, use the real display size
     * @return the screen size in pixel, as a Point (x,y)
     */
    public static Point getScreenSize(boolean withoutStatusBar, boolean realSize) {

        WindowManager wm = (WindowManager) PopupVideoApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point size = new Point();
        // getRealSize includes areas taken by system decorations and exists only from API 17, so
        // older devices and non-real requests use getSize, the area available to the app.
        if (realSize && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size);
        } else {
            display.getSize(size);
        }

        // Subtracts whatever getStatusBarHeight finds, which is 0 when the platform dimen is
        // missing.
        if (withoutStatusBar)
            size.y -= getStatusBarHeight();

        return size;
    }

    public static int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's own status_bar_height dimen in the "android" package;
        // getIdentifier returns 0 when it is absent, so the result stays 0.
        int resourceId = PopupVideoApplication.getAppResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            result = PopupVideoApplication.getAppResources().getDimensionPixelSize(resourceId);
        return result;
    }

    /**
     * Compute the popup window size for the requested display size, keeping the video
     * aspect ratio and staying within the screen and the minimum width.
     *
     * @return best size x: width; y: height
     */
    public static Point getNewWindowSize(int videoWidth, int videoHeight, int displayWidth, int displayHeight, PopupService p) {


        // The status bar height is used as an estimate of screen space taken at the top;
        // fullscreen mode drops it and measures the real display size instead.
        int notchAprox = getStatusBarHeight();

        boolean isFullscreen = false;

        Point px = new Point();//new window size

        if (p != null && p.isFullscreen) {
            notchAprox = 0;
            isFullscreen = true;
        }

        final Point screenSize = getScreenSize(false, isFullscreen);


        L.d("-screen size  " + screenSize.x + "x" + screenSize.y);

        // get aspect ratio
        float aR = (float) (videoWidth) / (float) (videoHeight);

        //window size
        final int maxWidth = screenSize.x;
        final int maxHeight = screenSize.y - notchAprox;

        //window minimum size
        final int minWidth = MIN_WIDTH;
        // Smallest height that keeps the ratio at MIN_WIDTH, e.g. 440 px wide at ratio 1.7778
        // gives ceil(247.5) = 248.
        int minHeight = (int) Math.ceil((double) minWidth / (double) aR);

        //calc window size, square video keeps the requested height
        if (videoHeight == videoWidth) {
            px.y = displayHeight;
            px.x = displayHeight;
        } else {
            // Height follows from the requested width, e.g. 800 wide at 1920/1080 gives
            // ceil(450.0) = 450.
            px.y = (int) Math.ceil((double) displayWidth / (double) aR);
        }


        // When the requested height fits under maxHeight the requested width is kept; otherwise
        // the width is rebuilt from the derived height so both sides match the ratio.
        if (videoHeight != videoWidth) {
            if (displayHeight < maxHeight) {
                px.x = displayWidth;
            } else {
                px.x = (int) Math.ceil((double) px.y * (double) aR);
            }
        }

        //check for max/min sizes
        if (px.y > maxHeight) {
            px.y = maxHeight;
            px.x = (int) Math.ceil((double) px.y * (double) aR);
        }
        if (px.y < minHeight) {
            px.y = minHeight;
            px.x = (int) Math.ceil((double) px.y * (double) aR);
        }
        if (px.x > maxWidth) {
            px.x = maxWidth;
            px.y = (int) Math.ceil((double) px.x / (double) aR);
        }
        if (px.x < minWidth) {
            px.x = minWidth;
            px.y = (int) Math.ceil((double) px.x / (double) aR);
        }

        return px;
    }


    /**
     * Check whether a bit is set. In case of multiple bits, all of them have to be set.
     *
     * @param base    value
     * @param bitMask bit(s)
     * @return true if all bit(s) is(are) found in base
     */
    public static boolean isSet(int base, int bitMask) {
        // Example: isSet(6, 4) is true, isSet(6, 5) is false because bit 0 is missing; a zero mask
        // is always true.
        return (base & bitMask) == bitMask;
    }

    /**
     * Returns the text between the first startText and the next endText after it, running to the
     * end when endText is absent, and "" when startText is absent. Example: "x?v=abc&t=1" with
     * "v=" and "&" gives "abc".
     */
    public static String getYoutubeId(String text, String startText, String endText) {
        String result = "";
        long star = text.indexOf(startText);
        if (star == -1) {
            result = "";
        } else {
            long   startIndex     = star + startText.length();
            long endIndex = text.indexOf(endText, (int) startIndex);

            if (endIndex == -1) {
                result = text.substring((int) startIndex);
            } else {
                result = text.substring((int) startIndex, (int) endIndex);
            }
        }

        return result;
    }

    /**
     * Splits the raw query on '&'. Keys are URL-decoded only when '=' sits after index 0; other
     * pairs keep the raw text as key with a null value. Repeated keys collect values in order, and
     * the LinkedHashMap keeps first-seen key order. Example: "list=A&list=B&x" gives list=[A, B],
     * x=[null]. A URL with no query yields an empty map.
     */
    public static Map<String, List<String>> splitQuery(URL url) throws UnsupportedEncodingException {
        Map<String, List<String>> query_pairs = new LinkedHashMap<String, List<String>>();
        String query = null;
        if (url.getQuery() != null) {
            query = url.getQuery();
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                int idx = pair.indexOf("=");
                String key = idx > 0 ? URLDecoder.decode(pair.substring(0, idx), "UTF-8") : pair;
                if (!query_pairs.containsKey(key)) {
                    query_pairs.put(key, new LinkedList<String>());
                }
                String value = idx > 0 && pair.length() > idx + 1 ? URLDecoder.decode(pair.substring(idx + 1), "UTF-8") : null;
                query_pairs.get(key).add(value);
            }
        }
        return query_pairs;
    }

    public static String getYoutubePlaylistId(String linkz) {
        String link = linkz.replaceAll("#/", "");
        String result = "";
        try {
            Map<String, List<String>> query = splitQuery(new URL(link));
            List<String> values = query.get("list");
            if (values != null && values.size() > 0) {
                result = values.get(0);
            }
        } catch (Exception e) {
            // A link without a protocol makes new URL throw; it is logged and "" is returned.
            L.e(e, "error get youtube id");
        }


        return result;
    }

    /**
     * Tries the "v" query parameter first, then a chain of text scans, each running only while the
     * id found so far is still empty.
     */
    public static String getYoutubeId(String linkz) {
        String link = linkz.replaceAll("#/", "");
        String result = "";


        String enc_id = "";
        try {
            Map<String, List<String>> query = splitQuery(new URL(link));
            List<String> values = query.get("v");
            if (values != null && values.size() > 0) {
                result = values.get(0);
                return result;
            }
        } catch (Exception e) {
            L.e(e, "error get youtube id");
        }

        enc_id = getYoutubeId(link, "v=", "&");
        if (link.contains("youtu.be/") && enc_id.equals("")) {
            enc_id = getYoutubeId(link + "/n", "youtu.be/", "/n");
            if (enc_id != "" && enc_id.contains("?")) {
                enc_id = getYoutubeId("/n" + enc_id, "/n", "?");
            }

        }
        if (enc_id.equals("")) {
            // Takes the text between the first two slashes; for a scheme-prefixed link these
            // slashes are adjacent, giving "" so the embed/ scan below runs.
            enc_id = getYoutubeId(link + "/", "/", "/");
        }

        if (enc_id.equals("")) {
            enc_id = getYoutubeId(link + "/", "embed/", "/");
        }


        if (enc_id != "") {
            result = enc_id;
        }


        return result;
    }


    /**
     * Back to Android Home
     */

    public static void openHome() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from the application context
        // rather than from an activity.
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PopupVideoApplication.getAppContext().startActivity(startMain);
    }


    /**
     * Toaster Utils
     *
     * @param resID
     */

    public static void toaster(int resID) {
        // Any exception, such as calling from a thread without a Looper, is swallowed so a failed
        // toast never reaches the caller.
        try {
            Toast.makeText(PopupVideoApplication.getAppContext(), resID, Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) {
        }
    }

    public static void toaster(String res) {
        try {
            Toast.makeText(PopupVideoApplication.getAppContext(), res, Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) {
        }
    }


    public static int convertPxToDp(int px) {
        DisplayMetrics metrics = PopupVideoApplication.getAppResources().getDisplayMetrics();
        // Float division then rounding, e.g. 300 px at density 2.0 gives 150 dp.
        return Math.round(px / metrics.density);
    }

    public static int convertDpToPx(int dp) {
        // Example: 160 dp at density 3.0 gives 480 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, PopupVideoApplication.getAppResources().getDisplayMetrics()));
    }

    /**
     * Joins the asset's lines with '\n' and no trailing newline, so "\r\n" endings become "\n"; an
     * empty asset gives "" and any IOException returns defv.
     */
    public static String readAsset(String asset, String defv) {
        String ret;
        try {
            InputStream inputStream = PopupVideoApplication.getAppResources().getAssets().open(asset);
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(inputStream, "UTF8"));

            StringBuilder sb = new StringBuilder();

            String str = reader.readLine();
            if (str != null) {
                sb.append(str);
                str = reader.readLine();
                while (str != null) {
                    sb.append('\n').append(str);
                    str = reader.readLine();
                }
            }
            reader.close();

            ret = sb.toString();
        } catch (IOException e) {
            ret = defv;
        }
        return ret;
    }

    /**
     * With a null context only the three unknown-* ids map to fixed English text; every other id
     * gives "".
     */
    private static String getMediaString(Context ctx, int id) {
        final String ret;
        if (ctx != null) {
            ret = ctx.getResources().getString(id);
        } else {
            switch (id) {
                case R.string.unknown_artist:
                    ret = "Unknown Artist";
                    break;
                case R.string.unknown_album:
                    ret = "Unknown Album";
                    break;
                case R.string.unknown_genre:
                    ret = "Unknown Genre";
                    break;
                default:
                    ret = "";
            }
        }
        return ret;
    }

    /**
     * ret starts as null, so the unknown-artist text from getMediaString is always returned.
     */
    public static String getMediaArtist(Context ctx, Media media) {
        String ret = null;
        if (ret == null)
            ret = Utils.getMediaString(ctx, R.string.unknown_artist);
        return ret;
    }

    public static String getMediaReferenceArtist(Context ctx, Media media) {
        String ret = null;
        if (ret == null)
            ret = Utils.getMediaString(ctx, R.string.unknown_artist);
        return ret;
    }

    public static String getMediaAlbumArtist(Context ctx, Media media) {
        String ret = null;
        if (ret == null)
            ret = Utils.getMediaString(ctx, R.string.unknown_artist);
        return ret;
    }

    /**
     * Same pattern as getMediaArtist, always returning the unknown-album text.
     */
    public static String getMediaAlbum(Context ctx, Media media) {
        String ret = null;
        if (ret == null)
            ret = Utils.getMediaString(ctx, R.string.unknown_album);
        return ret;
    }


    /**
     * http and https links go to DownloadManager, which saves them under the public
     * Downloads/AwesomeDownloads folder over Wi-Fi or mobile data, not while roaming, and notifies
     * on completion. Any other scheme, including none, is treated as a local file and copied there
     * by a background job. Throws IllegalStateException when that folder is a plain file or cannot
     * be created.
     */
    public static void downloadVideo(VideoLink videoLink) {

        String scheme = videoLink.getUri().getScheme();
        if ((scheme != null) && (scheme.equals("http") || scheme.equals("https"))) {


            DownloadManager mgr = (DownloadManager) PopupVideoApplication.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE);

            DownloadManager.Request req = new DownloadManager.Request(videoLink.getUri());
            req
                    .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                            | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false).setTitle(videoLink.title)
                    .setDescription(PopupVideoApplication.getAppResources().getString(R.string.download_title))
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                            "AwesomeDownloads/" + videoLink.getFileName());

            req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            mgr.enqueue(req);
        } else {
            File awesomeDownloads = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "AwesomeDownloads");

            if (awesomeDownloads == null) {
                throw new IllegalStateException("Failed to get external storage public directory");
            } else if (awesomeDownloads.exists()) {
                if (!awesomeDownloads.isDirectory()) {
                    throw new IllegalStateException(awesomeDownloads.getAbsolutePath() +
                            " already exists and is not a directory");
                }
            } else {
                if (!awesomeDownloads.mkdirs()) {
                    throw new IllegalStateException("Unable to create directory: " +
                            awesomeDownloads.getAbsolutePath());
                }
            }


            // Uri.withAppendedPath encodes the file name as a path segment and getPath decodes it
            // back, so the name reaches the File unchanged.
            Uri distUri = Uri.withAppendedPath(Uri.fromFile(awesomeDownloads),
                    videoLink.getFileName());

            File destinationFile = new File(distUri.getPath());


            // Probes numbered names until one is free, e.g. after the plain name, then the name
            // with -1, then -2, each built by getFile.
            int increment = 1;
            while (destinationFile.exists()) {
                destinationFile = getFile(awesomeDownloads, videoLink, increment);
                increment++;
            }
            PopupVideoApplication.getJobManager().addJobInBackground(new CopyFile(videoLink, videoLink.getUri().getPath(), destinationFile.getPath(), videoLink.title));

        }

    }

    /**
     * Builds the name as the file name without extension, a dash, the counter, then getExt().
     */
    public static File getFile(File awesomeDownloads, VideoLink videoLink, int increment) {
        Uri distUri = Uri.withAppendedPath(Uri.fromFile(awesomeDownloads),
                videoLink.getFileNameNoExt() + "-" + increment + videoLink.getExt());

        return new File(distUri.getPath());
    }

    //copy file
    public static boolean copyFile(String oldPath, String newPath) {
        // Returns true only when the source exists and every byte has been written; a missing
        // source or any I/O exception gives false with nothing logged. FileOutputStream creates or
        // truncates newPath.
        boolean result = false;

        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) {
                InputStream inStream = new FileInputStream(oldPath);
                FileOutputStream fs = new FileOutputStream(newPath);
                try {
                    byte[] buffer = new byte[1444];
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread;
                        fs.write(buffer, 0, byteread);
                    }
                } finally {
                    inStream.close();
                    fs.close();
                }
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }


    //Get Video From URI
    public static String getVideoFromUri(Uri uri) {
        String result = "";


        String scheme = uri.getScheme();
        if (scheme == null || scheme.equals("file")) {
            result = uri.getPath();
            L.d("file");
        } else {
            AssetFileDescriptor fd = null;
            try {
                fd = PopupVideoApplication.getAppContext().getContentResolver().openAssetFileDescriptor(uri, "r");
                // A null descriptor returns "" before any path lookup.
                if (fd == null)
                    return result;
                result = getRealPathFromURI(uri);
                if (result == null || result.length() == 0) {
                    // The scheme is non-null here because the null case took the first branch, so
                    // the string switch cannot throw; only "content" gets the extra lookup.
                    switch (uri.getScheme()) {
                        case "content":
                            if (AndroidUtil.isKitKatOrLater()) {
                                try {
                                    result = "file://" + DFileUtils.getPath(PopupVideoApplication.getAppContext(), uri);
                                } catch (Exception e) {
                                    result = "";
                                    L.e("Error loading url");
                                }
                            }
                            break;
                    }
                }
            } catch (SecurityException ex) {
                L.d(ex.getMessage());
                L.d("Couldn't open file on client side, trying server side");
                result = uri.toString();
            } catch (IOException ex) {
                L.d(ex.getMessage());
                L.d("Couldn't open file on client side, trying server side");
                result = uri.toString();
            } finally {
                // The descriptor was opened only as an access check and is closed on every path
                // out.
                if (fd != null) {
                    try {
                        fd.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Any failure, such as a null cursor, a missing DATA column or an empty result, is logged and
     * "" is returned; the column value itself may still be null.
     */
    public static String getRealPathFromURI(Uri contentUri) {
        String path = "";
        Cursor cursor = null;
        final String[] proj = {MediaStore.MediaColumns.DATA};
        try {
            cursor = PopupVideoApplication.getAppContext().getContentResolver().query(contentUri, proj, null, null, null);
            final int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        } catch (Exception ex) {
            L.e(ex, ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    public static String getAppName(String packageName) {
        final PackageManager pm = PopupVideoApplication.getAppContext().getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            ai = null;
        }
        // Returns "" when the package is not installed.
        return ai != null ? pm.getApplicationLabel(ai).toString() : "";
    }

    //check time diff
    public static boolean timeDifferenceLessThan(Long time1, Long time2, int secs) {
        Long nanoseconds;
        // Multiplying by a long literal keeps the product in long range. The times are compared as
        // nanoseconds, e.g. secs 2 gives 2,000,000,000, so times 1.5 s apart return true. An exact
        // match of the limit returns false.
        nanoseconds = secs * 1000000000L;
        if (Math.abs(time1 - time2) < nanoseconds) {
            return true;
        }
        return false;
    }


    //try parse integer
    public static Integer tryParse(String text) {
        Integer number;
        try {
            // A null or non-numeric text throws NumberFormatException and yields null.
            number = new Integer(text);
        } catch (NumberFormatException e) {
            return null;
        }
        return number;
    }

    //reverse array
    public static SparseArray<VideoLink> reverseArray(SparseArray<VideoLink> originalSparseArray) {
        // Copies every key/value pair, walking from the last index to the first.
        SparseArray<VideoLink> reversedSparseArray = new SparseArray<>();

        for (int i = originalSparseArray.size() - 1; i >= 0; --i) {
            reversedSparseArray.put(
                    originalSparseArray.keyAt(i),
                    originalSparseArray.get(originalSparseArray.keyAt(i)));
        }

        return reversedSparseArray;
    }

    public static VideoLink getVideoFromLinks(SparseArray<VideoLink> videoLinks) {
        VideoLink result = null;
        // The stored quality index, default 1, is mapped through Tube.QUALITY_FORMATS to a maximum
        // height in pixels.
        int youtubeQUality = PopupVideoApplication.PREFS.getInt("pref_youtube_quality", 1);
        int maxResoulution = Tube.QUALITY_FORMATS.get(youtubeQUality);


        // Walks from the last index down and takes the first link whose height is positive and
        // within the limit. Example: limit 720 with heights 360, 720, 1080 at indices 0 to 2 skips
        // 1080 and picks 720.
        for (int i = (videoLinks.size() - 1); i >= 0; i--) {
            VideoLink videoLink = videoLinks.get(videoLinks.keyAt(i));

            if ((videoLink.format.height <= maxResoulution) && (videoLink.format.height > 0)) {
                L.d("Playing " + videoLink.format.height + "p " + videoLink.format.ext);
                result = videoLink;
                break;
            }


        }


        // With no match the link at index 0 is used; an empty array returns null.
        if (result == null && videoLinks.size() > 0) {
            L.d("Play the first in list");
            result = videoLinks.get(videoLinks.keyAt(0));
        } else if (result == null) {
            L.d("No videos");
        }
        return result;

    }


    /**
     * Trims whitespace, strips the leading run of ch, then trims again, e.g. "  //a/ " with '/'
     * gives "a/".
     */
    public static String trimFront(String string, char ch) {
        int index = 0;

        string = string.trim();

        for (index = 0; index < string.length() && string.charAt(index) == ch; index++) {
        }


        return string.substring(index).trim();
    } // end trimFront


    public static String trimEnd(String string, char ch) {
        int last = 0;

        string = string.trim();
        last = string.length() - 1;
        if (last < 0)
            return "";
        // Steps back over trailing ch; a string made only of ch, or empty, returns "". Example:
        // "a// " with '/' gives "a".
        while (string.charAt(last) == ch) {
            last--;
            if (last < 0)
                return "";
        }
        return string.substring(0, last + 1).trim();
    } // end trimEnd


    public static String trim(String string, char ch) {
        string = trimFront(string, ch);


        return trimEnd(string, ch);
    } // end trim


    public static String getNameFromUrl(String url) {
        try {
            // lastIndexOf is at most length - 1, so this always runs; with no slash, -1 + 1 keeps
            // the whole string.
            if (url.lastIndexOf('/') < url.length()) {
                url = url.substring(url.lastIndexOf('/') + 1);
            }

            // No '.' makes substring(0, -1) throw, and a null url throws too; both give the
            // fallback name. Example: ".../my_clip.mp4" gives "my clip".
            url = url.substring(0, url.lastIndexOf("."));
            url = url.replaceAll("_", " ");
        } catch (Exception e) {
            url = "Awesome Video";
        }
        return url;
    }

    /**
     * Returns 32 lowercase hex characters, encoding the string with the platform default charset;
     * if MD5 is unavailable the input is returned unchanged.
     */
    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masks the signed byte to 0..255 and left-pads, e.g. byte 10 gives "0a".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
        }
        return s;
    }

    //get android device id
    public static String getAndroidId() {
        // An empty stored value counts as absent. The first call hashes ANDROID_ID, or a random
        // UUID when it is null, and saves the hash, so later calls return the same value.
        String id = PopupVideoApplication.PREFS.getString("pref_android_id", "");
        if (id.length() > 0) {
            return id;
        } else {
            id = Settings.Secure.getString(PopupVideoApplication.getAppContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            if (id == null) {
                String uuid = UUID.randomUUID().toString();
                id =uuid;
            }
            id = Utils.md5(id);
            PopupVideoApplication.PREFS.saveString("pref_android_id", id);
            return id;
        }


    }

    /**
     * Builds "<autoplay> ON/OFF, <repeat> ON/OFF" as HTML, with ON bold in a font color tag and
     * OFF in red, then parses it into styled text.
     */
    public static Spanned parseOnOffText(AppConfig appConfig) {

        Resources r = PopupVideoApplication.getAppResources();
        String autoplayText = r.getString(R.string.autoplay);
        String autoPlayState = appConfig.isAutostart ? " <font color='#388E3C'><b>" + r.getString(R.string.pref_on) + "</b></font>" : " <font color='red'>" + r.getString(R.string.pref_off) + "</font>";
        String reapetText = r.getString(R.string.repeat);
        String repat = appConfig.isRepeat ? " <font color='#388E3C'><b>" + r.getString(R.string.pref_on) + "</b></font>" : " <font color='red'>" + r.getString(R.string.pref_off) + "</font>";

        return Html.fromHtml(autoplayText + autoPlayState + ", " + reapetText + repat);

    }

    public static ApplicationInfo getApplicationInfo(String packageName) {
        ApplicationInfo applicationInfo;
        try {
            // GET_UNINSTALLED_PACKAGES also finds packages removed with their data kept; an
            // unknown name falls back to this app's own ApplicationInfo.
            applicationInfo = PopupVideoApplication.getAppContext().getPackageManager().getApplicationInfo(packageName,  PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = PopupVideoApplication.getAppContext().getApplicationInfo();
        }
        return applicationInfo;
    }

    public static boolean isKitkatOrLower() {
        return android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT;
    }
    public static boolean isJellyBeanOrHigher() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN;
    }
    public static boolean isMarshmallowOrHigher() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;
    }


    /**
     * Compares dot-separated numeric segments and returns -1, 0 or 1. Example: "1.2.10" against
     * "1.2.9" differs at index 2, giving 1; "1.2" against "1.2.0" matches through the shorter one,
     * so the longer wins with -1. A non-numeric differing segment throws NumberFormatException.
     */
    public Integer versionCompare(String str1, String str2) {
        String[] vals1 = str1.split("\\.");
        String[] vals2 = str2.split("\\.");
        int i = 0;
        // set index to first non-equal ordinal or length of shortest version
        // string
        while (i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i])) {
            i++;
        }
        // compare first non-equal ordinal number
        if (i < vals1.length && i < vals2.length) {
            int diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]));
            return Integer.signum(diff);
        } else {
            return Integer.signum(vals1.length - vals2.length);
        }
    }


    /**
     * Creates movie metadata with subtitle, title and studio plus two images, small then large,
     * and a buffered stream whose content type comes from getMediaType; both image URLs must be
     * non-null for Uri.parse.
     */
    public static MediaInfo buildMediaInfo(String title, String subTitle, String studio, String url,
                                           String imgUrl, String bigImageUrl, List<MediaTrack> tracks) {
        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);

        movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, subTitle);
        movieMetadata.putString(MediaMetadata.KEY_TITLE, title);
        movieMetadata.putString(MediaMetadata.KEY_STUDIO, studio);
        movieMetadata.addImage(new WebImage(Uri.parse(imgUrl)));
        movieMetadata.addImage(new WebImage(Uri.parse(bigImageUrl)));

        return new MediaInfo.Builder(url)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(getMediaType())
                .setMetadata(movieMetadata)
                .setMediaTracks(tracks)
                .build();
    }

    private static String getMediaType() {
        return "video/mp4";
    }

    public static boolean isPackageInstalled(Context context, String pkgName) {
        try {
            // Any exception, not only a missing package, is reported as not installed.
            context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }



    /**
     * Returns the view's screen-space bounds from getLocationOnScreen plus its current size, or
     * null for a null view; a view not yet laid out gives zero width and height.
     */
    public static Rect locateView(View v) {
        int[] loc_int = new int[2];
        if (v == null) return null;
        try {
            v.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe) {
            return null;
        }
        Rect location = new Rect();
        location.left = loc_int[0];
        location.top = loc_int[1];
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();
        return location;
    }

    public static int getResourceId( String res_name , String type){
         // getIdentifier returns 0 when no resource of that name and type exists in this app's
         // package.
         return PopupVideoApplication.getAppResources()
            .getIdentifier(res_name, type, PopupVideoApplication.getAppContext().getPackageName());
    }

    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
    /**
     * Evaluated during class initialization through convertDpToPx, e.g. 160 dp at density 2.75
     * gives 440 px.
     */
    private static  final int MIN_WIDTH = convertDpToPx(160);
}
