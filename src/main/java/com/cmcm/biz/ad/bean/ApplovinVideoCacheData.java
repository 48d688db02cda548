/*
 * Cache entry that holds a y object from com.applovin.adview and sorts by level, higher first.
 */
package com.cmcm.biz.ad.bean;

import com.applovin.adview.y;

public class ApplovinVideoCacheData extends AdCacheData {
    private y mInterstitial;
    @Override
    public int compareTo(AdCacheData data) {
        return data.getLevel() - this.getLevel();
    }

    public y getInterstitial() {
        return mInterstitial;
    }

    public void setInterstitial(y interstitial) {
        this.mInterstitial = interstitial;
    }
}
