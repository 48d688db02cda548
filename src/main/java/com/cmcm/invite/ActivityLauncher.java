/*
 * Wraps activity resolution and launch so that failures become values instead of exceptions.
 * queryActivities yields an empty list when the package manager throws, and tryStartActivity
 * reports false when a launch fails. startActivityForTarget chains makeTargetIntent, which copies
 * the source intent and pins it to the resolved component, with tryStartActivity.
 */
package com.cmcm.invite;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class ActivityLauncher {
    /**
     * Query {@link PackageManager} for {@link Activity} intents matching the
     * given {@link Intent}. When no matching activities found, an empty list
     * will be returned.
     */
    public static List<ResolveInfo> queryActivities(Context context, Intent intent, int flags) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveList;
        try {
            resolveList = pm.queryIntentActivities(intent, flags);
        } catch (RuntimeException e) {
            resolveList = new ArrayList<ResolveInfo>();
        }
        return resolveList;
    }

    public static void startActivityForTarget(Context context, Intent intent, ResolveInfo info) {
        Intent targetIntent = makeTargetIntent(intent, info);
        tryStartActivity(context, targetIntent);
    }

    public static Intent makeTargetIntent(Intent sourceIntent, ResolveInfo info) {
        // Copying leaves the caller's intent unchanged; with a null info the copy stays implicit.
        Intent intent = new Intent(sourceIntent);
        if (info != null) {
            intent.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName,
                    info.activityInfo.name));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT
                | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        return intent;
    }

    public static boolean tryStartActivity(Context context, Intent intent) {
        boolean started = true;
        try {
            context.startActivity(intent);
        } catch (Throwable t) {
            started = false;
        }
        return started;
    }
}
