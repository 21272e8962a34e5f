// Stand-in for the Cast Companion Library's OnVideoCastControllerListener (not served here): what a cast controller UI reports back.
package com.google.android.libraries.cast.companionlibrary.cast.player;

import android.view.View;
import android.widget.SeekBar;

import com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.tracks.OnTracksSelectedListener;

public interface OnVideoCastControllerListener extends SeekBar.OnSeekBarChangeListener, OnTracksSelectedListener {

    void onPlayPauseClicked(View v)
            throws CastException, TransientNetworkDisconnectionException, NoConnectionException;

    void onConfigurationChanged();
}
