package com.cmcm.biz.ad.ui.addialog;

import android.app.Activity;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.biz.ad.bean.AdCacheData;
import com.cmcm.biz.ad.bean.AdMeta;
import com.cmcm.biz.ad.bean.AdmobCacheData;
import com.cmcm.biz.ad.listener.AdStateListener;
import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.biz.ad.platform.AdPlatform;
import com.cmcm.biz.ad.reward.AdPlatformUtil;
import com.cmcm.biz.newad.core.AdConfig;
import com.cmcm.util.ToastUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows the AdMob interstitial of the current AdMeta. The shown ad leaves its platform's cache,
 * the show starts the slot's cooling time, and the listener hears the close (or the failure when
 * there is nothing loaded to show).
 */
public class AdmobInterstitialHelper extends AdShowState {

    public static void showAdmobInterstitial(Activity activity, final AdStateListener listener) {
        AdMeta adMeta = AdManager.getInstance().getCurrentAdMeta();
        AdCacheData cacheData = adMeta == null ? null : adMeta.getAdCacheData();
        InterstitialAd ad = cacheData instanceof AdmobCacheData ? ((AdmobCacheData) cacheData).getInterstitialAd() : null;
        if (ad == null || !ad.isLoaded()) {
            ToastUtil.showShort(AppContextHolder.getContext(), 2131231896);
            if (listener != null) {
                listener.onFail();
                listener.onClose();
            }
            return;
        }

        AdmobCacheData admobData = (AdmobCacheData) cacheData;
        removeFromPlatforms(admobData);
        admobData.setHasShow(true);
        admobData.setLastShowTime(System.currentTimeMillis());
        admobData.setAccessCount(admobData.getAccessCount() + 1);
        AdConfig.reportAdShown(adMeta.getCurrentAdPlatformId());

        ad.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onAdClosed() {
                if (listener != null) {
                    listener.onClose();
                }
                AdManager.getInstance().closeCurrentAd();
            }
        });
        ad.show();
    }

    private static void removeFromPlatforms(AdmobCacheData data) {
        AdPlatform shared = AdPlatformUtil.getLuckyWheelPlatform();
        if (shared != null && shared.cacheList != null) {
            shared.removeCache(data);
        }
        AdPlatform own = AdPlatformUtil.getPlatform(AdManager.getInstance().getCurrentAdMeta().getCurrentAdPlatformId());
        if (own != null && own != shared && own.cacheList != null) {
            own.removeCache(data);
        }
    }
}
