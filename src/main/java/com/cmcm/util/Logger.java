package com.cmcm.util;

import android.util.Log;

/**
 * Log lines of the ad code, written to logcat.
 */
public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
