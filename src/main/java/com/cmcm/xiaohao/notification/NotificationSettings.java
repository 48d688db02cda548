/*
 * Static helpers for the notification guide. They build the intent for the notification-access
 * settings screen, check whether this package holds listener access, and decide whether
 * battery-optimization exemption should be requested. Each call reads the current system state,
 * and nothing is cached.
 */
package com.cmcm.xiaohao.notification;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.yy.iheima.MyApplication;

/**
 * A tool class for notification listener
 * Include: try get and enable notification access
 */
public class NotificationSettings {
    public static Intent createSettingsIntent() {
        Intent intent = null;
        // Below JELLY_BEAN_MR2 there is no notification-listener settings screen, so accessibility
        // settings are opened instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        } else {
            intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    public static boolean isListenerEnabled(Context context) {
        boolean enabled = false;
        if (context != null) {
            String pkgName = context.getPackageName();
            // The secure setting lists enabled listeners as flattened component names joined by
            // ':', for example com.example/.Listener:org.sample/.Svc. An entry counts if its
            // package equals ours, whatever the class. A null context, an empty setting or
            // unparsable entries give false.
            final String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
            if (!TextUtils.isEmpty(flat)) {
                final String[] names = flat.split(":");
                for (int i = 0; i < names.length; i++) {
                    ComponentName cn = ComponentName.unflattenFromString(names[i]);
                    if (cn != null) {
                        if (TextUtils.equals(pkgName, cn.getPackageName())) {
                            enabled = true;
                            break;
                        }
                    }
                }
            }
        }
        return enabled;
    }

    public static boolean needsBatteryWhitelist() {
        boolean whiteListMatters = false, whiteListCD = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Context context = MyApplication.getAppContext();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A missing PowerManager counts as already ignoring, so no exemption is asked for.
            boolean isIgnoring = pm == null || pm.isIgnoringBatteryOptimizations(context.getPackageName());
            whiteListMatters = !isIgnoring;
            PackageManager packageManager = MyApplication.getAppContext().getPackageManager();
            // The exemption is only offered when some activity resolves the battery-optimization
            // settings action. Both conditions must hold, and below Android M the result is always
            // false.
            Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            whiteListCD = intent.resolveActivityInfo(packageManager, 0) != null;
        }
        return whiteListMatters && whiteListCD;
    }
}
