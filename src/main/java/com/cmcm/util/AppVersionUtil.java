/*
 * Compares the app's version code with the one saved in AppPrefs to tell whether the version
 * changed since the last saveVersionCode call.
 */
package com.cmcm.util;

import android.content.Context;

import com.yy.iheima.prefs.AppPrefs;
import com.yy.sdk.util.AppUtil;

public class AppVersionUtil {
    private static final String KEY_CURRENT_APP_VERSION_CODE = "key_current_app_version_code";

    public static void saveVersionCode(Context context) {
        AppPrefs.setIntPref(KEY_CURRENT_APP_VERSION_CODE, AppUtil.getVersionCode(context));
    }

    public static boolean hasVersionChanged(Context context) {
        // With nothing saved, the default 0 is used, so a first run reports a change unless the
        // version code is 0. Call saveVersionCode afterwards, or every check keeps returning true.
        int oldVersionCode = AppPrefs.getIntPref(KEY_CURRENT_APP_VERSION_CODE, 0);
        int newVersionCode = AppUtil.getVersionCode(context);
        return oldVersionCode != newVersionCode;
    }
}
