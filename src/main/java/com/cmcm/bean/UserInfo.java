/*
 * Per-user ad counters; the constructor zeroes all four explicitly, matching Java's default int
 * values.
 */
package com.cmcm.bean;

public class UserInfo {

    public int adTodayFeeTotal;

    public int adDailyTotalGainCourage;

    public int adDisplayDailyTotal;

    public int adHistoryGain;

    public UserInfo() {
        adTodayFeeTotal = 0;
        adDailyTotalGainCourage = 0;
        adDisplayDailyTotal = 0;
        adHistoryGain = 0;
    }
}
