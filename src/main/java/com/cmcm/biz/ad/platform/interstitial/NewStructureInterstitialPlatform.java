/*
 * Interstitial platform whose readiness depends on the service binding, while preload tops up
 * AdmobInterstitialPlatform so the cache of loaded ads reaches the configured display count. Each
 * readiness check also records its outcome in AdmobSrReport.
 */
package com.cmcm.biz.ad.platform.interstitial;

import com.cmcm.biz.ad.manager.AdPriorityConfig;
import com.cmcm.biz.ad.platform.admob.AdmobPlatform;
import com.cmcm.biz.newad.core.AdConfig;
import com.cmcm.infoc.report.AdmobSrReport;

public class NewStructureInterstitialPlatform extends AdmobPlatform {
    private static final String TAG3 = NewStructureInterstitialPlatform.class.getSimpleName();

    @Override
    public boolean isAdReady() {
        boolean yyServiceBound = isYYServiceBound();
        AdmobSrReport.getInstance().setHasOffer(yyServiceBound).setTimeLimit(false);
        return yyServiceBound;
    }

    @Override
    public boolean isAvailable(int pos) {
        // For position 1, returns false and records a time limit when AdConfig.isAdAllowed reports
        // true for this platform's state code.
        if (pos == 1 && AdConfig.isAdAllowed(isSpecialState())) {
            AdmobSrReport.getInstance().setTimeLimit(true).setHasOffer(isYYServiceBound());
            return false;
        }
        return isAdReady();
    }

    @Override
    public int getPlatformType() {
        return 1;
    }

    public int isSpecialState() {
        return 100007;
    }

    @Override
    public void preload() {
        if (cacheList != null) {
            removeExpired();
            int size = (cacheList.size() < 0) ? 0 : cacheList.size();

            if (activityRef != null) {
                if (activityRef.get() != null) {
                    // Example: with a display time of 3 and one cached ad, this requests 2
                    // interstitials; a full cache passes 0, and loadAds returns at once.
                    AdmobInterstitialPlatform.getInstance().loadAds(activityRef.get(),
                            AdPriorityConfig.getInstance().getDisplayTime() - size);
                }
            }
        }
    }
}
