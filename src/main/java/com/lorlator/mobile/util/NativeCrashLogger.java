package com.lorlator.mobile.util;

import android.content.Context;

import java.io.File;

/**
 * Where crashes of the native engine would be logged: a directory in the app's files. This build
 * has no native engine, so only the directory is prepared.
 */
public class NativeCrashLogger {
    private static File sDir;

    public static synchronized void init(Context context) {
        if (sDir == null && context != null) {
            sDir = new File(context.getFilesDir(), "native_crash");
            sDir.mkdirs();
        }
    }

    public static File getDir() {
        return sDir;
    }
}
