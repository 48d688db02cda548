package com.yy.iheima.util;

import android.os.SystemClock;

import com.yy.sdk.util.SdkLog;

import java.util.ArrayList;

/**
 * Measures a task in named splits, like android.util.TimingLogger, and logs them under the tag.
 */
public class TaskTimer {

    private final String tag;
    private final String label;
    private final ArrayList<Long> splits = new ArrayList<Long>();
    private final ArrayList<String> splitLabels = new ArrayList<String>();

    public TaskTimer(String tag, String label) {
        this.tag = tag;
        this.label = label;
        start();
    }

    public synchronized void start() {
        splits.clear();
        splitLabels.clear();
        addSplit(null);
    }

    public synchronized void addSplit(String splitLabel) {
        splits.add(SystemClock.elapsedRealtime());
        splitLabels.add(splitLabel);
    }

    public void mark(String splitLabel) {
        addSplit(splitLabel);
    }

    public void stop() {
        addSplit("end");
        dump();
    }

    public synchronized void dump() {
        if (splits.isEmpty()) {
            return;
        }
        long first = splits.get(0);
        long now = first;
        SdkLog.debug(tag, label + ": begin");
        for (int i = 1; i < splits.size(); i++) {
            now = splits.get(i);
            SdkLog.debug(tag, label + ":      " + (now - splits.get(i - 1)) + " ms, " + splitLabels.get(i));
        }
        SdkLog.debug(tag, label + ": end, " + (now - first) + " ms");
    }

    public void dumpToLog() {
        dump();
    }
}
