/*
 * Cached interstitial ad entry from the Google Mobile Ads library, with its placement, cache
 * lifetime, access count and last show time; compareTo recomputes a weight from access count and
 * level before each comparison.
 */
package com.cmcm.biz.ad.bean;

import com.google.android.gms.ads.InterstitialAd;

public class AdmobCacheData extends AdCacheData {
    private InterstitialAd interstitialAd;
    private String placementId;
    private long mCacheTime;
    private int accessCount;
    private long mLastShowTime;
    private int weight; //权重

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void setInterstitialAd(InterstitialAd mInterstitialAd) {
        this.interstitialAd = mInterstitialAd;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public long getCacheTime() {
        return mCacheTime;
    }

    public void setCacheTime(long mCacheTime) {
        if(0 == mCacheTime){
            // A zero cache time becomes 60 * 60 * 1000 = 3,600,000, one hour in milliseconds; any
            // other value, negative included, is kept.
            mCacheTime = 60 * 60 * 1000;
        }
        this.mCacheTime = mCacheTime;
    }

    public long getLastShowTime() {
        return mLastShowTime;
    }

    public void setLastShowTime(long mLastShowTime) {
        this.mLastShowTime = mLastShowTime;
    }

    public int getAccessCount() {
        return accessCount;
    }

    public void setAccessCount(int accessCount) {
        this.accessCount = accessCount;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight() {
        // Weight is accessCount times level, e.g. 4 accesses at level 3 give 12; getWeight returns
        // the last computed value until setWeight or compareTo runs again.
        weight = accessCount * getLevel();
    }

    private int getDelayTime() {
        return (int)(System.currentTimeMillis() - mLastShowTime);
    }

    @Override
    public int compareTo(AdCacheData data) {
        // Entries of any other subclass compare as equal.
        if(!(data instanceof AdmobCacheData))
            return 0;

        AdmobCacheData mAdmobCache = (AdmobCacheData)data;
        setWeight();
        mAdmobCache.setWeight();

        // Higher weight sorts first: this at 12 against 10 gives 10 - 12 = -2, so this comes
        // before.
        return mAdmobCache.weight - weight;
    }
}
