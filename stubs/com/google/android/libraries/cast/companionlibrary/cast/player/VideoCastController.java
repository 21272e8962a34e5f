// Stand-in for the Cast Companion Library's VideoCastController (not served here): the UI that shows a cast session.
package com.google.android.libraries.cast.companionlibrary.cast.player;

import android.graphics.Bitmap;

public interface VideoCastController {

    void updateSeekbar(int position, int duration);

    void updateControllersStatus(boolean enabled);

    void setImage(Bitmap bitmap);

    void setTitle(String text);

    void setSubTitle(String text);

    /** One of MediaStatus's PLAYER_STATE_ values. */
    void setPlaybackStatus(int state);

    /** One of MediaInfo's STREAM_TYPE_ values. */
    void setStreamType(int streamType);

    void showLoading(boolean visible);

    void closeActivity();

    void adjustControllersForLiveStream(boolean isLive);

    void setOnVideoCastControllerChangedListener(OnVideoCastControllerListener listener);

    void setClosedCaptionState(int status);
}
