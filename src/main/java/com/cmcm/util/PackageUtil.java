/*
 * Checks whether a package is installed and launches a package's entry activity, both through
 * PackageManager. isAppInstalled returns false for a null context, an empty name or any lookup
 * exception. launchApp looks the package up, queries its MAIN/LAUNCHER activities and starts the
 * first one in a new task; it does nothing when the package or the launcher activity is not found.
 */
package com.cmcm.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.yy.sdk.util.SdkLog;

import java.util.List;

public class PackageUtil {
    public static boolean isFacebookInstalled(Context c) {
        // Checks one fixed package name through the general lookup.
        return isAppInstalled(c, "com.facebook.katana");
    }

    public static boolean isAppInstalled(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name))
            return false;

        try {
            PackageManager manager = context.getPackageManager();
            // getPackageInfo throws NameNotFoundException for a package that is not installed;
            // that case reaches the catch and returns false.
            PackageInfo info = manager.getPackageInfo(name, 0);
            if (info != null) {
                SdkLog.debug("com.cmcm.util.PackageUtil", "" + name + " has installed");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }

    public static void launchApp(Context context, String packageName) {
        PackageInfo pi = null;
        try{
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(packageName, 0);
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }

        if (pi != null) {

            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Limits the launcher query to the target package, so activities from other apps are
            // never picked.
            resolveIntent.setPackage(pi.packageName);

            List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(resolveIntent, 0);

            // When the package has several launcher activities, the first one returned by the
            // query is used.
            ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
            if (ri != null) {
                String pkg_name = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a context
                // that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                ComponentName cn = new ComponentName(pkg_name, className);

                intent.setComponent(cn);
                context.startActivity(intent);
            }
        }
    }
}
