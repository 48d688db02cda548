package com.yy.sdk.module.msg;

import android.content.Context;
import android.os.Build;

import com.yy.sdk.util.DebugHelper;

import java.io.File;

/**
 * Debug export of the "last message of each chat" preferences (app_last_msg_prefs) next to the
 * other exported logs.
 */
public class MsgPrefsHelper {

    private static final String PREFS_NAME = "app_last_msg_prefs";

    public static void exportLastMsgPrefs(Context context, String dateString) {
        File prefs = new File(new File(context.getApplicationInfo().dataDir, "shared_prefs"), PREFS_NAME + ".xml");
        if (prefs.exists()) {
            File export = new File(context.getExternalFilesDir(null),
                    "huanju_" + dateString + "_" + PREFS_NAME + "_" + Build.MODEL + ".txt");
            DebugHelper.copyFile(context, prefs, export);
        }
    }
}
