/*
 * Starts the reporter's cache tasks on demand. It registers itself for connectivity changes, for
 * its own package-specific upload action and for an optional custom action, and sets a repeating
 * alarm that broadcasts the upload action. Upload requests go through a main-thread Handler, which
 * calls reporter.startCacheTasks. A custom action instead asks the ActionProvider for a URL and
 * passes it to reporter.downloadConfig. Nothing is scheduled until register has been called.
 */
package com.cmcm.kinfoc2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.TimeUnit;

public class Uploader extends BroadcastReceiver {
    public interface ActionProvider {
        String provide();
    }

    private static final long INITIAL_DELAY = TimeUnit.SECONDS.toMillis(20);

    private static final long INTERVAL = TimeUnit.HOURS.toMillis(4);

    private String customAction;

    private final Context context;

    private final Handler handler;

    private PendingIntent pendingIntent;

    private ActionProvider provider;

    private final Reporter reporter;

    private final Runnable uploadRunnable = new Runnable() {
        @Override
        public void run() {
            final Reporter reporter = Uploader.this.reporter;
            if (reporter != null) {
                reporter.startCacheTasks();
            }
        }
    };

    private final String uploadAction;

    public Uploader(final Context context, final Reporter reporter) {
        this.context = context;
        this.reporter = reporter;
        this.handler = new Handler(Looper.getMainLooper());
        this.uploadAction = context.getPackageName() + ".kinfc2_upload";
    }

    @SuppressWarnings("deprecation")
    public void register(final String customAction, final ActionProvider provider) {
        this.customAction = customAction;
        this.provider = provider;

        // Failures here, including from AlarmManager, are logged and not thrown, so the caller
        // cannot tell whether registration worked.
        try {
            final IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(this.uploadAction);
            if (customAction != null) {
                filter.addAction(customAction);
            }
            this.context.registerReceiver(this, filter);

            Intent intent = new Intent(this.uploadAction);
            // FLAG_UPDATE_CURRENT yields the same PendingIntent for the same action, so the cancel
            // below removes an alarm set by an earlier register call.
            this.pendingIntent = PendingIntent.getBroadcast(this.context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(this.pendingIntent);
            // RTC alarms do not wake the device. The first fires 20 s from now, then every 4 hours
            // after that.
            am.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + INITIAL_DELAY,
                    INTERVAL, this.pendingIntent);
        } catch (Throwable tr) {
            Log.e("Uploader", "register failed!", tr);
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();
        if (action == null) {
            return;
        }

        @SuppressWarnings("deprecation")
        final boolean connectivityChanged = ConnectivityManager.CONNECTIVITY_ACTION.equals(action);

        if (connectivityChanged || this.uploadAction.equals(action)) {
            // Removing the pending run first collapses bursts, so several connectivity changes
            // within 20 s lead to one upload, 20 s after the last of them.
            this.handler.removeCallbacks(this.uploadRunnable);
            this.handler.postDelayed(this.uploadRunnable, connectivityChanged ? INITIAL_DELAY : 0);
        } else if (action.equals(this.customAction)) {
            final ActionProvider provider = this.provider;
            if (provider != null) {
                String url = provider.provide();
                if (url != null) {
                    this.reporter.downloadConfig(url);
                }
            }
        }
    }
}
