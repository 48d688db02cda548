/*
 * Owns the single AdMob rewarded video ad object and its load cycle. On first use, initAd
 * initialises the SDK and the ad, then starts a load unless one is running or an ad is already
 * loaded; the load callback pushes the ad into AdmobRewardPlatform's cache. isLoading links the
 * two sides: it is set when a load starts and cleared on load success or failure, so a later
 * initAd can retry. When a reward is granted, the daily show is recorded and the video credit
 * marker is set.
 */
package com.cmcm.biz.ad.platform.reward;

import android.app.Activity;

import com.cmcm.biz.ad.manager.AdDataHolder;
import com.cmcm.biz.ad.reward.AdPlatformUtil;
import com.cmcm.biz.ad.reward2.RewardConfig;
import com.cmcm.infoc.report.VideoAdReport;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.yy.sdk.util.SdkLog;

import java.lang.ref.SoftReference;

public class RewardedVideoManager implements RewardedVideoAdListener {
    private static final String TAG = RewardedVideoManager.class.getSimpleName();
    private static volatile RewardedVideoManager instance;
    private final Object lock = new Object();
    private RewardedVideoAd rewardedAd;
    private boolean isLoading;

    /**
     * Double-checked locking; the volatile field ensures other threads see a fully built instance.
     */
    public static RewardedVideoManager getInstance(){
        if (instance == null) {
            synchronized (RewardedVideoManager.class) {
                if (instance == null) {
                    instance = new RewardedVideoManager();
                }
            }
        }
        return instance;
    }

    public void initAd(Activity activity) {
        if (activity == null) {
            return;
        }
        SoftReference<Activity> activitySoftReference = new SoftReference<>(activity);
        if (activitySoftReference == null || activitySoftReference.get() == null) {
            SdkLog.warn(TAG, "activitySoftReference is null or activitySoftReference.get() == null, return");
            return;
        }

        synchronized (lock) {
            // The SDK and the ad object are set up once; later calls reuse the same
            // RewardedVideoAd, with this manager as its listener.
            if (rewardedAd == null) {
                MobileAds.initialize(activitySoftReference.get(), "ca-app-pub-0000000000000000~0000000000");
                rewardedAd = MobileAds.getRewardedVideoAdInstance(activitySoftReference.get());
                rewardedAd.setRewardedVideoAdListener(this);
            }

            // Holding lock stops two callers from both seeing isLoading as false and starting two
            // loads.
            if (!isLoading && !rewardedAd.isLoaded()) {
                isLoading = true;
                loadRewardedVideo();
            }
        }
    }

    private void loadRewardedVideo() {
        if (!rewardedAd.isLoaded()) {
            SdkLog.debug(TAG, "loadRewardedVideoAd");
            rewardedAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        AdmobRewardPlatform videoPlatform = AdPlatformUtil.getVideoPlatform();
        if(videoPlatform != null){
            // The cache receives the shared rewardedAd field, the same object every later load
            // goes through.
            videoPlatform.addCacheData(rewardedAd);
            if (AdDataHolder.getInstance().getSecondaryCache() != null){
                AdDataHolder.getInstance().getSecondaryCache().onClick();
            }
        }
        SdkLog.debug(TAG, "onRewardedVideoAdOpened!");
        // Clearing the flag lets the next initAd start another load.
        isLoading = false;
    }

    @Override
    public void onRewardedVideoAdOpened() {
        SdkLog.debug(TAG, "onRewardedVideoAdOpened!");
    }

    @Override
    public void onRewardedVideoStarted() {
        SdkLog.debug(TAG, "onRewardedVideoStarted!");
        VideoAdReport.getInstance().report((byte) 5);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        SdkLog.debug(TAG, "onRewardedVideoAdClosed!");
    }

    @Override
    public void onRewarded(RewardItem reward) {
        if(reward != null){
            SdkLog.debug(TAG, "onRewarded : type = " + reward.getType() + ", amount = " + reward.getAmount());
        }
        // The show is recorded and the video credit marker is set even when reward is null.
        RewardConfig.recordDailyShow();
        AdmobRewardHelper.clearVideoTag();

        VideoAdReport.getInstance().report((byte) 6);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        SdkLog.debug(TAG, "onRewardedVideoAdLeftApplication!");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        SdkLog.debug(TAG, "onRewardedVideoAdFailedToLoad: " + errorCode);
        // Without this reset, a failed load would keep isLoading true and block every later initAd
        // load.
        isLoading = false;
    }
}
