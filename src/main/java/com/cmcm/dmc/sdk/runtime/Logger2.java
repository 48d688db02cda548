package com.cmcm.dmc.sdk.runtime;

import android.util.Log;

import com.cmcm.dmc.sdk.DmcContext;

/**
 * Debug log of the data collection, written only when DmcContext is in debug mode.
 */
public class Logger2 {
    private static final String TAG = "dmc";

    public static void debug(String tag, String msg) {
        if (DmcContext.getInstance().isDebug()) {
            Log.d(tag, msg == null ? "null" : msg);
        }
    }

    /** A message with String.format arguments, under the common tag. */
    public static void debug(String format, Object... args) {
        if (DmcContext.getInstance().isDebug()) {
            Log.d(TAG, format == null ? "null" : (args.length == 0 ? format : String.format(format, args)));
        }
    }
}
