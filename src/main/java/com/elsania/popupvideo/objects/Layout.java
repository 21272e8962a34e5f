package com.elsania.popupvideo.objects;

/**
 * A saved window layout: size and top-left position in pixels.
 */
public class Layout {
    public int width;
    public int height;
    public int x;
    public int y;

    /**
     * Fields are public and nothing checks them; any value is stored as given.
     */
    public Layout(int width, int height, int x, int y) {
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
    }
}
