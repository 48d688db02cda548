/*
 * Spaces out reconnect attempts with alarms that start the network extra service, doubling the
 * delay on each retry. scheduleRetry grows the interval and sets a one-shot RECONNECT alarm. When
 * the cloud wakeup switch is on, it also sets a device-waking RECONNECT_WAKEUP alarm for the same
 * instant. reset returns the interval to one second and cancels both alarms. Both public methods
 * are synchronized on the instance, so two threads never update the interval at once. Nothing is
 * scheduled or cancelled when ExtraServiceHelper has no service class.
 */
package com.yy.sdk.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.cmcm.util.cloudconfig.CloudConfigManager;
import sg.bigo.sdk.network.extra.ExtraServiceHelper;
import sg.bigo.svcapi.ReconnectPolicy;
import sg.bigo.svcapi.log.LogHelper;

public class ReconnectScheduler implements ReconnectPolicy {
    private Context context;
    /**
     * Delay in ms before the next attempt. It is 1000 after construction or reset and is doubled
     * before each use, so the first retry waits 2000 ms.
     */
    private long currentRetryInterval;
    private long maxRetryInterval = 300000L;

    public ReconnectScheduler(Context c) {
        this.context = c;
        this.currentRetryInterval = 1000L;
        // The cap uses the same config key as the keep-alive interval and defaults to 300000 ms.
        this.maxRetryInterval = CloudConfigManager.getInstance().getLong("section_wakeup_interval", "key_wakeup_interval", 300000L);
        LogHelper.verbose("ReconnectScheduler", "scheduleAlarm KEY_REALTIME_WAKEUP : MAX_RETRY_INTERVAL = " + this.maxRetryInterval);
    }

    @Override
    public synchronized void reset() {
        this.currentRetryInterval = 1000L;
        cancelAlarms();
    }

    @Override
    public synchronized void scheduleRetry() {
        // Exponential backoff, capped at the configured maximum
        this.currentRetryInterval *= 2;
        // With the default cap the delays run 2, 4, 8, … 256 s. The next doubling gives 512000,
        // which is at least 300000, so every later retry waits 300000 ms and the value cannot
        // overflow.
        if (this.currentRetryInterval >= this.maxRetryInterval) {
            this.currentRetryInterval = this.maxRetryInterval;
        }
        scheduleAlarm(this.currentRetryInterval);
    }

    private void cancelAlarms() {
        Class<?> extraType = ExtraServiceHelper.getServiceClass();
        if (extraType != null) {
            Intent i = new Intent(this.context, extraType);
            i.setAction("net.call2me.network.extra.RECONNECT");
            PendingIntent pi = PendingIntent.getService(this.context, 0, i, 0);
            AlarmManager am = (AlarmManager) this.context.getSystemService("alarm");
            try {
                am.cancel(pi);
            } catch (Exception e) {
            }
            LogHelper.info2("ReconnectScheduler", "cancel ACTION_RECONNECT alarm");
            // The wakeup alarm uses request code 1, not the plain alarm's 0, so the two are
            // separate PendingIntents and each needs its own cancel. It is cancelled even when the
            // switch is now off.
            Intent wakeupIntent = new Intent(this.context, extraType);
            wakeupIntent.setAction("net.call2me.network.extra.RECONNECT_WAKEUP");
            PendingIntent wakeupPi = PendingIntent.getService(this.context, 1, wakeupIntent, 0);
            try {
                am.cancel(wakeupPi);
            } catch (Exception e) {
            }
            LogHelper.info2("ReconnectScheduler", "cancel ACTION_RECONNECT_WAKEUP alarm");
        }
    }

    private void scheduleAlarm(long when) {
        Class<?> extraType = ExtraServiceHelper.getServiceClass();
        if (extraType != null) {
            // when is a delay added to the current uptime. For example, 4000 ms fires four seconds
            // of elapsed realtime from now.
            long current = SystemClock.elapsedRealtime();
            AlarmManager am = (AlarmManager) this.context.getSystemService("alarm");
            Intent i = new Intent(this.context, extraType);
            i.setAction("net.call2me.network.extra.RECONNECT");
            PendingIntent pi = PendingIntent.getService(this.context, 0, i, 0);
            try {
                // 3 = ELAPSED_REALTIME (no wakeup)
                am.set(3, when + current, pi);
            } catch (Exception e) {
            }
            LogHelper.info2("ReconnectScheduler", "schedule ACTION_RECONNECT alarm time=" + current + ", interval=" + when);
            // The switch is read on every scheduling, so a config change takes effect at the next
            // retry.
            boolean needWakeup = CloudConfigManager.getInstance().getBoolean("section_wakeup", "key_wakeup_switch", true);
            LogHelper.verbose("ReconnectScheduler", "scheduleAlarm KEY_REALTIME_WAKEUP : needWakeUp = " + needWakeup);
            if (needWakeup) {
                Intent alertIntent = new Intent(this.context, extraType);
                alertIntent.setAction("net.call2me.network.extra.RECONNECT_WAKEUP");
                PendingIntent alertPi = PendingIntent.getService(this.context, 1, alertIntent, 0);
                try {
                    // 2 = ELAPSED_REALTIME_WAKEUP
                    am.set(2, when + current, alertPi);
                } catch (Exception e) {
                }
                LogHelper.info2("ReconnectScheduler", "schedule ACTION_RECONNECT_WAKEUP alert time=" + current + ", interval=" + when);
            }
        }
    }
}
