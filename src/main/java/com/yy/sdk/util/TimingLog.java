/*
 * Measures elapsed time between named points on the UI thread. start sets the base time, and each
 * mark appends a label and the current uptime. dump logs each interval with its running total,
 * hands them to an optional callback, then clears everything and ignores marks until start is
 * called again. getInstance offers one shared, lazily created instance.
 */
package com.yy.sdk.util;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import java.util.ArrayList;

public class TimingLog {
    private long startTime = 0;
    private ArrayList<String> labels;
    private ArrayList<Long> times;
    private boolean stopped;

    private static volatile TimingLog instance;

    public TimingLog() {
        labels = new ArrayList<String>();
        times = new ArrayList<Long>();
    }

    @UiThread
    public void start() {
        startTime = SystemClock.uptimeMillis();
        stopped = false;
    }

    @UiThread
    public void mark(@NonNull String label) {
        if (!stopped) {
            labels.add(label);
            times.add(SystemClock.uptimeMillis());
        }
    }

    @UiThread
    public void dump(DumpCallback callback) {
        if (!stopped) {
            long time;
            long lastTime = 0;
            ArrayList<Integer> results = new ArrayList<Integer>();
            SdkLog.info("TimingLog", "dumping timing log...");
            for (String label : labels) {
                time = times.remove(0);
                // True only for the first label, so the first interval is measured from startTime,
                // which is 0 if start was never called. For example, start at 1000 with marks at
                // 1030 and 1100 logs 30 ms / 30 ms, then 70 ms / 100 ms.
                if (lastTime == 0) {
                    lastTime = startTime;
                }

                int result = (int) (time - lastTime);
                SdkLog.info("TimingLog", "" + result + " ms / " + (time - startTime) + " ms -> [" + label + "]");
                results.add(result);

                lastTime = time;
            }
            SdkLog.info("TimingLog", "dump finished.");

            if (callback != null) {
                // Labels are copied because the list is cleared right after.
                callback.onDump(new ArrayList<String>(labels), results);
            }
            labels.clear();
            times.clear();

            startTime = 0;
            stopped = true;
        }
    }

    public interface DumpCallback {
        void onDump(ArrayList<String> labels, ArrayList<Integer> results);
    }

    public static TimingLog getInstance() {
        // Double-checked locking; the volatile field lets other threads see only a fully built
        // instance.
        if (instance == null) {
            synchronized (TimingLog.class) {
                if (instance == null) {
                    instance = new TimingLog();
                }
            }
        }

        return instance;
    }
}
