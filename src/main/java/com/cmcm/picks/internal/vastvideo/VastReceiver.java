package com.cmcm.picks.internal.vastvideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One receiver, registered once, for the system events that affect a playing video: volume
 * changes, the home key, screen on/off and power, handed to every listener.
 */
public class VastReceiver extends BroadcastReceiver {
    static final String ACTION_VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION";

    public interface VastReceiverListener {
        void onVolumeChange(Intent intent);

        void onHomeKey(Intent intent);

        void onScreenEvent(Intent intent);

        void onPowerAction(Intent intent);
    }

    private static VastReceiver registered;
    private static final List<VastReceiverListener> LISTENERS = new CopyOnWriteArrayList<VastReceiverListener>();

    public static synchronized void register(Context context) {
        if (registered != null || context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_VOLUME_CHANGED);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        registered = new VastReceiver();
        context.getApplicationContext().registerReceiver(registered, filter);
    }

    public static void addListener(VastReceiverListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void removeListener(VastReceiverListener listener) {
        LISTENERS.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        for (VastReceiverListener listener : LISTENERS) {
            if (ACTION_VOLUME_CHANGED.equals(action)) {
                listener.onVolumeChange(intent);
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                if ("homekey".equals(intent.getStringExtra("reason"))) {
                    listener.onHomeKey(intent);
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_SCREEN_OFF.equals(action)) {
                listener.onScreenEvent(intent);
            } else {
                listener.onPowerAction(intent);
            }
        }
    }
}
