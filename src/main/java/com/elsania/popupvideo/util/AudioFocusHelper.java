/*
 * Requests and releases long-term audio focus on the music stream, registering this object as the
 * focus-change listener. Both methods return true only when AudioManager answers
 * AUDIOFOCUS_REQUEST_GRANTED; any other result gives false. The same instance must be used to
 * abandon focus, because the listener identifies the request.
 */
package com.elsania.popupvideo.util;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

    AudioManager mAudioManager;
    Context mContext;

    public AudioFocusHelper(Context ctx){
        mContext = ctx;
        mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    /** Requests usage of the audio focus. */
    public boolean requestFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
                mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
    }

    /** Abandons the audio focus. */
    public boolean abandonFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
                mAudioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }

}
