/*
 * Singleton manager for the timeline placement, whose id comes from cloud config; it prefetches
 * icons, not covers. It adds a one-shot LoadedCallback: a caller sets it, and the next adLoaded
 * event runs it once and clears it. The listener is a non-static inner class, so it can read and
 * clear the manager's callback field. Every event is also reported to NativeAdReporter with
 * position TIME_LINE.
 */
package com.cmcm.biz.ad.nativead;

import com.cmcm.ad2.NativeAd2;
import com.cmcm.biz.ad.nativead.base.AdConfig;
import com.cmcm.biz.ad.nativead.base.BaseAdManager;
import com.cmcm.biz.ad.nativead.base.NativeAdManagerWrapper;

public class TimeLineAdManager extends BaseAdManager {

    private static TimeLineAdManager instance = null;

    /**
     * Held until the next load success; setting another one before then replaces the earlier
     * callback, which will not run.
     */
    private LoadedCallback callback;

    public interface LoadedCallback {
        void onLoaded();
    }

    /**
     * Passing null cancels a pending callback.
     */
    public void setCallback(LoadedCallback callback) {
        this.callback = callback;
    }

    public static synchronized TimeLineAdManager getInstance() {
        if (instance == null) {
            instance = new TimeLineAdManager();
        }
        return instance;
    }

    private TimeLineAdManager() {
        // An inner-class listener cannot be created before super() returns, so the wrapper is
        // built here without a listener and the listener is attached below.
        super(AdConfig.getTimeLinePosId());
        wrapper.setLoadCover(false);
        wrapper.setLoadIcon(true);
        wrapper.setListener(new TimeLineAdListener());
    }

    public class TimeLineAdListener implements NativeAdManagerWrapper.AdListener2 {
        @Override
        public void onLoadStart() {
            NativeAdReporter.reportEvent(
                    NativeAdReporter.LOAD_AD, NativeAdReporter.TIME_LINE, "");
        }

        @Override
        public void onPreloadStart() {
            NativeAdReporter.reportEvent(
                    NativeAdReporter.LOAD_AD, NativeAdReporter.TIME_LINE, "");
        }

        @Override
        public void adLoaded() {
            // Cleared after running, so each setCallback yields at most one onLoaded call. It runs
            // before the LOAD_OK report, and it can also fire when the wrapper's getAd pulls an ad
            // straight from the SDK, since that path calls adLoaded too.
            if (callback != null) {
                callback.onLoaded();
                callback = null;
            }
            NativeAdReporter.reportEvent(
                    NativeAdReporter.LOAD_OK, NativeAdReporter.TIME_LINE, "");
        }

        @Override
        public void adFailedToLoad(int i) {
            NativeAdReporter.reportEvent(
                    NativeAdReporter.LOAD_FAILED, NativeAdReporter.TIME_LINE,
                    "", i);
        }

        @Override
        public void adClicked(NativeAd2 ad) {
            NativeAdReporter.reportEvent(
                    NativeAdReporter.CLICKED, NativeAdReporter.TIME_LINE,
                    ad == null ? "" : ad.getAdTypeName());
        }
    }

    @Override
    public void reportImpression(String adType) {
        NativeAdReporter.reportEvent(
                NativeAdReporter.IMPRESSION, NativeAdReporter.TIME_LINE, adType);
    }
}
