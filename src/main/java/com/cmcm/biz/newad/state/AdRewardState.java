/*
 * Holds an ad reward's enabled and rewardable flags, a status code and a daily count, all read
 * through getters.
 */
package com.cmcm.biz.newad.state;

public class AdRewardState {

    private boolean enabled;
    private boolean rewardable;
    private int status;
    private int dailyCount;

    public int getDailyCount() {
        return dailyCount;
    }

    public int getStatus() {
        return status;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isRewardable() {
        return rewardable;
    }
}
