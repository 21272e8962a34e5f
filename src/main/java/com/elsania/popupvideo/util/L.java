/*
 * Logging facade in which every void method has an empty body, so calls produce no output and cost
 * only argument evaluation; DEBUG and SHOW_LOCATION are compile-time false constants.
 */
package com.elsania.popupvideo.util;

public class L {
    public static final boolean DEBUG = false;
    public static final boolean SHOW_LOCATION = false;

    /**
     * Ignores logLevel and returns DEBUG, so it answers false for every level, and callers that
     * guard message building with it skip that work.
     */
    public static boolean isLoggable(int logLevel) {
        return DEBUG;
    }

    public static void d(String message) {
    }

    public static void e(String message, Throwable throwable) {
    }

    public static void e(String message) {
    }

    public static void e(Throwable throwable, String message) {
    }

    public static void v(String tag, String msg) {
    }

    public static void v(String tag, String msg, Object... args) {
    }

    public static void d(String tag, String msg) {
    }

    public static void d(String tag, String msg, Object... args) {
    }

    public static void d(String tag, Throwable e, String msg, Object... args) {
    }

    public static void i(String tag, String msg) {
    }

    public static void i(String tag, String msg, Object... args) {
    }

    public static void w(String tag, String msg, Object... args) {
    }

    public static void w(String tag, Throwable e, String msg, Object... args) {
    }

    public static void e(String tag, Throwable e, String msg) {
    }
}
