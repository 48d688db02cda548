/*
 * Caches loaded AdMob rewarded video ads, each stamped with its load time and dropped once too
 * old. preload asks RewardedVideoManager to load another ad, and that manager's load callback adds
 * it here through addCacheData; getCache hands entries out oldest first.
 */
package com.cmcm.biz.ad.platform.reward;

import com.cmcm.biz.ad.bean.AdCacheData;
import com.cmcm.biz.ad.bean.AdmobVideoCacheData;
import com.cmcm.biz.ad.platform.AdPlatform;
import com.cmcm.biz.ad.reward2.RewardConfig;
import com.cmcm.util.TimeUtils;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.yy.sdk.util.SdkLog;

import java.util.ListIterator;

public class AdmobRewardPlatform extends AdPlatform {

    @Override
    public boolean isAdReady() {
        // Pruning first means an ad older than the expiry window never counts as ready.
        removeExpired();
        return cacheList != null && cacheList.size() > 0;
    }

    @Override
    public int getPlatformType() {
        return 2;
    }

    @Override
    public void preload() {
        if (cacheList != null) {
            removeExpired();
            int size = (cacheList.size() < 0) ? 0 : cacheList.size();

            if(activityRef != null){
                if(activityRef.get() != null){
                    RewardedVideoManager.getInstance().initAd(activityRef.get());
                }
            }
        }
    }

    /**
     * removeExpired measures age from the timestamp set here; the level comes from RewardConfig
     * for the admob video source.
     */
    public void addCacheData(RewardedVideoAd data) {
        synchronized (cacheList) {
            AdmobVideoCacheData cacheData = new AdmobVideoCacheData(data);
            cacheData.setLevel(RewardConfig.getLevel("lite_admob_vdo"));
            cacheData.setTime(System.currentTimeMillis());
            SdkLog.debug("AdmobVideo", "addData");
            cacheList.add(cacheData);
        }
    }

    /**
     * Returns the first, oldest entry and removes it, so each cached ad is handed out once;
     * returns null when the cache is empty or missing.
     */
    @Override
    public AdCacheData getCache() {
        if (cacheList == null || cacheList.size() == 0) {
            return null;
        }

        SdkLog.debug("AdmobVideo", "getAnNewCacheData");
        AdCacheData cacheData = cacheList.get(0);
        removeCache(cacheData);
        return cacheData;
    }

    @Override
    public void removeExpired() {
        synchronized (cacheList) {
            if (cacheList == null || cacheList.size() == 0) {
                return;
            }

            // drop entries older than two hours
            ListIterator<AdCacheData> iterator = cacheList.listIterator();
            while (iterator.hasNext()) {
                if (!TimeUtils.isWithin(iterator.next().getTime(), 7200000L)) {
                    iterator.remove();
                }
            }
        }
    }

}
