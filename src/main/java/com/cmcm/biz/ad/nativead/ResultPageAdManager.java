/*
 * Ad manager for the call result page, whose placement id depends on a cloud switch: when the
 * call-end banner switch is on it uses the configured call-end id, otherwise the fallback
 * "2517102". Unlike the other managers, its instance can be replaced. A static initializer
 * registers a NumberManager observer that calls reset() when a number status changes to DROPPED or
 * NORMAL with enable true, rebuilding the manager with a freshly chosen id. Callers keeping an
 * older reference keep that instance's wrapper. The listener reports load timing on every event,
 * but sends NativeAdReporter rows only while the feature switch says available.
 */
package com.cmcm.biz.ad.nativead;

import com.cmcm.ad2.NativeAd2;
import com.cmcm.biz.ad.nativead.base.AdConfig;
import com.cmcm.biz.ad.nativead.base.BaseAdManager;
import com.cmcm.biz.ad.nativead.base.NativeAdManagerWrapper;
import com.cmcm.infoc.report.NativeAdLoadReport;
import com.cmcm.xiaohao.been.NumberInfo;
import com.cmcm.xiaohao.manager.FeatureSwitchManager;
import com.cmcm.xiaohao.manager.NumberManager;
import com.yy.sdk.util.SdkLog;

/**
 * singleton
 */
public class ResultPageAdManager extends BaseAdManager {

    private static ResultPageAdManager instance;

    static {
        // Runs once when the class is initialized, so the observer is registered once per class
        // load, before any instance exists.
        NumberManager manager = NumberManager.getInstance();
        manager.addStatusObserver(new NumberManager.StatusObserver() {
            @Override
            public void onStatusChanged(NumberInfo.NumberStatus status, boolean enable) {
                // Events with enable false are ignored, as are all statuses other than DROPPED and
                // NORMAL.
                if (enable) {
                    if (status == NumberInfo.NumberStatus.DROPPED) {
                        reset();
                    }
                    if (status == NumberInfo.NumberStatus.NORMAL) {
                        reset();
                    }
                }
            }
        });

        // Leaves creation to getInstance, which builds the instance lazily on first call.
        instance = null;
    }

    /**
     * Always builds a new instance even if one exists, discarding the old one. Synchronized on the
     * class like getInstance, so a reset and a first creation cannot interleave. Example: if the
     * switch was turned off since startup, the next reset uses "2517102".
     */
    public static synchronized void reset() {
        String posId = AdConfig.isBannerEnabledForCallEnd() ? AdConfig.getCallEndPosId() : "2517102";
        instance = new ResultPageAdManager(posId);
    }

    /**
     * The id is chosen only when no instance exists; a config change takes effect only after
     * reset() replaces the instance.
     */
    public static synchronized ResultPageAdManager getInstance() {
        if (instance == null) {
            String posId = "2517102";

            if (AdConfig.isBannerEnabledForCallEnd()) {
                posId = AdConfig.getCallEndPosId();
            }

            SdkLog.debug("janedoe", "ResultPageAdManager, posid = " + posId);
            instance = new ResultPageAdManager(posId);
        }
        return instance;
    }

    private ResultPageAdManager(String posId) {
        // The listener gets the same id, so load timing is reported under the placement actually
        // requested.
        super(posId, new ResultPageAdListener(posId));
        wrapper.setLoadCover(true);
        wrapper.setLoadIcon(false);
    }

    private static class ResultPageAdListener implements NativeAdManagerWrapper.AdListener2 {

        /**
         * One timing reporter per listener, hence one per manager instance; a reset starts a new
         * one.
         */
        private NativeAdLoadReport reporter;

        public ResultPageAdListener(String posId) {
            this.reporter = new NativeAdLoadReport(posId);
        }

        @Override
        public void onLoadStart() {
            reporter.startLoad();
            // The feature switch is checked on every event rather than cached, so turning it on or
            // off takes effect immediately.
            if (FeatureSwitchManager.getInstance().isFeatureAvailable()) {
                NativeAdReporter.reportEvent(
                        NativeAdReporter.LOAD_AD, NativeAdReporter.CALL_RESULT_PAGE,
                        "");
            }
        }

        @Override
        public void onPreloadStart() {
            reporter.startLoad();
            if (FeatureSwitchManager.getInstance().isFeatureAvailable()) {
                NativeAdReporter.reportEvent(
                        NativeAdReporter.LOAD_AD, NativeAdReporter.CALL_RESULT_PAGE,
                        "");
            }
        }

        @Override
        public void adLoaded() {
            // 1 marks success; failures pass the SDK error code.
            reporter.finishLoad(1);
            if (FeatureSwitchManager.getInstance().isFeatureAvailable()) {
                NativeAdReporter.reportEvent(
                        NativeAdReporter.LOAD_OK, NativeAdReporter.CALL_RESULT_PAGE, "");
            }
        }

        @Override
        public void adFailedToLoad(int i) {
            reporter.finishLoad(i);
            if (FeatureSwitchManager.getInstance().isFeatureAvailable()) {
                NativeAdReporter.reportEvent(
                        NativeAdReporter.LOAD_FAILED, NativeAdReporter.CALL_RESULT_PAGE,
                        "", i);
            }
        }

        @Override
        public void adClicked(NativeAd2 ad) {
            if (FeatureSwitchManager.getInstance().isFeatureAvailable()) {
                NativeAdReporter.reportEvent(
                        NativeAdReporter.CLICKED, NativeAdReporter.CALL_RESULT_PAGE,
                        ad == null ? "" : ad.getAdTypeName());
            }
        }
    }

    /**
     * Impressions are reported without the feature switch check that gates the listener's events.
     */
    @Override
    public void reportImpression(String adType) {
        NativeAdReporter.reportEvent(
                NativeAdReporter.IMPRESSION, NativeAdReporter.CALL_RESULT_PAGE, adType);
    }
}
