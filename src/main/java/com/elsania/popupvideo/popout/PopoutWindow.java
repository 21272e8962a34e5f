package com.elsania.popupvideo.popout;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.helper.NotificationHelper;
import com.elsania.popupvideo.util.L;
import com.elsania.popupvideo.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * A service that shows floating windows over other apps (WindowManager overlay windows). Windows
 * are started and closed through intents to the subclass (show / hide / close / sendData below)
 * and keyed by an id. While a window is shown the service runs in the foreground with its
 * persistent notification, the playback notification of NotificationHelper. When the last window
 * closes, the notification goes and the service stops.
 */
public abstract class PopoutWindow extends Service {
    /**
     * Matched in onStartCommand. An intent with an unknown or missing action does nothing.
     */
    public static final String ACTION_SHOW = "com.elsania.popupvideo.popout.ACTION_SHOW";
    public static final String ACTION_HIDE = "com.elsania.popupvideo.popout.ACTION_HIDE";
    public static final String ACTION_CLOSE = "com.elsania.popupvideo.popout.ACTION_CLOSE";
    public static final String ACTION_SEND_DATA = "com.elsania.popupvideo.popout.ACTION_SEND_DATA";

    public static final String EXTRA_ID = "com.elsania.popupvideo.popout.extra.ID";
    public static final String EXTRA_REQUEST_CODE = "com.elsania.popupvideo.popout.extra.REQUEST_CODE";
    public static final String EXTRA_DATA = "com.elsania.popupvideo.popout.extra.DATA";
    public static final String EXTRA_FROM_CLASS = "com.elsania.popupvideo.popout.extra.FROM_CLASS";
    public static final String EXTRA_FROM_ID = "com.elsania.popupvideo.popout.extra.FROM_ID";

    /**
     * The windows of every PopoutWindow class that are open (shown or hidden), by class and id.
     */
    public static final WindowCache sWindowCache = new WindowCache();

    /**
     * Set by subclasses while their window fills the screen.
     */
    public boolean isFullscreen = false;

    /**
     * True while the popup is hidden (hide here, or a subclass's own way of hiding).
     */
    public boolean isHidden = false;

    private WindowManager mWindowManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Notification mNotification;
    private boolean mForeground = false;

    /************** entry points: each starts the service with an intent *************/

    /**
     * Shows window id of cls, creating it if needed.
     */
    public static void show(Context context, Class<? extends PopoutWindow> cls, int id) {
        context.startService(getShowIntent(context, cls, id));
    }

    /**
     * Hides window id of cls; show brings it back.
     */
    public static void hide(Context context, Class<? extends PopoutWindow> cls, int id) {
        context.startService(new Intent(context, cls).setAction(ACTION_HIDE).putExtra(EXTRA_ID, id));
    }

    /**
     * Closes window id of cls.
     */
    public static void close(Context context, Class<? extends PopoutWindow> cls, int id) {
        context.startService(getCloseIntent(context, cls, id));
    }

    /**
     * Delivers data to window toId of toCls through its onReceiveData.
     */
    public static void sendData(Context context, Class<? extends PopoutWindow> toCls, int toId, int requestCode, Bundle data, Class<? extends PopoutWindow> fromCls, int fromId) {
        // fromCls travels as a Serializable extra and is cast back in onStartCommand.
        Intent intent = new Intent(context, toCls).setAction(ACTION_SEND_DATA)
                .putExtra(EXTRA_ID, toId)
                .putExtra(EXTRA_REQUEST_CODE, requestCode)
                .putExtra(EXTRA_DATA, data)
                .putExtra(EXTRA_FROM_CLASS, fromCls)
                .putExtra(EXTRA_FROM_ID, fromId);
        context.startService(intent);
    }

    public static Intent getShowIntent(Context context, Class<? extends PopoutWindow> cls, int id) {
        return new Intent(context, cls).setAction(ACTION_SHOW).putExtra(EXTRA_ID, id);
    }

    public static Intent getCloseIntent(Context context, Class<? extends PopoutWindow> cls, int id) {
        return new Intent(context, cls).setAction(ACTION_CLOSE).putExtra(EXTRA_ID, id);
    }

    /************** hooks for subclasses *************/

    public abstract String getAppName();

    /**
     * Small icon of the persistent notification.
     */
    public abstract int getAppIcon();

    /**
     * Puts the content of window id into frame, the window's body.
     */
    public abstract void createAndAttachView(int id, FrameLayout frame);

    /**
     * Size and position of window id.
     */
    public abstract PopoutLayoutParams getParams(int id, Window window);

    /**
     * PopoutFlags of window id.
     */
    public abstract int getFlags(int id);

    public abstract String getPersistentNotificationTitle(int id);

    public abstract String getPersistentNotificationMessage(int id);

    /**
     * Started (as a service intent) when the persistent notification is tapped; may be null.
     */
    public abstract Intent getPersistentNotificationIntent(int id);

    /**
     * Data sent with sendData to window id.
     */
    public abstract void onReceiveData(int id, int requestCode, Bundle data, Class<? extends PopoutWindow> fromCls, int fromId);

    /**
     * Touches on the resize handle (FLAG_DECORATION_SYSTEM). Implementations call onResize.
     */
    public abstract boolean onTouchHandleResize(int id, Window window, View view, MotionEvent event);

    /**
     * Touches of a two-finger pinch (FLAG_WINDOW_PINCH_RESIZE_ENABLE); touchInfo was reset when
     * the pinch started. Implementations call onResize.
     */
    public abstract boolean onPinchHandleResize(int id, Window window, View view, MotionEvent event, TouchInfo touchInfo);

    public Animation getShowAnimation(int id) {
        return AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
    }

    public Animation getHideAnimation(int id) {
        return AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
    }

    public Animation getCloseAnimation(int id) {
        return AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
    }

    /**
     * Called for each touch of a resize. When the gesture ends (a finger lifts) the window's size
     * and position are remembered.
     */
    public void onResize(int id, Window window, View view, MotionEvent event) {
        // ACTION_MASK strips the pointer index, so a second finger's lift also ends the resize.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
            saveLastPosition(window);
        }
    }

    /**
     * Drags window by its body: it follows the finger once the finger has moved past the touch
     * slop, and its position is remembered when the drag ends. Always consumes the touch.
     */
    public boolean onTouchHandleMove(int id, Window window, View view, MotionEvent event) {
        // Without a window the touch is not consumed.
        if (window == null) {
            return false;
        }
        TouchInfo touchInfo = window.touchInfo;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // firstX/firstY stay at the down point for the slop test. lastX/lastY follow every
                // move for the drag delta.
                touchInfo.lastX = (int) event.getRawX();
                touchInfo.lastY = (int) event.getRawY();
                touchInfo.firstX = touchInfo.lastX;
                touchInfo.firstY = touchInfo.lastY;
                touchInfo.moving = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                int slop = ViewConfiguration.get(this).getScaledTouchSlop();
                // Once past the slop, moving stays true until up or cancel, so later small moves
                // still drag.
                if (!touchInfo.moving && (Math.abs(x - touchInfo.firstX) > slop || Math.abs(y - touchInfo.firstY) > slop)) {
                    touchInfo.moving = true;
                }
                // With two fingers down the window stays put. lastX/lastY still update, so it does
                // not jump when one finger lifts.
                if (touchInfo.moving && event.getPointerCount() == 1) {
                    PopoutLayoutParams params = window.getLayoutParams();
                    // E.g. params.x 100 and the finger moving from 300 to 320 gives x 120.
                    window.edit().setPosition(params.x + x - touchInfo.lastX, params.y + y - touchInfo.lastY).commit();
                }
                touchInfo.lastX = x;
                touchInfo.lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchInfo.moving) {
                    touchInfo.moving = false;
                    saveLastPosition(window);
                }
                break;
        }
        return true;
    }

    /************** the service *************/

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; it is only started through intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            // An intent without an id addresses window 0.
            int id = intent.getIntExtra(EXTRA_ID, 0);
            switch (intent.getAction()) {
                case ACTION_SHOW:
                    show(id);
                    break;
                case ACTION_HIDE:
                    hide(id);
                    break;
                case ACTION_CLOSE:
                    close(id);
                    break;
                case ACTION_SEND_DATA:
                    @SuppressWarnings("unchecked")
                    Class<? extends PopoutWindow> fromCls = (Class<? extends PopoutWindow>) intent.getSerializableExtra(EXTRA_FROM_CLASS);
                    onReceiveData(id, intent.getIntExtra(EXTRA_REQUEST_CODE, 0), intent.getBundleExtra(EXTRA_DATA),
                            fromCls, intent.getIntExtra(EXTRA_FROM_ID, 0));
                    break;
            }
        }
        // A killed service is not restarted, and its windows are not recreated.
        return START_NOT_STICKY;
    }

    /**
     * Windows still open when the service goes are removed at once, so the cache never holds a
     * window of a dead service.
     */
    @Override
    public void onDestroy() {
        // getWindows returns a copy, so removing cache entries in the loop does not shift its
        // indices.
        SparseArray<Window> windows = sWindowCache.getWindows(getClass());
        for (int i = 0; i < windows.size(); i++) {
            Window window = windows.valueAt(i);
            sWindowCache.removeCache(window.id, getClass());
            detach(window);
        }
        super.onDestroy();
    }

    public Window getWindow(int id) {
        return sWindowCache.getCache(id, getClass());
    }

    public boolean isExistingId(int id) {
        return getWindow(id) != null;
    }

    /**
     * Shows window id: a new window is created and added over other apps, a hidden one is shown
     * again, a shown one stays as it is. The first shown window puts the service in the foreground
     * with its persistent notification.
     */
    public final synchronized void show(int id) {
        Window window = getWindow(id);
        // A window that is already fully shown gets no second animation and no second addView.
        if (window != null && window.attached && window.getVisibility() == View.VISIBLE && !window.isHidden) {
            return;
        }
        // Asked before the window is cached, so a new window and one shown again can differ.
        Animation animation = getShowAnimation(id);
        if (window == null) {
            window = new Window(this, id);
            // Cached before it is added, so a show arriving during this call finds it.
            sWindowCache.putCache(id, getClass(), window);
        }
        window.isHidden = false;
        isHidden = false;
        if (window.attached) {
            window.setVisibility(View.VISIBLE);
        } else {
            // The attached flag guards this, since adding an already added view throws.
            mWindowManager.addView(window, window.getLayoutParams());
            window.attached = true;
        }
        if (animation != null) {
            // Animates the window's first child, not the window itself.
            window.getChildAt(0).startAnimation(animation);
        }

        // Only the first shown window starts the foreground. Later windows keep the first one's
        // notification.
        if (!mForeground) {
            mNotification = getPersistentNotification(id);
            startForeground(NotificationHelper.PLAYBACK_NOTIFICATION_ID, mNotification);
            mForeground = true;
        }
    }

    /**
     * Hides window id after its hide animation. The window stays added (its views keep running)
     * and show brings it back.
     */
    public final synchronized void hide(int id) {
        final Window window = getWindow(id);
        // A window that was never added, or was already removed, has nothing to hide.
        if (window == null || !window.attached) {
            return;
        }
        window.isHidden = true;
        // Marks the service hidden as well, not only this window.
        isHidden = true;
        afterAnimation(window, getHideAnimation(id), new Runnable() {
            @Override
            public void run() {
                // A show in the meantime cancels the hide.
                if (window.isHidden) {
                    window.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Closes window id: it leaves the cache at once and is removed after its close animation.
     */
    public final synchronized void close(int id) {
        final Window window = getWindow(id);
        if (window == null) {
            return;
        }
        // Removed from the cache before the animation. A show during the animation then creates a
        // new window, and stopIfNoWindows already counts without this one.
        sWindowCache.removeCache(id, getClass());
        // A hidden window gets no close animation, so it is removed at once.
        Animation animation = window.attached && window.getVisibility() == View.VISIBLE ? getCloseAnimation(id) : null;
        afterAnimation(window, animation, new Runnable() {
            @Override
            public void run() {
                detach(window);
                stopIfNoWindows();
            }
        });
    }

    public final synchronized void closeAll() {
        // Works on a copy, because each close removes its id from the cache.
        SparseArray<Window> windows = sWindowCache.getWindows(getClass());
        for (int i = 0; i < windows.size(); i++) {
            close(windows.keyAt(i));
        }
    }

    /**
     * Applies the window's layout params to the shown window.
     */
    public void updateViewLayout(Window window) {
        // For a window not yet added, the params are used by the next addView.
        if (window.attached) {
            mWindowManager.updateViewLayout(window, window.getLayoutParams());
        }
    }

    /**
     * Lets the window cover the whole screen: navigation and status bars are hidden.
     */
    public void hideNavbar(Window window) {
        window.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void showNavbar(Window window) {
        window.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * Shows ticker as the persistent notification's ticker text.
     */
    public void updateNotificationTicker(String ticker) {
        if (mNotification != null) {
            mNotification.tickerText = ticker;
            NotificationHelper.notify(NotificationHelper.PLAYBACK_NOTIFICATION_ID, mNotification);
        }
    }

    /**
     * The playback notification, opened with the title, message, icon and intent of window id.
     */
    public Notification getPersistentNotification(int id) {
        Intent intent = getPersistentNotificationIntent(id);
        PendingIntent pendingIntent = null;
        if (intent != null) {
            // FLAG_IMMUTABLE exists from API 23; from Android 12 a mutability flag is required.
            int immutable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
            // Request code 0 with FLAG_UPDATE_CURRENT: all windows share one PendingIntent, and
            // the latest intent's extras replace earlier ones.
            pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | immutable);
        }
        return NotificationHelper.getPlaybackOngoingNotification(getAppIcon(), getPersistentNotificationTitle(id),
                getPersistentNotificationMessage(id), pendingIntent);
    }

    /**
     * Runs action once animation has played on the window's content (at once without one). The
     * delay stands for the animation's end, so it does not depend on the window being drawn.
     */
    private void afterAnimation(Window window, Animation animation, Runnable action) {
        if (animation != null && window.attached) {
            window.getChildAt(0).startAnimation(animation);
            // computeDurationHint includes the start offset and repeats.
            mHandler.postDelayed(action, animation.computeDurationHint());
        } else {
            action.run();
        }
    }

    private void detach(Window window) {
        if (window.attached) {
            // Stops a running animation before the view leaves the screen.
            window.getChildAt(0).clearAnimation();
            mWindowManager.removeView(window);
            window.attached = false;
        }
    }

    /**
     * After the last window: the playback notification goes and the service stops.
     */
    private void stopIfNoWindows() {
        // Counts only this class's windows; another PopoutWindow class's windows do not keep this
        // service running.
        if (sWindowCache.getWindows(getClass()).size() == 0) {
            if (mForeground) {
                // true also removes the notification.
                stopForeground(true);
                mForeground = false;
                mNotification = null;
            }
            // Runs even when the service never went foreground.
            NotificationHelper.cancelPlaybackOngoingNotification();
            stopSelf();
        }
    }

    /**
     * Remembers the window's centre (as fractions of the screen) and size when "remember last
     * position" is on; a hidden or fullscreen window is not remembered.
     */
    private void saveLastPosition(Window window) {
        if (!window.isHidden && !window.isFullscreen
                && PopupVideoApplication.PREFS.getBoolean("pref_remember_last_position", false)) {
            PopoutLayoutParams params = window.getLayoutParams();
            Point screenSize = Utils.getScreenSize();
            // E.g. x 100, width 200 and a 1080 wide screen save (100 + 100) / 1080 ≈ 0.185.
            PopupVideoApplication.PREFS.saveFloat("pref_last_x", (params.x + params.width / 2f) / screenSize.x);
            PopupVideoApplication.PREFS.saveFloat("pref_last_y", (params.y + params.height / 2f) / screenSize.y);
            PopupVideoApplication.PREFS.saveInt("pref_last_w", params.width);
            PopupVideoApplication.PREFS.saveInt("pref_last_h", params.height);
            L.d("saved window " + params.width + "x" + params.height + " at " + params.x + "," + params.y);
        }
    }

    /**
     * Layout of a floating window: an overlay over other apps that does not take the focus, placed
     * from the screen's top-left corner. An x or y of Integer.MIN_VALUE centres the window on that
     * axis. Edits keep the size within minWidth..maxWidth and minHeight..maxHeight. The id names the
     * window the params are for; placement does not depend on it.
     */
    public static class PopoutLayoutParams extends WindowManager.LayoutParams {
        public int minWidth = 0;
        public int minHeight = 0;
        public int maxWidth = Integer.MAX_VALUE;
        public int maxHeight = Integer.MAX_VALUE;

        @SuppressWarnings("deprecation")
        public PopoutLayoutParams(int id, int w, int h, int xpos, int ypos) {
            // TYPE_APPLICATION_OVERLAY is required for overlays from API 26; TYPE_PHONE covers
            // older versions.
            super(w, h,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? TYPE_APPLICATION_OVERLAY : TYPE_PHONE,
                    FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCH_MODAL | FLAG_LAYOUT_IN_SCREEN | FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT);
            gravity = android.view.Gravity.TOP | android.view.Gravity.LEFT;
            Point screenSize = Utils.getScreenSize();
            // E.g. a screen 1080 wide and w 400 give x 340. A window wider than the screen gets a
            // negative x.
            x = xpos == Integer.MIN_VALUE ? (screenSize.x - w) / 2 : xpos;
            y = ypos == Integer.MIN_VALUE ? (screenSize.y - h) / 2 : ypos;
        }
    }

    /**
     * The open windows of each PopoutWindow class by id. Read from any thread.
     */
    public static class WindowCache {
        /**
         * HashMap and SparseArray are not thread-safe, so every access goes through these
         * synchronized methods.
         */
        private final Map<Class<? extends PopoutWindow>, SparseArray<Window>> mWindows = new HashMap<>();

        public synchronized Window getCache(int id, Class<? extends PopoutWindow> cls) {
            SparseArray<Window> windows = mWindows.get(cls);
            return windows == null ? null : windows.get(id);
        }

        public synchronized void putCache(int id, Class<? extends PopoutWindow> cls, Window window) {
            SparseArray<Window> windows = mWindows.get(cls);
            if (windows == null) {
                windows = new SparseArray<>();
                mWindows.put(cls, windows);
            }
            windows.put(id, window);
        }

        public synchronized void removeCache(int id, Class<? extends PopoutWindow> cls) {
            SparseArray<Window> windows = mWindows.get(cls);
            if (windows != null) {
                windows.remove(id);
            }
        }

        /**
         * A copy of the windows of cls, by id.
         */
        public synchronized SparseArray<Window> getWindows(Class<? extends PopoutWindow> cls) {
            SparseArray<Window> windows = mWindows.get(cls);
            // The clone copies only the map of ids; its Window objects are the same ones the cache
            // holds.
            return windows == null ? new SparseArray<Window>() : windows.clone();
        }
    }
}
