package com.cmcm.adsdk.nativead;

import android.view.View;

import com.cmcm.ad2.NativeAd2;
import com.cmcm.adsdk.base.CMBaseNativeAd;

/**
 * The ad a position hands out: an adapter's ad together with the placement it was loaded for and
 * the source's type name. Everything else is the adapter ad's.
 */
public class CMNativeAd extends CMBaseNativeAd {
    private final CMBaseNativeAd mRawAd;
    private final String mPlacementId;
    private final String mAdTypeName;

    public CMNativeAd(CMBaseNativeAd rawAd, String placementId, String adTypeName) {
        mRawAd = rawAd;
        mPlacementId = placementId;
        mAdTypeName = adTypeName;
        mCacheTime = rawAd.getCacheTime();
        mCreateTime = rawAd.getCreateTime();
    }

    public CMBaseNativeAd getRawAd() {
        return mRawAd;
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    @Override
    public String getAdTypeName() {
        return mAdTypeName;
    }

    @Override
    public String getAdIconUrl() {
        return mRawAd.getAdIconUrl();
    }

    @Override
    public String getAdCoverImageUrl() {
        return mRawAd.getAdCoverImageUrl();
    }

    @Override
    public String getAdTitle() {
        return mRawAd.getAdTitle();
    }

    @Override
    public String getAdBody() {
        return mRawAd.getAdBody();
    }

    @Override
    public String getAdCallToAction() {
        return mRawAd.getAdCallToAction();
    }

    @Override
    public void handleClick() {
        mRawAd.handleClick();
    }

    @Override
    public boolean registerViewForInteraction(View clickReceiver) {
        return mRawAd.registerViewForInteraction(clickReceiver);
    }

    @Override
    public void setImpressionListener(NativeAd2.ImpressionListener listener) {
        super.setImpressionListener(listener);
        mRawAd.setImpressionListener(listener);
    }

    @Override
    public void unregisterView() {
        mRawAd.unregisterView();
    }

    @Override
    public Object getAdObject() {
        return mRawAd.getAdObject();
    }

    @Override
    public boolean isDownLoadApp() {
        return mRawAd.isDownLoadApp();
    }
}
