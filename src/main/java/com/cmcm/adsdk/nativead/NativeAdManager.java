package com.cmcm.adsdk.nativead;

import android.content.Context;

import com.cmcm.ad2.AdListener2;
import com.cmcm.ad2.NativeAd2;
import com.cmcm.adsdk.base.AdSourceRequest;

/**
 * One native ad position: loads a native ad through the position's ad sources and keeps it until
 * getAd hands it out.
 */
public class NativeAdManager {
    private final Context mContext;
    private final String mPosId;
    private AdListener2 mListener;
    private NativeAd2 mAd;
    private AdSourceRequest mPending;
    private String mErrorInfo = "";

    public NativeAdManager(Context context, String posId) {
        mContext = context;
        mPosId = posId;
    }

    public void setNativeAdListener(AdListener2 listener) {
        mListener = listener;
    }

    /** Tells the listener at once when a valid ad is kept, else loads one. */
    public void loadAd() {
        if (mAd != null && !mAd.hasExpired()) {
            if (mListener != null) {
                mListener.adLoaded();
            }
            return;
        }
        request();
    }

    /** Loads an ad unless a valid one is kept. */
    public void preloadAd() {
        if (mAd != null && !mAd.hasExpired()) {
            return;
        }
        request();
    }

    private void request() {
        if (mPending != null) {
            return;
        }
        mAd = null;
        mPending = new AdSourceRequest(mContext, mPosId);
        mPending.load(new AdSourceRequest.Callback() {
            @Override
            public void onLoaded(CMNativeAd ad) {
                mPending = null;
                mAd = ad;
                if (mListener != null) {
                    mListener.adLoaded();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorInfo) {
                mPending = null;
                mErrorInfo = errorInfo;
                if (mListener != null) {
                    mListener.adFailedToLoad(errorCode);
                }
            }

            @Override
            public void onClicked(CMNativeAd ad) {
                if (mListener != null) {
                    mListener.adClicked(ad);
                }
            }
        });
    }

    /** Hands out the kept ad once; null when there is none or it expired. */
    public NativeAd2 getAd() {
        NativeAd2 ad = mAd;
        mAd = null;
        return ad != null && !ad.hasExpired() ? ad : null;
    }

    public String getRequestErrorInfo() {
        return mErrorInfo;
    }
}
