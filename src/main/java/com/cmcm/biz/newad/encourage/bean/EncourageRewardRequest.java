/*
 * Holds the ad type and fee for one encourage request; both start at 0 until their setters are
 * called.
 */
package com.cmcm.biz.newad.encourage.bean;

public class EncourageRewardRequest {
    private int adType = 0;
    private int fee = 0;
    
    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }
}
