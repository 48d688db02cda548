/*
 * Keeps the network extra service alive with a repeating alarm that starts it with a KEEPALIVE
 * action, as the ping scheduler contract. startPing arms the alarm and stopPing cancels it. Both
 * do nothing when ExtraServiceHelper reports no service class.
 */
package com.yy.sdk.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.cmcm.util.cloudconfig.CloudConfigManager;
import sg.bigo.sdk.network.extra.ExtraServiceHelper;
import sg.bigo.svcapi.keepalive.PingScheduler;
import sg.bigo.svcapi.log.LogHelper;

public class KeepAliveScheduler implements PingScheduler {
    /**
     * The field is static, so each new instance overwrites the interval for all instances with the
     * cloud config value (default 300000 ms).
     */
    private static long keepAliveInterval = 300000L;
    private final Context context;

    public KeepAliveScheduler(Context c) {
        this.context = c;
        keepAliveInterval = CloudConfigManager.getInstance().getLong("section_wakeup_interval", "key_wakeup_interval", 300000L);
    }

    @Override
    public void startPing() {
        // The alarm runs on elapsed realtime, so wall-clock changes don't move it. The first ping
        // fires one interval from now, for example now + 300000 ms, then once per interval.
        long t = SystemClock.elapsedRealtime();
        Class<?> extraType = ExtraServiceHelper.getServiceClass();
        if (extraType != null) {
            Intent i = new Intent(this.context, extraType);
            i.setAction("net.call2me.network.extra.KEEPALIVE");
            PendingIntent pi = PendingIntent.getService(this.context, 0, i, 0);
            AlarmManager am = (AlarmManager) this.context.getSystemService("alarm");
            try {
                // Wake the device (2) only when the wakeup switch is on, else 3 = ELAPSED_REALTIME
                am.setRepeating(CloudConfigManager.getInstance().getBoolean("section_wakeup", "key_wakeup_switch", true) ? 2 : 3, t + keepAliveInterval, keepAliveInterval, pi);
            } catch (Exception e) {
            }
            LogHelper.info2("NetworkExtras", "setRepeatingAlarm ping");
        }
    }

    @Override
    public void stopPing() {
        Class<?> extraType = ExtraServiceHelper.getServiceClass();
        if (extraType != null) {
            Intent i = new Intent(this.context, extraType);
            i.setAction("net.call2me.network.extra.KEEPALIVE");
            // Built from the same component, action and request code 0 as in startPing, so cancel
            // matches that repeating alarm.
            PendingIntent pi = PendingIntent.getService(this.context, 0, i, 0);
            i.setPackage(this.context.getPackageName());
            AlarmManager am = (AlarmManager) this.context.getSystemService("alarm");
            try {
                am.cancel(pi);
            } catch (Exception e) {
            }
            LogHelper.info2("NetworkExtras", "stop ping.");
        }
    }
}
