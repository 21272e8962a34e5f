/*
 * Hosts the popup window's video player: it inflates the layout, binds the HUD controls, and
 * drives a LibVLC PlaybackService for local playback or the superclass's cast manager for remote
 * playback, chosen by mPlaybackLocation. The service arrives through onConnected, which points its
 * video output at the SurfaceView via startPlayback; loadMedia then stops any current media, loads
 * the new URI and plays it, and player events come back through onMediaPlayerEvent to update the
 * seek bar, HUD, keep-screen-on flag and notification. A playList with a current position drives
 * next and previous, advancing at end of media, and the eight-slot notification list. Items
 * without a resolved link are handed to Tube or VimeoUtil. The saved window layout in
 * mLastWindowParams is shared by fullscreen, hide and show, while broadcasts and phone call state
 * pause or resume playback.
 */
package com.elsania.popupvideo.views;

import static com.elsania.popupvideo.PopupVideoApplication.PREFS;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaRouter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elsania.popupvideo.InAppConfig;
import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.eventbus.MainActivityEvent;
import com.elsania.popupvideo.eventbus.MessageEvent;
import com.elsania.popupvideo.eventbus.NotificationEvent;
import com.elsania.popupvideo.eventbus.PlaylistEvent;
import com.elsania.popupvideo.helper.ReferralHelper;
import com.elsania.popupvideo.interfaces.VideoViewServiceInterface;
import com.elsania.popupvideo.objects.Layout;
import com.elsania.popupvideo.objects.NotificationPlaylistItem;
import com.elsania.popupvideo.objects.PlaylistItem;
import com.elsania.popupvideo.objects.VideoLink;
import com.elsania.popupvideo.objects.WatchVideo;
import com.elsania.popupvideo.objects.vimeo.v2.VimeoUtil;
import com.elsania.popupvideo.objects.yt.Item;
import com.elsania.popupvideo.objects.yt.PlaylistItems;
import com.elsania.popupvideo.objects.yt.Snippet;
import com.elsania.popupvideo.popout.Window;
import com.elsania.popupvideo.services.PopupService;
import com.elsania.popupvideo.util.Actions;
import com.elsania.popupvideo.util.Analytics;
import com.elsania.popupvideo.util.AnimUtils;
import com.elsania.popupvideo.util.AudioFocusHelper;
import com.elsania.popupvideo.util.DBHelper;
import com.elsania.popupvideo.util.L;
import com.elsania.popupvideo.util.Strings;
import com.elsania.popupvideo.util.Utils;
import com.elsania.popupvideo.views.cast.AwesomeMediaRouteButton;
import com.elsania.popupvideo.views.compat.ProgressBarCircularIndeterminate;
import com.elsania.popupvideo.youtube.Tube;
import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastStatusCodes;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.android.libraries.cast.companionlibrary.utils.LogUtils;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.PlaylistItemSnippet;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.AndroidUtil;
import org.videolan.libvlc.util.Extensions;
import org.videolan.vlc.MediaWrapper;
import org.videolan.vlc.PlaybackService;
import org.videolan.vlc.util.VLCInstance;
import org.videolan.vlc.util.WeakHandler;

/**
 * Popup Video View
 */
public class PopupVLCVideoView
    extends com.elsania.popupvideo.views.PopupVideoView {

    /**
     * Log tag.
     */
    public static final String TAG = "VLC/VideoPlayerActivity";

    private static final int VideoSizeChanged = -1;
    /**
     * Cast button.
     */
    @Bind(R.id.cast_button)
    public AwesomeMediaRouteButton castButton;
    ViewGroup.LayoutParams lp;
    /**
     * Created in onAttachedToWindow, registered for call-state changes when a video starts
     * playing, and unregistered when playback stops, ends or the view detaches.
     */
    private PhoneCallListener mCallListener;
    /**
     * Surface view.
     */
    @Bind(R.id.surface_view)
    SurfaceView mSurfaceView;
    @Bind(R.id.texture_view)
    TextureView textureView;
    @Bind(R.id.root)
    FrameLayout rootView;
    @Bind(R.id.hud_minimise)
    ImageView mHudMinimise;
    @Bind(R.id.hud_next_button)
    public ImageButton nextButton;
    @Bind(R.id.hud_prev_button)
    public ImageButton prevButton;
    /**
     * URL of the most recently loaded link; loadMedia parses it into the URI handed to the
     * service.
     */
    private String mLocation;
    /**
     * Set by onConnected or setService and cleared by onDisconnected; many local-playback paths
     * test it for null before touching the player.
     */
    private PlaybackService mService;
    private TelephonyManager mTM;
    /**
     * Disabled Hardware Acceleration.
     */
    private boolean mDisabledHardwareAcceleration = false;
    /**
     * Previously used hardware acceleration mode.
     */
    private int mPreviousHardwareAccelerationMode;
    /**
     * Audio Manager.
     */
    private AudioManager mAudioManager;
    /**
     * End Reached.
     */
    private boolean mEndReached = false;

    /**
     * ApplicationInfo for PopupVideo initiator
     */
    private ApplicationInfo mApplicationInfo;
    /**
     * Video Service Interface
     */
    private VideoViewServiceInterface mVideoViewInterface;
    /**
     * MediaRouter.
     */
    private MediaRouter mMediaRouter;
    /**
     * MediaRouter callback.
     */
    private MediaRouter.SimpleCallback mMediaRouterCallback;

    private PopupService mPopupService;
    private AudioFocusHelper mAudioFocusHelper;

    private View mView;
    private Hud mHud;
    private SeekBar mSeekBar;
    private ImageView mCloseButton;
    private ImageView mIcon;
    private TextView mTitle;
    private TextView mCurrentTime;
    private TextView mTotalTime;
    private ImageView mPlayButton;
    private ProgressBarCircularIndeterminate mProgressBar;
    private FrameLayout mProgressBarFrame;

    private final Handler mHandler = new VideoPlayerHandler(this);
    private VideoLink mStartVideoLink = null;

    /**
     * Connected to activity;
     */
    public boolean isConnectedToActivity = false;

    /**
     * True between startPlayback and stopPlayback; each checks it, so the video output is attached
     * and detached once each, and loadMedia uses it to attach the surface before its first load.
     */
    private boolean mPlaybackStarted = false;
    /**
     * Set when views are attached and cleared by onSurfacesDestroyed, so stopPlayback only
     * detaches views that are still attached.
     */
    private boolean mSurfacesAttached = false;
    /**
     * Together with mLastTime, -1 means no forced time; while set, getTime reports mForcedTime
     * instead of the player's own time until playback passes it.
     */
    private long mForcedTime = -1;
    private long mLastTime = -1;

    /**
     * A list of playlist items
     */
    public List<PlaylistItem> playList = new ArrayList<PlaylistItem>();
    /**
     * Index into playList of the current item; updatePlaylist sets it, and playNext and
     * playPrevious step one away from it.
     */
    public int currentPlaylistItemPosition = 0;

    /**
     * Service media position returned right after the last load; loadMedia plays that index and
     * copies it into mCurrentIndex.
     */
    private int savedIndexPosition = -1;

    private View.OnLayoutChangeListener mOnLayoutChangeListener;

    private Surface mSurface = null;
    /**
     * Video aspect ratio.
     */
    private float mVideoAspectRatio = 0f;

    /**
     * hideHud replaces this handler with a new one after removing the pending fade, so only the
     * latest tap's timer runs.
     */
    private Handler mHudHandler = new Handler();
    /**
     * Fades the HUD out if it is showing; hideHud posts it 5000 ms after each tap so the controls
     * hide themselves.
     */
    private Runnable mHudRunnable = new Runnable() {
        @Override
        public void run() {
            if (mHud != null && mHud.getVisibility() != View.GONE) {
                AnimUtils.runFadeOutAnimation(mHud);
            }
        }
    };

    /**
     * Media index that replay uses: the play button, setPlayPause and repeat call playIndex with
     * it after the end is reached.
     */
    private int mCurrentIndex = -1;
    private int mPrevIndex = -1;
    private int mNextIndex = -1;

    /**
     * Set only by the play button; a true value stops the screen-on broadcast and the end of a
     * phone call from resuming a pause the user chose.
     */
    private boolean mPausedByUser = false;

    /**
     * Screen Stat Broadcast Receiver.
     */
    public BroadcastReceiver mScreenStatReceiver = new BroadcastReceiver() {

        // Registered in onAttachedToWindow for six actions; the PHONE_STATE action is in that
        // filter but has no case below, so it falls through without effect.
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            switch (action) {
                case "com.elsania.popupvideo.ACTION_FULLSCREEN_OFF":

                    setFullscreen(false);

                    break;
                case "com.elsania.popupvideo.ACTION_FULLSCREEN_ON":

                    setFullscreen(true);

                    break;
                // A dialog drops any saved fullscreen layout and flags without restoring them,
                // then asks the service to move the window.
                case "com.elsania.popupvideo.DIALOG_SHOWN":

                    resetFullscreen();
                    mPopupService.moveWindow();
                    break;
                // Only local playback reacts to the screen turning off, and only while the service
                // is playing.
                case Intent.ACTION_SCREEN_OFF:

                    if (mPlaybackLocation == PlaybackLocation.LOCAL) {

                        if (mService != null && mService.isPlaying()) {

                            if (!PREFS.getBoolean("pref_background_playing", false)) {
                                pausePlayer();
                            } else {

                                // With background playing enabled, playback still pauses when the
                                // secure "pref_network" flag is false and the current link has a
                                // youtubeId.
                                if (!PREFS.getSecureBoolean("pref_network", false) && currentVideoLink.youtubeId.length() != 0) {
                                    pausePlayer();
                                }
                            }
                        }
                    }

                    break;

                // Resumes only when background playing is off, the same setting under which
                // screen-off paused, and only if the user did not pause and the player is not
                // already playing.
                case Intent.ACTION_SCREEN_ON:

                    if (mPlaybackLocation == PlaybackLocation.LOCAL) {

                        if (!PREFS.getBoolean("pref_background_playing", false)) {

                            if (mService != null && !mPausedByUser && !mService.isPlaying()) {
                                resumePlayer();
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Stays false until the first Playing event; before that hideHud leaves the HUD untouched.
     */
    private boolean mFirstVideoLoaded = false;
    private boolean mSurfaceReady = false;
    private boolean mRevalAnitionDone = false;

    /**
     * One handler for seven HUD buttons, wired up by the generated binder and told apart by view
     * id.
     */
    @OnClick({R.id.hud_fullscreen, R.id.hud_close, R.id.hud_minimise, R.id.hud_playlist_button, R.id.hud_prev_button, R.id.hud_next_button, R.id.hud_play_button})
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.hud_minimise:

                hide();

                break;
            case R.id.hud_close:
                mPopupService.close(0);

                break;
            case R.id.hud_play_button:

                // The local branch also runs when castManager is null, even if mPlaybackLocation
                // is remote.
                if (mPlaybackLocation == PlaybackLocation.LOCAL || castManager == null) {

                    if (mService != null) {

                        if (mService.isPlaying()) {
                            mPausedByUser = true;
                            pausePlayer();
                        } else {
                            mPausedByUser = false;
                            // After the end is reached the player is replayed from the same
                            // service index instead of resumed, since the end state is not a
                            // pause.
                            if (mEndReached) {
                                mService.playIndex(mCurrentIndex);
                            } else {
                                resumePlayer();
                            }
                        }
                    }
                } else {

                    // Remote state comes from the cast manager; connection exceptions are only
                    // printed, leaving the button, flags and playback unchanged.
                    try {
                        if (castManager.getPlaybackStatus() == MediaStatus.PLAYER_STATE_PLAYING) {
                            mPausedByUser = true;
                            pausePlayer();
                        } else {
                            mPausedByUser = false;
                            if (mEndReached) {
                                // seekAndPlay(0) restarts the remote media from its start.
                                castManager.seekAndPlay(0);
                            } else {
                                resumePlayer();
                            }
                        }
                    } catch (TransientNetworkDisconnectionException e) {
                        e.printStackTrace();
                    } catch (NoConnectionException e) {
                        e.printStackTrace();
                    }
                }

                break;
            case R.id.hud_next_button:

                playNext();

                break;
            case R.id.hud_prev_button:

                playPrevious();

                break;
            case R.id.hud_fullscreen:

                // A fullscreen window is left through a broadcast; otherwise a separate fullscreen
                // activity is launched.
                if (mPopupService.isFullscreen) {
                    mPopupService.sendBroadcast(new Intent("com.elsania.popupvideo.ACTION_EXIT_FULLSCREEN"));
                } else {
                    Actions.launchFullscreenActivity();
                }

                break;
            case R.id.hud_playlist_button:

                // A registered MainActivityEvent subscriber means that screen is listening, so a
                // message asks it to show the playlist; otherwise the main activity is launched
                // with the open-playlist action.
                if (EventBus.getDefault().hasSubscriberForEvent(MainActivityEvent.class)) {
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.TYPE_SHOW_PLAYLIST));
                } else {
                    Actions.launchMainActivity("com.elsania.popupvideo.ACTION_OPEN_PLAYLIST");
                }

                break;
        }
    }

    /**
     * Class Contructor.
     *
     * @param context
     */
    public PopupVLCVideoView(final Context context) {
        super(context);

        this.context = context;

        isPremium = InAppConfig.isPremium();

        mCredits = ReferralHelper.getCredits();

        mAudioManager =
            (AudioManager) PopupVideoApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);

        mApplicationInfo = context.getApplicationInfo();

        LayoutInflater inflater =
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns the root, so mView is this view itself and the
        // layout's views become its children.
        mView = inflater.inflate(R.layout.popup_video_vlc, this, true);
        // Binding on mView fills this view's @Bind fields and registers the @OnClick handler.
        ButterKnife.bind(mView);

        // Init Views
        mVideoViewInterface = (VideoViewServiceInterface) context;
        // Both casts require the context to be a PopupService that also implements
        // VideoViewServiceInterface; any other context throws ClassCastException here.
        mPopupService = (PopupService) context;
        mAudioFocusHelper = new AudioFocusHelper(context);
        mHud = (Hud) mView.findViewById(R.id.hud);
        mSeekBar = (SeekBar) mView.findViewById(R.id.player_overlay_seekbar);
        mCloseButton = (ImageView) mView.findViewById(R.id.hud_close);
        mIcon = (ImageView) mView.findViewById(R.id.hud_icon);
        mTitle = (TextView) mView.findViewById(R.id.hud_title);
        mCurrentTime = (TextView) mView.findViewById(R.id.hud_current_time);
        mTotalTime = (TextView) mView.findViewById(R.id.hud_total_time);
        mPlayButton = (ImageView) mView.findViewById(R.id.hud_play_button);
        mProgressBar = (ProgressBarCircularIndeterminate) mView.findViewById(R.id.progressbar);
        mProgressBarFrame = (FrameLayout) mView.findViewById(R.id.progressbar_frame);
        // The fullscreen icon must be set here, because toggleFullscreen, setFullscreen and
        // resetFullscreen change its image without a null check.
        mFullscreenToggle = (ImageView) mView.findViewById(R.id.hud_fullscreen);

        //set up av components
        initPlayer();
    }

    public PopupVLCVideoView(final Context context, VideoLink currentVideoLink) {
        this(context);
        mStartVideoLink = currentVideoLink;
    }

    /**
     * Return LibVLC.
     *
     * @return
     */
    private static LibVLC LibVLC() {
        return VLCInstance.get();
    }

    /**
     * Only prepares the system MediaRouter and a callback on API 17 and later; the callback just
     * logs presentation-display changes. Any exception is caught and logged, so construction
     * continues without a router.
     */
    private void initPlayer() {
        L.d("init: init player");
        try {

            if (AndroidUtil.isJellyBeanMR1OrLater()) {
                mMediaRouter = (MediaRouter) PopupVideoApplication.getAppContext().getSystemService(Context.MEDIA_ROUTER_SERVICE);
                mMediaRouterCallback = new MediaRouter.SimpleCallback() {
                    @Override
                    public void onRoutePresentationDisplayChanged(MediaRouter router, MediaRouter.RouteInfo info) {
                        Log.d(TAG, "onRoutePresentationDisplayChanged: info=" + info);
                        final Display presentation = info.getPresentationDisplay();
                        final int displayId = presentation != null ? presentation.getDisplayId() : -1;
                    }
                };
                Log.d(TAG, "MediaRouter information : " + mMediaRouter.toString());
            }

        } catch (Exception e) {
            L.d("LibVLC initialisation failed");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttachedToWindow() {
        // Everything set up here is undone in onDetachedFromWindow: the broadcast receiver, audio
        // focus and the call listener.
        super.onAttachedToWindow();

        // Register Broadcast receiver
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("com.elsania.popupvideo.DIALOG_SHOWN");
        iFilter.addAction("com.elsania.popupvideo.PHONE_STATE");
        iFilter.addAction(Intent.ACTION_SCREEN_ON);
        iFilter.addAction(Intent.ACTION_SCREEN_OFF);
        iFilter.addAction("com.elsania.popupvideo.ACTION_FULLSCREEN_ON");
        iFilter.addAction("com.elsania.popupvideo.ACTION_FULLSCREEN_OFF");
        context.registerReceiver(mScreenStatReceiver, iFilter);

        mAudioFocusHelper.requestFocus();

        try {

            // Creating the listener does not register it; registration waits for the Playing
            // event. A failure is logged and leaves mCallListener or mTM null, which the later
            // null checks skip.
            mCallListener = new PhoneCallListener();
            mTM = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
            Log.e("callMonitor", "Exception: " + e.toString());
        }

        // The HUD starts gone and is first faded in by hideHud after a video has played.
        mHud.setVisibility(GONE);

        // A down touch toggles the HUD, and every touch event goes to the service's move handler
        // for window 0, whose result decides whether the event is consumed.
        mSurfaceView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideHud();
                }
                return mPopupService.onTouchHandleMove(0, mPopupService.getWindow(0), v, event);
            }
        });

        mSurfaceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideHud();
            }
        });

        // Progress is in milliseconds. The time label follows the thumb live, while isSeeking
        // keeps updateSeekbar from moving the bar during a drag, and the seek itself is sent only
        // on release.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mCurrentTime.setText(Strings.millisToString(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeeking = false;

                // The seek is skipped without a service, even while casting.
                if (mService != null) {
                    seekTo(seekBar.getProgress());
                }
            }
        });

        // The cast button is told about this view and registered with the superclass's cast
        // manager, which then drives its route state.
        castButton.setPopupVideoView(this);
        castManager.addMediaRouterButton(castButton);

        // A link passed to the constructor is played only now, after the receiver, listeners and
        // cast button are in place, and it is not forced past the queue setting.
        if (mStartVideoLink != null) {
            playVideo(mStartVideoLink, false);
        }
    }

    /**
     * Window size and position saved on entering fullscreen or hiding, and consumed on leaving
     * fullscreen or showing; null means nothing is saved to restore.
     */
    private Layout mLastWindowParams;
    private ImageView mFullscreenToggle;

    /**
     * Alternates on whether a layout is saved: with none, it saves the current one and centres an
     * enlarged window; with one, it restores it and clears the saved value. Unlike setFullscreen
     * it leaves the fullscreen flags and navigation bar alone.
     */
    public void toggleFullscreen() {

        Window window = mPopupService.getWindow(0);

        if (mLastWindowParams == null) {
            Point screenSize = Utils.getScreenSize();

            mLastWindowParams = new Layout(window.getLayoutParams().width, window.getLayoutParams().height, window.getLayoutParams().x, window.getLayoutParams().y);

            Point newSize = Utils.getNewWindowSize(mLastWindowParams.width, mLastWindowParams.height,
                            screenSize.x, screenSize.y, mPopupService);

            // The offset is half the old window size: on a 1080x1920 screen a 640x360 window is
            // positioned at (220, 780) with a centred anchor, then given the new size.
            window.edit().setPosition(screenSize.x / 2 - mLastWindowParams.width / 2,
                            screenSize.y / 2 - mLastWindowParams.height / 2).setAnchorPoint(.5f, .5f)
                            .setSize(newSize.x, newSize.y).commit();

            mFullscreenToggle.setImageResource(R.drawable.ic_fullscreen_exit_36);


        } else {

            window.edit().setPosition(mLastWindowParams.x, mLastWindowParams.y)
                            .setSize(mLastWindowParams.width, mLastWindowParams.height).commit();

            mLastWindowParams = null;
            mFullscreenToggle.setImageResource(R.drawable.ic_fullscreen_36);
        }
    }

    /**
     * Does nothing when window 0 is missing; otherwise it updates the service and window flags and
     * the screen size before resizing.
     */
    public void setFullscreen(boolean fullscreen) {

        Window window = mPopupService.getWindow(0);

        if (window != null) {

            mPopupService.isFullscreen = fullscreen;
            window.isFullscreen = fullscreen;
            // Screen size is re-read on every change so window moves are bounded by the size that
            // matches the new mode.
            window.screenSize = Utils.getScreenSize(false, true);

            // The layout is restored only while the window is visible and one is saved. A hidden
            // window keeps mLastWindowParams, so show can still restore it later.
            if (!fullscreen) {

                if (!window.isHidden && mLastWindowParams != null) {
                    window.edit().setPosition(mLastWindowParams.x, mLastWindowParams.y)
                                    .setSize(mLastWindowParams.width, mLastWindowParams.height).commit();

                    mLastWindowParams = null;
                }

                mPopupService.showNavbar(window);

                mFullscreenToggle.setImageResource(R.drawable.ic_fullscreen_36);
            } else {

                // A hidden window is neither resized nor saved here, so the layout hide saved
                // stays in place for show to restore.
                if (!window.isHidden) {
                    Point screenSize = Utils.getScreenSize(false, fullscreen);

                    mLastWindowParams = new Layout(window.getLayoutParams().width, window.getLayoutParams().height, window.getLayoutParams().x, window.getLayoutParams().y);

                    Point newSize = Utils.getNewWindowSize(mLastWindowParams.width, mLastWindowParams.height,
                                    screenSize.x, screenSize.y, mPopupService);

                    window.edit().setPosition(screenSize.x / 2 - mLastWindowParams.width / 2,
                                    screenSize.y / 2 - mLastWindowParams.height / 2).setAnchorPoint(.5f, .5f)
                                    .setSize(newSize.x, newSize.y).commit();
                }

                mPopupService.hideNavbar(window);

                mFullscreenToggle.setImageResource(R.drawable.ic_fullscreen_exit_36);
            }
        }
    }

    /**
     * Drops the saved layout without restoring it, so the window keeps its current size, and
     * clears the fullscreen flags on the service and window.
     */
    public void resetFullscreen() {

        if (mLastWindowParams != null) {
            mLastWindowParams = null;
            mFullscreenToggle.setImageResource(R.drawable.ic_fullscreen_36);
        }

        Window window = mPopupService.getWindow(0);
        mPopupService.isFullscreen = false;

        if (window != null) {
            window.isFullscreen = false;
            window.screenSize = Utils.getScreenSize();
        }
    }

    /**
     * Only rewinds to zero after the end was reached; a paused or playing video keeps its
     * position.
     */
    private void resetPlayerTime() {

        if (mService != null) {

            if (mEndReached) {
                //state stopped: start playing video from the beginning
                mService.setTime(0);
            }
        }
    }

    public void setIcon(Drawable icon) {

        mIcon.setImageDrawable(icon);
    }

    @Override
    public void setTitle(String title) {

        mTitle.setText(title);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDetachedFromWindow() {

        // unregister receiver
        if (mScreenStatReceiver != null) {

            try {
                context.unregisterReceiver(mScreenStatReceiver);
            } catch (Exception e) {
                L.e(e, "error unregistering stat receiver");
            }
        }

        if (mService != null) {
            stopPlayback();
        }

        if (mSurfaceView != null) {
            mSurfaceView.setKeepScreenOn(false);
        }

        mAudioFocusHelper.abandonFocus();

        if (mTM != null && mCallListener != null) {
            try {
                mTM.listen(mCallListener, PhoneStateListener.LISTEN_NONE);
            } catch (Exception e) {
                L.e(e, "error telephony");
            }
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * On Size Changed.
     */
    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void update() {

    }

    public void updateProgress() {

    }

    public void surfaceCreated(SurfaceHolder holder) {
    }

    /**
     * Get video view aspect ratio.
     *
     * @return
     */
    public float getVideoAspectRatio() {
        return mVideoAspectRatio;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    /**
     * Fits the video's aspect ratio inside width by height and resizes mView. It returns early
     * without a known video size, without a surface, or when the given size already equals the
     * video size. Example: a 1920x1080 video in 800x800 gives ratio 1.78 against 1, so the height
     * becomes 450 and mView is set to 800x450.
     */
    private void setViewSize(int width, int height) {

        if (mVideoWidth * mVideoHeight <= 1 || mSurfaceView == null
                || (mVideoWidth == width && mVideoHeight == height)) return;

        L.d("screen w = " + width + ", h = " + height);

        float videoAR = (float) mVideoWidth / (float) mVideoHeight;
        float screenAR = (float) width / (float) height;


        // A screen narrower than the video keeps the width and shrinks the height; otherwise it
        // keeps the height and shrinks the width.
        if (screenAR < videoAR)
            height = (int) (width / videoAR);
        else
            width = (int) (height * videoAR);


        // set display size
        ViewGroup.LayoutParams lp = mView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mView.setLayoutParams(lp);
        mView.invalidate();
    }


    /**
     * Stores the video size, then fits it into mView's current size and applies the result to the
     * SurfaceView. Example: a 400x900 view in landscape is swapped to 900x400, and a 1280x720
     * video (ratio 1.78 against 2.25) keeps height 400 and gets width 711.
     */
    private void setSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        if (mVideoWidth * mVideoHeight <= 1 || mSurfaceView == null) return;

        // get screen size
        int w = mView.getWidth();
        int h = mView.getHeight();

        // correct the values for the current orientation
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // The view's width and height are swapped when their order contradicts the current
        // orientation, so the fit uses orientation-correct dimensions.
        if (w > h && isPortrait || w < h && !isPortrait) {
            int i = w;
            w = h;
            h = i;
        }

        float videoAR = (float) mVideoWidth / (float) mVideoHeight;
        float screenAR = (float) w / (float) h;

        if (screenAR < videoAR)
            h = (int) (w / videoAR);
        else
            w = (int) (h * videoAR);

        // set display size
        ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
        lp.width = w;
        lp.height = h;
        mSurfaceView.setLayoutParams(lp);
        mSurfaceView.invalidate();
    }

    /**
     * Links with an audio file extension are only logged and never played. Any other link loads at
     * once when forced, when nothing is current or playing, or when "pref_add_to_queue" is off;
     * otherwise it is queued.
     */
    public void playVideo(VideoLink media, boolean forcePlay) {

        L.d("url " + media.url);

        // The extension is looked up with a leading dot added, as the entries of Extensions.AUDIO
        // are compared here.
        if (media != null && Extensions.AUDIO.contains("." + MimeTypeMap.getFileExtensionFromUrl(media.url))) {

            L.d("type-- " + MimeTypeMap.getFileExtensionFromUrl(media.url));
            L.d("Music file detected");

        } else {

            // Load the video unless something is already playing and new videos should be queued
            if (forcePlay || currentVideoLink == null || mService == null || !mService.isPlaying() ||
                !PREFS.getBoolean("pref_add_to_queue", false)) {
                loadMedia(media);
            } else {
                // addPlaylistItem skips an item already in the list, and updatePlaylist refreshes
                // the notification, buttons and activity without changing the playing video.
                addPlaylistItem(new PlaylistItem(media));
                updatePlaylist();
            }

        }
    }

    /**
     * Like the play button, but it leaves mPausedByUser alone, and in remote mode it only toggles
     * between pause and resume.
     */
    @Override
    public void setPlayPause() {

        if (mPlaybackLocation == PlaybackLocation.LOCAL) {

            if (mService != null) {

                if (mService.isPlaying()) {
                    pausePlayer();
                } else {
                    if (mEndReached) {
                        mService.playIndex(mCurrentIndex);
                    } else {
                        resumePlayer();
                    }
                }
            }
        } else if (castManager != null) {
            if (castManager.getPlaybackStatus() == MediaStatus.PLAYER_STATE_PLAYING) {
                pausePlayer();
            } else {
                resumePlayer();
            }
        }
    }

    @Override
    public void updateSeekbar(int progress) {

        // While the user drags the bar, both the position and the label are left to the drag
        // listener.
        if (!isSeeking) {
            mSeekBar.setProgress(progress);
            mCurrentTime.setText(Strings.millisToString(progress));
        }
    }

    private boolean isPremium = false;
    private int mCredits = 0;

    public void onMediaEvent(Media.Event event) {

    }

    /**
     * Handle media player events.
     *
     * @param event
     */
    public void onMediaPlayerEvent(final MediaPlayer.Event event) {

        // Each case updates the HUD, the keep-screen-on flag, the call listener or the
        // notification for one player state.
        switch (event.type) {

            case MediaPlayer.Event.Vout:
                L.d("MediaPlayerVout");
                break;

            case MediaPlayer.Event.Playing:
                L.d("MediaPlayerPlaying");

                if (mService != null) {

                    mFirstVideoLoaded = true;
                    mEndReached = false;
                    // The maximum is the length in milliseconds; a length of zero or less falls
                    // back to 100 so the bar still has a range.
                    mSeekBar.setMax((int) mService.getLength() > 0 ? (int) mService.getLength() : 100);

                    if (mProgressBarFrame.getVisibility() != View.GONE) {
                        AnimUtils.runFadeOutAnimation(mProgressBarFrame);
                    }

                    // A castable link with a connected cast session is paused locally and handed
                    // to the receiver at the current local time, then the location switches to
                    // remote.
                    if (isCastableVideoLink && castManager.isConnected()) {

                        if (isCastableVideoLink) {
                            mService.pause();
                            loadRemoteMedia(currentVideoLink, this.mService.getTime(), true);
                            updatePlaybackLocation(PlaybackLocation.REMOTE);
                        }
                    } else {
                        mSurfaceView.setKeepScreenOn(true);
                    }

                    mTotalTime.setText(Strings.millisToString(mService.getLength()));
                    mPlayButton.setImageResource(R.drawable.ic_pause);
                    hideHud();

                    // Calls are listened for while a video plays; a call's pause keeps listening,
                    // so the end of the call resumes it.
                    if (mCallListener != null) {
                        // Listening starts on each Playing event and stops on Stopped, on
                        // EndReached without a next item, and on detach.
                        mTM.listen(mCallListener, PhoneStateListener.LISTEN_CALL_STATE);
                    }

                    NotificationEvent notificationEvent = new NotificationEvent(NotificationEvent.TYPE_UPDATE_PLAY_STATE);
                    notificationEvent.isPlaying = true;

                    EventBus.getDefault().post(notificationEvent);
                }

                break;

            case MediaPlayer.Event.Paused:
                if (mService != null) {
                    mSurfaceView.setKeepScreenOn(false);
                }

                break;

            case MediaPlayer.Event.Stopped:
                L.d("MediaPlayerStopped");

                if (mSurfaceView != null) {

                    if (mCallListener != null) {
                        mTM.listen(mCallListener, PhoneStateListener.LISTEN_NONE);
                    }
                }

                mSurfaceView.setKeepScreenOn(false);

                if (mService != null) {
                    mCurrentTime.setText(Strings.millisToString(mService.getTime()));
                }

                break;

            // The next playlist item is tried first; the ended state, notification and repeat
            // handling below run only when there is no next item.
            case MediaPlayer.Event.EndReached:

                if (!playNext()) {

                    //state ended: set flag and set button to replay
                    if (mSurfaceView != null) {
                        mSurfaceView.setKeepScreenOn(false);
                    }

                    mEndReached = true;

                    if (mCallListener != null) {
                        mTM.listen(mCallListener, PhoneStateListener.LISTEN_NONE);
                    }

                    mPlayButton.setImageResource(R.drawable.ic_play);

                    if (currentVideoLink != null) {

                        NotificationEvent notificationEvent = new NotificationEvent(NotificationEvent.TYPE_UPDATE);
                        notificationEvent.videoLink = currentVideoLink;
                        notificationEvent.contentTitle = currentVideoLink.title;
                        notificationEvent.contentText = mPopupService.getAppName();
                        notificationEvent.isPlaying = false;
                        notificationEvent.showControls = true;

                        EventBus.getDefault().post(notificationEvent);
                    }

                    // Repeat comes from the app config stored for mApplicationInfo's package; with
                    // repeat on, the same service index plays again, otherwise fullscreen is left.
                    if (DBHelper.getAppConfig(mApplicationInfo.packageName).isRepeat) {

                        mService.playIndex(mCurrentIndex);
                    } else if (mPopupService.isFullscreen) {

                        mPopupService.sendBroadcast(new Intent("com.elsania.popupvideo.ACTION_EXIT_FULLSCREEN"));
                    }

                }
                break;

            // Any player error shows a toast and closes all popup windows.
            case MediaPlayer.Event.EncounteredError:
                L.d("MediaPlayerEncounteredError");

                Utils.toaster(R.string.invalid_location);
                mPopupService.closeAll();
                break;

            case MediaPlayer.Event.PositionChanged:

                if (mService != null) {
                    updateSeekbar((int) mService.getTime());
                }
                break;

            default:
                break;

        }
    }

    /**
     * Sizes with a zero product are ignored. Otherwise the size, visible size and sample aspect
     * are stored, and the window is resized to the coded ratio; for example 1280x720 gives 1.777…
     * passed to resizeWindow.
     */
    public void onNewLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, final int sarNum, final int sarDen) {


        if (width * height != 0) {
            L.d("setSurfaceLayout: width = " + width + ", height = " + height
                            + " visiblew = " + visibleWidth + ", visibleh = " + visibleHeight);
            mVideoWidth = width;

            mVideoHeight = height;

            mVideoVisibleWidth = visibleWidth;
            mVideoVisibleHeight = visibleHeight;
            mSarNum = sarNum;
            mSarDen = sarDen;
            // The ratio uses the coded size, not the visible size or sample aspect stored above.
            mVideoAspectRatio = (float) this.mVideoWidth / this.mVideoHeight;

            if (mVideoAspectRatio > 0) {
                mVideoViewInterface.resizeWindow(mVideoAspectRatio);
            }
        }
    }

    public void onSurfacesCreated(IVLCVout vlcVout) {

        L.d("surface created");
    }

    public void onSurfacesDestroyed(IVLCVout vlcVout) {

        mSurfacesAttached = false;
    }

    /**
     * Stopping then starting detaches any earlier output and attaches the SurfaceView to the new
     * service.
     */
    public void onConnected(PlaybackService service) {
        mService = service;
        stopPlayback();
        startPlayback();

        // Sent after stopPlayback, which clears queued messages, so it survives; the handler then
        // reloads currentVideoLink if the service is not playing.
        mHandler.sendEmptyMessage(START_PLAYBACK);
    }

    /**
     * Local playback paths stop working until a new service is connected, as each checks mService
     * first.
     */
    public void onDisconnected() {

        mService = null;
        mHandler.sendEmptyMessage(AUDIO_SERVICE_CONNECTION_FAILED);
    }

    private int mSarNum;
    private int mSarDen;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoVisibleWidth;
    private int mVideoVisibleHeight;

    /**
     * START_PLAYBACK and AUDIO_SERVICE_CONNECTION_SUCCESS are what VideoPlayerHandler switches on.
     */
    private static final int START_PLAYBACK = 4;

    private static final int AUDIO_SERVICE_CONNECTION_SUCCESS = 5;
    private static final int AUDIO_SERVICE_CONNECTION_FAILED = 6;

    public void eventHardwareAccelerationError() {

        L.d("Error with hardware acceleration");
        Utils.toaster(R.string.invalid_location_try_again);
        mPopupService.closeAll();
    }

    /**
     * Toggles the HUD rather than only hiding it, and restarts its 5000 ms auto-fade. In
     * fullscreen the navigation bar is hidden again on every call; before the first video has
     * played nothing else happens.
     */
    public void hideHud() {

        Point screenSize = Utils.getScreenSize(false, true);

        L.d("screen size  " + screenSize.x + "x" + screenSize.y);

        if (mPopupService.isFullscreen) {
            Window window = mPopupService.getWindow(0);

            if (window != null) {
                mPopupService.hideNavbar(window);
            }
        }

        // Each tap fades the HUD in if it is not visible and out if it is.
        if (mFirstVideoLoaded) {
            if (mHud != null) {
                if (mHud.getVisibility() != View.VISIBLE) {
                    AnimUtils.runFadeInAnimation(mHud);
                } else {
                    AnimUtils.runFadeOutAnimation(mHud);
                }
            }

            if (mHudRunnable != null) {
                mHudHandler.removeCallbacks(mHudRunnable);
            }

            // Pending fades are removed first, so only the latest five-second timer is left.
            mHudHandler = new Handler();
            mHudHandler.postDelayed(mHudRunnable, 5000);
        }
    }

    public void setService(PlaybackService service) {
        this.mService = service;
    }

    /**
     * Load the given video link into the playback service.
     *
     * @param videoLink
     */
    private void loadMedia(final VideoLink videoLink) {

        // The output is attached before the first load, so the video has a surface.
        if (!mPlaybackStarted) {
            stopPlayback();
            startPlayback();
        }

        L.d("init: Load media");

        mLocation = videoLink.url;
        currentVideoLink = videoLink;

        if (mService != null) {

            Uri mUri = Uri.parse(mLocation);

            // A location without a URI scheme is treated as a file path and converted to a file
            // URI.
            if (mUri.getScheme() == null)
                mUri = AndroidUtil.PathToUri(mUri.getPath());

            // The current media is stopped before the new one is loaded.
            mService.stop();

            final MediaWrapper mw = new MediaWrapper(mUri);
            // The flags make the service treat the media as video, not forced audio.
            mw.removeFlags(MediaWrapper.MEDIA_FORCE_AUDIO);
            mw.addFlags(MediaWrapper.MEDIA_VIDEO);
            mService.addCallback((PopupService) context);
            mService.load(mw);

            // The position right after load is stored as the current index and played, so replay
            // after the end uses the same index.
            savedIndexPosition = mService.getCurrentMediaPosition();
            mCurrentIndex = savedIndexPosition;
            mService.playIndex(savedIndexPosition);

            // A link that cannot be cast ends any connected cast session, so the new video plays
            // locally.
            isCastableVideoLink = isRemoteLink(currentVideoLink);

            if (!isCastableVideoLink && castManager.isConnected()) {
                castManager.disconnect();
            }

            EventBus.getDefault().post(new NotificationEvent(NotificationEvent.TYPE_UPDATE_COVER));

            NotificationEvent notificationEvent = new NotificationEvent(NotificationEvent.TYPE_UPDATE);

            if (currentVideoLink != null) {
                notificationEvent.videoLink = currentVideoLink;
                notificationEvent.contentTitle = currentVideoLink.title;
                notificationEvent.contentText = mPopupService.getAppName();
                notificationEvent.isPlaying = true;
                notificationEvent.showControls = true;
            }

            // Sticky posting keeps this update for subscribers that register later.
            EventBus.getDefault().postSticky(notificationEvent);

            mPlayButton.setImageResource(R.drawable.ic_pause);

            // The minimise button shows when the secure "pref_network" flag is set or the link has
            // no youtubeId; otherwise it is hidden and a minimised window is shown again.
            if (PREFS.getSecureBoolean("pref_network", false) || !(videoLink.youtubeId.length() > 0)) {

                mHudMinimise.setVisibility(View.VISIBLE);
            } else {
                mHudMinimise.setVisibility(View.GONE);

                show();
            }

            Analytics.sendEvent("Video", "Video played");

            updatePlaylist();
        }
    }

    /**
     * Finds the current link in the list, appending it when absent, then pushes the list to the
     * notification, buttons and activity. The activity is told the video is playing whatever the
     * player state.
     */
    private void updatePlaylist() {

        if (currentVideoLink != null) {

            // The lookup also copies the link into a matching item that has none, so later
            // selection loads it directly.
            int currPos = getPlaylistItemPosition(new PlaylistItem(currentVideoLink));

            if (currPos < 0) {
                playList.add(new PlaylistItem(currentVideoLink));
                currentPlaylistItemPosition = playList.size() - 1;
            } else {
                currentPlaylistItemPosition = currPos;
            }
        }

        sendPlaylistToNotification();
        updateNextPrevButtons();
        updateActivityPlaylist(true);
    }

    public void updateActivityPlaylist() {
        updateActivityPlaylist(isPlaying());
    }

    public void updateActivityPlaylist(boolean isPlaying) {

        if (isConnectedToActivity) {

            EventBus.getDefault().post(new PlaylistEvent(playList, currentPlaylistItemPosition, isPlaying));
        }
    }

    /**
     * Next is hidden only on the last item and previous only on the first; for a one-item list
     * both are hidden. hasNext is also sent to the notification.
     */
    private void updateNextPrevButtons() {

        NotificationEvent notificationEvent = new NotificationEvent(NotificationEvent.TYPE_UPDATE);
        if (currentPlaylistItemPosition == playList.size() - 1) {
            nextButton.setVisibility(View.GONE);
            notificationEvent.hasNext = false;
            EventBus.getDefault().post(notificationEvent);
        } else {
            nextButton.setVisibility(View.VISIBLE);
            notificationEvent.hasNext = true;
            EventBus.getDefault().post(notificationEvent);
        }

        if (currentPlaylistItemPosition == 0) {
            prevButton.setVisibility(View.GONE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always posts exactly eight slots, padded with empty items. Example: 20 items at position 10
     * show 7 to 14; at position 17, with fewer than four after it, they show 12 to 19; a five-item
     * list shows 0 to 4 plus three blanks.
     */
    private void sendPlaylistToNotification() {

        List<NotificationPlaylistItem> shortPlaylist = new ArrayList<>();

        int startFrom = 0;

        if (playList.size() < 9) {
            startFrom = 0;
        } else if (playList.size() - 1 - currentPlaylistItemPosition < 4) {
            startFrom = playList.size() - 8;
        } else {
            startFrom = currentPlaylistItemPosition - 3;
        }

        // Clamps a start that the centred case pushes below zero, such as position 1 in a 20-item
        // list giving -2.
        if (startFrom < 0) {
            startFrom = 0;
        }

        // Each slot carries its playlist index and is flagged when it is the current item.
        for (int i = 0; i < 8; i++) {

            if (startFrom + i < playList.size()) {
                PlaylistItem item = playList.get(startFrom + i);
                shortPlaylist.add(new NotificationPlaylistItem(startFrom + i, item.title, item.channelTitle,
                                startFrom + i == currentPlaylistItemPosition));
            } else {
                shortPlaylist.add(new NotificationPlaylistItem());
            }
        }

        EventBus.getDefault().post(new NotificationEvent(NotificationEvent.TYPE_UPDATE_PLAYLIST, shortPlaylist));
    }

    /**
     * Returns whether a next item existed; playback may still wait on link resolution inside
     * playPlaylistItem.
     */
    public boolean playNext() {

        boolean hasNext = false;

        int next = currentPlaylistItemPosition + 1;

        if (next < playList.size()) {
            playPlaylistItem(next);

            hasNext = true;
        }

        return hasNext;
    }

    public boolean hasNext() {

        return currentPlaylistItemPosition + 1 < playList.size();
    }

    /**
     * Returns false at the first item or when the current position is beyond the list.
     */
    public boolean playPrevious() {

        boolean hasPrevious = false;

        int previous = currentPlaylistItemPosition - 1;

        if (previous >= 0 && previous < playList.size()) {
            playPlaylistItem(previous);

            hasPrevious = true;
        }

        return hasPrevious;
    }

    public void setAppInfo(ApplicationInfo appInfo) {

        mApplicationInfo = appInfo;
    }

    /**
     * Appends every item that has a snippet without deduplication, and plays the first item's
     * video when asked or when the list was empty. While a next-page token exists and the list
     * holds fewer than 300 items, the service is asked for the next page with playNow false.
     */
    public void addYTPlaylist(PlaylistItemListResponse playlistItemListResponse, String playlistId, boolean playNow) {

        // An empty list forces playback, so the first loaded playlist always starts.
        if (playList.size() == 0) {
            playNow = true;
        }

        String youtubeId = null;

        for (com.google.api.services.youtube.model.PlaylistItem searchResult : playlistItemListResponse.getItems()) {

            PlaylistItemSnippet snippet = searchResult.getSnippet();

            if (snippet != null) {

                PlaylistItem playlistItem = new PlaylistItem(searchResult);

                if (youtubeId == null || youtubeId.length() == 0) {
                    youtubeId = playlistItem.youTubeId;
                }

                playList.add(playlistItem);
            }
        }

        updatePlaylist();

        if (playNow) {

            if (youtubeId != null && youtubeId.length() > 0) {
                Tube.getYoutubeDownloadUrl(youtubeId, true, getContext(), true);
            }
        }

        String nextPageToken = playlistItemListResponse.getNextPageToken();

        if (nextPageToken != null && nextPageToken.length() > 0) {

            // The limit is checked before each request, so one page can take the list past 300.
            if (playList.size() < 300) {

                mPopupService.loadYTPlaylistVideos(playlistId, nextPageToken, false);
            }
        }
    }

    /**
     * Unlike the other overload it deduplicates through addPlaylistItem and requests no further
     * pages. The given youtubeId wins; the first item's id is used only when it is null or empty.
     */
    public void addYTPlaylist(PlaylistItems playlistItemListResponse, String youtubeId, boolean playNow) {

        if (playList.size() == 0) {
            playNow = true;
        }

        for (Item searchResult : playlistItemListResponse.getItems()) {

            Snippet snippet = searchResult.getSnippet();

            if (snippet != null) {

                PlaylistItem playlistItem = new PlaylistItem(searchResult);

                if (youtubeId == null || youtubeId.length() == 0) {
                    youtubeId = playlistItem.youTubeId;
                }

                // The link's own video may already be queued: it is resolved before its page comes.
                addPlaylistItem(playlistItem);
            }
        }

        updatePlaylist();

        if (playNow) {

            if (youtubeId != null && youtubeId.length() > 0) {
                Tube.getYoutubeDownloadUrl(youtubeId, true, getContext(), true);
            }
        }
    }

    /**
     * An empty list changes nothing and sends no updates; otherwise items are added without
     * duplicates and the playlist refreshed.
     */
    public void addPlaylist(List<WatchVideo> playlist, boolean playNow) {

        if (playlist.size() != 0) {

            for (final WatchVideo video : playlist) {

                PlaylistItem item = new PlaylistItem(video);

                addPlaylistItem(item);
            }

            updatePlaylist();
        }
    }

    /**
     * Skips an item that getPlaylistItemPosition already finds, which may also copy its link into
     * the stored match.
     */
    public void addPlaylistItem(final PlaylistItem playlistItem) {

        if (getPlaylistItemPosition(playlistItem) < 0) {
            playList.add(playlistItem);
        }
    }

    /**
     * Returns the index of the first stored item matching by youTubeId, vimeoId, tedId or title
     * (checked in that order and skipped when empty), or else by link URL, link title or
     * thumbnail; -1 when none match. All these string fields must be non-null. An id or title
     * match also gives a stored item without a link the searched item's link.
     */
    public int getPlaylistItemPosition(PlaylistItem playlistItem) {

        int position = -1;

        for (int i = 0; i < playList.size(); i++) {

            PlaylistItem item = playList.get(i);

            if (playlistItem.youTubeId.length() > 0 && playlistItem.youTubeId.equals(item.youTubeId)) {

                if (item.videoLink == null) {
                    item.videoLink = playlistItem.videoLink;
                }

                position = i;

                break;
            } else if (playlistItem.vimeoId.length() > 0 && playlistItem.vimeoId.equals(item.vimeoId)) {

                if (item.videoLink == null) {
                    item.videoLink = playlistItem.videoLink;
                }

                position = i;

                break;

            } else if (playlistItem.tedId.length() > 0 && playlistItem.tedId.equals(item.tedId)) {

                if (item.videoLink == null) {
                    item.videoLink = playlistItem.videoLink;
                }

                position = i;

                break;
            } else if (playlistItem.title.length() > 0 && playlistItem.title.equals(item.title)) {

                if (item.videoLink == null) {
                    item.videoLink = playlistItem.videoLink;
                }

                position = i;

                break;
            }


            // The link checks run only when both items have links; the URL is compared even when
            // empty, unlike title and thumbnail.
            if (item.videoLink != null && playlistItem.videoLink != null) {
                if (playlistItem.videoLink.url.equals(item.videoLink.url) ||
                                playlistItem.videoLink.title.length() > 0 && playlistItem.videoLink.title.equals(item.videoLink.title) ||
                                playlistItem.videoLink.thumbnail.length() > 0 && playlistItem.videoLink.thumbnail.equals(item.videoLink.thumbnail)) {

                    position = i;

                    break;
                }
            }
        }

        return position;
    }

    /**
     * An index at or past the end is ignored. A stored link loads at once; otherwise the first
     * non-empty youTubeId, vimeoId or externalUrl is handed off for resolution, and an item with
     * none of these does nothing.
     */
    public void playPlaylistItem(int itemId) {

        if (playList.size() > itemId) {

            PlaylistItem item = playList.get(itemId);

            if (item.videoLink != null) {
                loadMedia(item.videoLink);
            } else if (item.youTubeId.length() > 0) {
                Tube.getYoutubeDownloadUrl(item.youTubeId, true, getContext(), true);
            } else if (item.vimeoId.length() > 0) {
                VimeoUtil.loadVideo(item.vimeoId, true, PopupVideoApplication.getAppContext(), true);
            } else if (item.externalUrl.length() > 0) {
                Tube.getAnyVideoUrlServer(item.externalUrl, true, PopupVideoApplication.getAppContext(), true);
            }
        }
    }

    /**
     * Progress is in milliseconds and goes to the local service or the cast manager by location;
     * failures are only logged.
     */
    @Override
    public void seekTo(final int progress) {

        if (mPlaybackLocation == PlaybackLocation.LOCAL) {

            try {
                mService.setTime(progress);
            } catch (Exception e) {
                L.e(e, "unable tok seek");
            }
        } else {

            try {
                castManager.seek(progress);
            } catch (Exception e) {
                L.e(e, "unable to seek");
            }
        }
    }

    /**
     * The notification is told playback paused before the player is, whichever path follows.
     */
    @Override
    public void pausePlayer() {

        NotificationEvent notificationEvent = new NotificationEvent(NotificationEvent.TYPE_UPDATE);
        notificationEvent.isPlaying = false;
        notificationEvent.showControls = true;

        EventBus.getDefault().post(notificationEvent);

        // Local mode without a service falls to the cast branch, whose failure is only logged.
        if (mPlaybackLocation == PlaybackLocation.LOCAL && mService != null) {
            mService.pause();
            mPlayButton.setImageResource(R.drawable.ic_play);
        } else {

            try {
                mPlayButton.setImageResource(R.drawable.ic_play);
                castManager.pause();
            } catch (Exception e) {
                L.e(e, "failed to pause");
            }
        }
    }

    @Override
    public void resumePlayer() {

        NotificationEvent notificationEvent = new NotificationEvent(NotificationEvent.TYPE_UPDATE);
        notificationEvent.isPlaying = true;
        notificationEvent.showControls = true;

        EventBus.getDefault().post(notificationEvent);

        // As in pausePlayer, local mode without a service takes the cast branch.
        if (mPlaybackLocation == PlaybackLocation.LOCAL && mService != null) {

            // Play is only issued when the service holds media.
            if (mService.hasMedia()) {
                mService.play();
                mPlayButton.setImageResource(R.drawable.ic_pause);
            }
        } else {

            try {
                mPlayButton.setImageResource(R.drawable.ic_pause);

                castManager.play();
            } catch (Exception e) {
                L.e(e, "failed to resume");
            }
        }
    }

    public RelativeLayout getHud() {
        return mHud;
    }

    /**
     * Reports mForcedTime until the player passes it. Example: forced 30000 after last 10000
     * returns 30000 until the player reports more than 30000, then both reset to -1. With last
     * 50000 and forced 20000, a reported 19000 still returns 20000.
     */
    private long getTime() {
        long time = mService.getTime();
        // Both values must be set for the reset checks to run; with only mForcedTime set it is
        // returned indefinitely.
        if (mForcedTime != -1 && mLastTime != -1) {
            if (mLastTime > mForcedTime) {
                if (time <= mLastTime && time > mForcedTime || time > mLastTime) {
                    mForcedTime = -1;
                    mLastTime = -1;
                }
            } else if (time > mForcedTime) {
                mForcedTime = -1;
                mLastTime = -1;
            }
        }
        if (mForcedTime != -1)
            time = mForcedTime;
        return time;
    }

    /**
     * Runs on the timer's thread and posts to mHandler, so the cast queries and seek bar update
     * run on that handler's thread.
     */
    private class UpdateSeekbarTask extends TimerTask {

        @Override
        public void run() {

            // Positions are read only when connected and the remote duration is positive; other
            // failures are logged and the bar is left as it was.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (castManager.isConnected()) {
                        try {
                            int duration = (int) castManager.getMediaDuration();
                            if (duration > 0) {
                                try {
                                    int currentPos = (int) castManager.getCurrentMediaPosition();

                                    L.d("--- current pos" + currentPos);
                                    updateSeekbar(currentPos);
                                } catch (Exception e) {
                                    LogUtils.LOGE(TAG, "Failed to get current media position", e);
                                }
                            }
                        } catch (TransientNetworkDisconnectionException | NoConnectionException e) {
                            LogUtils.LOGE(TAG, "Failed to update the progress bar due to network issues", e);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void stopTrickplayTimer() {
        L.d("Stopped TrickPlay Timer");
        if (null != mSeekbarTimer) {
            mSeekbarTimer.cancel();
        }
    }

    /**
     * Cancels any old timer first so only one runs, then polls after 100 ms and every 1000 ms.
     */
    @Override
    public void restartTrickplayTimer() {
        stopTrickplayTimer();
        mSeekbarTimer = new Timer();
        // Fixed-rate scheduling keeps the once-per-second pace even if a run is late.
        mSeekbarTimer.scheduleAtFixedRate(new UpdateSeekbarTask(), 100, 1000);
        L.d("Restarted TrickPlay Timer");
    }

    @Override
    public void setupCastListener() {
        // Failures and disconnects all return playback to LOCAL, so the timer stops and the close
        // button comes back.
        mCastConsumer = new VideoCastConsumerImpl() {

            @Override
            public void onApplicationConnected(ApplicationMetadata appMetadata,
                                               String sessionId, boolean wasLaunched) {
                L.d("---- onApplicationLaunched() is reached");

                // On connection, a castable current link continues on the receiver from the local
                // position.
                if (currentVideoLink != null && isRemoteLink(currentVideoLink)) {
                    loadRemoteMedia(currentVideoLink, mService.getTime(), true);
                    updatePlaybackLocation(PlaybackLocation.REMOTE);
                }
            }

            @Override
            public void onApplicationDisconnected(int errorCode) {
                L.d("---- onApplicationDisconnected() is reached with errorCode: "
                        + errorCode);
                updatePlaybackLocation(PlaybackLocation.LOCAL);
            }

            @Override
            public void onDisconnected() {
                L.d("---- onDisconnected() is reached");

                // If the local player is idle, it is moved to the seek bar's last remote position
                // and shown as paused, so local playback resumes where casting stopped.
                if (mService != null && !mService.isPlaying()) {
                    mPlaybackState = MediaStatus.PLAYER_STATE_PAUSED;
                    mService.setTime(mSeekBar.getProgress());
                    mPlayButton.setImageResource(R.drawable.ic_play);
                }

                updatePlaybackLocation(PlaybackLocation.LOCAL);
            }

            @Override
            public void onRemoteMediaPlayerMetadataUpdated() {
                L.d("---- Upodated");

                try {
                    mRemoteMediaInformation = castManager.getRemoteMediaInformation();
                } catch (Exception e) {
                    L.e(e, "Failed to update the metadata");
                }
            }

            @Override
            public void onFailed(int resourceId, int statusCode) {
                L.d("------failed cast" + resourceId + " code: " + statusCode);
                updatePlaybackLocation(PlaybackLocation.LOCAL);
            }

            @Override
            public void onConnectionSuspended(int cause) {
                L.d("------onConnectionSuspended");
                com.google.android.libraries.cast.companionlibrary.utils.Utils.showToast(context,
                        R.string.connection_temp_lost);
            }

            @Override
            public void onConnectivityRecovered() {
                L.d("------onConnectivityRecovered");
                com.google.android.libraries.cast.companionlibrary.utils.Utils.showToast(context,
                        R.string.connection_recovered);
            }

            @Override
            public void onApplicationConnectionFailed(int errorCode) {
                L.d("------onConnectivityRecovered");

                switch (errorCode) {
                    case CastStatusCodes.APPLICATION_NOT_FOUND:
                        L.d("----onApplicationConnectionFailed(): "
                                + "failed due to: ERROR_APPLICATION_NOT_FOUND");
                        com.google.android.libraries.cast.companionlibrary.utils.Utils.showToast(context,
                                R.string.failed_to_find_app);
                        break;
                    case CastStatusCodes.TIMEOUT:
                        L.d("----onApplicationConnectionFailed(): "
                                + "failed due to: ERROR_TIMEOUT");
                        com.google.android.libraries.cast.companionlibrary.utils.Utils.showToast(context,
                                R.string.failed_app_launch_timeout);
                        break;
                    default:
                        L.d("----onApplicationConnectionFailed(): "
                                + "failed due to: error code=" + errorCode);
                        com.google.android.libraries.cast.companionlibrary.utils.Utils.showToast(context,
                                R.string.failed_to_launch_app);
                        break;
                }

                updatePlaybackLocation(PlaybackLocation.LOCAL);
            }

            @Override
            public void onConnectionFailed(ConnectionResult result) {
                L.d("------onConnectivityRecovered");
                com.google.android.libraries.cast.companionlibrary.utils.Utils.showToast(context,
                        R.string.failed_to_connect);
                updatePlaybackLocation(PlaybackLocation.LOCAL);
            }
        };
    }

    /**
     * LOCAL stops the remote poll timer and shows close; REMOTE starts the timer, pauses the local
     * player and hides close.
     */
    @Override
    public void updatePlaybackLocation(PlaybackLocation location) {
        this.mPlaybackLocation = location;

        if (location == PlaybackLocation.LOCAL) {
            stopTrickplayTimer();

            mCloseButton.setVisibility(View.VISIBLE);

            // The minimise button is hidden locally and shown while remote, only when the secure
            // "pref_network" flag is false and the link has a youtubeId.
            if (!PREFS.getSecureBoolean("pref_network", false) && currentVideoLink != null && currentVideoLink.youtubeId.length() > 0) {
                mHudMinimise.setVisibility(View.GONE);
            }

        } else {
            restartTrickplayTimer();
            if (mService != null) {
                mService.pause();
            }

            mCloseButton.setVisibility(View.GONE);

            if (!PREFS.getSecureBoolean("pref_network", false) && currentVideoLink.youtubeId.length() > 0) {
                mHudMinimise.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showCastChooser(
            final ArrayList<android.support.v7.media.MediaRouter.RouteInfo> mRoutes) {

        // isCastChooserShown keeps a second chooser from being built while it is true.
        if (!isCastChooserShown) {
            isCastChooserShown = true;

            List<DropDownListItem> dropDownListItems = new ArrayList<DropDownListItem>();

            // Castable links list each route, showing connected or idle by selection, with a tap
            // selecting an unselected route, plus a stop-casting entry when connected. Other links
            // get one entry whose tap does nothing.
            if (isCastableVideoLink) {
                for (final android.support.v7.media.MediaRouter.RouteInfo routeInfo : mRoutes) {
                    dropDownListItems.add(new DropDownListItem(routeInfo.isSelected() ? R.drawable.ic_action_cast_connected_36dp : R.drawable.ic_action_cast_36dp, routeInfo.getName(),
                                    new Runnable() {

                                        @Override
                                        public void run() {

                                            if (!routeInfo.isSelected()) {
                                                routeInfo.select();
                                            }
                                        }
                                    })
                    );
                }

                if (castManager.isConnected()) {
                    dropDownListItems.add(new DropDownListItem(R.drawable.ic_action_clear_36dp, getContext().getString(R.string.stop_casting),
                                    new Runnable() {

                                        @Override
                                        public void run() {
                                            castManager.disconnect();
                                        }
                                    })
                    );
                }
            } else {
                dropDownListItems.add(new DropDownListItem(R.drawable.ic_action_clear_36dp, getContext().getString(R.string.unable_to_cast),
                                new Runnable() {

                                    @Override
                                    public void run() {
                                    }
                                })
                );
            }

            // The superclass builds the popup and may return null, in which case nothing is shown.
            final PopupWindow dropDown = getDropDown(dropDownListItems);

            if (dropDown != null) {

                if (!dropDown.isShowing()) {
                    dropDown.showAsDropDown(castButton);

                    final Rect location = Utils.locateView(castButton);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        dropDown.showAsDropDown(castButton, Gravity.TOP | Gravity.LEFT,
                                        location.right, location.bottom);
                    }
                }
            }
        }
    }

    /**
     * Adds or removes the live-video route callback, only on API 17 and later and only when a
     * router exists.
     */
    private void mediaRouterAddCallback(boolean add) {
        if (AndroidUtil.isJellyBeanMR1OrLater() && mMediaRouter != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (add)
                    mMediaRouter.addCallback(MediaRouter.ROUTE_TYPE_LIVE_VIDEO, mMediaRouterCallback);
                else
                    mMediaRouter.removeCallback(mMediaRouterCallback);
            }
        }
    }

    /**
     * Requires a service and runs once until stopPlayback; it also registers the route callback.
     */
    private void startPlayback() {
        if (!mPlaybackStarted && mService != null) {
            mPlaybackStarted = true;


            if (mMediaRouter != null) {
                mediaRouterAddCallback(true);
            }

            final IVLCVout vlcVout = mService.getVLCVout();
            // Detaching first clears any views the output already holds before it is pointed at
            // this SurfaceView.
            vlcVout.detachViews();

            vlcVout.setVideoView(mSurfaceView);

            // The flag is set before attaching so stopPlayback detaches these views later.
            mSurfacesAttached = true;
            vlcVout.addCallback((PopupService) context);
            vlcVout.attachViews();


            mSurfaceView.setKeepScreenOn(true);
        }
    }

    /**
     * Undoes startPlayback in reverse and stops the media; it expects mService to be set whenever
     * mPlaybackStarted is true.
     */
    private void stopPlayback() {
        boolean isPaused = false;

        if (mPlaybackStarted) {

            mPlaybackStarted = false;
            mService.removeCallback((PopupService) context);

            final IVLCVout vlcVout = mService.getVLCVout();
            vlcVout.removeCallback((PopupService) context);

            if (mSurfacesAttached) {
                vlcVout.detachViews();
            }

            mSurfaceView.setKeepScreenOn(false);

            // Clears every queued message, so a START_PLAYBACK sent before this call is lost.
            mHandler.removeCallbacksAndMessages(null);

            if (mMediaRouter != null) {
                mediaRouterAddCallback(false);
            }

            // Read before stopping, since stop changes the playing state.
            isPaused = !mService.isPlaying();

            final long time = getTime();
            final long length = mService.getLength();
            // Two seconds back unless within five seconds of the end: length 600000 at time 100000
            // gives 98000, at 597000 it stays 597000; length 0 always steps back.
            long backTo = (length == 0 || time < length - 5000) ? time - 2000 : time;

            mService.stop();

            if (isPaused) {
                Log.d(TAG, "Video paused - saving flag");
            }
            // The rate is reset to normal speed for the next media.
            mService.setRate(1);
        }
    }

    public boolean isPlaying() {
        return mService != null ? mService.isPlaying() : false;
    }

    /**
     * Hide the video window.
     */
    public void hide() {
        // Requires window 0. Saves its layout for show and moves it above the screen by its height
        // plus 200, for example to y -560 for a 360-pixel-high window.
        Window window = mPopupService.getWindow(0);

        window.isHidden = true;
        mLastWindowParams = new Layout(window.getLayoutParams().width, window.getLayoutParams().height, window.getLayoutParams().x, window.getLayoutParams().y);
        // Only the position changes, so show restores the saved size along with the position.
        window.edit().setPosition(0, -(window.getHeight() + 200)).commit();

        mPopupService.isHidden = true;

        mPopupService.updateNotificationTicker(context
                        .getString(R.string.video_minimised));

        if (mPopupService.isFullscreen) {

            mPopupService.sendBroadcast(new Intent("com.elsania.popupvideo.ACTION_EXIT_FULLSCREEN"));
        }
    }

    /**
     * Restores only a hidden window with a saved layout, then clears it; a visible window keeps
     * any saved fullscreen layout.
     */
    public void show() {

        if (mLastWindowParams != null) {
            Window window = mPopupService.getWindow(0);

            if (window.isHidden) {
                window.isHidden = false;

                window.edit().setPosition(mLastWindowParams.x, mLastWindowParams.y)
                                .setSize(mLastWindowParams.width, mLastWindowParams.height).commit();

                mLastWindowParams = null;
            }
        }
    }

    /**
     * Caches a true result; while false, InAppConfig is asked again on every call.
     */
    private boolean isPremium() {
        if (!isPremium) {
            isPremium = InAppConfig.isPremium();
        }
        return isPremium;
    }

    public void setCredits(int credits) {

        mCredits = credits;
    }

    /**
     * 60 seconds per minute, so 3 minutes gives 180.
     */
    private int minToSec(int min) {

        return 60 * min;
    }

    /**
     * Class to observe phone state changes.
     */
    private class PhoneCallListener extends PhoneStateListener {

        /**
         * Set only off-hook, so a call that rings and is never answered does not trigger a resume.
         */
        private boolean isPhoneCalling = false;

        /**
         * Over-ride default Phone State Change Method.
         */
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            if (TelephonyManager.CALL_STATE_RINGING == state) {

                // phone ringing
                if (mService != null && mService.isPlaying()) {
                    // Ringing and off-hook both move the window and pause only if the service is
                    // playing.
                    mPopupService.moveWindow();
                    pausePlayer();
                }
            }

            if (TelephonyManager.CALL_STATE_OFFHOOK == state) {

                if (mService != null && mService.isPlaying()) {
                    mPopupService.moveWindow();
                    pausePlayer();
                }
                // active
                isPhoneCalling = true;
            }

            if (state == TelephonyManager.CALL_STATE_IDLE) {

                // phone call ended, resume if the call had paused playback
                if (isPhoneCalling && !mPausedByUser) {

                    if (mService != null) {
                        resumePlayer();
                    }

                    isPhoneCalling = false;
                }
            }
        }
    }

    /**
     * Handles playback service messages while the view is alive.
     */
    private static class VideoPlayerHandler extends WeakHandler<PopupVLCVideoView> {

        /**
         * Messages are dropped once getOwner returns null.
         */
        public VideoPlayerHandler(PopupVLCVideoView owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            PopupVLCVideoView videoView = getOwner();

            if (videoView != null) {

                switch (msg.what) {
                    case START_PLAYBACK:
                        // Reloads the current link after a service connects, unless the service is
                        // already playing; this reads mService without a null check.
                        if (!videoView.mService.isPlaying() && videoView.currentVideoLink != null) {
                            videoView.loadMedia(videoView.currentVideoLink);
                        }
                        break;
                    case AUDIO_SERVICE_CONNECTION_SUCCESS:
                        videoView.startPlayback();
                        break;
                }
            }
        }
    }
}
