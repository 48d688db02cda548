package com.cmcm.biz.ad.bean;

import com.cmcm.adsdk.interstitial.InterstitialAdManager;

/**
 * Caches one interstitial ad manager with the same ranking data as the native variant, plus an ad
 * type name. Weight is access count times the inherited level and is recomputed on every
 * compareTo, so sorting orders instances by descending weight.
 */
public class PegasiDialogCacheData extends AdCacheData {
    private InterstitialAdManager mInterstitialAdManager;
    private long mCacheTime;
    private int accessCount;
    private int weight;
    private long mLastShowTime;
    private String placementId;
    private String adTypeName;

    public InterstitialAdManager getInterstitialAdManager() {
        return mInterstitialAdManager;
    }

    public void setInterstitialAdManager(InterstitialAdManager interstitialAdManager) {
        mInterstitialAdManager = interstitialAdManager;
    }

    public long getCacheTime() {
        return mCacheTime;
    }

    public void setCacheTime(long mCacheTime) {
        this.mCacheTime = mCacheTime;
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

    /**
     * Weight is derived, not stored from outside: 4 accesses at level 3 give 12, and it stays
     * stale until this is called again.
     */
    public void setWeight() {
        this.weight = accessCount * getLevel();
    }

    public long getLastShowTime() {
        return mLastShowTime;
    }

    public void setLastShowTime(long mLastShowTime) {
        this.mLastShowTime = mLastShowTime;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getAdTypeName() {
        // A null name comes back as an empty string, so callers can concatenate or compare it
        // without a null check.
        return adTypeName == null ? "" : adTypeName;
    }

    public void setAdTypeName(String adTypeName) {
        this.adTypeName = adTypeName;
    }

    /**
     * Instances of any other subclass compare as 0. Both sides recompute their weight first;
     * weights 12 (this) and 5 (other) return 5 - 12 = -7, putting this entry ahead.
     */
    @Override
    public int compareTo(AdCacheData another) {
        if (!(another instanceof PegasiDialogCacheData)) {
            return 0;
        }

        PegasiDialogCacheData o = (PegasiDialogCacheData) another;
        setWeight();
        ((PegasiDialogCacheData) another).setWeight();

        return o.weight - weight;
    }

    private int getDelayTime() {
        return (int) (System.currentTimeMillis() - mLastShowTime);
    }
}
