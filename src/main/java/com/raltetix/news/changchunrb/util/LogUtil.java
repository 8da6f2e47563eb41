/*
 * Forwards messages to android.util.Log at debug, info, error or verbose level under the given
 * tag. The word-named methods delegate to the short ones.
 */
package com.raltetix.news.changchunrb.util;

import android.util.Log;

/**
 * Static logger. debug/log/info are the names other files call for d/d/i.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so the logged text is never
        // null.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }
}
