// Stand-in for VLC's PlaybackServiceActivity (not served here): only its Helper, which connects a component to the PlaybackService stand-in.
package org.videolan.vlc;

import android.content.Context;

public class PlaybackServiceActivity {

    private PlaybackServiceActivity() {
    }

    /** Connects on onStart (onConnected follows on the main thread) and disconnects on onStop. */
    public static class Helper {
        private final PlaybackService.Client mClient;

        public Helper(Context context, PlaybackService.Client.Callback callback) {
            mClient = new PlaybackService.Client(context, callback);
        }

        public void onStart() {
            mClient.connect();
        }

        public void onStop() {
            mClient.disconnect();
        }
    }
}
