package com.cmcm.biz.ad.reward;

import com.cmcm.ipc.AdClient;
import com.yy.iheima.outlets.YYServiceUnboundException;

/**
 * Process-wide view of the user's ad credits. Each getter asks the ad service and keeps the value
 * it got, so an unbound service answers with the last known value. The remaining quota comes from
 * the server's lucky-wheel and encourage replies through setRemainingCredits.
 */
public class CreditsManager {

    /** Reward mode the service reports once today's ad gain reached the daily cap. */
    private static final int REWARD_MODE_LIMIT = 4;

    private static CreditsManager instance;

    /** -1 until the server has told a remaining quota. */
    private volatile int remainingCredits = -1;
    private volatile int rewardMode = 2;
    private volatile int rewardQuota = 100;
    private volatile int rewardCount = 100;
    private volatile int rewardTotal;
    private volatile int rewardBalance;
    private volatile int remainFee = 300;

    private CreditsManager() {
    }

    public static synchronized CreditsManager getInstance() {
        if (instance == null) {
            instance = new CreditsManager();
        }
        return instance;
    }

    public void setRemainingCredits(int remain) {
        remainingCredits = remain;
    }

    public int getRemainingCredits() {
        return remainingCredits;
    }

    /**
     * Reads the reward mode and the amounts from the service again. An unbound service keeps the
     * values read before.
     */
    public static void refreshCredits() {
        CreditsManager manager = getInstance();
        try {
            manager.rewardMode = AdClient.getAdErrorCode();
            manager.rewardQuota = AdClient.getAdMaxCount();
            manager.rewardCount = AdClient.getAdLimit();
            manager.rewardTotal = AdClient.getAdCount();
            manager.rewardBalance = AdClient.getAdType();
            manager.remainFee = AdClient.getAdInterval();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * True once the server said no credits remain, or the service reports the daily limit mode.
     */
    public static boolean isCreditsExhausted() {
        CreditsManager manager = getInstance();
        return manager.remainingCredits == 0 || manager.rewardMode == REWARD_MODE_LIMIT;
    }

    /** Credits one ordinary (not encourage) ad gives. */
    public static int getRewardQuota() {
        CreditsManager manager = getInstance();
        try {
            manager.rewardQuota = AdClient.getAdMaxCount();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return manager.rewardQuota;
    }

    /** Credits one encourage ad gives. */
    public static int getRewardCount() {
        CreditsManager manager = getInstance();
        try {
            manager.rewardCount = AdClient.getAdLimit();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return manager.rewardCount;
    }

    /** Credits gained from ads today. */
    public static int getRewardTotal() {
        CreditsManager manager = getInstance();
        try {
            manager.rewardTotal = AdClient.getAdCount();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return manager.rewardTotal;
    }

    /** Credits gained from encourage ads today. */
    public static int getRewardBalance() {
        CreditsManager manager = getInstance();
        try {
            manager.rewardBalance = AdClient.getAdType();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return manager.rewardBalance;
    }

    /**
     * Credits still to be had: the server's remaining quota when known, else the configured
     * remain fee.
     */
    public static int getNetworkStatus() {
        CreditsManager manager = getInstance();
        if (manager.remainingCredits >= 0) {
            return manager.remainingCredits;
        }
        try {
            manager.remainFee = AdClient.getAdInterval();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return manager.remainFee;
    }
}
