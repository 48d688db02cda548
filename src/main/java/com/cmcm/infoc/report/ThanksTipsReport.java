/*
 * Tracks a thanks-tips sliding session. markStart stamps elapsed realtime, and recordSlide counts
 * slides. reportSlideSession sends the slide count and whole-second duration with version 2, then
 * clears both.
 */
package com.cmcm.infoc.report;

import android.os.SystemClock;

import com.cmcm.infoc.table.InfocBaseTable;

public class ThanksTipsReport extends InfocBaseTable {
    private long startTime;
    /**
     * A byte counter, so the 128th slide wraps to -128.
     */
    private byte slideCount;

    public ThanksTipsReport() {
        setName("cmfreecalls_thanks_tips");
    }

    @Override
    protected void putUptime() {
    }

    private void reset() {
        startTime = 0;
        slideCount = 0;
    }

    public void markStart() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void recordSlide() {
        ++slideCount;
    }

    public void reportSlideSession() {
        // Without markStart, startTime is 0 and the duration is seconds since boot. Integer
        // division drops fractions, e.g. 1999 ms gives 1.
        int duration = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        report(slideCount, duration);
        // Resetting after sending makes the next session start from zero.
        reset();
    }

    private void report(byte slideTimes, int duration) {
        putByte("slide_times", slideTimes);
        putInt("duration", duration);
        putByte("version", (byte) 2);
        report();
    }
}
