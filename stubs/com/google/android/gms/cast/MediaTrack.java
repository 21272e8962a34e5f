// Stand-in for Google Play services' cast MediaTrack (not served here): a plain holder of a track's id and type.
package com.google.android.gms.cast;

public class MediaTrack {
    private final long mId;
    private final int mType;

    public MediaTrack(long id, int type) {
        mId = id;
        mType = type;
    }

    public long getId() {
        return mId;
    }

    public int getType() {
        return mType;
    }
}
