package com.cmcm.monitor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cmcm.callback.ReportListener;
import com.cmcm.util.ConfigHolder;
import com.yy.sdk.client.YYClient;
import com.yy.sdk.util.AppUtil;

import sg.bigo.svcapi.link.LinkClient;

/**
 * Watches the service in the background: once a minute it adds the minute to the usage of the
 * current link state and network type, and hands the gathered usage to the report listener when
 * monitoring stops or after a day of monitoring.
 */
public class MonitorManager {
    static final long SAMPLE_INTERVAL_MS = 60 * 1000L;
    static final long REPORT_INTERVAL_MS = 24 * 60 * 60 * 1000L;

    private final Context context;
    private final YYClient client;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CallStateMonitor monitor = new CallStateMonitor();
    private long lastSampleTime;
    private long lastReportTime;
    private boolean running;

    private final Runnable sampler = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            sample();
            long now = System.currentTimeMillis();
            if (now - lastReportTime >= REPORT_INTERVAL_MS) {
                report();
                lastReportTime = now;
            }
            handler.postDelayed(this, SAMPLE_INTERVAL_MS);
        }
    };

    public MonitorManager(Context context, YYClient client) {
        this.context = context;
        this.client = client;
    }

    public void startMonitor2() {
        if (running) {
            return;
        }
        running = true;
        lastSampleTime = System.currentTimeMillis();
        lastReportTime = lastSampleTime;
        handler.postDelayed(sampler, SAMPLE_INTERVAL_MS);
    }

    public void stopMonitor2() {
        if (!running) {
            return;
        }
        running = false;
        handler.removeCallbacks(sampler);
        sample();
        report();
    }

    private void sample() {
        long now = System.currentTimeMillis();
        int seconds = (int) ((now - lastSampleTime) / 1000L);
        lastSampleTime = now;
        LinkClient link = client != null ? client.getLinkClient() : null;
        boolean linked = link != null && link.isConnected();
        boolean available = AppUtil.isNetworkAvailable(context);
        monitor.addTime(linked, CallStateMonitor.netName(available, available ? AppUtil.getNetworkType(context) : 0), seconds);
    }

    private void report() {
        CallStateMonitor.UsageRecord record = monitor.takeRecord();
        ReportListener listener = ConfigHolder.getInstance();
        if (listener != null && !record.isEmpty()) {
            listener.attachMonitor(record);
        }
    }
}
