/*
 * Base for the placement managers: each subclass owns one NativeAdManagerWrapper for its placement
 * id and forwards load, preload and get calls to it. getAd attaches an impression listener to each
 * returned ad that calls the subclass's reportImpression with the ad's type name, sending an empty
 * string for null.
 */
package com.cmcm.biz.ad.nativead.base;

import com.cmcm.ad2.NativeAd2;

public abstract class BaseAdManager {

    /**
     * Built by the constructor; subclasses then set prefetch flags and, for the one-argument form,
     * a listener on it.
     */
    protected NativeAdManagerWrapper wrapper = null;

    public abstract void reportImpression(String adType);

    /**
     * Builds the wrapper with no listener; a subclass that wants events must call setListener
     * itself.
     */
    public BaseAdManager(String posId) {
        this.wrapper = new NativeAdManagerWrapper(posId);
    }

    public BaseAdManager(String posId, NativeAdManagerWrapper.AdListener2 listener) {
        this.wrapper = new NativeAdManagerWrapper(posId, listener);
    }

    public void loadAd() {
        this.wrapper.loadAd();
    }

    public void preloadAd() {
        this.wrapper.preloadAd();
    }

    public NativeAd2 getAd() {
        NativeAd2 ad = this.wrapper.getAd();
        if (ad != null) {
            // The listener keeps this manager and the ad, so impressions go through the manager
            // that handed the ad out, even after ResultPageAdManager.reset replaces it.
            ad.setImpressionListener(new NativeAd2.ImpressionListener() {
                @Override
                public void onLoggingImpression() {
                    String adTypeName = ad.getAdTypeName();
                    BaseAdManager.this.reportImpression(adTypeName == null ? "" : adTypeName);
                }
            });
        }

        return ad;
    }

    public NativeAdManagerWrapper getWrapper() {
        return wrapper;
    }
}
