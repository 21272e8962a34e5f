package com.elsania.popupvideo.popout;

import android.graphics.Point;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elsania.popupvideo.R;
import com.elsania.popupvideo.util.Utils;

/**
 * One floating window of a PopoutWindow service: the root view given to the WindowManager. Its
 * body holds the view the service attaches in createAndAttachView; the flags from getFlags add the
 * resize handle, body dragging, edge limits and pinch resizing.
 */
public class Window extends FrameLayout {
    /**
     * Id of the window within its service.
     */
    public final int id;

    /**
     * Flags from getFlags(id), see PopoutFlags.
     */
    public final int flags;

    /**
     * State of the current touch gesture.
     */
    public final TouchInfo touchInfo = new TouchInfo();

    /**
     * Set by the owner while the window fills the screen; the position is then not remembered.
     */
    public boolean isFullscreen;

    /**
     * Set while the window is hidden; edge limits do not apply and the position is not remembered.
     */
    public boolean isHidden;

    /**
     * Screen area the edge limits keep the window in.
     */
    public Point screenSize;

    /**
     * True between the WindowManager's addView and removeView.
     */
    boolean attached;

    private final PopoutWindow mService;
    /**
     * The same object getLayoutParams returns. Editor and applyEdgeLimits change it in place, and
     * the change reaches the screen only through the service's updateViewLayout.
     */
    private final PopoutWindow.PopoutLayoutParams mParams;

    /**
     * Builds the window: the body (filled by createAndAttachView), its layout params (getParams) and
     * the decorations its flags ask for.
     */
    public Window(final PopoutWindow service, final int id) {
        super(service);
        mService = service;
        this.id = id;
        flags = service.getFlags(id);
        // Read once here; edge limits keep using this size until the owner assigns screenSize
        // again.
        screenSize = Utils.getScreenSize();

        FrameLayout body = new FrameLayout(service);
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The body is already a child of the window when the service fills it.
        service.createAndAttachView(id, body);

        // Only the body gets the move listener. The handle is a sibling, so touches on it never
        // start a move.
        if (Utils.isSet(flags, PopoutFlags.FLAG_BODY_MOVE_ENABLE)) {
            body.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return mService.onTouchHandleMove(id, Window.this, v, event);
                }
            });
        }

        if (Utils.isSet(flags, PopoutFlags.FLAG_DECORATION_SYSTEM)) {
            int size = getResources().getDimensionPixelSize(R.dimen.resize_handle_size);
            ImageView handle = new ImageView(service);
            handle.setImageResource(R.drawable.resize_handle);
            handle.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return mService.onTouchHandleResize(id, Window.this, v, event);
                }
            });
            // Added after the body, so it is drawn above it and gets the touches in its corner
            // first.
            addView(handle, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.RIGHT));
        }

        // applyEdgeLimits reads mParams, so it must run after this line. A window whose params
        // place it off screen starts inside it.
        mParams = service.getParams(id, this);
        applyEdgeLimits();
    }

    /**
     * The window's live layout params; edits go through edit().
     */
    @Override
    public PopoutWindow.PopoutLayoutParams getLayoutParams() {
        return mParams;
    }

    public Editor edit() {
        return new Editor();
    }

    /**
     * With edge limits on, a shown window is moved back inside screenSize (to 0 when it is larger
     * than the screen).
     */
    void applyEdgeLimits() {
        if (Utils.isSet(flags, PopoutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE) && !isHidden) {
            // For example, with a screen 1080 wide and a width of 400, x 900 becomes 680. With a
            // width of 1200, min gives -120 and max lifts it to 0.
            mParams.x = Math.max(0, Math.min(mParams.x, screenSize.x - mParams.width));
            mParams.y = Math.max(0, Math.min(mParams.y, screenSize.y - mParams.height));
        }
    }

    /**
     * A second finger takes the touch from the body's views when pinch resizing is on.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // After an intercept the children get a cancel, and the rest of the gesture comes to
        // onTouchEvent.
        if (isPinch(event)) {
            startPinch();
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Touches that reach the window itself: the events of a pinch go to onPinchHandleResize.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isPinch(event)) {
            // When the window already owns the gesture because no child took the first finger, the
            // second finger arrives here and starts the pinch.
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
                startPinch();
            }
            return mService.onPinchHandleResize(id, this, this, event, touchInfo);
        }
        // Claims the gesture so its later events, one-finger ones too, keep coming here.
        return true;
    }

    private boolean isPinch(MotionEvent event) {
        return event.getPointerCount() >= 2 && Utils.isSet(flags, PopoutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE);
    }

    /**
     * Starts a pinch from the current size at scale 1, with no finger distance recorded yet.
     */
    private void startPinch() {
        touchInfo.scale = 1;
        // -1 makes the pinch's first move record the distance instead of scaling.
        touchInfo.dist = -1;
        touchInfo.firstWidth = mParams.width;
        touchInfo.firstHeight = mParams.height;
    }

    /**
     * Changes to the window's size and position, applied together by commit(). The anchor point
     * (fractions of the window, 0,0 = top-left by default) stays in place when setSize changes the
     * size.
     */
    public class Editor {
        private float mAnchorX = 0;
        private float mAnchorY = 0;

        public Editor setAnchorPoint(float x, float y) {
            mAnchorX = x;
            mAnchorY = y;
            return this;
        }

        /**
         * Sets the size, kept within the params' min and max sizes.
         */
        public Editor setSize(int width, int height) {
            // Max is applied last, so if minWidth exceeds maxWidth the result is minWidth.
            width = Math.max(mParams.minWidth, Math.min(width, mParams.maxWidth));
            height = Math.max(mParams.minHeight, Math.min(height, mParams.maxHeight));
            // The anchor stays put. For example, with anchor 0.5 and width going from 400 to 300,
            // x grows by 50 and the centre stays. The cast truncates toward zero.
            mParams.x += (int) ((mParams.width - width) * mAnchorX);
            mParams.y += (int) ((mParams.height - height) * mAnchorY);
            mParams.width = width;
            mParams.height = height;
            return this;
        }

        /**
         * Sets the top-left corner.
         */
        public Editor setPosition(int x, int y) {
            mParams.x = x;
            mParams.y = y;
            return this;
        }

        public void commit() {
            // Limits are applied once, with the final size and position of all the edits.
            applyEdgeLimits();
            mService.updateViewLayout(Window.this);
        }
    }
}
