package com.yy.sdk.cm.resident;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.yy.sdk.util.SdkLog;

/**
 * Keeps a service running: a repeating alarm starts it again every interval, which does nothing
 * while it still runs and brings it back after its process was killed.
 */
public final class ResidentGuard {

    private static final String TAG = "ResidentGuard";

    private ResidentGuard() {
    }

    public static void start(Context context, Class<?> serviceClass, long intervalMs) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            SdkLog.warn(TAG, "no AlarmManager, " + serviceClass.getSimpleName() + " not guarded");
            return;
        }
        PendingIntent pi = PendingIntent.getService(context, 0, new Intent(context, serviceClass),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + intervalMs,
                intervalMs, pi);
    }
}
