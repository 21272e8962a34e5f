// Stand-in for the support library's ColorUtils (not served here): colour arithmetic.
package android.support.v4.graphics;

public class ColorUtils {

    /** The colour with its alpha replaced by alpha (0-255). */
    public static int setAlphaComponent(int color, int alpha) {
        return (color & 0x00ffffff) | (alpha << 24);
    }
}
