/*
 * Acts as the Unity Ads listener. init starts the SDK once, only on Wi-Fi and only while rewards
 * are enabled. The SDK callbacks then feed the splash platform's cache and drive
 * UnityVideoAdHelper's listener. A ready event adds a cache entry for the zone and tells the
 * secondary cache to click. A finish that is neither skipped nor an error records a daily show and
 * hands the zone back to the listener's show with the stored activity.
 */
package com.cmcm.biz.ad.platform.unity;

import android.app.Activity;
import android.util.Log;

import com.cmcm.biz.ad.manager.AdDataHolder;
import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.biz.ad.reward.AdPlatformUtil;
import com.cmcm.biz.ad.reward2.RewardConfig;
import com.cmcm.biz.ad.ui.addialog.UnityVideoAdHelper;
import com.cmcm.infoc.report.UnincentRequestReport;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.lang.ref.WeakReference;

import galrerio.util.NetworkUtil2;

/**
 * the class has three function:
 * 1、initialization unity sdk
 * 2、listener is triggered when video is loaded successfully
 * 3、listener is triggered when video playback finishes
 */
public class UnityAdsHelper implements IUnityAdsListener {
    /**
     * A weak reference lets the activity be collected; once it is gone, the show call in
     * onUnityAdsFinish is skipped.
     */
    private WeakReference<Activity> activityRef;
    private UnincentRequestReport reporter = new UnincentRequestReport();
    private boolean unityInitialized = false;
    private boolean readyReported = false; // 上报过就好，生命周期内报一次就好，不需要每次都上报
    private static class UnityHelperHolder {
        private static UnityAdsHelper instance = new UnityAdsHelper();
    }

    public static UnityAdsHelper getInstance() {
        return UnityHelperHolder.instance;
    }

    @Override
    public void onUnityAdsReady(String zoneId) {
        // Only the first ready event is reported, but a cache entry is added on every ready event.
        if (!readyReported) {
            readyReported = true;
            byte source = AdManager.getInstance().getSourceCode();
            reporter.report(source, (byte) 7, (byte) 2);
        }
        if (AdPlatformUtil.getSplashPlatform() != null) {
            AdPlatformUtil.getSplashPlatform().addCache(zoneId);
        }
        if (AdDataHolder.getInstance().getSecondaryCache() != null) {
            AdDataHolder.getInstance().getSecondaryCache().onClick();
        }
    }

    @Override
    public void onUnityAdsStart(String s) {
        if (UnityVideoAdHelper.unityAdListener != null) {
            UnityVideoAdHelper.unityAdListener.cancel();
        }
    }

    @Override
    public void onUnityAdsFinish(String zoneId, UnityAds.FinishState finishState) {
        // The listener's load runs for every finish state, including skipped and error, before the
        // state is checked.
        if (UnityVideoAdHelper.unityAdListener != null) {
            UnityVideoAdHelper.unityAdListener.load();
        }

        if (finishState == UnityAds.FinishState.SKIPPED || finishState == UnityAds.FinishState.ERROR) {
            return;
        }
        RewardConfig.recordDailyShow();
        if (UnityVideoAdHelper.unityAdListener != null && activityRef != null && activityRef.get() != null) {
            UnityVideoAdHelper.unityAdListener.show(activityRef.get(), zoneId, false);
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        Log.e("unity info", "failed");
    }

    /**
     * init sdk
     */
    public void init(Activity context, int freeSize) {
        // A freeSize of 0 or a null context returns without storing the activity. Any other value,
        // negative included, goes on, and the stored activity is replaced on each such call.
        if (freeSize == 0 || context == null) {
            return;
        }
        activityRef = new WeakReference<>(context);
        if (NetworkUtil2.isWifiConnected(context) && RewardConfig.isRewardEnabled() && !unityInitialized) {
            // The flag is set before initialize, so later preload calls do not start the SDK
            // again.
            unityInitialized = true;
            byte source = AdManager.getInstance().getSourceCode();
            reporter.report(source, (byte) 7, (byte) 1);
            UnityAds.initialize(context, "YOUR_UNITY_GAME_ID", this);
        }
    }
}
