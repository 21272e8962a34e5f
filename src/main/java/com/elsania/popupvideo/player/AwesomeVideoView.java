package com.elsania.popupvideo.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that reports its play state to an AwesomeVideoStateListener: start, buffering, the
 * first rendered frame and playback errors. The completion listener stays VideoView's own, so a
 * caller loops a video by setting it again from the beginning when it completes.
 */
public class AwesomeVideoView extends VideoView {

    private AwesomeVideoStateListener mStateListener;

    public AwesomeVideoView(Context context) {
        this(context, null);
    }

    public AwesomeVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AwesomeVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // setOnInfoListener is not overridden. A caller who sets their own info or error listener
        // replaces these, and the state callbacks stop.
        super.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // With no listener the info is left unhandled.
                if (mStateListener == null) return false;
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        mStateListener.onFirstVideoFrameRendered();
                        return true;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        mStateListener.onBuffer();
                        return true;
                }
                // Other info codes are not reported.
                return false;
            }
        });
        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Unhandled errors fall through to VideoView's own error dialog and completion.
                return mStateListener != null && mStateListener.onStopWithExternalError(what);
            }
        });
    }

    public void setOnPlayStateListener(AwesomeVideoStateListener listener) {
        mStateListener = listener;
    }

    /**
     * Loads the video at path (a file path or a uri such as android.resource://...) and rewinds it,
     * so the next start() plays it from its first frame.
     */
    public void setVideoFromBeginning(String path) {
        setVideoURI(Uri.parse(path));
        // Rewinds even when a video was playing, so the next start() begins at its first frame.
        seekTo(0);
    }

    @Override
    public void start() {
        // onPlay is reported on every start() call, including one made before the video is
        // prepared.
        super.start();
        if (mStateListener != null) {
            mStateListener.onPlay();
        }
    }
}
