package com.elsania.popupvideo.popout;

/**
 * State of the touch gesture on a window: raw screen coordinates for drags, and the size, scale and
 * finger distance for a pinch.
 */
public class TouchInfo {
    /**
     * Raw coordinates of the gesture's first touch and of the last handled touch.
     */
    public int firstX, firstY, lastX, lastY;

    /**
     * Window size when the pinch started; the pinched size is computed from it times scale.
     */
    public int firstWidth, firstHeight;

    /**
     * Scale of the pinch so far (1 at its start).
     */
    public double scale = 1;

    /**
     * Last distance between the two fingers; -1 until the pinch's first move records it.
     */
    public double dist = -1;

    /**
     * Set once a drag has gone past the touch slop and is moving the window.
     */
    public boolean moving;
}
