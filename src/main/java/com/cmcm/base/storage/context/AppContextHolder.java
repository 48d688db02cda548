/*
 * Holds one process-wide Context behind synchronized static accessors; getContext returns null
 * until setContext is called.
 */
package com.cmcm.base.storage.context;

import android.content.Context;

public class AppContextHolder {

    private static Context appContext = null;

    public synchronized static void setContext(Context ctx) {
        appContext = ctx;
    }

    public synchronized static Context getContext() {
        return appContext;
    }
}
