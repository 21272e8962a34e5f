// Stand-in for the Cast Companion Library's OnTracksSelectedListener (not served here): told which tracks are active.
package com.google.android.libraries.cast.companionlibrary.cast.tracks;

import com.google.android.gms.cast.MediaTrack;

import java.util.List;

public interface OnTracksSelectedListener {
    void onTracksSelected(List<MediaTrack> tracks);
}
