package com.cmcm.c.foreground;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Finds the activity on top of the foreground task of this app.
 */
public class ForegroundAppDetector {

    /**
     * @return the top activity, or null when none can be found
     */
    @SuppressWarnings("deprecation")
    public static ComponentName getForegroundComponent(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        try {
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()) {
                return tasks.get(0).topActivity;
            }
        } catch (SecurityException e) {
            // not allowed to read tasks
        }
        return null;
    }
}
