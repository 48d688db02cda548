/*
 * Serves Unity video ads, with readiness taken from the Unity Ads placement state rather than from
 * the cache. Cache entries come from addCache when Unity reports a zone ready, and each holds the
 * zone id, the time and a level from RewardConfig. Each preload drops entries older than two
 * hours, and getCache returns the first entry without removing it.
 */
package com.cmcm.biz.ad.platform.unity;

import com.cmcm.biz.ad.bean.AdCacheData;
import com.cmcm.biz.ad.bean.UnityCacheData;
import com.cmcm.biz.ad.manager.AdPriorityConfig;
import com.cmcm.biz.ad.platform.AdPlatform;
import com.cmcm.biz.ad.reward2.RewardConfig;
import com.cmcm.util.TimeUtils;
import com.unity3d.ads.UnityAds;

import java.util.ListIterator;

public class UnityPlatform extends AdPlatform {

    @Override
    public AdCacheData getCache() {
        return getFirstCache();
    }

    @Override
    public boolean isAdReady() {
        // Readiness depends only on the SDK's placement state, not on what cacheList holds.
        UnityAds.PlacementState state = UnityAds.getPlacementState();
        return state == UnityAds.PlacementState.READY;
    }

    @Override
    public boolean isAvailable(int podId) {
        return super.isAvailable(podId);
    }

    @Override
    public int getPlatformType() {
        return 2;
    }

    @Override
    public void preload() {
        if (cacheList == null) {
            return;
        }

        removeExpired();
        int size = cacheList.size() < 0 ? 0 : cacheList.size();
        if (activityRef == null || activityRef.get() == null) {
            return;
        }

        // UnityAdsHelper.init uses this count only to return early when it is 0.
        int topLevel = AdPriorityConfig.getInstance().getDisplayTime() - size;
        UnityAdsHelper.getInstance().init(activityRef.get(), topLevel);
    }

    public UnityCacheData getFirstCache() {
        if (cacheList == null || cacheList.size() == 0) {
            return null;
        }

        // The entry is not removed, so repeated calls return the same entry until it expires.
        return (UnityCacheData) cacheList.get(0);
    }

    public void addCache(String zoneId) {
        synchronized (cacheList) {
            // The level is looked up again for each new entry.
            int unityLevel = RewardConfig.getLevel("unity");
            UnityCacheData unityCacheData = new UnityCacheData();
            unityCacheData.setTime(System.currentTimeMillis());
            unityCacheData.setZoneId(zoneId);
            unityCacheData.setLevel(unityLevel);
            cacheList.add(unityCacheData);
        }
    }

    @Override
    public void removeExpired() {
        synchronized (cacheList) {
            if (cacheList != null && cacheList.size() != 0) {
                ListIterator<AdCacheData> iterator = cacheList.listIterator();
                while (iterator.hasNext()) {
                    AdCacheData data = iterator.next();
                    long time = data.getTime();
                    // 2 * 60 * 60 * 1000 is 7,200,000 ms, two hours, so entries live longer here
                    // than under the base class's one-hour check.
                    if (!TimeUtils.isWithin(time, 2 * 60 * 60 * 1000)) {
                        iterator.remove();
                    }
                }
            }
        }
    }
}
