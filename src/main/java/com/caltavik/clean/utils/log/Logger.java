/*
 * Thin static wrappers over android.util.Log, one per level, each taking a tag and a message.
 */
package com.caltavik.clean.utils.log;

import android.util.Log;

/**
 * The app's one logger: each level writes to Logcat under the given tag.
 */
public class Logger {
    public static void verbose(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable throwable) {
        // Log.e adds the throwable's stack trace to the entry.
        Log.e(tag, String.valueOf(msg), throwable);
    }
}
