package com.cmcm.biz.ad.platform.admob;

import com.cmcm.biz.ad.bean.AdCacheData;
import com.cmcm.biz.ad.bean.AdmobCacheData;
import com.cmcm.biz.ad.platform.AdPlatform;
import com.cmcm.biz.ad.reward.AdPlatformUtil;
import com.cmcm.biz.ad.platform.admob.interstitial.AdmobInterstitialPlatform;
import com.yy.iheima.outlets.YYGlobals;

/**
 * Base for the AdMob interstitial slots. All slots show interstitials loaded by the one AdMob
 * loader, which caches them in the lucky-wheel (adx) platform, so a slot with an empty cache of
 * its own hands out that shared cache.
 */
public abstract class AdmobPlatform extends AdPlatform {

    protected boolean isYYServiceBound() {
        return YYGlobals.isBound();
    }

    /**
     * @return the first cached interstitial that is loaded, or null. The entry stays cached
     * until it is shown.
     */
    public AdmobCacheData getFirstLoaded() {
        if (cacheList == null) {
            return null;
        }
        removeExpired();
        synchronized (cacheList) {
            for (AdCacheData data : cacheList) {
                if (data instanceof AdmobCacheData) {
                    AdmobCacheData admobData = (AdmobCacheData) data;
                    if (admobData.getInterstitialAd() != null && admobData.getInterstitialAd().isLoaded()) {
                        return admobData;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public AdCacheData getCache() {
        AdmobCacheData data = getFirstLoaded();
        if (data == null) {
            AdmobInterstitialPlatform shared = AdPlatformUtil.getLuckyWheelPlatform();
            if (shared != null && shared != this) {
                data = shared.getFirstLoaded();
            }
        }
        return data;
    }
}
