package com.lorlator.mobile.video.thread;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * One background thread shared by the media code; started on first use.
 */
public class VideoHandlerProvider {
    private static HandlerThread thread;

    public static synchronized Looper getLooper() {
        if (thread == null) {
            thread = new HandlerThread("yy-media");
            thread.start();
        }
        return thread.getLooper();
    }
}
