package com.yy.iheima.util;

import android.content.Intent;
import android.os.Bundle;

import com.yy.sdk.util.SdkLog;

import bolts.AppLinks;

/**
 * Reads the App Link data (Facebook app links, "al_applink_data") that a start intent may carry
 * and logs its target URL.
 */
public final class AppLinkUtil {

    private static final String TAG = "AppLinkUtil";

    private AppLinkUtil() {
    }

    public static void handleAppLink(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle data = AppLinks.getAppLinkData(intent);
        if (data == null) {
            return;
        }
        String target = data.getString("target_url");
        SdkLog.info(TAG, "app link opened, target=" + target);
    }
}
