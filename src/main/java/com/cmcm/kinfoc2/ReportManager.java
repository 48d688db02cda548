/*
 * init stores the application context and debug flag and, if notify is set, registers an Uploader.
 * getReporter builds one shared Reporter from those values on its first call and keeps it, so init
 * should come first.
 */
package com.cmcm.kinfoc2;

import android.content.Context;

public class ReportManager {
    private static Context appContext;

    private static boolean debugMode;
    private static Uploader uploader;
    private static Reporter reporter;

    public static void init(Context context, boolean notify, boolean debug) {
        appContext = context.getApplicationContext();
        debugMode = debug;
        if (notify) {
            uploader = new Uploader(appContext, getReporter());
            uploader.register(null, null);
        }
    }

    public static synchronized Reporter getReporter() {
        if (reporter == null) {
            reporter = new Reporter(appContext, debugMode);
        }
        return reporter;
    }
}
