package com.cmcm.monitor;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds up how long the service ran, split by whether the link was connected ("linked" or
 * "nolinked") and by the network type ("2g", "3g", "4g", "wifi", "no_net", "other").
 */
public class CallStateMonitor {

    /**
     * Seconds of service time: the total and one count per link state and network type, keyed
     * e.g. "linked_wifi" or "nolinked_no_net".
     */
    public static class UsageRecord {
        private long totalTime;
        private final Map<String, Integer> counts = new HashMap<>();

        public long getTotalTime() {
            return totalTime;
        }

        public int getCount(String key) {
            Integer count = counts.get(key);
            return count == null ? 0 : count;
        }

        void add(String key, int seconds) {
            totalTime += seconds;
            counts.put(key, getCount(key) + seconds);
        }

        public boolean isEmpty() {
            return totalTime == 0;
        }
    }

    private UsageRecord record = new UsageRecord();

    /**
     * Maps a network type as given by AppUtil.getNetworkType (0 none, 1 wifi, 2 2G, 3 3G, 4 4G)
     * to its key part.
     */
    public static String netName(boolean available, int networkType) {
        if (!available) {
            return "no_net";
        }
        switch (networkType) {
            case 0:
                return "no_net";
            case 1:
                return "wifi";
            case 2:
                return "2g";
            case 3:
                return "3g";
            case 4:
                return "4g";
            default:
                return "other";
        }
    }

    public synchronized void addTime(boolean linked, String netName, int seconds) {
        if (seconds <= 0) {
            return;
        }
        record.add((linked ? "linked_" : "nolinked_") + netName, seconds);
    }

    /**
     * Hands out the record gathered so far and starts a new one.
     */
    public synchronized UsageRecord takeRecord() {
        UsageRecord done = record;
        record = new UsageRecord();
        return done;
    }
}
