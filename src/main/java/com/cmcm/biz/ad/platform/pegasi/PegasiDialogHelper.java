/*
 * Requests a given number of interstitial ads and wires their callbacks into the ad flow. Each
 * loaded ad is handed to the secondary platform's cache from AdPlatformUtil, and then the primary
 * cache is told to show. Clicks, display and dismissal trigger reports and the launcher's dialog
 * callback. After a display, follow-up actions are posted with a delay on the main thread. Each
 * request and each load outcome is reported through one shared reporter, keyed by AdManager's
 * current source code.
 */
package com.cmcm.biz.ad.platform.pegasi;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.cmcm.adsdk.interstitial.InterstitialAdCallBack;
import com.cmcm.adsdk.interstitial.InterstitialAdManager;
import com.cmcm.biz.ad.manager.AdDataHolder;
import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.biz.ad.reward.AdPlatformUtil;
import com.cmcm.biz.ad.ui.addialog.AdDialogLauncher;
import com.cmcm.biz.ad.ui.addialog.TransparentActivity;
import com.cmcm.biz.newad.core.RewardDialogManager;
import com.cmcm.biz.newad.encourage.EncourageRewardUtil;
import com.cmcm.infoc.report.AdClickRateReport;
import com.cmcm.infoc.report.AdPosDataReport;
import com.cmcm.infoc.report.AdStayTimeReport;
import com.cmcm.infoc.report.CheckinReport;
import com.cmcm.infoc.report.UnincentRequestReport;
import com.cmcm.util.cloudconfig.CloudConfigManager;
import com.yy.sdk.util.SdkLog;

public class PegasiDialogHelper {
    private final static String TAG = PegasiDialogHelper.class.getSimpleName();
    private UnincentRequestReport reporter = new UnincentRequestReport();

    public static PegasiDialogHelper getInstance() {
        return PegasiDialogHolder.instance;
    }

    private PegasiDialogHelper() {

    }

    /**
     * Builds a new InterstitialAdManager for each requested slot, so freeSize 3 starts three
     * separate loads, each with its own callback bound to its own manager. A freeSize of 0 returns
     * at once, and a negative value makes the loop run no times.
     */
    public void loadAds(final Activity activity, int freeSize) {
        SdkLog.debug("AdDebug", "initNativeAd adCount = " + freeSize);

        if (freeSize == 0) {
            return;
        }

        for (int i = 0; i < freeSize; i++) {
            // The ad id is read from cloud config on every pass of the loop, with a fixed fallback
            // string as the last argument.
            String adId = CloudConfigManager.getInstance().getString("textone_ad_id", "ad_id_tianma_inter", "YOUR_INTER_AD_ID");
            final InterstitialAdManager manager = new InterstitialAdManager(activity, adId);
            manager.setInterstialOverClickEnable(true);
            //设置监听
            manager.setInterstitialCallBack(new InterstitialAdCallBack() {
                @Override
                public void onAdLoadFailed(int i) {
                    SdkLog.error(TAG, "load pegasi native ad failed! error code is " + i);
                    SdkLog.debug("AdDebug", "PegasiDialogPlatformHelper onAdLoadFailed");
                    byte sourceCode = AdManager.getInstance().getSourceCode();
                    // Failures are reported as timing data carrying the SDK error code, under the
                    // same category byte 6 used for the request and success reports.
                    reporter.reportTiming(sourceCode, (byte) 6, (byte) 3, i);
                }

                @Override
                public void onAdLoaded() {
                    SdkLog.debug("AdDebug", "PegasiDialogPlatformHelper onAdLoad");
                    // The callback captures its own manager, so the cache receives the exact ad
                    // whose load just finished.
                    AdPlatformUtil.getSecondaryPlatform().addCache(manager);

                    byte sourceCode = AdManager.getInstance().getSourceCode();
                    reporter.report(sourceCode, (byte) 6, (byte) 2);

                    if (AdDataHolder.getInstance().getPrimaryCache() != null) {
                        AdDataHolder.getInstance().getPrimaryCache().onShow();
                    }
                }

                @Override
                public void onAdClicked() {
                    CheckinReport.reportAction((byte) 2);
                    AdPosDataReport.getInstance().report((byte) 3);
                    AdClickRateReport.resetClickCount();

                    AdStayTimeReport.getInstance().reportStayTime();
                }

                // Calls the launcher's success callback, then posts two 500 ms delayed tasks when
                // they apply. One opens TransparentActivity if the reward count is above 99. The
                // other dismisses the reward dialog if the current ad is a lucky reward.
                @Override
                public void onAdDisplayed() {
                    if (AdDialogLauncher.callback != null) {
                        AdDialogLauncher.callback.onSuccess();
                    }
                    // A main-looper Handler puts startActivity on the UI thread, whichever thread
                    // delivered the callback.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (EncourageRewardUtil.getRewardCount() > 99) {
                                Intent intent = new Intent(activity, TransparentActivity.class);
                                activity.startActivity(intent);
                            }
                        }
                    }, 500);

                    if (AdManager.getInstance().getCurrentAdMeta() != null && AdManager.getInstance().getCurrentAdMeta().getIsLuckyReward()) {
                        Handler handler1 = new Handler(Looper.getMainLooper());
                        handler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RewardDialogManager.getInstance().dismissDialog();
                            }
                        }, 500);
                    }
                }

                @Override
                public void onAdDismissed() {

                    // The static callback is cleared after onClose, so a later ad does not report
                    // to a listener left over from this one.
                    if (AdDialogLauncher.callback != null) {
                        AdDialogLauncher.callback.onClose();
                        AdDialogLauncher.callback = null;
                    }
                    // For lucky-reward ads, AdManager's resume handling is run again with the
                    // activity passed to loadAds.
                    if (AdManager.getInstance().getCurrentAdMeta() != null && AdManager.getInstance().getCurrentAdMeta().getIsLuckyReward()) {
                        AdManager.getInstance().onActivityResume(activity);
                    }
                }
            });

            // The callback is set before loadAd so that no load result is missed. The request
            // report follows the start of the load.
            manager.loadAd();

            byte sourceCode = AdManager.getInstance().getSourceCode();
            reporter.report(sourceCode, (byte) 6, (byte) 1);

        }
    }

    /**
     * The JVM initializes the holder class once, on the first getInstance call, which creates the
     * single instance lazily.
     */
    private static class PegasiDialogHolder {
        private static PegasiDialogHelper instance = new PegasiDialogHelper();
    }
}
