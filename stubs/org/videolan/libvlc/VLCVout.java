// Part of the stand-in for VLC's libvlc (not served here): the IVLCVout a MediaPlayer hands out.
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the view set on it and tells its callbacks, on the main thread, when the views are
 * attached or detached and, while attached, the size of the video being played.
 */
class VLCVout implements IVLCVout {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Callback> mCallbacks = new ArrayList<>();
    private SurfaceView mVideoView;
    private boolean mAttached = false;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    @Override
    public void setVideoView(SurfaceView videoSurfaceView) {
        mVideoView = videoSurfaceView;
    }

    @Override
    public void attachViews() {
        if (mAttached || mVideoView == null) {
            return;
        }
        mAttached = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Callback callback : new ArrayList<>(mCallbacks)) {
                    callback.onSurfacesCreated(VLCVout.this);
                }
            }
        });
        postLayout();
    }

    @Override
    public void detachViews() {
        if (!mAttached) {
            return;
        }
        mAttached = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Callback callback : new ArrayList<>(mCallbacks)) {
                    callback.onSurfacesDestroyed(VLCVout.this);
                }
            }
        });
    }

    @Override
    public void addCallback(Callback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public void removeCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    /** The player found the video's size: attached views get a new layout. */
    void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        postLayout();
    }

    private void postLayout() {
        if (!mAttached || mVideoWidth * mVideoHeight == 0) {
            return;
        }
        final int width = mVideoWidth;
        final int height = mVideoHeight;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mAttached) {
                    return;
                }
                for (Callback callback : new ArrayList<>(mCallbacks)) {
                    // The visible size always equals the full size and the sample aspect ratio is
                    // always 1:1 in this stub; libVLC reports the video's own visible size and
                    // aspect ratio.
                    callback.onNewLayout(VLCVout.this, width, height, width, height, 1, 1);
                }
            }
        });
    }
}
