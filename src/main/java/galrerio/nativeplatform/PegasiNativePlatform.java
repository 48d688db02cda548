/*
 * Fills an AdCache with native ads through a NativeAdManager. load passes only the app context to
 * one PegasiAdLoader. On first use the loader builds the manager with a pos id from config, then
 * reuses it for every later load. When the manager reports a loaded ad, the ad is wrapped in a
 * PlatformAdObject and appended to the inherited ads list. Failures go only to the status
 * reporter, and getPlacementId is never read.
 */
package galrerio.nativeplatform;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.adsdk.nativead.NativeAdManager;

import galrerio.adcache.AdCache;
import galrerio.adobject.PlatformAdObject;
import galrerio.core.AdEventReporter;
import galrerio.core.AdLogListener;
import galrerio.core.AdSdkManager;
import galrerio.core.AdStatusReporter;
import galrerio.core.ConfigProvider2;

public abstract class PegasiNativePlatform extends AdCache {
    /**
     * Created along with the cache, so every load on one instance shares this loader and its
     * single manager.
     */
    private PegasiAdLoader loader = new PegasiAdLoader();
    public PegasiNativePlatform(int ad_cap) {
        super(ad_cap);
    }

    @Override
    public void load(galrerio.adobject.AdObject.ShowListener showListener) {
        loader.loadNativeAd(AdSdkManager.getInstance().getContext());
    }

    /**
     * A null ad is ignored. Only the capacity is bound, so getCachePriority plays no part in
     * storing native ads.
     */
    private void addNativeAd(com.cmcm.ad2.NativeAd2 ad) {
        if (null != ad) {
            PlatformAdObject adObject = new PlatformAdObject();
            adObject.bindAd(ad, getCapacity());
            ads.add(adObject);
        }
    }

    public class PegasiAdLoader{
        private NativeAdManager nativeAdManager;
        /**
         * These four are read from AdSdkManager when the loader is created. Each may be null, and
         * every use checks for that.
         */
        private AdStatusReporter statusReporter = AdSdkManager.getInstance().getStatusReporter();
        private ConfigProvider2 configReader = AdSdkManager.getInstance().getConfigProvider();
        private AdEventReporter eventListener = AdSdkManager.getInstance().getEventReporter();
        private AdLogListener imageLoader = AdSdkManager.getInstance().getLogListener();

        private void loadNativeAd(final Context context) {
            // The manager and its listener are built once. Later calls go straight to requesting
            // another ad, so a changed native_id in config has no effect on an existing cache.
            if (null == nativeAdManager) {
                String posid;
                if (null != configReader) {
                    posid = configReader.getConfigString("pegasi", "native_id", "YOUR_PEGASI_NATIVE_POSID");
                } else {
                    posid = "YOUR_PEGASI_NATIVE_POSID";
                }
                nativeAdManager = new NativeAdManager(context, posid);
                Log.d("new_ad", "PegasiPlatform requestAd, posid = "+posid);
                nativeAdManager.setNativeAdListener(new com.cmcm.ad2.AdListener2() {
                    @Override
                    public void adLoaded() {
                        // The ad is pulled from the manager when the callback fires. A null result
                        // adds nothing and reports nothing.
                        com.cmcm.ad2.NativeAd2 nativeAd = nativeAdManager.getAd();
                        if (null != nativeAd){
                            Log.d("new_ad", "PegasiPlatform requestAd success!");
                            addNativeAd(nativeAd);
                            if (null != statusReporter) {
                                statusReporter.onStatusChanged(2);
                            }
                            if (!TextUtils.isEmpty(nativeAd.getAdCoverImageUrl()) && null != imageLoader) {
                                imageLoader.logError(nativeAd.getAdCoverImageUrl());
                            }
                        }
                    }

                    @Override
                    public void adFailedToLoad(int i) {
                        if (null != statusReporter) {
                            statusReporter.onProgress(2, i);
                        }
                    }

                    @Override
                    public void adClicked(com.cmcm.ad2.NativeAd2 clickedAd) {
                        if (null != eventListener) {
                            eventListener.reportImpression();
                        }
                    }
                });
            }
            if (null != statusReporter) {
                statusReporter.onError(2);
            }
            // Preloading is used when there is no config, and true is also the fallback passed to
            // the lookup.
            boolean usePreLoad = true;
            if (null != configReader) {
                usePreLoad = configReader.getConfigBoolean("ad", "tianma_native_preload", true);
            }
            Log.d("jdoe","usePreLoad = "+usePreLoad);
            if (usePreLoad){
                nativeAdManager.preloadAd();
            } else {
                nativeAdManager.loadAd();
            }
        }
    }
}
