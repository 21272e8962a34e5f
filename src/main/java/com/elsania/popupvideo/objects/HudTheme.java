/*
 * Holds a HUD colour theme: a primary and an accent colour, parsed from hex strings or read from
 * resources, plus colours derived from them. Each main constructor picks the icon colour from
 * primary's brightness and each secondary text colour as the inverted grey of accent or primary. A
 * bad colour is logged rather than thrown, so colour fields not yet reached stay 0. Translucent
 * variants combine primary with an alpha that comes either from the pref_hud_transparency
 * preference or from the caller.
 */
package com.elsania.popupvideo.objects;

import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;

import com.elsania.popupvideo.PopupVideoApplication;
import com.elsania.popupvideo.util.L;

public class HudTheme {
    public String name;
    public int primary;
    public int primary_translucent;
    public int accent;
    public int icons;
    public int secondary_text;
    public int secondary_text_inverse;

    public HudTheme(String name, String primary, String accent) {
        this.name = "";
        try {
            this.name = name;
            this.primary = Color.parseColor(primary);
            this.accent = Color.parseColor(accent);

            this.icons = getContrastColor(this.primary);
            this.secondary_text = this.getGrayOposite(this.accent);
            this.secondary_text_inverse = this.getGrayOposite(this.primary);

        } catch (Exception e) {
            L.e(e, "wrong color");
        }

    }

    public HudTheme(int name, int primary, int accent) {
        // name stays empty only if the resource lookup for it fails.
        this.name = "";

        try {
            this.name = PopupVideoApplication.getAppResources().getString(name);
            this.primary = PopupVideoApplication.getAppResources().getColor(primary);
            this.accent = PopupVideoApplication.getAppResources().getColor(accent);

            this.icons = getContrastColor(this.primary);
            this.secondary_text = this.getGrayOposite(this.accent);
            this.secondary_text_inverse = this.getGrayOposite(this.primary);

        } catch (Exception e) {
            L.e(e, "wrong color");
        }

    }

    public HudTheme(int name, String primary, String accent) {
        this(PopupVideoApplication.getAppResources().getString(name), primary, accent);
    }


    public int getTranslucent() {
        // Builds "#AARRGGBB" and replaces primary's own alpha: with the default alpha 178 and
        // primary 0xFF336699 this parses "#B2336699".
        return Color.parseColor("#" + getTransparency() + getIntColor(this.primary));

    }

    public String getTransparency() {
        // Falls back to 178, about 70% opaque, when the preference is unset.
        return getTransparency(PopupVideoApplication.PREFS.getInt("pref_hud_transparency", 178));
    }

    public String getTransparency(int alpha) {
        // Gives two uppercase hex digits for 0 to 255, e.g. 178 gives "B2".
        return String.format("%02X", alpha);
    }

    public void setTransparency(int alpha) {
        // Clamped to 0..255, so -5 yields a fully transparent primary and 300 a fully opaque one.
        alpha = (alpha < 0) ? 0 : alpha;
        alpha = (alpha > 255) ? 255 : alpha;
        this.primary_translucent = ColorUtils.setAlphaComponent(this.primary, alpha);
    }

    public String getIntColor(int color) {
        // Drops the alpha byte and pads to six digits, e.g. 0xFF0000FF gives "0000FF".
        return String.format("%06X", (0xFFFFFF & color));
    }

    public int getContrastColor(int color) {
        // darkness of the color: below 0.5 means a light background, so black text
        double y = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        // Example: white gives y = 0 and black; pure blue (0,0,255) gives y ≈ 0.89 and white.
        return y < 0.5 ? Color.BLACK : Color.WHITE;
    }

    public int getGrayOposite(int color) {
        // Example: red (255,0,0) greys to 53 (0.21 × 255 truncated) and inverts to (202,202,202).
        return this.getOpositeColor(this.getGray(color));
    }

    private int getGray(int colorValue) {
        // LUMIN: the grey uses the 0.21/0.72/0.07 weighting.
        int scaleValue = getGrayScalevalue(colorValue, LUMIN);
        return (Color.rgb(scaleValue, scaleValue, scaleValue));
    }

    public static int getComplimentColor(int colorToInvert) {
        int a = Color.alpha(colorToInvert);
        int R = Color.red(colorToInvert);
        int B = Color.blue(colorToInvert);
        int G = Color.green(colorToInvert);

        // Keeps alpha and inverts each channel; masking ~x with 0xff gives the same value as 255
        // minus x.
        return Color.argb(a, ~R & 0xff, ~G & 0xff, ~B & 0xff);

    }

    private int getOpositeColor(int colorValue) {
        return (Color.rgb(255 - Color.red(colorValue), 255 - Color.green(colorValue), 255 - Color.blue(colorValue)));
    }

    private int getGrayScalevalue(int colorValue, int scaletype) {
        // Stays -1 for any scaletype other than the three constants below.
        int result = -1;
        int r = Color.red(colorValue);
        int g = Color.green(colorValue);
        int b = Color.blue(colorValue);

        if (scaletype == AVERAGE)
            result = (r + g + b) / 3;
        else if (scaletype == LUMIN)
            result = (int) ((0.21 * r) + (0.72 * g) + (0.07 * b));
        else if (scaletype == LIGHTNESS) {
            int maxi = getMax(r, g, b);
            int mini = getMin(r, g, b);
            result = (int) (0.5 * (maxi + mini));
        }
        return result;

    }

    private int getMax(int a, int b, int c) {
        int maxi = a;
        if (b > maxi)
            maxi = b;
        if (c > maxi)
            maxi = c;
        return maxi;
    }

    private int getMin(int a, int b, int c) {
        int mini = a;
        if (b < mini)
            mini = b;
        if (c < mini)
            mini = c;
        return mini;
    }

    static final int AVERAGE = 1;
    static final int LIGHTNESS = 2;
    static final int LUMIN = 3;

}
