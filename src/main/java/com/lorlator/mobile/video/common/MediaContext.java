package com.lorlator.mobile.video.common;

import android.content.Context;

/**
 * The application context the media engine works with; null until set.
 */
public class MediaContext {
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
