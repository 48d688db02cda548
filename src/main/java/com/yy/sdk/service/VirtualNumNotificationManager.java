package com.yy.sdk.service;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import com.cmcm.base.storage.context.AppContextHolder;
import com.yy.sdk.util.SdkLog;

/**
 * The ongoing notification of the second (virtual) number: shown while its switch is on, saying
 * whether the number can take calls now (the network is up) or not. Also keeps the time from
 * which the number's availability is reported.
 */
public class VirtualNumNotificationManager {
    private static final String TAG = "VirtualNumNotify";
    private static final String PREF_NAME = "virtual_num_notify";
    private static final String KEY_SWITCH = "notify_switch";
    private static final String KEY_REPORT_TIME = "available_report_time";
    private static final int NOTIFY_ID = 0x7e57;

    private static VirtualNumNotificationManager instance;

    private final Context context;

    private VirtualNumNotificationManager(Context context) {
        this.context = context;
    }

    public static synchronized VirtualNumNotificationManager getInstance() {
        if (instance == null) {
            instance = new VirtualNumNotificationManager(AppContextHolder.getContext());
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setNotifySwitch(boolean on) {
        prefs().edit().putBoolean(KEY_SWITCH, on).apply();
        if (on) {
            reset();
        } else {
            clearNotify();
        }
    }

    public boolean isNotifySwitchOn() {
        return prefs().getBoolean(KEY_SWITCH, false);
    }

    public long getAvailableReportTime() {
        return prefs().getLong(KEY_REPORT_TIME, 0L);
    }

    public void setAvailableReportTime(long time) {
        prefs().edit().putLong(KEY_REPORT_TIME, time).apply();
    }

    /** Shows the notification as available again (the network came back). */
    public void reset() {
        updateRemoteViews(true);
    }

    /** Shows or refreshes the notification; available tells whether calls can reach the number. */
    public void updateRemoteViews(boolean available) {
        if (context == null || !isNotifySwitchOn()) {
            return;
        }
        SdkLog.debug(TAG, "updateRemoteViews available=" + available);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(NotificationHelper.getNotificationIcon())
                .setOngoing(true)
                .setContentTitle(context.getString(com.yy.iheima.R.string.virtual_num_notify_title))
                .setContentText(context.getString(available ? com.yy.iheima.R.string.virtual_num_notify_available
                        : com.yy.iheima.R.string.virtual_num_notify_no_network));
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.notify(NOTIFY_ID, builder.build());
        }
    }

    public void clearNotify() {
        if (context == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(NOTIFY_ID);
        }
    }
}
