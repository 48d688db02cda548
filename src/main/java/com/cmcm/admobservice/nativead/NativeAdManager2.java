/*
 * Singleton in the ad service's process. It initialises the Google Mobile Ads SDK, loads native
 * install and content ads into two fields, retries failed loads after a minute, and launches
 * AdDisplayActivity to show them. RemoteAdStub exposes hasAd and showAdActivity to the main
 * process, and both retry exhaustion and the activity's close notify the main process through that
 * same stub. init must run before loadAds or showAdActivity, because both use the stored context.
 */
package com.cmcm.admobservice.nativead;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.cmcm.admobservice.AdDisplayActivity;
import com.cmcm.admobservice.service.RemoteAdStub;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class NativeAdManager2 {

    /**
     * Ad unit used for every native request, including retries.
     */
    static final String CORE_ADUNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    private static class NativeAdManagerHolder {
        private static NativeAdManager2 INSTANCE = new NativeAdManager2();
    }
    private Context context;

    private NativeAppInstallAd installAd;
    private NativeContentAd contentAd;
    /**
     * Counts failures toward the retry limit and is not reset after a successful load in this
     * class.
     */
    private int retryCount = 1;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * first calls getInstance.
     */
    Handler handler = new Handler();
    private NativeAdManager2() {
    }

    public static NativeAdManager2 getInstance(){
        return NativeAdManagerHolder.INSTANCE;
    }

    private RemoteAdStub serviceStub = new RemoteAdStub();

    /**
     * Stores the context used to build loaders, show toasts and start the ad activity.
     */
    public void init(Context context) {
        this.context = context;
        MobileAds.initialize(context, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
    }


    /**
     * Builds one loader with a listener for each requested format. A newly loaded ad overwrites
     * the cached ad of its type.
     */
    public void loadAds(boolean installAdsChecked, boolean contentAdsChecked) {
        Log.d("NativeAdManager", "refreshAd");

        // With neither format requested, only a toast is shown and nothing is loaded.
        if (!installAdsChecked && !contentAdsChecked) {
            Toast.makeText(context, "At least one ad format must be checked to request an ad.",
                    Toast.LENGTH_SHORT).show();

        } else {
            AdLoader.Builder builder = new AdLoader.Builder(context, CORE_ADUNIT_ID);

            if (installAdsChecked) {
                builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        try {
                            installAd = ad;
                            Log.d("NativeAdManager", "NativeAppInstallAd ready");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            if (contentAdsChecked) {
                builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        try {
                            contentAd = ad;
                            Log.d("NativeAdManager", "NativeContentAd ready");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            AdLoader adLoader = builder
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.d("NativeAdManager", "Failed to load native ad: " + errorCode);
                            // Failures while retryCount is 1 through 10 each schedule a retry, so
                            // there are ten retries in all; the next failure, at 11, notifies the
                            // main process instead.
                            if (retryCount <= 10) {
                                retryCount++;
                                scheduleRetry();
                            } else {
                                // Same signal the ad activity sends when it closes.
                                NativeAdManager2.getInstance().getServiceStub().notifyMainProcess();
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        @Override
                        public void onAdLeftApplication() {


                            super.onAdLeftApplication();
                        }
                    })
                    .build();

            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    private void scheduleRetry() {
        if(handler != null) {
            // Drops any pending retry, so at most one is queued at a time.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A retry always requests both formats, whatever the first call asked for.
                    loadAds(true, true);
                }
            }, 60 * 1000);
        }
    }

    public boolean hasAd() {
        // True when either format is cached; RemoteAdStub returns this for isAdReady.
        return installAd != null || contentAd != null;
    }

    public void showAdActivity() {
        Intent intent = new Intent(context, AdDisplayActivity.class);
        // NEW_TASK is needed because the stored context is a service, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public NativeAppInstallAd getInstallAd() {
        return installAd;
    }

    public NativeContentAd getContentAd() {
        return contentAd;
    }

    public RemoteAdStub getServiceStub() {
        return serviceStub;
    }

    public void clearAds() {
        // Called from AdDisplayActivity.onDestroy, so each cached ad is shown at most once.
        installAd = null;
        contentAd = null;
    }
}
