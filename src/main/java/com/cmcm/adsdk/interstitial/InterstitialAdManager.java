package com.cmcm.adsdk.interstitial;

import android.content.Context;

import com.cmcm.adsdk.base.AdSourceRequest;
import com.cmcm.adsdk.nativead.CMNativeAd;

/**
 * One interstitial position: loads an interstitial through the position's ad sources and shows it
 * once. interstitialRequest holds the request of the loaded ad (read by reflection).
 */
public class InterstitialAdManager {
    private final Context mContext;
    private final String mPosId;
    private InterstitialRequest interstitialRequest;
    private InterstitialRequest mPending;
    private InterstitialAdCallBack mCallBack;
    private boolean mOverClickEnable;

    /** Forwards the adapters' display events to whichever callback is set now. */
    private final InterstitialAdCallBack mForwarder = new InterstitialAdCallBack() {
        @Override
        public void onAdLoaded() {
            if (mCallBack != null) {
                mCallBack.onAdLoaded();
            }
        }

        @Override
        public void onAdLoadFailed(int errorCode) {
            if (mCallBack != null) {
                mCallBack.onAdLoadFailed(errorCode);
            }
        }

        @Override
        public void onAdDisplayed() {
            if (mCallBack != null) {
                mCallBack.onAdDisplayed();
            }
        }

        @Override
        public void onAdDismissed() {
            if (mCallBack != null) {
                mCallBack.onAdDismissed();
            }
        }

        @Override
        public void onAdClicked() {
            if (mCallBack != null) {
                mCallBack.onAdClicked();
            }
        }
    };

    public InterstitialAdManager(Context context, String posId) {
        mContext = context;
        mPosId = posId;
    }

    public void setInterstitialCallBack(InterstitialAdCallBack callBack) {
        mCallBack = callBack;
    }

    /** Whether a click over the shown interstitial counts as an ad click. */
    public void setInterstialOverClickEnable(boolean enable) {
        mOverClickEnable = enable;
    }

    public boolean isInterstialOverClickEnable() {
        return mOverClickEnable;
    }

    /** Starts a load unless one is running; a loaded ad not yet shown is replaced on success. */
    public void loadAd() {
        if (mPending != null) {
            return;
        }
        final InterstitialRequest request = new InterstitialRequest(mContext, mPosId);
        mPending = request;
        request.setExtraObject(mForwarder);
        request.load(new AdSourceRequest.Callback() {
            @Override
            public void onLoaded(CMNativeAd ad) {
                mPending = null;
                request.t = ad;
                interstitialRequest = request;
                mForwarder.onAdLoaded();
            }

            @Override
            public void onFailed(int errorCode, String errorInfo) {
                mPending = null;
                mForwarder.onAdLoadFailed(errorCode);
            }

            @Override
            public void onClicked(CMNativeAd ad) {
                if (mOverClickEnable) {
                    mForwarder.onAdClicked();
                }
            }
        });
    }

    public boolean isReady() {
        InterstitialRequest request = interstitialRequest;
        return request != null && request.t != null && !request.shown && !request.t.hasExpired();
    }

    /** Shows the loaded interstitial; each one shows at most once. */
    public void showAd() {
        if (!isReady()) {
            return;
        }
        interstitialRequest.shown = true;
        interstitialRequest.t.registerViewForInteraction(null);
    }

    /** The source type of the loaded ad, or null. */
    public String getCacheAdType() {
        InterstitialRequest request = interstitialRequest;
        return request == null || request.t == null ? null : request.t.getAdTypeName();
    }
}
