/*
 * Loads native ads through one lazily created NativeAdManager and passes each loaded ad to the
 * primary platform's cache. A single listener, installed when the manager is created, handles
 * every load. On success it caches the ad, reports the success, fetches the cover image and tells
 * the primary cache to show. Failures are reported with their error code, and clicks fan out to
 * the registered ClickListeners. Each request is reported, and then a cloud-config flag chooses
 * between preloadAd and loadAd.
 */
package com.cmcm.biz.ad.platform.pegasi;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.cmcm.adsdk.nativead.NativeAdManager;
import com.cmcm.biz.ad.manager.AdDataHolder;
import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.biz.ad.reward.AdPlatformUtil;
import com.cmcm.infoc.report.CheckinReport;
import com.cmcm.infoc.report.UnincentRequestReport;
import com.cmcm.util.cloudconfig.CloudConfigManager;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.sdk.util.SdkLog;

import java.util.ArrayList;
import java.util.List;

public class PegasiNativeHelper {

    private final static String TAG = PegasiNativeHelper.class.getSimpleName();

    /**
     * Created on the first loadAds call and then kept, so it holds the Context from that first
     * call and ignores contexts passed later.
     */
    private NativeAdManager nativeAdManager;

    /**
     * Created on the first addClickListener call and only ever grows. The same listener added
     * twice is called twice per click.
     */
    private List<ClickListener> clickListeners;
    private UnincentRequestReport reporter = new UnincentRequestReport();

    public static PegasiNativeHelper getInstance() {
        return PegasiNativeHolder.instance;
    }

    private PegasiNativeHelper() {
    }

    public void addClickListener(ClickListener clickListener) {
        if (clickListeners == null) {
            clickListeners = new ArrayList<>();
        }
        clickListeners.add(clickListener);
    }

    /**
     * Loads the given number of native ads.
     */
    public void loadAds(final Context activity, int adCount) {
        // A count of 0 returns at once and a negative count runs no passes. A count of 2 issues
        // two requests on the same shared manager.
        if (adCount == 0) {
            return;
        }

        SdkLog.debug("AdDebug", "PegasiPlatform load ad count = " + adCount);

        for (int i = 0; i < adCount; i++) {
            if (nativeAdManager == null) {
                String adId = CloudConfigManager.getInstance().getString("textone_ad_id", "ad_id_tianma_native", "YOUR_NATIVE_AD_ID");
                nativeAdManager = new NativeAdManager(activity, adId);
                nativeAdManager.setNativeAdListener(new com.cmcm.ad2.AdListener2() {
                    @Override
                    public void adLoaded() {
                        // The listener asks the manager for its current ad rather than receiving
                        // one, so it relies on getAd returning the ad whose load just finished.
                        com.cmcm.ad2.NativeAd2 nativeAd = nativeAdManager.getAd();

                        if (nativeAd != null) {
                            AdPlatformUtil.getPrimaryPlatform().addNativeAd(nativeAd);

                            byte sourceCode = AdManager.getInstance().getSourceCode();
                            reporter.report(sourceCode, (byte) 5, (byte) 2);

                            // The cover image is fetched only when the ad has a non-empty URL.
                            if (!TextUtils.isEmpty(nativeAd.getAdCoverImageUrl())) {
                                preloadImage(nativeAd.getAdCoverImageUrl());
                            }

                            if (AdDataHolder.getInstance().getPrimaryCache() != null) {
                                AdDataHolder.getInstance().getPrimaryCache().onShow();
                            }
                        }
                    }

                    @Override
                    public void adFailedToLoad(int error) {
                        SdkLog.error(TAG, "load pegasi native ad failed! error code is " + error + ".\n" + "message is " + nativeAdManager.getRequestErrorInfo());
                        byte sourceCode = AdManager.getInstance().getSourceCode();
                        reporter.reportTiming(sourceCode, (byte) 5, (byte) 3, error);
                    }

                    @Override
                    public void adClicked(com.cmcm.ad2.NativeAd2 nativeAd) {
                        // Each non-null listener is called in the order it was added, and then the
                        // check-in action 2 is reported.
                        if (clickListeners != null && clickListeners.size() > 0) {
                            for (ClickListener listener : clickListeners) {
                                if (listener != null) {
                                    listener.onClick2();
                                }
                            }
                        }

                        CheckinReport.reportAction((byte) 2);
                    }
                });
            }

            byte sourceCode = AdManager.getInstance().getSourceCode();
            reporter.report(sourceCode, (byte) 5, (byte) 1);

            // The flag is read on every pass, with true passed as the fallback.
            boolean preload = CloudConfigManager.getInstance().getBoolean("ad", "tianma_native_preload", true);
            SdkLog.debug("AdDebug", "usePreLoad = " + preload);
            if (preload) {
                nativeAdManager.preloadAd();
            } else {
                nativeAdManager.loadAd();
            }
        }
    }

    /**
     * Both callbacks are empty, so the call only starts the fetch and does nothing with the result
     * or the error. No fetch is made when the loader is null.
     */
    private void preloadImage(String paramValue) {
        com.android.volley.cmtoolbox.z_2 imageLoader = ImageCacheManager.getInstance().getGifLoader();
        if (imageLoader != null) {
            imageLoader.z(paramValue, new com.android.volley.cmtoolbox.z_2.w() {
                @Override
                public void z(com.android.volley.cmtoolbox.z_2.x response, boolean isImmediate) {

                }

                @Override
                public void z(VolleyError error) {

                }
            });
        }
    }

    public interface ClickListener {
        void onClick2();
    }

    private static class PegasiNativeHolder {
        private static PegasiNativeHelper instance = new PegasiNativeHelper();
    }
}
