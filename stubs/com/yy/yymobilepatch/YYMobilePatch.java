// Stand-in for the native mobile patch library (not served): it would patch the installed app's
// code from a patch file. This build carries no native patcher, so no patch is ever applied:
// every call logs why and answers false, which the callers treat as a failed patch.
package com.yy.yymobilepatch;

import android.content.Context;
import android.util.Log;

import java.io.File;

public final class YYMobilePatch {

    private static final String TAG = "YYMobilePatch";

    private YYMobilePatch() {
    }

    public static boolean applyPatch(Context context, File patchFile) {
        return refuse(patchFile);
    }

    /** The two strings are the old/new apk paths or the patch's version and md5, as the caller uses it. */
    public static boolean applyPatch(Context context, File patchFile, String first, String second) {
        return refuse(patchFile);
    }

    private static boolean refuse(File patchFile) {
        if (patchFile == null || !patchFile.isFile()) {
            Log.e(TAG, "patch file missing: " + patchFile);
        } else {
            Log.e(TAG, "native patching is not available in this build: " + patchFile);
        }
        return false;
    }
}
