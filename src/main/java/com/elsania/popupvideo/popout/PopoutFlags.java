package com.elsania.popupvideo.popout;

/**
 * Bit flags a PopoutWindow returns from getFlags(id) to choose the behaviour of each window.
 * Combine them with |.
 */
public class PopoutFlags {
    /**
     * The window gets the framework's decoration: a resize handle in its bottom-right corner whose
     * touches go to onTouchHandleResize.
     */
    public static final int FLAG_DECORATION_SYSTEM = 1;

    /**
     * Dragging the window's body moves the window (onTouchHandleMove).
     */
    public static final int FLAG_BODY_MOVE_ENABLE = 1 << 1;

    /**
     * Every edit keeps a shown window inside the screen (Window.screenSize).
     */
    public static final int FLAG_WINDOW_EDGE_LIMITS_ENABLE = 1 << 2;

    /**
     * A two-finger pinch on the window goes to onPinchHandleResize.
     */
    public static final int FLAG_WINDOW_PINCH_RESIZE_ENABLE = 1 << 3;
}
