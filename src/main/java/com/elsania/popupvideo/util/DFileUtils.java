package com.elsania.popupvideo.util;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Finds the file path behind a content URI, including the document URIs that the storage access
 * framework hands out from KitKat on.
 */
public class DFileUtils {

    private static final String EXTERNAL_STORAGE_DOCUMENTS = "com.android.externalstorage.documents";
    private static final String DOWNLOADS_DOCUMENTS = "com.android.providers.downloads.documents";
    private static final String MEDIA_DOCUMENTS = "com.android.providers.media.documents";

    /**
     * Returns the path of the file the uri points at, or null when it cannot be told: for example
     * a document on removable storage "1234-5678:Movies/a.mp4" gives "/storage/1234-5678/Movies/a.mp4",
     * a media document "video:42" gives the _data column of video 42.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getPath(Context context, Uri uri) {
        // Document URIs are only recognised from KitKat on. Older devices and other URIs fall
        // through to the scheme checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);

            if (EXTERNAL_STORAGE_DOCUMENTS.equals(uri.getAuthority())) {
                // "primary:Movies/a.mp4" is on the built-in storage, any other volume id is mounted
                // under /storage.
                String[] split = docId.split(":", 2);
                // A docId without ":" names the volume root, so the path ends in "/".
                String relative = split.length > 1 ? split[1] : "";
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + relative;
                }
                return "/storage/" + split[0] + "/" + relative;

            } else if (DOWNLOADS_DOCUMENTS.equals(uri.getAuthority())) {
                // Newer providers give the path itself as "raw:/storage/...".
                if (docId.startsWith("raw:")) {
                    // Drops the 4 characters of "raw:", so "raw:/storage/a.mp4" gives
                    // "/storage/a.mp4".
                    return docId.substring(4);
                }
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return getDataColumn(context, contentUri, null, null);

            } else if (MEDIA_DOCUMENTS.equals(uri.getAuthority())) {
                String[] split = docId.split(":", 2);
                Uri contentUri;
                // Any type other than image or audio is looked up among the videos.
                switch (split[0]) {
                    case "image":
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "audio":
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        break;
                    default:
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        break;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }

        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A content URI that is not a document is queried directly for its _data column.
            return getDataColumn(context, uri, null, null);

        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        // Document URIs from any other authority also end here.
        return null;
    }

    /**
     * Reads the _data column of the first row the query returns, or null when there is none.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        final String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            // A null cursor or an empty result gives null.
            if (cursor != null && cursor.moveToFirst()) {
                // Throws IllegalArgumentException when the provider has no _data column. The
                // finally block still closes the cursor.
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
