// Stand-in for VLC's MediaWrapper (not served here): a media location with the playback flags set on it.
package org.videolan.vlc;

import android.net.Uri;

/**
 * An item of the PlaybackService's list: where the media is and how it is to be played.
 */
public class MediaWrapper {
    /** Play the media with its video output. */
    public static final int MEDIA_VIDEO = 0x01;
    /** Play the media as audio only, without video output. */
    public static final int MEDIA_FORCE_AUDIO = 0x08;

    private final Uri mUri;
    private int mFlags = 0;

    public MediaWrapper(Uri uri) {
        mUri = uri;
    }

    public Uri getUri() {
        return mUri;
    }

    public void addFlags(int flags) {
        mFlags |= flags;
    }

    public void removeFlags(int flags) {
        mFlags &= ~flags;
    }
}
