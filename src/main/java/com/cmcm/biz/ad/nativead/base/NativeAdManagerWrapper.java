/*
 * Wraps the SDK NativeAdManager for one placement id. It registers itself as the SDK listener,
 * caches the ad fetched on load success, optionally prefetches its cover and icon, and relays each
 * event to an optional AdListener2 that also hears load and preload starts. loadAd and preloadAd
 * do nothing while the cached ad is unexpired, so repeated calls do not issue new requests. getAd
 * hands the cached ad out once and clears it; without a valid cache it asks the SDK directly.
 */
package com.cmcm.biz.ad.nativead.base;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.cmtoolbox.z_2;
import com.cmcm.ad2.NativeAd2;
import com.cmcm.adsdk.nativead.NativeAdManager;
import com.cmcm.base.storage.context.AppContextHolder;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.sdk.util.SdkLog;

public class NativeAdManagerWrapper implements com.cmcm.ad2.AdListener2 {

    private NativeAdManager adManager;

    /**
     * Set only in adLoaded and cleared when getAd returns it; an expired ad stays here but is
     * treated as absent.
     */
    private NativeAd2 currentAd;

    private String posId;

    private AdListener2 listener = null;

    /**
     * Defaults are icon prefetch on and cover prefetch off; each manager sets both in its
     * constructor.
     */
    private boolean loadIconEnabled = true;

    private boolean loadCoverEnabled = false;

    /**
     * Extends the SDK listener with two start hooks that the wrapper fires itself.
     */
    public interface AdListener2 extends com.cmcm.ad2.AdListener2 {
        void onPreloadStart();

        void onLoadStart();
    }

    public NativeAdManagerWrapper(String id) {
        this(id, null);
    }

    /**
     * The listener may be null; every relay below checks before calling it.
     */
    public NativeAdManagerWrapper(String id, AdListener2 listener) {
        this.adManager = new NativeAdManager(
                AppContextHolder.getContext(), id);
        this.adManager.setNativeAdListener(this);
        this.posId = id;
        this.listener = listener;
    }

    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    public void setLoadIcon(boolean loadIconEnabled) {
        this.loadIconEnabled = loadIconEnabled;
    }

    public void setLoadCover(boolean loadCoverEnabled) {
        this.loadCoverEnabled = loadCoverEnabled;
    }

    public void loadAd() {
        // Skips the request while a valid ad is cached; the start hook runs after adManager.loadAd
        // returns.
        if (!hasValidAd()) {
            SdkLog.debug("NativeAdManagerWrapper", "loadAd");
            adManager.loadAd();
            if (listener != null) {
                listener.onLoadStart();
            }
        }
    }

    public void preloadAd() {
        if (!hasValidAd()) {
            adManager.preloadAd();
            if (listener != null) {
                listener.onPreloadStart();
            }
        }
    }

    public boolean hasValidAd() {
        return currentAd != null && !currentAd.hasExpired();
    }

    /**
     * Example: after adLoaded caches ad A, the first getAd returns A and clears the cache; the
     * next getAd asks the SDK, and if that yields B, listener.adLoaded runs as well, so the
     * managers record LOAD_OK without an SDK load callback.
     */
    public NativeAd2 getAd() {
        NativeAd2 ad;

        if (currentAd != null && !currentAd.hasExpired()) {
            ad = currentAd;
            currentAd = null;
        } else {
            ad = adManager.getAd();
            if (ad != null) {
                if (listener != null) {
                    listener.adLoaded();
                }
            }
        }

        return ad;
    }

    @Override
    public void adLoaded() {
        // Fetches the ad from the SDK on its success callback, replacing any ad still cached.
        currentAd = adManager.getAd();

        if (currentAd != null) {
            // Empty URLs are skipped; each flag controls only whether that image is requested.
            if (loadCoverEnabled && !TextUtils.isEmpty(currentAd.getAdCoverImageUrl())) {
                preloadImage(currentAd.getAdCoverImageUrl());
            }

            if (loadIconEnabled && !TextUtils.isEmpty(currentAd.getAdIconUrl())) {
                preloadImage(currentAd.getAdIconUrl());
            }
        }

        // The listener hears adLoaded even when the fetch above returned null.
        if (listener != null) {
            listener.adLoaded();
        }

        SdkLog.debug("NativeAdManagerWrapper", "loadAd success!");
    }

    @Override
    public void adFailedToLoad(int i) {
        SdkLog.debug("NativeAdManagerWrapper", "loadAd fail : error code = " + i);
        if (listener != null) {
            listener.adFailedToLoad(i);
        }
    }

    @Override
    public void adClicked(NativeAd2 ad) {
        if (listener != null) {
            listener.adClicked(ad);
        }
    }

    private void preloadImage(String url) {
        z_2 loader = ImageCacheManager.getInstance().getGifLoader();
        // Skipped when no loader is available; the callback passed with the URL ignores both
        // outcomes, so this method returns nothing and reports no error.
        if (loader != null) {
            loader.z(url, new z_2.w() {
                @Override
                public void z(z_2.x imageResponse, boolean b) {

                }

                @Override
                public void z(VolleyError volleyError) {

                }
            });
        }
    }

    public String getPosId() {
        return posId;
    }
}
