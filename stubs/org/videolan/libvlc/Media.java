// Stand-in for VLC's Media (not served here): a media location with the length and video size found when it is opened.
package org.videolan.libvlc;

import android.net.Uri;

/**
 * One media location. Its length and video size are unknown (0) until a {@link MediaPlayer} has
 * opened it.
 */
public class Media {

    /** An event about the media itself, as PlaybackService callbacks receive it. */
    public static class Event {
        public final int type;

        public Event(int type) {
            this.type = type;
        }
    }

    private final LibVLC mLibVLC;
    private final Uri mUri;
    long mLength = 0;
    int mWidth = 0;
    int mHeight = 0;

    public Media(LibVLC libVLC, Uri uri) {
        mLibVLC = libVLC;
        mUri = uri;
    }

    public Uri getUri() {
        return mUri;
    }

    LibVLC getLibVLC() {
        return mLibVLC;
    }
}
