/*
 * Reads the device memory state through the application context's ActivityManager. getMemoryInfo
 * returns null when the service is not available, and isLowMemory reports false for null, so the
 * result of one can be passed straight into the other.
 */
package com.cmcm.util;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;

import com.yy.iheima.MyApplication;

public class MemoryUtil {
    public static MemoryInfo getMemoryInfo() {
        ActivityManager am = (ActivityManager) MyApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        MemoryInfo info = null;
        if (am != null) {
            info = new MemoryInfo();
            am.getMemoryInfo(info);
        }

        return info;
    }

    public static boolean isLowMemory(MemoryInfo info) {
        if (info == null)
            return false;
        return info.lowMemory;
    }
}
