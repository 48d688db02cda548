/*
 * Requests AdMob interstitial ads and passes each loaded ad to the lucky-wheel platform's cache.
 * loadAds is the entry point: if an earlier request is still marked in flight it skips the batch,
 * and otherwise it issues the requested number of requests at level 0. After a failure, each
 * request waits one second and retries with the ad unit configured for the next level, so a chain
 * keeps climbing levels until the config returns an empty unit id. Every request and callback
 * shares adLoadState, which is keyed by level, so parallel requests at one level share a single
 * flag.
 */
package com.cmcm.biz.ad.platform.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.cmcm.biz.ad.manager.AdDataHolder;
import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.biz.ad.manager.AdPriorityConfig;
import com.cmcm.biz.ad.platform.admob.AdTargeting;
import com.cmcm.biz.ad.reward.AdPlatformUtil;
import com.cmcm.infoc.report.AdmobSchemeReport;
import com.cmcm.infoc.report.UnincentRequestReport;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.yy.iheima.location.LocationHelper;
import com.yy.sdk.util.SdkLog;

import java.util.HashMap;
import java.util.Map;

public class AdmobInterstitialPlatform extends AdTargeting {
    private static final String TAG2 = AdmobInterstitialPlatform.class.getSimpleName();
    /**
     * Maps a request level, starting at 1, to true while that level's request is in flight;
     * loadAds reads it to block overlapping batches.
     */
    private Map<Integer, Boolean> adLoadState = new HashMap<>();

    /**
     * Time of the last wipe of adLoadState; with currentTime it limits how long a flag stuck at
     * true can block new batches to about five seconds.
     */
    private long lastResetTime = 0;
    private long currentTime = 0;

    private AdmobInterstitialPlatform() {
    }

    public static AdmobInterstitialPlatform getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void loadAds(Activity activity, int times) {
        if (times == 0) {
            return;
        }

        currentTime = System.currentTimeMillis();
        // Example: with the last reset at 10,000 ms, a call at 16,000 ms clears all flags, while a
        // call at 14,000 ms keeps them and may be blocked.
        if ((currentTime - lastResetTime) > 5 * 1000) {
            lastResetTime = currentTime;
            adLoadState.clear();
        }

        boolean result = false;

        // a request still in flight blocks new ones
        for (Map.Entry<Integer, Boolean> entry : adLoadState.entrySet()) {
            if (entry.getValue()) {
                result = true;
                break;
            }
        }

        if (result) {
            return;
        }

        // Every entry that reaches this point is false, so the finished entries are dropped before
        // the new batch starts.
        adLoadState.clear();

        // Every request in the batch starts at level 0, the first configured ad unit.
        for (int i = 0; i < times; i++) {
            requestInterstitial(activity, 0);
        }
    }

    private UnincentRequestReport reporter = new UnincentRequestReport();

    private void requestInterstitial(final Activity activity, final int level) {
        SdkLog.debug("adtrace", "AdmobPlatformHelper initInterstitialAdRequest");
        String adUnitId = getAdUnitId(level);
        // An empty unit id for a level ends the request, along with any retry chain that reached
        // that level.
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }
        // The level is stored one higher than the unit index: the request for unit 0 is flagged
        // and reported as level 1, and its retry asks for unit 1.
        final int realLevel = level + 1;
        adLoadState.put(realLevel, true);
        // Per-request guard so the delayed retry below runs at most once for this request, even if
        // the failure callback fires more than once.
        final Map<Integer, Boolean> retryFlags = new HashMap<>();
        retryFlags.put(realLevel, false);
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                SdkLog.debug("adtrace", "AdmobPlatformHelper onAdLoaded");
                // Clearing the flag lets the next loadAds batch start.
                adLoadState.put(realLevel, false);
                notifyAdReady(interstitialAd, realLevel);

                (new AdmobSchemeReport()).reportActionDefault((byte) 7);
                if (AdDataHolder.getInstance().getPrimaryCache() != null){
                    AdDataHolder.getInstance().getPrimaryCache().onShow();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                SdkLog.debug("adtrace", "AdmobPlatformHelper onAdFailedToLoad");
                // Reports code 3 together with the SDK error code for this level.
                reporter.reportTiming(AdManager.getInstance().getSourceCode(), (byte) realLevel, (byte) 3, errorCode);
                // retry once with the next level
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!retryFlags.get(realLevel)) {
                            retryFlags.put(realLevel, true);
                            // Example trace: the level-0 request (realLevel 1) fails, so this
                            // clears flag 1 and requests unit 1 as realLevel 2; if that also
                            // fails, unit 2 is tried as realLevel 3, and so on.
                            adLoadState.put(realLevel, false);
                            requestInterstitial(activity, realLevel);
                        }
                    }
                }, 1000);
            }
        });

        loadAndReport(interstitialAd, realLevel);
        (new AdmobSchemeReport()).reportActionDefault((byte) 6);
    }

    /**
     * Builds the request from the targeting fields inherited from AdTargeting, adding each one
     * only when it is set: a non-empty content url, a known last location, a non-zero gender and a
     * non-null birthday. Exceptions from loadAd are printed and swallowed, so the caller carries
     * on as if the load had started.
     */
    public void loadAd(InterstitialAd ad) {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (!TextUtils.isEmpty(contentUrl)) {
            builder.setContentUrl(contentUrl);
        }
        if (LocationHelper.getLastLocation() != null) {
            builder.setLocation(LocationHelper.getLastLocation());
        }
        if (gender != 0) {
            builder.setGender(gender);
        }
        if (birthday != null) {
            builder.setBirthday(birthday);
        }
        AdRequest adRequest = builder.build();
        try {
            ad.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the load and then reports code 1 with the level, whether or not loadAd threw.
     */
    private void loadAndReport(InterstitialAd ad, int level) {
        loadAd(ad);
        reporter.report(AdManager.getInstance().getSourceCode(), (byte) level, (byte) 1);
    }

    /**
     * The ad is reported with code 2 and cached only when a lucky-wheel platform exists; otherwise
     * the loaded ad is not stored anywhere here.
     */
    private void notifyAdReady(InterstitialAd ad, int level) {
        if (AdPlatformUtil.getLuckyWheelPlatform() != null) {
            reporter.report(AdManager.getInstance().getSourceCode(), (byte) level, (byte) 2);
            AdPlatformUtil.getLuckyWheelPlatform().cacheAd(ad);
        }
    }

    /**
     * The configured text for a level is used as the ad unit id; level 0 reads the first entry.
     */
    private String getAdUnitId(int level) {
        return AdPriorityConfig.getInstance().getEncourageText(level);
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialisation guarantees it is created once.
     */
    private static class InstanceHolder {
        private static AdmobInterstitialPlatform INSTANCE = new AdmobInterstitialPlatform();
    }
}
