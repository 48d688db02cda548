package com.cmcm.biz.ad.platform.admob.interstitial;

import com.cmcm.biz.ad.bean.AdmobCacheData;
import com.cmcm.biz.ad.manager.AdPriorityConfig;
import com.cmcm.biz.ad.platform.admob.AdmobPlatform;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The adx slot: caches every interstitial the AdMob loader
 * (com.cmcm.biz.ad.platform.interstitial.AdmobInterstitialPlatform) has loaded, up to the
 * display-time limit, and asks the loader to top the cache up on preload.
 */
public class AdmobInterstitialPlatform extends AdmobPlatform {

    @Override
    public boolean isAdReady() {
        return getFirstLoaded() != null;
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
        if (activityRef != null && activityRef.get() != null) {
            com.cmcm.biz.ad.platform.interstitial.AdmobInterstitialPlatform.getInstance().loadAds(activityRef.get(),
                    AdPriorityConfig.getInstance().getDisplayTime() - cacheList.size());
        }
    }

    /**
     * Adds a loaded interstitial, stamped now, unless the platform is not initialised, the ad is
     * already cached or the cache holds the display-time limit.
     */
    public void cacheAd(InterstitialAd ad) {
        if (cacheList == null || ad == null) {
            return;
        }
        synchronized (cacheList) {
            for (int i = 0; i < cacheList.size(); i++) {
                if (cacheList.get(i) instanceof AdmobCacheData
                        && ((AdmobCacheData) cacheList.get(i)).getInterstitialAd() == ad) {
                    return;
                }
            }
            if (cacheList.size() >= Math.max(1, AdPriorityConfig.getInstance().getDisplayTime())) {
                return;
            }
            AdmobCacheData data = new AdmobCacheData();
            data.setInterstitialAd(ad);
            data.setPlacementId(ad.getAdUnitId());
            data.setTime(System.currentTimeMillis());
            data.setCacheTime(0);
            data.setLevel(AdPriorityConfig.getInstance().getPlacementLevel(ad.getAdUnitId()));
            cacheList.add(data);
        }
    }
}
