package com.elsania.popupvideo.util;

import java.util.Locale;

/**
 * Text formatting for the player HUD.
 */
public class Strings {

    /**
     * Formats a time in milliseconds as the HUD shows it: "m:ss" under an hour, "h:mm:ss" from one
     * hour on, with a leading "-" for negative times. For example 300000 gives "5:00" and 3723000
     * gives "1:02:03".
     */
    public static String millisToString(long millis) {
        boolean negative = millis < 0;
        // Truncates toward zero: 1999 gives "0:01" and -400 gives "-0:00".
        long seconds = Math.abs(millis) / 1000;

        long hours = seconds / 3600;
        long minutes = (seconds / 60) % 60;
        seconds = seconds % 60;

        String time;
        if (hours > 0) {
            // Locale.US keeps ASCII digits whatever the device locale.
            time = String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        } else {
            time = String.format(Locale.US, "%d:%02d", minutes, seconds);
        }
        return negative ? "-" + time : time;
    }
}
