// Stand-in for VLC's PlaybackService (not served here): a plain in-process object, not an Android service, that plays a list of media through the MediaPlayer stand-in.
package org.videolan.vlc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.vlc.util.VLCInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared instance per process, reached through {@link Client} (or
 * PlaybackServiceActivity.Helper). It holds a list of media and plays the current one; the
 * player's events go to the registered {@link Callback}s on the main thread. When the last client
 * disconnects, playback stops and the instance is dropped, as an unbound service would be.
 */
public class PlaybackService {

    /** Told about playback: events of the player and of its media. */
    public interface Callback {
        void update();

        void updateProgress();

        void onMediaEvent(Media.Event event);

        void onMediaPlayerEvent(MediaPlayer.Event event);
    }

    /** A connection to the shared PlaybackService. */
    public static class Client {

        /** Told when the connection is made and when it ends. */
        public interface Callback {
            void onConnected(PlaybackService service);

            void onDisconnected();
        }

        private final Context mContext;
        private final Callback mCallback;
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private boolean mConnected = false;
        private final Runnable mDeliver = new Runnable() {
            @Override
            public void run() {
                if (mConnected) {
                    mCallback.onConnected(PlaybackService.obtain(mContext, Client.this));
                }
            }
        };

        public Client(Context context, Callback callback) {
            mContext = context;
            mCallback = callback;
        }

        /** Connects; onConnected follows on the main thread. */
        public void connect() {
            if (mConnected) {
                return;
            }
            mConnected = true;
            mHandler.post(mDeliver);
        }

        /** Ends the connection; onDisconnected is called if it had been made. */
        public void disconnect() {
            if (!mConnected) {
                return;
            }
            mConnected = false;
            mHandler.removeCallbacks(mDeliver);
            if (PlaybackService.release(this)) {
                mCallback.onDisconnected();
            }
        }
    }

    private static PlaybackService sInstance;

    private final List<Client> mClients = new ArrayList<>();
    private final List<Callback> mCallbacks = new ArrayList<>();
    private final List<MediaWrapper> mMediaList = new ArrayList<>();
    private final Context mAppContext;
    private final LibVLC mLibVLC;
    private final MediaPlayer mMediaPlayer;
    private int mCurrentIndex = -1;

    private PlaybackService(Context context) {
        mAppContext = context.getApplicationContext();
        mLibVLC = VLCInstance.get(mAppContext);
        mMediaPlayer = new MediaPlayer(mLibVLC);
        mMediaPlayer.setEventListener(new MediaPlayer.EventListener() {
            @Override
            public void onEvent(MediaPlayer.Event event) {
                for (Callback callback : new ArrayList<>(mCallbacks)) {
                    switch (event.type) {
                        case MediaPlayer.Event.TimeChanged:
                            callback.updateProgress();
                            break;
                        case MediaPlayer.Event.Playing:
                        case MediaPlayer.Event.Paused:
                        case MediaPlayer.Event.Stopped:
                        case MediaPlayer.Event.EndReached:
                        case MediaPlayer.Event.EncounteredError:
                            callback.update();
                            break;
                        default:
                            break;
                    }
                    callback.onMediaPlayerEvent(event);
                }
            }
        });
    }

    private static synchronized PlaybackService obtain(Context context, Client client) {
        if (sInstance != null && sInstance.mAppContext != context.getApplicationContext()) {
            // Made for another application object (a new test's): start afresh.
            sInstance.stop();
            sInstance.mCallbacks.clear();
            sInstance = null;
        }
        if (sInstance == null) {
            sInstance = new PlaybackService(context);
        }
        if (!sInstance.mClients.contains(client)) {
            sInstance.mClients.add(client);
        }
        return sInstance;
    }

    /** Removes a client; true if it was bound. The last one out stops playback. */
    private static synchronized boolean release(Client client) {
        if (sInstance == null || !sInstance.mClients.remove(client)) {
            return false;
        }
        if (sInstance.mClients.isEmpty()) {
            sInstance.stop();
            sInstance.mCallbacks.clear();
            sInstance = null;
        }
        return true;
    }

    public void addCallback(Callback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void removeCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    /** Replaces the list with this one media, which becomes the current item (not yet playing). */
    public void load(MediaWrapper media) {
        mMediaPlayer.stop();
        mMediaList.clear();
        mMediaList.add(media);
        // The item only becomes current here and is not played; playIndex must follow. VLC's
        // PlaybackService starts playing the loaded item at once.
        mCurrentIndex = 0;
    }

    /** Index of the current item in the list, -1 when the list is empty. */
    public int getCurrentMediaPosition() {
        return mCurrentIndex;
    }

    /** Opens and plays the list's item at index; an index outside the list does nothing. */
    public void playIndex(int index) {
        if (index < 0 || index >= mMediaList.size()) {
            return;
        }
        mCurrentIndex = index;
        mMediaPlayer.setMedia(new Media(mLibVLC, mMediaList.get(index).getUri()));
        mMediaPlayer.play();
    }

    public boolean hasMedia() {
        return !mMediaList.isEmpty();
    }

    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    public void play() {
        if (hasMedia()) {
            mMediaPlayer.play();
        }
    }

    public void pause() {
        mMediaPlayer.pause();
    }

    /** Stops playback and empties the list. */
    public void stop() {
        mMediaPlayer.stop();
        mMediaList.clear();
        mCurrentIndex = -1;
    }

    public long getTime() {
        return mMediaPlayer.getTime();
    }

    public long getLength() {
        return mMediaPlayer.getLength();
    }

    public void setTime(long time) {
        mMediaPlayer.setTime(time);
    }

    public void setRate(float rate) {
        mMediaPlayer.setRate(rate);
    }

    public IVLCVout getVLCVout() {
        return mMediaPlayer.getVLCVout();
    }
}
