package com.cmcm.adsdk.base;

import com.cmcm.ad2.NativeAd2;

/**
 * Base of the ads the loader adapters produce. The adapter stamps the creation time and how long
 * the ad may be cached; after that the ad has expired.
 */
public abstract class CMBaseNativeAd implements NativeAd2 {
    protected NativeAd2.ImpressionListener mImpressionListener;
    protected long mCacheTime;
    protected long mCreateTime = System.currentTimeMillis();
    protected String mTitle;
    protected String mBody;
    protected String mIconUrl;
    protected String mCoverImageUrl;
    protected String mCallToAction;

    public void setCacheTime(long cacheTime) {
        mCacheTime = cacheTime;
    }

    public long getCacheTime() {
        return mCacheTime;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    @Override
    public String getAdIconUrl() {
        return mIconUrl;
    }

    @Override
    public String getAdCoverImageUrl() {
        return mCoverImageUrl;
    }

    @Override
    public String getAdTitle() {
        return mTitle;
    }

    @Override
    public String getAdBody() {
        return mBody;
    }

    @Override
    public String getAdCallToAction() {
        return mCallToAction;
    }

    @Override
    public void setImpressionListener(NativeAd2.ImpressionListener listener) {
        mImpressionListener = listener;
    }

    @Override
    public boolean isNativeAd() {
        return true;
    }

    @Override
    public boolean isPriority() {
        return false;
    }

    /** A cache time of 0 or less never expires. */
    @Override
    public boolean hasExpired() {
        return mCacheTime > 0 && System.currentTimeMillis() - mCreateTime > mCacheTime;
    }

    @Override
    public boolean isDownLoadApp() {
        return false;
    }
}
