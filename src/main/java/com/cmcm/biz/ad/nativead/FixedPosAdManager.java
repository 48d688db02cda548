/*
 * Singleton manager for one fixed placement id that prefetches cover images but not icons. Its
 * private listener turns wrapper load events into timing reports through NativeAdLoadReport and
 * turns clicks into a KaipingAdReport row, while impressions from this placement are not reported
 * at all.
 */
package com.cmcm.biz.ad.nativead;

import com.cmcm.ad2.NativeAd2;
import com.cmcm.biz.ad.nativead.base.BaseAdManager;
import com.cmcm.biz.ad.nativead.base.NativeAdManagerWrapper;
import com.cmcm.infoc.report.KaipingAdReport;
import com.cmcm.infoc.report.NativeAdLoadReport;

public class FixedPosAdManager extends BaseAdManager {
    private static FixedPosAdManager instance = null;

    /**
     * Synchronized lazy creation; the wrapper and listener are built once per process.
     */
    public static synchronized FixedPosAdManager getInstance() {
        if (instance == null) {
            instance = new FixedPosAdManager();
        }
        return instance;
    }

    private FixedPosAdManager() {
        super("2345105", new FixedPosAdListener());
        // With cover on and icon off, the wrapper's adLoaded prefetches only the cover URL.
        wrapper.setLoadCover(true);
        wrapper.setLoadIcon(false);
    }

    private static class FixedPosAdListener implements NativeAdManagerWrapper.AdListener2 {

        private NativeAdLoadReport reporter;
        KaipingAdReport clickReporter;

        public FixedPosAdListener() {
            // Uses the same placement id as the super call, so timing reports match this manager's
            // requests.
            this.reporter = new NativeAdLoadReport("2345105");
            this.clickReporter = new KaipingAdReport();
        }

        @Override
        public void onLoadStart() {
            // Load and preload both start the same timer, so either one is paired with the next
            // finishLoad.
            reporter.startLoad();
        }

        @Override
        public void onPreloadStart() {
            reporter.startLoad();
        }

        @Override
        public void adLoaded() {
            // Success is reported as code 1, while failures pass the SDK's error code through
            // unchanged.
            reporter.finishLoad(1);
        }

        @Override
        public void adFailedToLoad(int i) {
            reporter.finishLoad(i);
        }

        @Override
        public void adClicked(NativeAd2 ad) {
            // Every click sends the byte 3 regardless of the ad argument.
            this.clickReporter.reportKaipingAd((byte) 3);
        }
    }

    @Override
    public void reportImpression(String adType) {

    }
}
