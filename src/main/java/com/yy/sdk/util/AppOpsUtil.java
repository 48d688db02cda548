/*
 * Asks the AppOps service whether an operation is allowed for the calling app's own package,
 * reaching the checkOp(int, int, String) overload through reflection. The AppOpsManager and the
 * app's PackageInfo are each looked up once and kept in static fields for later calls. checkOp
 * takes the uid and package name from that PackageInfo and turns any failure into a -1 result.
 */
package com.yy.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.lang.reflect.Method;

public class AppOpsUtil {

    /**
     * Labels for op codes, indexed by the op number and read only by the verbose log line in
     * checkOp; an op at or past the array's end is logged by its number instead.
     */
    private static String[] opNames = new String[] { "OP_COARSE_LOCATION",
            "OP_FINE_LOCATION", "OP_GPS", "OP_VIBRATE", "OP_READ_CONTACTS",
            "OP_WRITE_CONTACTS", "OP_READ_CALL_LOG", "OP_WRITE_CALL_LOG",
            "OP_READ_CALENDAR", "OP_WRITE_CALENDAR", "OP_WIFI_SCAN",
            "OP_POST_NOTIFICATION", "OP_NEIGHBORING_CELLS", "OP_CALL_PHONE",
            "OP_READ_SMS", "OP_WRITE_SMS", "OP_RECEIVE_SMS",
            "OP_RECEIVE_EMERGECY_SMS", "OP_RECEIVE_MMS",
            "OP_RECEIVE_WAP_PUSH", "OP_SEND_SMS", "OP_READ_ICC_SMS",
            "OP_WRITE_ICC_SMS", "OP_WRITE_SETTINGS",
            "OP_SYSTEM_ALERT_WINDOW", "OP_ACCESS_NOTIFICATIONS", "OP_CAMERA",
            "OP_RECORD_AUDIO", "OP_PLAY_AUDIO", "OP_READ_CLIPBOARD",
            "OP_WRITE_CLIPBOARD", "OP_TAKE_MEDIA_BUTTONS",
            "OP_TAKE_AUDIO_FOCUS", "OP_AUDIO_MASTER_VOLUME",
            "OP_AUDIO_VOICE_VOLUME", "OP_AUDIO_RING_VOLUME",
            "OP_AUDIO_MEDIA_VOLUME", "OP_AUDIO_ALARM_VOLUME",
            "OP_AUDIO_NOTIFICATION_VOLUME", "OP_AUDIO_BLUETOOTH_VOLUME",
            "OP_WAKE_LOCK", "OP_MONITOR_LOCATION",
            "OP_MONITOR_HIGH_POWER_LOCATION" };

    private static final String OP_TAG = "AppOps";

	private static final String TAG = "AppOpsUtil";

    private static PackageInfo packageInfo = null;
    private static android.app.AppOpsManager appOpsManager = null;

    /**
     * Caches the service after the first successful lookup; a null or failed lookup leaves the
     * field null, so the next call tries again. Errors are caught as well as exceptions, so a
     * failed lookup only logs a warning.
     */
    private static android.app.AppOpsManager getAppOpsManager(Context context) {

        if (appOpsManager == null) {
            try {
                appOpsManager = (android.app.AppOpsManager) context
                        .getSystemService(Context.APP_OPS_SERVICE);
            } catch (Exception e) {
                Log.w(OP_TAG, "getSystemService for AppOps fail", e);
            } catch (Error e) {
                Log.w(OP_TAG, "getSystemService for AppOps fail", e);
            }
        }
        return appOpsManager;
    }

    /**
     * Looks up the calling app's own package once and caches it; on NameNotFoundException the
     * field stays null and later calls retry.
     */
    private static PackageInfo getPackageInfo(Context context) {
        if (packageInfo == null) {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            try {
                packageInfo = pm.getPackageInfo(packageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES
                                | PackageManager.GET_DISABLED_COMPONENTS);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return packageInfo;
    }

    public static int checkOp(Context context, int op) {
        PackageInfo pkgInfo = getPackageInfo(context);
        android.app.AppOpsManager appOp = getAppOpsManager(context);

        // Stays -1 when either cached lookup is null or anything in the reflective call throws;
        // otherwise it becomes the mode checkOp returned, read back through its string form.
        int result = -1;
        if (pkgInfo != null && appOp != null) {
            try {
                Class<?> appOpClass = Class.forName("android.app.AppOpsManager");
                // getDeclaredMethod needs the exact parameter types, and invoke passes the op, uid
                // and package name in that same order.
                Method checkOpMethod = appOpClass.getDeclaredMethod("checkOp",
                        int.class, int.class, String.class);
                Object value = checkOpMethod.invoke(appOp, op,
                        pkgInfo.applicationInfo.uid, pkgInfo.packageName);
                Log.v(TAG, "checkOp " + (op < opNames.length ? opNames[op] : String.valueOf(op)) + "=" + value.toString());
                result = Integer.parseInt(value.toString());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Exception in checkOp err=" + e.getMessage());
            }
        }
        return result;
    }
}
