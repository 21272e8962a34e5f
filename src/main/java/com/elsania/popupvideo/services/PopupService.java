/*
 * Drives a floating video popup: the window base class asks it for the window's layout, flags,
 * animations and notification texts, and it puts a VLC-based video view into the window frame.
 * Requests arrive as bundles from other windows (onReceiveData) or as EventBus events, and most of
 * them go through handleReceivedData. That method switches on an action string to open a video, a
 * YouTube video or playlist, a download, or a notification control. Playback-service and
 * video-output callbacks are passed on to the VLC view whenever one exists. onStartCommand sets
 * the context the view is built with and starts the playback helper, whose onConnected hands over
 * the service.
 */
package com.elsania.popupvideo.services;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.R;
import com.elsania.popupvideo.eventbus.MessageEvent;
import com.elsania.popupvideo.eventbus.PlayVideosEvent;
import com.elsania.popupvideo.eventbus.PopupEvent;
import com.elsania.popupvideo.eventbus.PopupServiceEvent;
import com.elsania.popupvideo.eventbus.ReferrerEvent;
import com.elsania.popupvideo.helper.NotificationHelper;
import com.elsania.popupvideo.helper.ReferralHelper;
import com.elsania.popupvideo.interfaces.VideoViewServiceInterface;
import com.elsania.popupvideo.objects.VideoLink;
import com.elsania.popupvideo.objects.yt.PlaylistItems;
import com.elsania.popupvideo.popout.PopoutFlags;
import com.elsania.popupvideo.popout.PopoutWindow;
import com.elsania.popupvideo.popout.TouchInfo;
import com.elsania.popupvideo.popout.Window;
import com.elsania.popupvideo.util.Actions;
import com.elsania.popupvideo.util.L;
import com.elsania.popupvideo.util.Utils;
import com.elsania.popupvideo.views.PopupExoVideoView;
import com.elsania.popupvideo.views.PopupVLCVideoView;
import com.elsania.popupvideo.youtube.Tube;
import com.elsania.popupvideo.youtube.api.TubeApi;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.koushikdutta.async.future.FutureCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.vlc.PlaybackService;
import org.videolan.vlc.PlaybackServiceActivity;

public class PopupService extends LoginService implements VideoViewServiceInterface, PlaybackService.Client.Callback, PlaybackService.Callback, IVLCVout.Callback {
    /**
     * The two values currentPlayer can hold; most branches below test "!= EXO", so any value other
     * than EXO takes the VLC path.
     */
    public static final int EXO = 0;
    public static final int VLC = 1;
    /**
     * Bound to the main looper, so runOnUiThread can move EventBus callbacks, which run on the
     * posting thread, onto the UI thread before they touch views.
     */
    public Handler handler;
    /**
     * Source of getAppName and so of the notification title; onStartCommand sets it to this app,
     * and handleActionOpenPopup replaces it with the requesting app's info.
     */
    private ApplicationInfo mApplicationInfo;
    private PopupExoVideoView mPopupExoVideoView;
    private FrameLayout mFrame;
    private PopupVLCVideoView mPopupVlcVideoView;
    /**
     * Chooses which view receives requests; the constructor and swapPlayers both set it to VLC.
     */
    private int currentPlayer;
    private Context mContext;
    /**
     * Kept from onConnected, so a view created later can be connected at once in
     * createAndAttachView.
     */
    private PlaybackService mService;
    /**
     * Created once in onStartCommand and stopped in onDestroy.
     */
    private PlaybackServiceActivity.Helper mHelper;

    public PopupService() {
        // Fixing the main looper here makes every handler.post run on the UI thread, whatever
        // thread posts it.
        handler = new Handler(Looper.getMainLooper());
        currentPlayer = VLC;
    }

    @Override
    public String getAppName() {
        // Reads mApplicationInfo's label, so the name follows whichever app last opened a video
        // through handleActionOpenPopup.
        return mApplicationInfo.loadLabel(getPackageManager()).toString();
    }

    @Override
    public int getAppIcon() {
        return R.drawable.ic_notification;
    }

    @Override
    public void createAndAttachView(int id, FrameLayout frame) {
        try {
            // Builds the VLC view, connects it if the playback service is already bound, and adds
            // it to the frame. Only on the first attach after registering with EventBus are
            // pending sticky events drained. Any exception shows a toast, disconnects YouTube and
            // stops the service.
            if(currentPlayer != EXO) {
                mPopupVlcVideoView = new PopupVLCVideoView(mContext);
                // If onConnected fired before any view existed, the stored service is handed over
                // here; otherwise onConnected forwards it later.
                if(mService != null) {
                    mPopupVlcVideoView.onConnected(mService);
                }
                frame.addView(mPopupVlcVideoView);
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                    // Sticky events let a request posted before the popup existed still reach it
                    // once the popup registers.
                    PopupEvent popupEvent = EventBus.getDefault().getStickyEvent(PopupEvent.class);
                    PlayVideosEvent playVideosEvent = EventBus.getDefault().getStickyEvent(PlayVideosEvent.class);

                    if (null != popupEvent) {
                        handleReceivedData(popupEvent.bundle);
                        EventBus.getDefault().removeStickyEvent(popupEvent);
                    }

                    if (null != playVideosEvent) {
                        // When both sticky events are pending, the popup bundle wins and the
                        // playlist is dropped, but both are removed so a later registration cannot
                        // replay them.
                        if (null == popupEvent) {
                            handlePlaylistEvent(playVideosEvent);
                        }
                        EventBus.getDefault().removeStickyEvent(playVideosEvent);
                    }

                    // Tells other subscribers that the popup is now listening.
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.TYPE_REGISTER_POPUP));
                }
            }
        } catch (Exception e) {
            Utils.toaster(R.string.invalid_location);
            disconnectYoutube();
            stopSelf();
        }
    }

    private void handlePlaylistEvent(PlayVideosEvent playVideosEvent) {
        // A playlist that arrives before the VLC view exists is dropped.
        if (null != mPopupVlcVideoView) {
            mPopupVlcVideoView.addPlaylist(playVideosEvent.videos, playVideosEvent.playNow);
        }
    }

    @Override
    public PopoutWindow.PopoutLayoutParams getParams(int id, Window window) {
        PopoutWindow.PopoutLayoutParams params;
        // The remembered position is stored as fractions of the screen size. For example,
        // pref_last_x 0.5 on a 1080 px wide screen gives p.x 540. The 38 dp square window is then
        // offset by half its size so it is centred on that point. resizeWindow later sizes it to
        // the video.
        if (!isFullscreen && PopupVideoApplication.PREFS.getBoolean("pref_remember_last_position", false) && PopupVideoApplication.PREFS.getInt("pref_last_w", 0) > 0) {
            float x = PopupVideoApplication.PREFS.getFloat("pref_last_x", Integer.MIN_VALUE);
            float y = PopupVideoApplication.PREFS.getFloat("pref_last_y", Integer.MIN_VALUE);
            Point p = new Point();
            Point size = Utils.getScreenSize(false, isFullscreen);
            p.x = (int) (x * size.x);
            p.y = (int) (y * size.y);
            params = new PopoutWindow.PopoutLayoutParams(id, Utils.convertDpToPx(38),
                    Utils.convertDpToPx(38), p.x - Utils.convertDpToPx(38)/2, p.y - Utils.convertDpToPx(38)/2);
        } else {
            // Without a remembered position, both coordinates are Integer.MIN_VALUE, and
            // PopoutLayoutParams decides what that placement means.
            params = new PopoutWindow.PopoutLayoutParams(id, Utils.convertDpToPx(38),
                    Utils.convertDpToPx(38), Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
        return params;
    }

    @Override
    public int getFlags(int id) {
        return PopoutFlags.FLAG_DECORATION_SYSTEM | PopoutFlags.FLAG_BODY_MOVE_ENABLE | PopoutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE | PopoutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE;
    }

    @Override
    public String getPersistentNotificationTitle(int id) {
        // Formats the title with getAppName, so it names the app whose info is currently stored.
        return String.format(getString(R.string.notification_title), getAppName());
    }

    @Override
    public String getPersistentNotificationMessage(int id) {
        return getString(R.string.notification_text);
    }

    @Override
    public Intent getPersistentNotificationIntent(int id) {
        // Tapping the persistent notification delivers the close intent for this window id.
        return PopoutWindow.getCloseIntent(this, PopoutWindow.class, id);
    }

    @Override
    public Animation getShowAnimation(int id) {
        // Only an id that already exists zooms in; any other id uses the base class's show
        // animation.
        return isExistingId(id)
                ? AnimationUtils.loadAnimation(this, R.anim.zoom_in)
                : super.getShowAnimation(id);
    }

    @Override
    public Animation getHideAnimation(int id) {
        return AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top);
    }

    @Override
    public Animation getCloseAnimation(int id) {
        return AnimationUtils.loadAnimation(this, R.anim.zoom_out);
    }

    @Override
    public void onReceiveData(int id, int requestCode, Bundle bundle, Class<? extends PopoutWindow> fromCls, int fromId) {
        // The popup always uses window 0; if it is not shown yet it is shown before the bundle is
        // handled, so the view exists for the request.
        Window window = getWindow(id);
        if (null == window) {
            show(0);
        }

        handleReceivedData(bundle);
    }

    private void handleReceivedData(Bundle bundle) {
        // Every request carries its action and options as bundle extras; a missing action skips
        // the switch, but the app info is still pushed to the view.
        String action = bundle.getString("com.elsania.popupvideo.extra.EXTRA_ACTION");
        ApplicationInfo appInfo = getApplicationInfo();
        // An empty package name keeps this app's info; otherwise the named app's info is used, so
        // the icon, title and notification show the app that sent the video.
        String package_name = bundle.getString("com.elsania.popupvideo.extra.EXTRA_PACKAGE_NAME", "");
        if (package_name.length() > 0) {
            appInfo = Utils.getApplicationInfo(package_name);
        }
        // The VLC branch rebuilds the view when it is missing, which only happens here when just
        // the Exo view exists.
        if (null != mPopupVlcVideoView || null != mPopupExoVideoView) {
            if(currentPlayer == EXO) {
                mPopupExoVideoView.setAppInfo(appInfo);
            } else {
                if(null == mPopupVlcVideoView) {
                    mPopupVlcVideoView = new PopupVLCVideoView(mContext);
                }
                mPopupVlcVideoView.setAppInfo(appInfo);
            }
        }
        // Both flags default to false when the extra is missing.
        boolean skipNotification = bundle.getBoolean("com.elsania.popupvideo.extra.EXTRA_SKIP_NOTIFICATION", false);
        boolean forcePlay = bundle.getBoolean("com.elsania.popupvideo.extra.EXTRA_FORCE_PLAY", false);
        if (null != action) {
            VideoLink videoLink;
            switch (action) {
                case "com.elsania.popupvideo.OPEN_POPUP":
                    // A URI takes precedence over the link array. A missing link array leaves an
                    // empty SparseArray, so getVideoFromLinks never receives null.
                    Uri uri = bundle.getParcelable("com.elsania.popupvideo.extra.URI");
                    int id = bundle.getInt("com.elsania.popupvideo.extra.ID", 0);
                    SparseArray<VideoLink> videoLinks = new SparseArray<>();
                    if (null != bundle.getSparseParcelableArray("com.elsania.popupvideo.extra.EXTRA_LINKS")) {
                        videoLinks = bundle.getSparseParcelableArray("com.elsania.popupvideo.extra.EXTRA_LINKS");
                    }
                    if (null != uri) {
                        handleActionOpenPopup(new VideoLink(Utils.getVideoFromUri(uri)), id, appInfo, forcePlay);
                    } else {
                        handleActionOpenPopup(Utils.getVideoFromLinks(videoLinks), id, appInfo, forcePlay);
                    }
                    break;

                case "com.elsania.popupvideo.OPEN_YOUTUBE":
                    // The YouTube id and both flags are passed to Tube, which works from mContext.
                    String youtubeId = bundle.getString("com.elsania.popupvideo.extra.EXTRA_YOUTUBE_ID");
                    id = bundle.getInt("com.elsania.popupvideo.extra.ID", 0);
                    handleActionOpenYoutube(youtubeId, id, appInfo, skipNotification, forcePlay);
                    break;
                case "com.elsania.popupvideo.OPEN_YOUTUBE_PLAYLIST": {
                    final String playlistId = bundle.getString("com.elsania.popupvideo.extra.EXTRA_YOUTUBE_PLAYLIST_ID");
                    final String videoId = bundle.getString("com.elsania.popupvideo.extra.EXTRA_YOUTUBE_ID");
                    // Private playlists go through loadYTPlaylistVideos with no start video;
                    // public ones are paged through TubeApi, starting at videoId.
                    boolean isPrivatePlaylist = bundle.getBoolean("com.elsania.popupvideo.extra.EXTRA_PRIVATE_PLAYLIST", false);
                    if(isPrivatePlaylist) {
                        loadYTPlaylistVideos(playlistId, null, forcePlay);
                    } else {
                        handleActionOpenYoutubePlaylist(playlistId, videoId, forcePlay);
                    }
                    break;
                }
                // A notification tap always forces playback, whatever EXTRA_FORCE_PLAY holds.
                case "com.elsania.popupvideo.NOTIFICATION_PLAY":
                    id = bundle.getInt("com.elsania.popupvideo.extra.ID", 0);
                    videoLink = bundle.getParcelable("com.elsania.popupvideo.extra.EXTRA_VIDEO_LINK");
                    handleActionOpenPopup(videoLink, id, appInfo, true);
                    break;
                case "com.elsania.popupvideo.NOTIFICATION_DOWNLOAD":
                    // Downloads are handed to Actions and leave the popup untouched.
                    videoLink = bundle.getParcelable("com.elsania.popupvideo.extra.EXTRA_VIDEO_LINK");
                    Actions.processDownload(videoLink);
                    break;

                case "com.elsania.popupvideo.ACTION_NOTIFICATION_PLAYER_PLAY_PAUSE":
                    if(null != mPopupVlcVideoView || null != mPopupExoVideoView) {
                        mPopupVlcVideoView.setPlayPause();
                    }
                    break;

                case "com.elsania.popupvideo.ACTION_NOTIFICATION_PLAYER_SHOW":
                    if(isHidden && null == mPopupVlcVideoView && null != mPopupExoVideoView) {
                    }
                    sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)); //close notification bar
                    // Clears isHidden and, if the popup was hidden, shows the VLC view again.
                    showWindow();
                    break;

                case "com.elsania.popupvideo.ACTION_NOTIFICATION_PLAYLIST_PLAY":
                    // A missing extra defaults to 0, so it plays the first playlist item.
                    int playlistItemId = bundle.getInt("com.elsania.popupvideo.extra.EXTRA_NOTIFICATION_PLAYLIST_ITEM_ID", 0);
                    if(playlistItemId >= 0 && null != mPopupVlcVideoView) {
                        mPopupVlcVideoView.playPlaylistItem(playlistItemId);
                    }
                    sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)); //close notification bar
                    break;
            }
        }
    }

    @Override
    public boolean onTouchHandleResize(final int id, Window window, View view, MotionEvent event) {
        if (!isFullscreen) {
            final PopoutWindow.PopoutLayoutParams params = window.getLayoutParams();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The first and last pointer positions are recorded on touch-down; each later
                    // move measures its delta from lastX and lastY.
                    window.touchInfo.lastX = (int) event.getRawX();
                    window.touchInfo.lastY = (int) event.getRawY();
                    window.touchInfo.firstX = window.touchInfo.lastX;
                    window.touchInfo.firstY = window.touchInfo.lastY;
                    break;

                case MotionEvent.ACTION_MOVE:
                    int deltaX = (int) event.getRawX() - window.touchInfo.lastX;
                    int deltaY = (int) event.getRawY() - window.touchInfo.lastY;

                    // The delta is added to the window's layout params. The last position only
                    // advances while the size stays inside its min and max bounds, so past a bound
                    // the next delta is still measured from the last in-bounds pointer position.
                    params.width += deltaX;
                    params.height += deltaY;

                    if (params.width >= params.minWidth && params.width <= params.maxWidth) {
                        window.touchInfo.lastX = (int) event.getRawX();
                    }

                    if (params.height >= params.minHeight && params.height <= params.maxHeight) {
                        window.touchInfo.lastY = (int) event.getRawY();
                    }

                    int newW = params.width;
                    int newH = params.height;

                    // Once the video's aspect ratio is known, the requested size is fitted to the
                    // video's width and height, so the window keeps the video's shape during the
                    // drag.
                    if(currentPlayer != EXO && null != mPopupVlcVideoView && mPopupVlcVideoView.getVideoAspectRatio() > 0) {

                        Point wSize = Utils.getNewWindowSize(mPopupVlcVideoView.getVideoWidth(), mPopupVlcVideoView.getVideoHeight(), newW, newH, this);
                        newW = wSize.x;
                        newH = wSize.y;
                    }

                    window.edit().setSize(newW, newH).commit();
                    break;

                case MotionEvent.ACTION_UP:
                    if(currentPlayer != EXO && null != mPopupVlcVideoView) {
                        // After the finger lifts, the VLC view's fullscreen state is reset to
                        // match the new window size.
                        mPopupVlcVideoView.resetFullscreen();
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                default:
                    break;
            }
            // Lets the base class react to every resize event, including down and up.
            onResize(id, window, view, event);
        }
        return true;
    }

    @Override
    public boolean onPinchHandleResize(int id, Window window, View view, MotionEvent event, TouchInfo touchInfo) {
        // Reads pointers 0 and 1 without a count check, so it relies on being called only while
        // two fingers are down.
        if (!isFullscreen) {
            // Distance between the first two pointers
            float x1 = event.getX(0);
            float y1 = event.getY(0);
            float x2 = event.getX(1);
            float y2 = event.getY(1);
            double fingerDist = Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 -  y2, 2));

            // Masking drops the pointer-index bits, so secondary pointer moves are treated as
            // ACTION_MOVE.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE:

                    // A dist of -1 marks the first move of a gesture; it is set to the current
                    // distance so the first ratio is 1.
                    if(touchInfo.dist == -1) {
                        touchInfo.dist = fingerDist;
                    }
                    // Multiplying by each step's ratio makes the scale equal current distance over
                    // starting distance. For example, fingers going from 200 px to 300 px apart
                    // give scale 1.5, so a firstWidth of 400 becomes 600.
                    touchInfo.scale *= fingerDist / touchInfo.dist;
                    touchInfo.dist = fingerDist;

                    Point wSize = new Point((int) (touchInfo.firstWidth * touchInfo.scale), (int) (touchInfo.firstHeight * touchInfo.scale));

                    if(currentPlayer != EXO && null != mPopupVlcVideoView && mPopupVlcVideoView.getVideoAspectRatio() > 0) {
                        wSize = Utils.getNewWindowSize(mPopupVlcVideoView.getVideoWidth(), mPopupVlcVideoView.getVideoHeight(), wSize.x, wSize.y, this);
                    }

                    // Anchoring at the centre makes the window grow and shrink around its middle
                    // instead of its corner.
                    window.edit()
                            .setAnchorPoint(0.5f, 0.5f)
                            .setSize(wSize.x, wSize.y)
                            .commit();
                    if(currentPlayer != EXO && null != mPopupVlcVideoView) {
                        mPopupVlcVideoView.resetFullscreen();
                    }
                    break;
                default:
                    break;
            }

            onResize(id, window, view, event);
        }
        return true;
    }

    @Override
    public void resizeWindow(float aspectRatio) {
        // Sizes window 0 to the video once an aspect ratio is known; the new size is worked out
        // here and applied in a runnable posted to the main looper.
        if (!isFullscreen) {
            final Window window = getWindow(0);
            if (window != null) {
                if(null != mPopupVlcVideoView || null != mPopupExoVideoView) {
                    if (aspectRatio > 0) {
                        final Point p;
                        //set some initial values ( use preferences for user)
                        final Point winSize = Utils.getScreenSize();

                        // The default box is the larger of 300 dp and a third of the screen width,
                        // and of 190 dp and a third of the screen height. For example, at density
                        // 3 on 1080x1920, the width is 900 (900 > 360) and the height is 640 (570
                        // < 640).
                        int realWinWidth = Utils.convertDpToPx(300) > winSize.x / 3 ? Utils.convertDpToPx(300) : winSize.x / 3;
                        int realWinHeight = Utils.convertDpToPx(190) > winSize.y / 3 ? Utils.convertDpToPx(190) : winSize.y / 3;

                        if (!isFullscreen && PopupVideoApplication.PREFS.getBoolean("pref_remember_last_position", false) && PopupVideoApplication.PREFS.getInt("pref_last_w", 0) > 0) {
                            // When remembering is on, the saved width and height replace the
                            // defaults, each only if it is positive.
                            realWinWidth = PopupVideoApplication.PREFS.getInt("pref_last_w", realWinWidth) > 0 ? PopupVideoApplication.PREFS.getInt("pref_last_w", realWinWidth) : realWinWidth;
                            realWinHeight = PopupVideoApplication.PREFS.getInt("pref_last_h", realWinHeight) > 0 ? PopupVideoApplication.PREFS.getInt("pref_last_h", realWinHeight) : realWinHeight;
                        }

                        Point videoSize = new Point(mPopupVlcVideoView.getVideoWidth(), mPopupVlcVideoView.getVideoHeight());
                        // The box is fitted to the video's own dimensions, so p has the video's
                        // aspect ratio.
                        p = Utils.getNewWindowSize(videoSize.x, videoSize.y, realWinWidth, realWinHeight, this);

                        Handler mainHandler = new Handler(mContext.getMainLooper());
                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run() {
                                int newx;
                                int newy;

                                // With a remembered position, the saved fractions give a centre
                                // point and the window is placed with its middle on it; otherwise
                                // it is resized around its current centre.
                                if (!isFullscreen && PopupVideoApplication.PREFS.getBoolean("pref_remember_last_position", false) && PopupVideoApplication.PREFS.getInt("pref_last_w", 0) > 0) {
                                    float x = PopupVideoApplication.PREFS.getFloat("pref_last_x", Integer.MIN_VALUE);
                                    float y = PopupVideoApplication.PREFS.getFloat("pref_last_y", Integer.MIN_VALUE);
                                    Point pos = new Point();
                                    newx = (int) (x * winSize.x);
                                    newy = (int) (y * winSize.y);
                                    pos.x = newx;
                                    pos.y = newy;
                                    window.edit()
                                        .setPosition(pos.x - p.x / 2, pos.y - p.y / 2)
                                        .setSize(p.x, p.y)
                                        .commit();
                                } else {
                                    window.edit()
                                        .setAnchorPoint(0.5f, 0.5f)
                                        .setSize(p.x, p.y)
                                        .commit();
                                }
                            }
                        };
                        mainHandler.post(myRunnable);
                    }
                }
            }
        }
    }

    /**
     * Shrinks window 0 if needed and moves it to the top-right side; does nothing when the window
     * is hidden or has no video view.
     */
    public void moveWindow() {
        final Window window = getWindow(0);
        if (window != null) {
            if (!window.isHidden) {
                if(null != mPopupVlcVideoView || null != mPopupExoVideoView) {
                    final int ww = window.getWidth();
                    final int hh = window.getHeight();
                    final Point winSize = Utils.getScreenSize();

                    Handler mainHandler = new Handler(mContext.getMainLooper());
                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // A window no bigger than half the screen in each direction keeps its
                            // size. Otherwise it is fitted into half the screen; for example,
                            // 800x450 on a 1080x1920 screen is fitted into 540x960.
                            if (ww <= winSize.x / 2 && hh <= winSize.y / 2) {
                                window.edit()
                                    .setAnchorPoint(0.5f, 0.5f)
                                    .setSize(ww, hh)
                                    .commit();
                            } else {
                                Point p = Utils.getNewWindowSize(ww, hh, winSize.x / 2, winSize.y / 2, null);
                                window.edit()
                                    .setAnchorPoint(0.5f, 0.5f)
                                    .setSize(p.x, p.y)
                                    .commit();
                            }
                            // Sets the position to x equal to the screen width and y 0, after the
                            // size change.
                            window.edit().setPosition(winSize.x, 0).commit();
                        }
                    };
                    mainHandler.post(myRunnable);
                }
            }
        }
    }

    /**
     * Storing appInfo makes getAppName and the notification title follow the app that sent this
     * video.
     */
    private void handleActionOpenPopup(VideoLink videoLink, int id, ApplicationInfo appInfo, boolean forcePlay) {
        mApplicationInfo = appInfo;
        if(currentPlayer != EXO) {
            // Starts playback first, then shows the source app's icon and name on the view.
            mPopupVlcVideoView.playVideo(videoLink, forcePlay);
            mPopupVlcVideoView.setIcon(appInfo.loadIcon(getPackageManager()));
            mPopupVlcVideoView.setTitle(Utils.getAppName(appInfo.packageName));
        }
    }

    private void handleActionOpenYoutube(String youtubeId, int id, ApplicationInfo appInfo, boolean skipNotification, boolean forcePlay) {
        Tube.getYoutubeDownloadUrl(youtubeId, skipNotification, mContext, forcePlay);
    }

    private void handleActionOpenYoutubePlaylist(final String playlistId, final String youtubeId, final boolean forcePlay) {

        try {
            FutureCallback<PlaylistItems> nextPlaylistItemsFutureCallback = new FutureCallback<PlaylistItems>() {
                @Override
                public void onCompleted(Exception e, PlaylistItems result) {
                    // Pages that arrive while there is no VLC view are dropped, and the paging
                    // stops there.
                    if (null != mPopupVlcVideoView) {
                        if (null == e && null != result && null != result.getItems() && result.getItems().size() > 0) {
                            try {
                                mPopupVlcVideoView.addYTPlaylist(result, youtubeId, false);
                                if(null != result.getNextPageToken()) {
                                    // Here "this" is this callback, so each page asks for the next
                                    // one until a page has no next token.
                                    TubeApi.getPlaylistItems(playlistId, getApplicationContext(), this, result.getNextPageToken());
                                }
                            } catch (Exception e1) {
                                L.e(e1, "yt playlist load error");
                            }
                        }
                    }
                    if(null != e) {
                        L.e(e, "yt playlist load error");
                    }
                }
            };
            FutureCallback<PlaylistItems> playlistItemsFutureCallback = new FutureCallback<PlaylistItems>() {
                @Override
                public void onCompleted(Exception e, PlaylistItems result) {
                    if (null != mPopupVlcVideoView) {
                        if (null == e && null != result && null != result.getItems() && result.getItems().size() > 0) {
                            try {
                                mPopupVlcVideoView.addYTPlaylist(result, youtubeId, forcePlay);
                                if(null != result.getNextPageToken()) {
                                    TubeApi.getPlaylistItems(playlistId, getApplicationContext(), nextPlaylistItemsFutureCallback, result.getNextPageToken());
                                }
                            } catch (Exception e1) {
                                L.e(e1, "yt playlist load error");
                            }
                        }
                    }
                    if(null != e) {
                        L.e(e, "yt playlist load error");
                    }
                }
            };
            // A null page token requests the first page.
            TubeApi.getPlaylistItems(playlistId, this, playlistItemsFutureCallback, null);
        } catch (Exception e) {
            L.e(e, "error handle youtube playlist");
        }
    }

    public void closePopup(boolean completeClose) {
        // A complete close cancels the playback notification and closes every window. Otherwise
        // the popup closes only when nothing is playing and the playlist holds fewer than two
        // items.
        if(completeClose) {
            NotificationHelper.cancelPlaybackOngoingNotification();
            closeAll();
        } else if(currentPlayer != EXO) {
            Utils.toaster(R.string.invalid_location);
            if(!mPopupVlcVideoView.isPlaying() && mPopupVlcVideoView.playList.size() < 2) {
                NotificationHelper.cancelPlaybackOngoingNotification();
                closeAll();
            }
        }
    }

    public void swapPlayers(VideoLink videoLink) {
        // Drops the Exo view and builds a VLC view for the link inside window 0, so window 0 must
        // already exist.
        mPopupExoVideoView = null;
        currentPlayer = VLC;
        mPopupVlcVideoView = new PopupVLCVideoView(mContext, videoLink);
        getWindow(0).addView(mPopupVlcVideoView);
    }

    public void hideWindow() {
        // isHidden is set even when there is no view to hide, so showWindow later knows the popup
        // was hidden.
        if(null != mPopupVlcVideoView) {
            mPopupVlcVideoView.hide();
        }
        isHidden = true;
    }

    public void showWindow() {
        // show is only called when the popup was hidden; isHidden is cleared in either case.
        if(null != mPopupVlcVideoView && isHidden) {
            mPopupVlcVideoView.show();
        }
        isHidden = false;
    }

    private void runOnUiThread(Runnable runnable) {
        // Always posts, so even a call from the main thread runs later, after the current work
        // finishes.
        handler.post(runnable);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on each start, so the context and this app's info are set before any view is
        // created or any bundle handled.
        mContext = this;
        mApplicationInfo = getApplicationInfo();
        // One playback helper for the service's life; onDestroy stops it.
        if (mHelper == null) {
            mHelper = new PlaybackServiceActivity.Helper(this, this);
            mHelper.onStart();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        L.d("----on stop");
        // Unregisters first, so no event reaches the view while the service is being torn down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // mHelper is set only in onStartCommand, so this needs that method to have run.
        mHelper.onStop();
        super.onDestroy();
    }

    @Subscribe
    public void onPopupEvent(final PopupEvent event) {
        // Handled here, so a later popup must not replay it.
        EventBus.getDefault().removeStickyEvent(event);
        // The bundle is handled on the UI thread, showing window 0 first if needed. Because that
        // is posted, a playItemAt jump below runs before the bundle is handled.
        if (null != event.bundle) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Window window = getWindow(0);
                    if (null == window) {
                        show(0);
                    }

                    handleReceivedData(event.bundle);
                }
            });
        }
        if(event.playItemAt >= 0 && null != mPopupVlcVideoView) {
            mPopupVlcVideoView.playPlaylistItem(event.playItemAt);
        }
    }

    @Subscribe
    public void onMessageEvent(MessageEvent message) {
        // Messages are ignored until the VLC view exists.
        if(null != mPopupVlcVideoView) {
            switch (message.type) {
                case MessageEvent.TYPE_UPDATE_PLAYLIST:
                    // isConnectedToActivity tells the view whether an activity is listening;
                    // TYPE_UPDATE_PLAYLIST also pushes the current playlist to it.
                    mPopupVlcVideoView.isConnectedToActivity = true;
                    mPopupVlcVideoView.updateActivityPlaylist();
                    break;
                case MessageEvent.TYPE_DEACTIVATE_ACTIVITY:
                    mPopupVlcVideoView.isConnectedToActivity = false;
                    break;
                case MessageEvent.TYPE_REGISTER_ACTIVITY:
                    mPopupVlcVideoView.isConnectedToActivity = true;
                    break;
                case MessageEvent.TYPE_PLAY_PAUSE:
                    // Playback controls are posted to the UI thread because this callback may run
                    // on another thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPopupVlcVideoView.setPlayPause();
                        }
                    });
                    break;
                case MessageEvent.TYPE_PLAY_NEXT:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPopupVlcVideoView.playNext();
                        }
                    });
                    break;
            }
        }
    }

    @Subscribe
    public void onPopupServiceEvent(PopupServiceEvent event) {

    }

    @Subscribe
    public void onPlayVideosEvent(PlayVideosEvent playVideosEvent) {
        // The sticky copy is removed once applied, so createAndAttachView does not apply it again.
        handlePlaylistEvent(playVideosEvent);
        EventBus.getDefault().removeStickyEvent(playVideosEvent);
    }

    @Subscribe
    public void onReferrerEvent(ReferrerEvent event) {
        // Only a credits update refreshes the view, and only when the view exists.
        switch (event.getType()) {
            case ReferrerEvent.TYPE_CREDITS_UPDATED:
                if(null != mPopupVlcVideoView) {
                    mPopupVlcVideoView.setCredits(ReferralHelper.getCredits());
                }
        }
    }

    /************** implement mService callbacks *************/
    @Override
    public void update() {
        // Playback service callbacks are forwarded to the VLC view and are dropped while no view
        // exists.
        if (null != mPopupVlcVideoView) {
            mPopupVlcVideoView.update();
        }
    }

    @Override
    public void updateProgress() {
        if (null != mPopupVlcVideoView) {
            mPopupVlcVideoView.updateProgress();
        }
    }

    @Override
    public void onMediaEvent(Media.Event event) {
        if (null != mPopupVlcVideoView) {
            mPopupVlcVideoView.onMediaEvent(event);
        }
    }

    @Override
    public void onMediaPlayerEvent(MediaPlayer.Event event) {
        if (null != mPopupVlcVideoView) {
            mPopupVlcVideoView.onMediaPlayerEvent(event);
        }
    }

    @Override
    public void onConnected(PlaybackService service) {
        // The service is stored even without a view, so createAndAttachView can connect a later
        // view.
        mService = service;
        if (null != mPopupVlcVideoView) {
            mPopupVlcVideoView.onConnected(service);
        }
    }

    @Override
    public void onDisconnected() {
        if (null != mPopupVlcVideoView) {
            mPopupVlcVideoView.onDisconnected();
        }
    }

    /************** implement IVLCVout callbacks *************/
    @Override
    public void onNewLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
        // Video output callbacks are forwarded the same way, letting the VLC view handle layout
        // and surfaces.
        L.d("------onNewLayout");
        if (null != mPopupVlcVideoView) {
            mPopupVlcVideoView.onNewLayout(vlcVout, width, height, visibleWidth, visibleHeight, sarNum, sarDen);
        }
    }

    @Override
    public void onSurfacesCreated(IVLCVout vlcVout) {
        if (null != mPopupVlcVideoView) {
            mPopupVlcVideoView.onSurfacesCreated(vlcVout);
        }
    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vlcVout) {
        if (null != mPopupVlcVideoView) {
            mPopupVlcVideoView.onSurfacesDestroyed(vlcVout);
        }
    }

    @Override
    public void onHardwareAccelerationError(IVLCVout vlcVout) {
        // A hardware acceleration error closes all popup windows.
        closeAll();
    }

    @Override
    public void onSuccessfullyConnected() {

    }

    @Override
    public void addYTVideos(PlaylistItemListResponse result, String playlistId, boolean playNow) {
        // Unlike the other forwarders there is no null check here, so mPopupVlcVideoView must
        // already be set.
        mPopupVlcVideoView.addYTPlaylist(result, playlistId, playNow);
    }
}
