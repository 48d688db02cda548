package com.cmcm.biz.ad.platform.innerpush;

import com.cmcm.biz.ad.bean.AdCacheData;
import com.cmcm.biz.ad.bean.InnerPushAppInfo;
import com.cmcm.biz.ad.bean.InnerPushCacheData;
import com.cmcm.biz.ad.platform.AdPlatform;
import com.cmcm.biz.ad.reward2.InnerPushConfig;
import com.cmcm.biz.ad.reward2.RewardConfig;
import com.cmcm.util.PackageUtil;

import java.util.List;

/**
 * Promotes our own apps (the inner push list from the cloud) as full-screen ads. Apps already
 * installed are never offered.
 */
public class InnerPushPlatform extends AdPlatform {

    @Override
    public boolean isAdReady() {
        if (!InnerPushConfig.isInnerPushEnabled()) {
            return false;
        }
        if (cacheList != null && cacheList.isEmpty()) {
            preload();
        }
        return cacheList != null && !cacheList.isEmpty();
    }

    @Override
    public int getPlatformType() {
        return 2;
    }

    /**
     * Rebuilds the cache from the configured apps, in their reward order, leaving out the
     * installed ones.
     */
    @Override
    public void preload() {
        if (cacheList == null || activityRef == null || activityRef.get() == null) {
            return;
        }
        List<InnerPushAppInfo> apps;
        try {
            apps = InnerPushConfig.getInnerPushApps();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }
        synchronized (cacheList) {
            cacheList.clear();
            for (InnerPushAppInfo app : apps) {
                if (app == null || PackageUtil.isAppInstalled(activityRef.get(), app.getPackageName())) {
                    continue;
                }
                InnerPushCacheData data = new InnerPushCacheData();
                data.setInnerPushAppInfo(app);
                data.setTime(System.currentTimeMillis());
                data.setLevel(RewardConfig.getLevel("inner_push"));
                cacheList.add(data);
            }
        }
    }

    /**
     * The first app not yet installed; it stays cached so it can be offered again.
     */
    @Override
    public AdCacheData getCache() {
        if (cacheList == null) {
            return null;
        }
        synchronized (cacheList) {
            for (AdCacheData data : cacheList) {
                InnerPushAppInfo app = ((InnerPushCacheData) data).getInnerPushAppInfo();
                if (activityRef == null || activityRef.get() == null
                        || !PackageUtil.isAppInstalled(activityRef.get(), app.getPackageName())) {
                    return data;
                }
            }
        }
        return null;
    }

    /** Entries do not expire: they are rebuilt on preload. */
    @Override
    public void removeExpired() {
    }
}
