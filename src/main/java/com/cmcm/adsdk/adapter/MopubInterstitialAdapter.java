/*
 * Loads a MoPub interstitial for the placement id in the extras and reports the result through a
 * wrapper that also listens to that interstitial. loadNativeAd needs an Activity context. It
 * creates the interstitial and a wrapper, then calls the wrapper's load, which registers the
 * wrapper as listener before starting the SDK load. The listener callbacks report load success,
 * failure and clicks to the adapter, and forward display and dismissal to the optional
 * InterstitialAdCallBack. The ad is shown only when registerViewForInteraction finds the
 * interstitial ready.
 */
package com.cmcm.adsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.cmcm.adsdk.Const;
import com.cmcm.adsdk.base.CMBaseNativeAd;
import com.cmcm.adsdk.interstitial.InterstitialAdCallBack;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.Map;

public class MopubInterstitialAdapter extends NativeloaderAdapter {
    private static final String TAG = "MopubIntersAdapter";
    private InterstitialAdCallBack mInterstitialAdCallBack;

    @Override
    public void loadNativeAd(@NonNull Context context, @NonNull Map<String, Object> localExtras) {

        if (!extrasAreValid(localExtras)) {
            notifyNativeAdFailed(String.valueOf(10009));
        } else {
            // The callback is replaced only when the extras hold one, so a callback from an
            // earlier load survives a load without it.
            if (localExtras.containsKey("extra_object")) {
                Object extraObject = localExtras.get("extra_object");
                if (extraObject instanceof InterstitialAdCallBack) {
                    mInterstitialAdCallBack = (InterstitialAdCallBack)extraObject;
                }
            }

            // A non-Activity context, or an exception while building or loading, ends the call
            // with a failed notification.
            if (context instanceof Activity) {
                try {
                    // placementid must be a String. Any other type throws here, and the catch
                    // below reports it as a failure.
                    MoPubInterstitial interstitial = new MoPubInterstitial((Activity) context, (String) localExtras.get("placementid"));
                    MopubInterstatialAd mopubInterstatialAd = new MopubInterstatialAd(interstitial);
                    // The wrapper is not stored in any field here; it reaches the adapter only
                    // when onInterstitialLoaded passes it to notifyNativeAdLoaded.
                    mopubInterstatialAd.load();
                } catch (Exception e) {
                    // The exception's text becomes the failure reason, for example a
                    // ClassCastException from a non-String placementid.
                    notifyNativeAdFailed(e.toString());
                    return;
                }
            } else {
                notifyNativeAdFailed("context is not an Activity");
            }
        }
    }

    @Override
    public int getReportRes(int impressionType, String reportType) {
        return 6020;
    }

    @Override
    public String getReportPkgName(String reportType) {
        return String.format("%s.%s", "com.mopub.ad", Const.REPORT_INTERSTITIAL_SUFFIX);
    }

    @Override
    public String getAdKeyType() {
        return "mpi";
    }

    @Override
    public long getDefaultCacheTime() {
        return 3600000L;
    }

    class MopubInterstatialAd extends CMBaseNativeAd implements MoPubInterstitial.InterstitialAdListener {

        private MoPubInterstitial mMoPubInterstitial;

        public MopubInterstatialAd(MoPubInterstitial mopubInterstitial) {
            mMoPubInterstitial = mopubInterstitial;
        }

        @Override
        public String getAdTypeName() {
            return "mpi";
        }

        @Override
        public boolean registerViewForInteraction(View view) {
            // This returns false when the ad is not ready and nothing is shown.
            if (mMoPubInterstitial != null && mMoPubInterstitial.isReady()) {
                mMoPubInterstitial.show();
                return true;
            }
            return false;
        }

        @Override
        public void unregisterView() {
            // Destroying and clearing the interstitial makes later registerViewForInteraction
            // calls return false and getAdObject return null.
            if (mMoPubInterstitial != null) {
                mMoPubInterstitial.destroy();
                mMoPubInterstitial = null;
            }
        }

        @Override
        public Object getAdObject() {
            return mMoPubInterstitial;
        }

        @Override
        public void handleClick() {

        }

        @Override
        public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
            // The wrapper itself is passed as the loaded ad, not the MoPub object; getAdObject is
            // how callers reach the MoPub object.
            MopubInterstitialAdapter.this.notifyNativeAdLoaded(this);
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
            MopubInterstitialAdapter.this.notifyNativeAdFailed(moPubErrorCode.toString());
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
            // Each shown event logs an impression first and then tells the callback that the ad
            // was displayed.
            if (mImpressionListener != null) {
                mImpressionListener.onLoggingImpression();
            }
            if (mInterstitialAdCallBack != null) {
                mInterstitialAdCallBack.onAdDisplayed();
            }
        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
            notifyNativeAdClick(this);
        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
            Log.d(TAG, "mopubInterstitial is dismiss");
            if (mInterstitialAdCallBack != null) {
                mInterstitialAdCallBack.onAdDismissed();
            }
        }

        public void load() {
            // The listener has to be set before load so that the load result reaches
            // onInterstitialLoaded or onInterstitialFailed.
            mMoPubInterstitial.setInterstitialAdListener(this);
            // Location awareness is set through the MoPub class, not on this interstitial, and it
            // is set again on every load.
            MoPub.setLocationAwareness(MoPub.LocationAwareness.NORMAL);
            mMoPubInterstitial.load();
        }
    }
}
