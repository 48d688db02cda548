/*
 * Decides whether each of three ad slots has finished cooling down. For each slot it takes the
 * milliseconds elapsed since a start time stored in ServiceSpManager and compares them with the
 * configured cooling seconds from AdConfig times 1000.
 */
package com.cmcm.ad;

import com.cmcm.util.config.ServiceSpManager;

public class AdCoolingChecker {
    public static boolean isAdmobInterstitialCoolingDone() {
        long intervalTime = timeSinceAdmobInterstitial();
        // The comparison is strict: with the default 90, exactly 90000 ms elapsed still counts as
        // cooling, and 90001 ms counts as done.
        return intervalTime > AdConfig.getAdmobInterstitialCooling() * 1000;
    }

    public static boolean isAdmobNaiveCoolingDone() {
        long intervalTime = timeSinceAdmobNaive();
        return intervalTime > AdConfig.getAdmobNaiveCooling() * 1000;
    }

    public static boolean isAdxInterstitialCoolingDone() {
        long intervalTime = timeSinceAdxInterstitial();
        return intervalTime > AdConfig.getAdxInterstitialCooling() * 1000;
    }

    private static long timeSinceAdmobInterstitial() {
        long lastAddTipTime = ServiceSpManager.getInstance().getNextAdTipStartTime();
        long now = System.currentTimeMillis();
        // If the stored time lies in the future, the difference is negative and the slot stays
        // cooling until that time has passed.
        return now - lastAddTipTime;
    }

    private static long timeSinceAdmobNaive() {
        long lastTime = ServiceSpManager.getInstance().getNextPegasiAdmobTipStartTime();
        long now = System.currentTimeMillis();
        return now - lastTime;
    }

    private static long timeSinceAdxInterstitial() {
        long lastAdxTipTime = ServiceSpManager.getInstance().getNextAdxTipStartTime();
        long now = System.currentTimeMillis();
        return now - lastAdxTipTime;
    }
}
