/*
 * Plays Unity Ads videos for the current ad and reacts to callbacks through one shared AdLoader2.
 * showUnityAd plays the placement only if AdManager's current ad is backed by UnityCacheData and
 * the placement is ready; otherwise it shows a short toast. The listener's cancel callback reports
 * the showing and sets the shared pending flag from AdShowState. A later show callback consumes
 * that flag once and may request an encourage ad.
 */
package com.cmcm.biz.ad.ui.addialog;

import android.app.Activity;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.biz.GuideConfig;
import com.cmcm.biz.ad.bean.AdCacheData;
import com.cmcm.biz.ad.bean.AdMeta;
import com.cmcm.biz.ad.bean.UnityCacheData;
import com.cmcm.biz.ad.listener.AdLoader2;
import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.biz.ad.reward.EncourageAdHelper;
import com.cmcm.biz.ad.reward2.RewardConfig;
import com.cmcm.config.FeatureFlags;
import com.cmcm.infoc.report.InfocCmFreecallsAd;
import com.cmcm.infoc.report.InfocCmFreecallsShowAds;
import com.cmcm.util.ToastUtil;
import com.unity3d.ads.UnityAds;
import com.yy.sdk.util.SdkLog;

/**
 * Shows Unity video ads and handles their playback callbacks.
 */
public class UnityVideoAdHelper extends AdShowState {

    /**
     * Static, so every caller shares this listener and the inherited pending flag. show acts only
     * when cancel has run since the last show that consumed the flag, so repeated show callbacks
     * request at most one encourage ad.
     */
    public static AdLoader2 unityAdListener = new AdLoader2() {

        // Only logs, and only when the feature flag is on.
        @Override
        public void load() {
            if (FeatureFlags.isEnabled()) {
                SdkLog.error("UnityVideoAdShowHelper", "onDismiss()");
            }
        }

        // Reports a show event on both report channels under the Unity video page with the
        // GetCredit guide type. It then marks a reward as pending for the next show callback.
        @Override
        public void cancel() {
            InfocCmFreecallsShowAds.report("200001", InfocCmFreecallsShowAds.ShowAd.ShowAd, "");
            InfocCmFreecallsAd.reportWithText(AdManager.getInstance().getSource(),
                    InfocCmFreecallsAd.Action.Default, InfocCmFreecallsAd.PageView.UNITYVIDEO, InfocCmFreecallsAd.GuideType.GetCredit,
                    AdManager.getInstance().getShowStatus(), "", 0);
            videoRewardPending = true;
            if (FeatureFlags.isEnabled()) {
                SdkLog.error("UnityVideoAdShowHelper", "onVideoStarted()");
            }
        }

        // The flag is cleared before the request, so a second call finds nothing pending. The
        // encourage ad is requested only when RewardConfig's video show sequence is 0, and the
        // flag is cleared either way.
        @Override
        public void show(Activity activity, String source, boolean canReward) {
            if (FeatureFlags.isEnabled()) {
                SdkLog.error("UnityVideoAdShowHelper", "onVideoCompleted()");
            }

            if (videoRewardPending) {
                videoRewardPending = false;
                if (RewardConfig.getVideoShowSequence() == 0) {
                    EncourageAdHelper.getInstance().requestEncourageAd(activity, "unity");
                }
            }
        }

    };

    /**
     * Returns silently when there is no current ad or its cache is not Unity data. A placement
     * that is not READY, or a show call that throws, produces the same short toast. The video is
     * marked as watched only after UnityAds.show returns without throwing.
     */
    public static void showUnityAd(Activity activity) {
        AdMeta currentAdMeta = AdManager.getInstance().getCurrentAdMeta();
        if (currentAdMeta != null) {
            AdCacheData adCacheData = currentAdMeta.getAdCacheData();
            if (adCacheData == null || !(adCacheData instanceof UnityCacheData)) {
                return;
            }
            UnityCacheData cacheData = (UnityCacheData) adCacheData;
            UnityAds.PlacementState placementState = UnityAds.getPlacementState(cacheData.getZoneId());
            if (placementState == UnityAds.PlacementState.READY) {
                try {
                    UnityAds.show(activity, cacheData.getZoneId());
                    GuideConfig.getInstance().markWatchedVideo();
                } catch (Exception e) {
                    ToastUtil.showShort(AppContextHolder.getContext(), 2131231896);
                    e.printStackTrace();
                }
            } else {
                ToastUtil.showShort(AppContextHolder.getContext(), 2131231896);
            }
        }
    }

}
