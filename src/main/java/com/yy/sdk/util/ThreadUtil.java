package com.yy.sdk.util;

import android.os.Handler;

/** The service's background handler for timed work (the daemon thread of {@link ThreadHandlers}). */
public final class ThreadUtil {

    private ThreadUtil() {
    }

    public static Handler getHandler() {
        return ThreadHandlers.getDaemonHandler();
    }
}
