package com.yy.sdk.module.connect;

import android.os.SystemClock;

import com.yy.sdk.util.SdkLog;

/**
 * Notes each time the UI process gets its binding to YYService: how often it was bound and when
 * last, for the logs.
 */
public class ConnectNotifier {
    private static final String TAG = "ConnectNotifier";
    private static final ConnectNotifier instance = new ConnectNotifier();

    private int connectCount;
    private long lastConnectTime;

    public static ConnectNotifier getInstance() {
        return instance;
    }

    public synchronized void onServiceConnected() {
        long now = SystemClock.elapsedRealtime();
        connectCount++;
        SdkLog.info(TAG, "service connected #" + connectCount
                + (lastConnectTime != 0 ? ", " + (now - lastConnectTime) + " ms after the last" : ""));
        lastConnectTime = now;
    }
}
