package com.elsania.popupvideo;

import com.elsania.popupvideo.objects.HudTheme;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * App-wide constant tables. Settings store a spinner position, which indexes these lists, so the
 * order must not change.
 */
public class C {

    /**
     * Player overlay themes, in the order of the theme spinner; pref_default_hud_theme is an index
     * into this list, 0 being the default.
     */
    public static final List<HudTheme> HUD_THEMES = Collections.unmodifiableList(Arrays.asList(
            new HudTheme("Dark", "#212121", "#FF5252"),
            new HudTheme("Blue", "#2196F3", "#FFEB3B"),
            new HudTheme("Indigo", "#3F51B5", "#FF4081"),
            new HudTheme("Teal", "#009688", "#FFC107"),
            new HudTheme("Red", "#F44336", "#FFFFFF"),
            new HudTheme("Purple", "#9C27B0", "#69F0AE"),
            new HudTheme("Light", "#FAFAFA", "#2196F3"),
            new HudTheme("Gold", "#FFC107", "#212121")
    ));

    /**
     * Most "video detected" notifications shown at once, by position of the notifications-limit
     * spinner (R.array.notification_limit_entries lists the same numbers); pref_notifications_limit
     * defaults to position 3.
     */
    public static final List<Integer> NOTIFICATION_LIMITS = Collections.unmodifiableList(Arrays.asList(
            1, 2, 3, 5, 10
    ));
}
