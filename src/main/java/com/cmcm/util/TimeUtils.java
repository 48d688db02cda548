/*
 * Elapsed-time checks against System.currentTimeMillis.
 */
package com.cmcm.util;

public class TimeUtils {
    /**
     * A time in the future gives negative elapsed time and so returns true.
     */
    public static boolean isWithinOneHour(long time) {
        return ((System.currentTimeMillis() - time) < 60 * 60 * 1000);
    }

    /**
     * True when less than aSchedule minus a 10-minute margin has passed since aTimestamp. With
     * aSchedule of 30 min and 15 min elapsed, 900000 < 1200000 gives true.
     */
    public static boolean isBeforeWithMargin(long aSchedule, long aTimestamp) {

        return (System.currentTimeMillis() - aTimestamp < aSchedule - 10 * 60 * 1000);
    }

    public static boolean isWithin(long time, long interval) {
        return ((System.currentTimeMillis() - time) < interval);
    }
}
