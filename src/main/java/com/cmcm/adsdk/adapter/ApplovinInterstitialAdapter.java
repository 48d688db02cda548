/*
 * Loads one interstitial ad through the AppLovin SDK and hands it to the ad loader as a native-ad
 * wrapper that shows the ad when a view is registered. loadNativeAd checks the extras, picks up an
 * optional InterstitialAdCallBack and asks the SDK for the next interstitial. The load listener
 * then wraps the received ad and reports either success or the SDK error code. Later, the inner
 * wrapper shows its own ad in a dialog built on the stored context and forwards display and hide
 * events to the callback. Every wrapper reads the adapter's context, callback and last-ad fields.
 */
package com.cmcm.adsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.cmcm.ad2.NativeAd2;
import com.cmcm.adsdk.Const;
import com.cmcm.adsdk.base.CMBaseNativeAd;
import com.cmcm.adsdk.interstitial.InterstitialAdCallBack;

import java.util.Map;

public class ApplovinInterstitialAdapter extends NativeloaderAdapter {
    private static final String TAG = "ApplovinInterstitialAdapter";

    private InterstitialAdCallBack mInterstitialAdCallBack;

    private ApplovinInterstatialAd mApplovinInterstatialAd;

    private Context mContext;

    private AppLovinAd interstitialAd;

    @Override
    public void loadNativeAd(@NonNull Context context, @NonNull Map<String, Object> localExtras) {
        // The context is stored even when the extras turn out invalid, because
        // registerViewForInteraction later needs it as an Activity to build the dialog.
        mContext = context;

        if (!extrasAreValid(localExtras)) {
            // Invalid extras end the load here with the fixed code 10009, passed as a string, and
            // no SDK request is made.
            notifyNativeAdFailed(String.valueOf(10009));
        } else {
            // The previous ad is dropped before loading again.
            if (interstitialAd != null) {
                interstitialAd = null;
            }

            // The callback is replaced only when the extras carry one, so a load without it keeps
            // the callback from an earlier load.
            if (localExtras.containsKey("extra_object")) {
                Object extraObject = localExtras.get("extra_object");
                if (extraObject instanceof InterstitialAdCallBack) {
                    mInterstitialAdCallBack = (InterstitialAdCallBack)extraObject;
                }
            }

            // The outcome is reported only through this listener and never through loadNativeAd's
            // own return.
            AppLovinSdk.getInstance(context).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener(){
                @Override
                public void adReceived(AppLovinAd ad) {
                    // showAndRender reads the wrapper's mAd, not this adapter field. So a later
                    // load, or unregisterView on any wrapper, does not change what gets rendered.
                    interstitialAd = ad;
                    mApplovinInterstatialAd = new ApplovinInterstatialAd(ad);
                    notifyNativeAdLoaded(mApplovinInterstatialAd);
                }

                @Override
                public void failedToReceiveAd(int errorCode) {
                    // The integer SDK error code becomes its decimal string, for example -5
                    // becomes "-5".
                    notifyNativeAdFailed(errorCode+"");
                }
            });

        }
    }

    @Override
    public int getReportRes(int impressionType, String reportType) {
        return 6003;
    }

    @Override
    public String getReportPkgName(String reportType) {
        // Joins the SDK package name and the interstitial suffix with a dot, giving
        // "com.applovin.sdk." followed by the suffix.
        return String.format("%s.%s", "com.applovin.sdk", Const.REPORT_INTERSTITIAL_SUFFIX);
    }

    @Override
    public String getAdKeyType() {
        return "applovini";
    }

    @Override
    public long getDefaultCacheTime() {
        return 10800000L;
    }

    public class ApplovinInterstatialAd extends CMBaseNativeAd
            implements NativeAd2.ImpressionListener {

        public ApplovinInterstatialAd(AppLovinAd interad) {
            mAd = interad;
        }

        private AppLovinAd mAd;

        @Override
        public String getAdTypeName() {
            return "applovini";
        }

        @Override
        public boolean registerViewForInteraction(View view) {
            // Starts as true and is cleared when the context is missing or is not an Activity, or
            // when creating or showing the dialog throws.
            boolean isInterstatial = true;
            if (mContext == null) {
                isInterstatial = false;
            } else if (!(mContext instanceof Activity)) {
                isInterstatial = false;
            } else {
                try {
                    // A new dialog is built on each call, so calling this twice calls
                    // showAndRender on the same ad twice.
                    AppLovinInterstitialAdDialog interstitialAdDialog
                            = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(mContext),(Activity)mContext);

                    interstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                        @Override
                        public void adHidden(AppLovinAd ad) {
                            if (mInterstitialAdCallBack != null) {
                                mInterstitialAdCallBack.onAdDismissed();
                            }
                        }

                        @Override
                        public void adDisplayed(AppLovinAd ad) {
                            if (mInterstitialAdCallBack != null) {
                                mInterstitialAdCallBack.onAdDisplayed();
                            }
                        }
                    });
                    // This renders the ad this wrapper holds.
                    interstitialAdDialog.showAndRender(mAd);
                } catch (Exception e) {
                    // The exception is printed and swallowed, so the caller sees only a false
                    // return.
                    isInterstatial = false;
                    e.printStackTrace();
                }

            }
            return isInterstatial;
        }

        @Override
        public void unregisterView() {

            // This clears only the adapter's last-loaded ad, and the wrapper's own mAd stays set,
            // so getAdObject still returns it.
            if (interstitialAd != null) {
                interstitialAd = null;
            }
        }

        @Override
        public Object getAdObject() {
            return mAd;
        }

        @Override
        public void handleClick() {

        }

        @Override
        public void onLoggingImpression() {
            // The impression is forwarded only when a listener was set on the base ad; otherwise
            // the event is dropped.
            if (mImpressionListener != null) {
                mImpressionListener.onLoggingImpression();
            }
        }
    }

}
