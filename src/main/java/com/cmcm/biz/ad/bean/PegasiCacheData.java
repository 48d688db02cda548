/*
 * Caches one native ad together with the data used to rank it against other cached ads of the same
 * class: cache and last-show times, an access count, a placement id and a weight. The weight is
 * recomputed inside compareTo as access count times the inherited level, so sorting a list of
 * these puts the heaviest entries first.
 */
package com.cmcm.biz.ad.bean;

import com.cmcm.ad2.NativeAd2;

public class PegasiCacheData extends AdCacheData {
    private NativeAd2 iNativeAd;
    private long mCacheTime;
    private int accessCount;
    private int weight;
    private long mLastShowTime;
    private String placementId;

    public NativeAd2 getINativeAd() {
        return iNativeAd;
    }

    public void setINativeAd(NativeAd2 iNativeAd) {
        this.iNativeAd = iNativeAd;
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
     * Takes no argument and derives weight from the current access count and getLevel(), so 3
     * accesses at level 2 give 6; call it again after either value changes.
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

    /**
     * Any other subclass compares as equal (0). Both weights are refreshed first, and the result
     * is other minus this: if this weighs 6 and the other 4, it returns -2, so this sorts first.
     */
    @Override
    public int compareTo(AdCacheData another) {
        if (!(another instanceof PegasiCacheData)) {
            return 0;
        }

        PegasiCacheData o = (PegasiCacheData) another;
        setWeight();
        ((PegasiCacheData) another).setWeight();

        return o.weight - weight;
    }

    private int getDelayTime() {
        return (int) (System.currentTimeMillis() - mLastShowTime);
    }
}
