// Stand-in for the Cast Companion Library's VideoCastManager (not served here): a cast device stand-in; routes to devices exist only when a test adds them (addRoute), and a connected device plays media as a remote player would, without decoding.
package com.google.android.libraries.cast.companionlibrary.cast;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.view.KeyEvent;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.tracks.OnTracksSelectedListener;

import org.json.JSONObject;
import org.videolan.libvlc.MediaProbe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * The process's cast manager, made by {@link #initialize(Context)} (the Application does that) and
 * then taken with {@link #getInstance()}.
 *
 * Devices are routes of the support MediaRouter that carry this manager's control category; there
 * are none unless {@link #addRoute(String)} adds one. Selecting such a route (RouteInfo.select(), as
 * the cast chooser does) connects to the device and starts the receiver application:
 * onApplicationConnected follows. {@link #disconnect()} (or selecting another route) ends the
 * session: onDisconnected follows.
 *
 * The connected device's player loads a media (it must answer 2xx over http(s); its length comes
 * from MediaMetadataRetriever, 60 s when that knows nothing), plays, pauses and seeks; its position
 * advances with the clock while playing and it goes idle at the end. Each change is told to the
 * consumers with onRemoteMediaPlayerStatusUpdated (and onRemoteMediaPlayerMetadataUpdated for a new
 * media). Consumers are called on the main thread.
 */
public class VideoCastManager {
    /** The receiver application started on a device (the default media receiver). */
    public static final String APPLICATION_ID = "CC1AD845";
    private static final String APPLICATION_NAME = "Default Media Receiver";
    /** The control category cast device routes carry. */
    public static final String CAST_CATEGORY = "com.google.android.gms.cast.CATEGORY_CAST/" + APPLICATION_ID;

    private static VideoCastManager sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final MediaRouter mRouter;
    private final MediaRouteSelector mSelector;
    private final List<VideoCastConsumerImpl> mConsumers = new ArrayList<>();
    private final List<OnTracksSelectedListener> mTracksSelectedListeners = new ArrayList<>();
    private int mUiCounter = 0;
    private double mVolume = 1.0;

    private MediaRouter.RouteInfo mRoute;
    private String mSessionId;

    private MediaInfo mMediaInfo;
    private int mPlayerState = MediaStatus.PLAYER_STATE_IDLE;
    private boolean mPlayWhenLoaded = false;
    private long mDuration = 0;
    /** Position at mClockStart while playing; the position otherwise. */
    private long mPosition = 0;
    private long mClockStart = 0;
    /** Bumped by every load and teardown, so a late load result is dropped. */
    private int mLoadToken = 0;

    private final Runnable mEndOfMedia = new Runnable() {
        @Override
        public void run() {
            if (mPlayerState == MediaStatus.PLAYER_STATE_PLAYING) {
                mPosition = mDuration;
                mPlayerState = MediaStatus.PLAYER_STATE_IDLE;
                notifyStatusUpdated();
            }
        }
    };

    private final MediaRouter.Callback mRouterCallback = new MediaRouter.Callback() {
        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
            onDeviceSelected(route);
        }

        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
            if (route == mRoute) {
                onDeviceUnselected();
            }
        }
    };

    private VideoCastManager(Context context) {
        mContext = context.getApplicationContext();
        mRouter = MediaRouter.getInstance(mContext);
        mSelector = new MediaRouteSelector.Builder().addControlCategory(CAST_CATEGORY).build();
        mRouter.addCallback(mSelector, mRouterCallback, MediaRouter.Callback.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
    }

    /**
     * Makes the process's manager; call it once from Application.onCreate. A second call for the
     * same application returns the existing manager.
     */
    public static synchronized VideoCastManager initialize(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance != null && sInstance.mContext != appContext) {
            // Made for another application object (a new test's): drop it.
            sInstance.mRouter.removeCallback(sInstance.mRouterCallback);
            sInstance = null;
        }
        if (sInstance == null) {
            sInstance = new VideoCastManager(appContext);
        }
        return sInstance;
    }

    /** The manager made by initialize. */
    public static synchronized VideoCastManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("VideoCastManager.initialize(context) was not called");
        }
        return sInstance;
    }

    /**
     * Test hook standing for device discovery: makes a cast device of that name known to the
     * MediaRouter. Selecting the returned route connects to it.
     */
    public MediaRouter.RouteInfo addRoute(String deviceName) {
        Bundle extras = new Bundle();
        extras.putString("deviceName", deviceName);
        return mRouter.addRoute("cast-" + UUID.randomUUID(), deviceName,
                Collections.singletonList(CAST_CATEGORY), extras);
    }


    /** Gives the button this manager's route selector, so it offers cast devices. */
    public void addMediaRouterButton(MediaRouteButton button) {
        button.setRouteSelector(mSelector);
    }

    public void addVideoCastConsumer(VideoCastConsumerImpl consumer) {
        if (consumer != null && !mConsumers.contains(consumer)) {
            mConsumers.add(consumer);
        }
    }

    public void removeVideoCastConsumer(VideoCastConsumerImpl consumer) {
        mConsumers.remove(consumer);
    }

    /**
     * Listeners are only kept here; nothing in this class ever calls them.
     */
    public void addTracksSelectedListener(OnTracksSelectedListener listener) {
        if (listener != null && !mTracksSelectedListeners.contains(listener)) {
            mTracksSelectedListeners.add(listener);
        }
    }

    public void removeTracksSelectedListener(OnTracksSelectedListener listener) {
        mTracksSelectedListeners.remove(listener);
    }

    /** Counts a visible cast UI (there is no discovery to start: routes are added, not found). */
    public void incrementUiCounter() {
        mUiCounter++;
    }

    /** A cast UI is gone. */
    public void decrementUiCounter() {
        mUiCounter--;
    }

    /** Test hook: how many cast UIs are counted visible. */
    public int getUiCounter() {
        return mUiCounter;
    }

    public boolean isConnected() {
        return mRoute != null;
    }

    /** Ends the session with the connected device (its route is unselected); onDisconnected follows. */
    public void disconnect() {
        if (mRoute == null) {
            return;
        }
        if (mRouter.getSelectedRoute() == mRoute) {
            mRouter.selectRoute(mRouter.getDefaultRoute());
        } else {
            onDeviceUnselected();
        }
    }

    /**
     * While connected, the volume keys change the device's volume by volumeDelta (0..1) and are
     * consumed; otherwise they are left to the app.
     */
    public boolean onDispatchVolumeKeyEvent(KeyEvent event, double volumeDelta) {
        if (!isConnected()) {
            return false;
        }
        int keyCode = event.getKeyCode();
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            double delta = keyCode == KeyEvent.KEYCODE_VOLUME_UP ? volumeDelta : -volumeDelta;
            // Only this field changes here; no volume is set on any device.
            mVolume = Math.max(0, Math.min(1, mVolume + delta));
        }
        return true;
    }

    /** The device's volume, 0..1. */
    public double getVolume() {
        return mVolume;
    }

    /**
     * Loads a media on the device's player at position (ms), playing it once loaded if autoPlay.
     * The player buffers until the media is reached; a media that can't be reached leaves it idle.
     */
    public void loadMedia(MediaInfo media, boolean autoPlay, int position, JSONObject customData)
            throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnected();
        mHandler.removeCallbacks(mEndOfMedia);
        // customData is never used here, while the library sends it to the receiver with the load
        // request.
        final int token = ++mLoadToken;
        mMediaInfo = media;
        mDuration = 0;
        mPosition = Math.max(0, position);
        mPlayWhenLoaded = autoPlay;
        mPlayerState = MediaStatus.PLAYER_STATE_BUFFERING;
        notifyMetadataUpdated();
        notifyStatusUpdated();
        final String url = media.getContentId();
        // The url is probed on this device here; with the library, the receiver fetches the media
        // itself.
        Thread loader = new Thread(new Runnable() {
            @Override
            public void run() {
                final long duration = probe(url);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoaded(token, duration);
                    }
                });
            }
        }, "cast-stand-in-load");
        loader.setDaemon(true);
        loader.start();
    }

    public boolean isRemoteMediaPlaying() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnected();
        // Buffering counts as playing here only when play is due once loaded, while the library
        // counts any buffering as playing.
        return mPlayerState == MediaStatus.PLAYER_STATE_PLAYING
                || (mPlayerState == MediaStatus.PLAYER_STATE_BUFFERING && mPlayWhenLoaded);
    }

    /** One of MediaStatus's PLAYER_STATE_ values; IDLE when not connected. */
    public int getPlaybackStatus() {
        return mPlayerState;
    }

    public MediaInfo getRemoteMediaInformation() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnected();
        return mMediaInfo;
    }

    /** Length of the loaded media in ms, 0 until it is loaded. */
    public long getMediaDuration() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnected();
        return mDuration;
    }

    public long getCurrentMediaPosition() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnected();
        return currentPosition();
    }

    /** Plays the loaded media; a media that ended starts again from 0. */
    public void play() throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        checkConnected();
        if (mMediaInfo == null) {
            return;
        }
        switch (mPlayerState) {
            case MediaStatus.PLAYER_STATE_BUFFERING:
                mPlayWhenLoaded = true;
                break;
            case MediaStatus.PLAYER_STATE_IDLE:
                if (mDuration > 0) {
                    mPosition = 0;
                    startClock();
                }
                break;
            case MediaStatus.PLAYER_STATE_PAUSED:
                startClock();
                break;
            default:
                break;
        }
    }

    /** Seeks to position (ms) and plays. */
    public void play(int position) throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        seek(position);
        play();
    }

    public void pause() throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        checkConnected();
        if (mPlayerState == MediaStatus.PLAYER_STATE_BUFFERING) {
            mPlayWhenLoaded = false;
        } else if (mPlayerState == MediaStatus.PLAYER_STATE_PLAYING) {
            mPosition = currentPosition();
            mPlayerState = MediaStatus.PLAYER_STATE_PAUSED;
            mHandler.removeCallbacks(mEndOfMedia);
            notifyStatusUpdated();
        }
    }

    /** Moves to position (ms) within the loaded media. */
    public void seek(int position) throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnected();
        if (mMediaInfo == null) {
            return;
        }
        if (mPlayerState == MediaStatus.PLAYER_STATE_BUFFERING) {
            mPosition = Math.max(0, position);
            return;
        }
        mPosition = Math.max(0, Math.min(position, mDuration));
        if (mPlayerState == MediaStatus.PLAYER_STATE_PLAYING) {
            mClockStart = SystemClock.uptimeMillis();
            scheduleEnd();
        } else if (mPlayerState == MediaStatus.PLAYER_STATE_IDLE && mDuration > 0 && mPosition < mDuration) {
            mPlayerState = MediaStatus.PLAYER_STATE_PAUSED;
        }
        notifyStatusUpdated();
    }

    /** Moves to position (ms) and plays from there. */
    public void seekAndPlay(int position) throws TransientNetworkDisconnectionException, NoConnectionException {
        seek(position);
        if (mMediaInfo != null && mPlayerState != MediaStatus.PLAYER_STATE_PLAYING) {
            if (mPlayerState == MediaStatus.PLAYER_STATE_BUFFERING) {
                mPlayWhenLoaded = true;
            } else if (mDuration > 0) {
                if (mPosition >= mDuration) {
                    mPosition = 0;
                }
                startClock();
            }
        }
    }

    private void checkConnected() throws NoConnectionException {
        if (mRoute == null) {
            throw new NoConnectionException("not connected to a cast device");
        }
    }

    private void onDeviceSelected(MediaRouter.RouteInfo route) {
        if (mRoute != null) {
            onDeviceUnselected();
        }
        mRoute = route;
        mSessionId = UUID.randomUUID().toString();
        final ApplicationMetadata metadata = new ApplicationMetadata(APPLICATION_ID, APPLICATION_NAME);
        final String sessionId = mSessionId;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (VideoCastConsumerImpl consumer : new ArrayList<>(mConsumers)) {
                    // The last argument is always true here, because every connection is a fresh
                    // launch and never a rejoined session.
                    consumer.onApplicationConnected(metadata, sessionId, true);
                }
            }
        });
    }

    private void onDeviceUnselected() {
        mRoute = null;
        mSessionId = null;
        mLoadToken++;
        mHandler.removeCallbacks(mEndOfMedia);
        mMediaInfo = null;
        mDuration = 0;
        mPosition = 0;
        mPlayerState = MediaStatus.PLAYER_STATE_IDLE;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (VideoCastConsumerImpl consumer : new ArrayList<>(mConsumers)) {
                    consumer.onDisconnected();
                }
            }
        });
    }

    private void onLoaded(int token, long duration) {
        if (token != mLoadToken || mPlayerState != MediaStatus.PLAYER_STATE_BUFFERING) {
            return;
        }
        // A media that can't be reached ends as idle with no metadata; no load-failure callback is
        // made here.
        if (duration <= 0) {
            mMediaInfo = null;
            mPosition = 0;
            mPlayerState = MediaStatus.PLAYER_STATE_IDLE;
            notifyMetadataUpdated();
            notifyStatusUpdated();
            return;
        }
        mDuration = duration;
        mPosition = Math.min(mPosition, mDuration);
        if (mPlayWhenLoaded) {
            startClock();
        } else {
            mPlayerState = MediaStatus.PLAYER_STATE_PAUSED;
            notifyStatusUpdated();
        }
    }

    private void startClock() {
        mPlayerState = MediaStatus.PLAYER_STATE_PLAYING;
        mClockStart = SystemClock.uptimeMillis();
        scheduleEnd();
        notifyStatusUpdated();
    }

    private void scheduleEnd() {
        mHandler.removeCallbacks(mEndOfMedia);
        mHandler.postDelayed(mEndOfMedia, Math.max(0, mDuration - mPosition));
    }

    private long currentPosition() {
        if (mPlayerState != MediaStatus.PLAYER_STATE_PLAYING) {
            return mPosition;
        }
        // The position follows this process's uptime clock; no status is read from a device.
        return Math.min(mDuration, mPosition + SystemClock.uptimeMillis() - mClockStart);
    }

    private void notifyStatusUpdated() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (VideoCastConsumerImpl consumer : new ArrayList<>(mConsumers)) {
                    consumer.onRemoteMediaPlayerStatusUpdated();
                }
            }
        });
    }

    private void notifyMetadataUpdated() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (VideoCastConsumerImpl consumer : new ArrayList<>(mConsumers)) {
                    consumer.onRemoteMediaPlayerMetadataUpdated();
                }
            }
        });
    }

    /**
     * What the device finds at url: its length in ms (60 s when MediaMetadataRetriever knows
     * nothing), or 0 when it does not answer 2xx over http(s).
     */
    private static long probe(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return 0;
        }
        MediaProbe.Result result = MediaProbe.open(null, Uri.parse(url));
        return result.opened ? result.length : 0;
    }
}
