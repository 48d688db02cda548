/*
 * Mutable holder for the state of one ad request and its reward: fees, reward percent, chosen
 * platform, model and type, and the cached ad or ads picked for it. Every member is a plain getter
 * and setter pair with no checks, so each value is whatever the caller last set.
 */
package com.cmcm.biz.ad.bean;

import java.util.ArrayList;
import java.util.List;

public class AdMeta {
    /**
     * The alert type starts as TYPE_REWARD_PERCENT_0 until setAdAlertType changes it.
     */
    public static final int TYPE_REWARD_PERCENT_0 = 0;
    public static final int TYPE_REWARD_PERCENT_100 = 100;
    private int mAdAlertType = TYPE_REWARD_PERCENT_0;
    //每次hack的额度
    private int mEachFee;
    //首次安装奖励
    private int mInstallFee;
    //广告缓存
    private AdCacheData mAdCacheData;
    //广告缓存集合中的所有广告
    private List<AdCacheData> mAdCacheDataList = new ArrayList<AdCacheData>();
    //本次广告奖励比例
    private int mRewardPrecent;
    private int mCurrentAdPlatformId;
    //本次请求广告位ID
    public String mCurrentAdPlatformStr;
    /**
     * Defaults to false, so a new AdMeta reports no reward until setCanReward(true) is called.
     */
    private boolean canReward;
    private int mCurrentAdModel;
    private int mCurrentAdType;
    private boolean isRefreshFrequently; //是否需要频繁更新
    private boolean mIsLuckyReward = false;

    public int getAdAlertType() {
        return mAdAlertType;
    }

    public void setAdAlertType(int AdAlertType) {
        this.mAdAlertType = AdAlertType;
    }

    public int getEachFee() {
        return mEachFee;
    }

    public void setEachFee(int mEachFee) {
        this.mEachFee = mEachFee;
    }

    public int getInstallFee() {
        return mInstallFee;
    }

    public void setInstallFee(int mInstallFee) {
        this.mInstallFee = mInstallFee;
    }

    public AdCacheData getAdCacheData() {
        return mAdCacheData;
    }

    public void setAdCacheData(AdCacheData adCacheData) {
        this.mAdCacheData = adCacheData;
    }

    /**
     * Returns the stored percent as given; nothing here keeps it between 0 and 100.
     */
    public int getRewardPrecent() {
        return mRewardPrecent;
    }

    public void setRewardPrecent(int rewardPrecent) {
        this.mRewardPrecent = rewardPrecent;
    }

    public int getCurrentAdPlatformId() {
        return mCurrentAdPlatformId;
    }

    public void setCurrentAdPlatformId(int mCurrentAdPlatformId) {
        this.mCurrentAdPlatformId = mCurrentAdPlatformId;
    }

    public boolean getCanReward() {
        return canReward;
    }

    public void setCanReward(boolean canReward) {
        this.canReward = canReward;
    }

    /**
     * The field is public as well, so it can be read or written directly besides through this
     * pair.
     */
    public String getCurrentAdPlatformStr() {
        return mCurrentAdPlatformStr;
    }

    public void setCurrentAdPlatformStr(String mAdRequestIdStr) {
        this.mCurrentAdPlatformStr = mAdRequestIdStr;
    }

    public int getCurrentAdModel() {
        return mCurrentAdModel;
    }

    public void setCurrentAdModel(int mAdModel) {
        this.mCurrentAdModel = mAdModel;
    }

    public int getCurrentAdType() {
        return mCurrentAdType;
    }

    public void setCurrentAdType(int mAdType) {
        this.mCurrentAdType = mAdType;
    }

    public boolean isRefreshFrequently() {
        return isRefreshFrequently;
    }

    public void setRefreshFrequently(boolean refreshFrequently) {
        isRefreshFrequently = refreshFrequently;
    }

    /**
     * Returns the list object itself, not a copy, so adding to it changes this AdMeta; it starts
     * empty, but setAdCacheDataList can replace it with any list, null included.
     */
    public List<AdCacheData> getAdCacheDataList() {
        return mAdCacheDataList;
    }

    public void setAdCacheDataList(List<AdCacheData> adCacheDataList) {
        this.mAdCacheDataList = adCacheDataList;
    }

    public boolean getIsLuckyReward() {
        return mIsLuckyReward;
    }

    public void setIsLuckyReward(boolean isLuckyReward) {
        this.mIsLuckyReward = isLuckyReward;
    }
}
