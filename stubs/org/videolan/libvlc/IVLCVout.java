// Stand-in for VLC's IVLCVout (not served here): the video output a view is attached to; it reports surfaces and the video's layout, and draws nothing.
package org.videolan.libvlc;

import android.view.SurfaceView;

/**
 * The video output of a {@link MediaPlayer}. Callbacks arrive on the main thread.
 */
public interface IVLCVout {

    /** Told about the attached surfaces and the size of the video being played. */
    interface Callback {
        void onNewLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight,
                int sarNum, int sarDen);

        void onSurfacesCreated(IVLCVout vlcVout);

        void onSurfacesDestroyed(IVLCVout vlcVout);

        void onHardwareAccelerationError(IVLCVout vlcVout);
    }

    void setVideoView(SurfaceView videoSurfaceView);

    void attachViews();

    void detachViews();

    void addCallback(Callback callback);

    void removeCallback(Callback callback);
}
