// Stand-in for VLC's MediaPlayer (not served here): a player without decoding whose time advances on the main looper while it plays.
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Plays one {@link Media} at a time. Opening runs off the main thread (see MediaProbe); all state
 * changes happen on the main thread, and events are posted to the listener on the main looper.
 * While playing, the time advances with the clock (times the rate) and TimeChanged and
 * PositionChanged are sent every quarter second, until EndReached at the media's length.
 */
public class MediaPlayer {

    /** A player event; type is one of the constants. */
    public static class Event {
        public static final int Opening = 1;
        public static final int Playing = 2;
        public static final int Paused = 3;
        public static final int Stopped = 4;
        public static final int EndReached = 5;
        public static final int EncounteredError = 6;
        public static final int TimeChanged = 7;
        public static final int PositionChanged = 8;
        public static final int Vout = 9;

        public final int type;

        public Event(int type) {
            this.type = type;
        }
    }

    /** Receives the player's events on the main thread. */
    public interface EventListener {
        void onEvent(Event event);
    }

    private static final int IDLE = 0;
    private static final int OPENING = 1;
    private static final int PLAYING = 2;
    private static final int PAUSED = 3;
    private static final int ENDED = 4;
    private static final int ERROR = 5;

    private static final long TICK_MS = 250;

    private static final ExecutorService OPENER = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "vlc-stand-in-open");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final LibVLC mLibVLC;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final VLCVout mVout = new VLCVout();
    private EventListener mListener;
    private Media mMedia;
    private int mState = IDLE;
    /** Time at mClockStart while playing; the current time otherwise. */
    private long mTime = 0;
    private long mClockStart = 0;
    private float mRate = 1f;
    private boolean mPlayWhenOpened = false;
    /** A seek asked for while opening, applied once the length is known; -1 for none. */
    private long mPendingTime = -1;
    /** Bumped on every open and stop, so a late open result for an older request is dropped. */
    private int mOpenToken = 0;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public MediaPlayer(LibVLC libVLC) {
        mLibVLC = libVLC;
    }

    public void setEventListener(EventListener listener) {
        mListener = listener;
    }

    /** Replaces the media; whatever was playing stops. */
    public void setMedia(Media media) {
        stop();
        mMedia = media;
    }

    public IVLCVout getVLCVout() {
        return mVout;
    }

    /** Opens the media if needed and plays it; after the end it starts again from 0. */
    public void play() {
        if (mMedia == null) {
            return;
        }
        switch (mState) {
            case IDLE:
            case ERROR:
                open();
                break;
            case OPENING:
                mPlayWhenOpened = true;
                break;
            case ENDED:
                mTime = 0;
                startClock();
                break;
            case PAUSED:
                startClock();
                break;
            default:
                break;
        }
    }

    public void pause() {
        if (mState == OPENING) {
            mPlayWhenOpened = false;
        } else if (mState == PLAYING) {
            mTime = currentTime();
            mState = PAUSED;
            mHandler.removeCallbacks(mTick);
            post(Event.Paused);
        }
    }

    /** Stops playback and rewinds; the media stays set. */
    public void stop() {
        mOpenToken++;
        mHandler.removeCallbacks(mTick);
        mPendingTime = -1;
        mPlayWhenOpened = false;
        mTime = 0;
        if (mState != IDLE) {
            mState = IDLE;
            post(Event.Stopped);
        }
    }

    /** True while playing, and while opening a media that is to play once opened. */
    public boolean isPlaying() {
        return mState == PLAYING || (mState == OPENING && mPlayWhenOpened);
    }

    /** Current time in milliseconds. */
    public long getTime() {
        switch (mState) {
            case PLAYING:
                return currentTime();
            case PAUSED:
            case ENDED:
                return mTime;
            case OPENING:
                return mPendingTime > 0 ? mPendingTime : 0;
            // With no media this stub gives a time of 0, unlike libVLC, which gives -1.
            default:
                return 0;
        }
    }

    /** Length in milliseconds, 0 until the media is opened. */
    public long getLength() {
        // With no media this stub gives a length of 0, unlike libVLC, which gives -1.
        return hasLength() ? mMedia.mLength : 0;
    }

    /** Seeks to the given time in milliseconds (kept within the media). */
    public void setTime(long time) {
        if (mState == OPENING) {
            mPendingTime = Math.max(0, time);
            return;
        }
        if (!hasLength()) {
            return;
        }
        mTime = Math.max(0, Math.min(time, mMedia.mLength));
        if (mState == PLAYING) {
            mClockStart = SystemClock.uptimeMillis();
            mHandler.removeCallbacks(mTick);
            mHandler.postDelayed(mTick, nextTickDelay());
        } else if (mState == ENDED && mTime < mMedia.mLength) {
            mState = PAUSED;
        }
        post(Event.TimeChanged);
        post(Event.PositionChanged);
    }

    /** Position as a fraction of the length, 0 while the length is unknown. */
    public float getPosition() {
        long length = getLength();
        return length > 0 ? (float) getTime() / length : 0f;
    }

    /** Seeks to a fraction (0..1) of the length. */
    public void setPosition(float position) {
        long length = getLength();
        if (length > 0) {
            setTime((long) (position * length));
        }
    }

    /** Playback speed: the time advances this many milliseconds per clock millisecond. */
    public void setRate(float rate) {
        if (rate <= 0) {
            return;
        }
        if (mState == PLAYING) {
            mTime = currentTime();
            mClockStart = SystemClock.uptimeMillis();
        }
        mRate = rate;
    }

    private boolean hasLength() {
        return mMedia != null && (mState == PLAYING || mState == PAUSED || mState == ENDED);
    }

    private void open() {
        final Media media = mMedia;
        final int token = ++mOpenToken;
        mState = OPENING;
        mPlayWhenOpened = true;
        post(Event.Opening);
        OPENER.execute(new Runnable() {
            @Override
            public void run() {
                final MediaProbe.Result result = MediaProbe.open(
                        media.getLibVLC() != null ? media.getLibVLC().getAppContext() : null, media.getUri());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onOpened(token, media, result);
                    }
                });
            }
        });
    }

    private void onOpened(int token, Media media, MediaProbe.Result result) {
        if (token != mOpenToken || media != mMedia || mState != OPENING) {
            return;
        }
        if (!result.opened) {
            mState = ERROR;
            post(Event.EncounteredError);
            return;
        }
        media.mLength = result.length;
        media.mWidth = result.width;
        media.mHeight = result.height;
        mTime = mPendingTime > 0 ? Math.min(mPendingTime, media.mLength) : 0;
        mPendingTime = -1;
        mVout.setVideoSize(media.mWidth, media.mHeight);
        if (mPlayWhenOpened) {
            startClock();
            post(Event.Vout);
        } else {
            mState = PAUSED;
            post(Event.Paused);
        }
    }

    private void startClock() {
        mState = PLAYING;
        mClockStart = SystemClock.uptimeMillis();
        post(Event.Playing);
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, nextTickDelay());
    }

    private long currentTime() {
        long time = mTime + (long) ((SystemClock.uptimeMillis() - mClockStart) * mRate);
        return Math.min(time, mMedia.mLength);
    }

    private long nextTickDelay() {
        long remaining = (long) Math.ceil((mMedia.mLength - currentTime()) / mRate);
        return Math.max(1, Math.min(TICK_MS, remaining));
    }

    private void tick() {
        if (mState != PLAYING) {
            return;
        }
        if (currentTime() >= mMedia.mLength) {
            mTime = mMedia.mLength;
            mState = ENDED;
            post(Event.TimeChanged);
            post(Event.PositionChanged);
            post(Event.EndReached);
            return;
        }
        post(Event.TimeChanged);
        post(Event.PositionChanged);
        mHandler.postDelayed(mTick, nextTickDelay());
    }

    private void post(final int type) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                EventListener listener = mListener;
                if (listener != null) {
                    listener.onEvent(new Event(type));
                }
            }
        });
    }
}
