package com.cmcm.adsdk.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.adsdk.Const;
import com.cmcm.adsdk.base.CMBaseNativeAd;

import java.util.Map;

/**
 * Base of the loader adapters, one per ad source. An adapter loads one ad of its network with the
 * placement id in its extras and reports the result to its listener exactly once.
 */
public abstract class NativeloaderAdapter {

    /** Hears an adapter's load result and clicks. */
    public interface LoaderListener {
        void onNativeAdLoaded(CMBaseNativeAd ad);

        void onNativeAdFailed(String error);

        void onNativeAdClick(CMBaseNativeAd ad);
    }

    private LoaderListener mLoaderListener;

    public void setLoaderListener(LoaderListener listener) {
        mLoaderListener = listener;
    }

    public abstract void loadNativeAd(Context context, Map<String, Object> localExtras);

    public abstract int getReportRes(int impressionType, String reportType);

    public abstract String getReportPkgName(String reportType);

    public abstract String getAdKeyType();

    /** How long a loaded ad may be cached, in ms. */
    public abstract long getDefaultCacheTime();

    /** Valid extras carry a non-empty placement id. */
    protected boolean extrasAreValid(Map<String, Object> localExtras) {
        if (localExtras == null) {
            return false;
        }
        Object placementId = localExtras.get(Const.KEY_PLACEMENT_ID);
        return placementId instanceof String && !TextUtils.isEmpty((String) placementId);
    }

    /** Stamps the ad's creation and cache time, then tells the listener. */
    protected void notifyNativeAdLoaded(CMBaseNativeAd ad) {
        ad.setCreateTime(System.currentTimeMillis());
        ad.setCacheTime(getDefaultCacheTime());
        if (mLoaderListener != null) {
            mLoaderListener.onNativeAdLoaded(ad);
        }
    }

    protected void notifyNativeAdFailed(String error) {
        if (mLoaderListener != null) {
            mLoaderListener.onNativeAdFailed(error);
        }
    }

    protected void notifyNativeAdClick(CMBaseNativeAd ad) {
        if (mLoaderListener != null) {
            mLoaderListener.onNativeAdClick(ad);
        }
    }
}
