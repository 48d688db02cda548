package com.cmcm.picks.internal.vastvideo;

import android.util.Log;

/**
 * Log of a VAST video's playback, under one tag.
 */
public class VastLogger {
    private final String tag;

    public VastLogger(String tag) {
        this.tag = tag;
    }

    public void log(String message) {
        Log.d(tag, message);
    }
}
