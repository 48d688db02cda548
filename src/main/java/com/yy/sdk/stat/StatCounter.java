/*
 * Counts calls per small uri index in an eight-slot array that lives only while calls keep coming.
 * Each increment restarts a ten-second timer on the other handler that drops the array. A slot
 * passing 8 triggers dump, which clears all counts.
 */
package com.yy.sdk.stat;

import com.yy.sdk.util.ThreadHandlers;

public class StatCounter {
    /**
     * Setting counts to null lets the next increment start from a fresh zeroed array.
     */
    private Runnable clearCountsTask = new Runnable() {
        @Override
        public void run() {
            StatCounter.this.counts = null;
        }
    };
    private Runnable clearFallbackTask = new Runnable() {
        @Override
        public void run() {
            StatCounter.this.fallbackCounts = null;
        }
    };
    private int[] counts;
    private int[] fallbackCounts;
    /**
     * Created lazily in getInstance without locking.
     */
    private static StatCounter instance;

    private StatCounter() {
    }

    public static StatCounter getInstance() {
        if (instance == null) {
            instance = new StatCounter();
        }
        return instance;
    }

    public void increment(int uri) {
        try {
            ThreadHandlers.getOtherHandler().removeCallbacks(this.clearCountsTask);
            ThreadHandlers.getOtherHandler()
                    .postDelayed(this.clearCountsTask, 10000);
            if (this.counts == null) {
                this.counts = new int[8];
            }
            // Only indexes 1 through 7 are counted. Index 0, negatives and values of 8 or more are
            // ignored but still restart the timer.
            if ((uri > 0) && (uri < this.counts.length)) {
                int[] current = this.counts;
                current[uri] += 1;
                if (this.counts[uri] > 8) {
                    dump();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void dump() {
        try {
            StringBuilder builder = new StringBuilder();
            for (int i : this.counts) {
                builder.append(i + ", ");
            }
            this.counts = null;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
