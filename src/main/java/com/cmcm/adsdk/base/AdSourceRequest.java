package com.cmcm.adsdk.base;

import android.content.Context;

import com.cmcm.adsdk.CMAdManager;
import com.cmcm.adsdk.CMAdManagerFactory;
import com.cmcm.adsdk.Const;
import com.cmcm.adsdk.adapter.NativeloaderAdapter;
import com.cmcm.adsdk.nativead.CMNativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One load of a position: tries the position's ad sources in their configured order (all
 * registered sources when the position has no config) until one gives an ad.
 */
public class AdSourceRequest {

    /** Result of the load; exactly one of onLoaded / onFailed is called. */
    public interface Callback {
        void onLoaded(CMNativeAd ad);

        void onFailed(int errorCode, String errorInfo);

        void onClicked(CMNativeAd ad);
    }

    private final Context mContext;
    private final String mPosId;
    private Object mExtraObject;
    private List<CMAdManagerFactory.AdSource> mSources;
    private int mIndex;
    private int mTried;
    private String mLastError = "";
    private Callback mCallback;
    private NativeloaderAdapter mCurrent;

    public AdSourceRequest(Context context, String posId) {
        mContext = context;
        mPosId = posId;
    }

    /** Handed to every adapter as its "extra_object" (e.g. the interstitial callback). */
    public void setExtraObject(Object extraObject) {
        mExtraObject = extraObject;
    }

    public String getPosId() {
        return mPosId;
    }

    public String getLastError() {
        return mLastError;
    }

    public void load(Callback callback) {
        mCallback = callback;
        mSources = new ArrayList<CMAdManagerFactory.AdSource>(CMAdManagerFactory.getSources(mPosId));
        if (mSources.isEmpty()) {
            for (String key : CMAdManager.createFactory().getLoaderKeys()) {
                mSources.add(new CMAdManagerFactory.AdSource(key, ""));
            }
        }
        mIndex = 0;
        mTried = 0;
        next();
    }

    private void next() {
        while (mIndex < mSources.size()) {
            final CMAdManagerFactory.AdSource source = mSources.get(mIndex++);
            final NativeloaderAdapter adapter = CMAdManager.createFactory().createLoader(source.name);
            if (adapter == null) {
                continue;
            }
            mTried++;
            mCurrent = adapter;
            adapter.setLoaderListener(new NativeloaderAdapter.LoaderListener() {
                @Override
                public void onNativeAdLoaded(CMBaseNativeAd ad) {
                    if (mCurrent != adapter) {
                        return;
                    }
                    mCurrent = null;
                    mCallback.onLoaded(new CMNativeAd(ad, source.parameter, source.name));
                }

                @Override
                public void onNativeAdFailed(String error) {
                    if (mCurrent != adapter) {
                        return;
                    }
                    mLastError = source.name + ": " + error;
                    next();
                }

                @Override
                public void onNativeAdClick(CMBaseNativeAd ad) {
                    mCallback.onClicked(new CMNativeAd(ad, source.parameter, source.name));
                }
            });
            Map<String, Object> extras = new HashMap<String, Object>();
            extras.put(Const.KEY_PLACEMENT_ID, source.parameter);
            if (mExtraObject != null) {
                extras.put(Const.KEY_EXTRA_OBJECT, mExtraObject);
            }
            try {
                adapter.loadNativeAd(mContext, extras);
                return;
            } catch (RuntimeException e) {
                mLastError = source.name + ": " + e;
            }
        }
        mCurrent = null;
        mCallback.onFailed(mTried == 0 ? Const.ERROR_NO_LOADER : Const.ERROR_NO_FILL, mLastError);
    }
}
