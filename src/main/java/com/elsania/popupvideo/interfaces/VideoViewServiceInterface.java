/*
 * One callback a service exposes to rescale its window by a float factor.
 */
package com.elsania.popupvideo.interfaces;

public interface VideoViewServiceInterface {
    void resizeWindow(float scale);
}
