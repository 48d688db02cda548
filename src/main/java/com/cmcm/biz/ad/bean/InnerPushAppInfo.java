/*
 * Describes one app entry with a type code, display name, photo and logo URLs, package name, push
 * type, landing URLs, reward credit and a time limit; entries sort by reward credit, highest
 * first.
 */
package com.cmcm.biz.ad.bean;

import java.util.List;

/**
 * Comparable on its own type only, separate from the AdCacheData ordering.
 */
public class InnerPushAppInfo implements Comparable<InnerPushAppInfo> {
    private int innerPushAppType;
    private String innerPushAppName;
    private String innerPushAppPhotoUrl;
    private String innerPushAppLogoUrl;
    private String packageName;
    /**
     * A free-form string; nothing here restricts its values.
     */
    private String pushType;
    /**
     * Null until setLandingUrls is called; the getter returns this same list, not a copy.
     */
    private List<InnerPushAppLandingUrl> landingUrls;
    private int rewardCredit;
    private int limitTime;  //倒计时

    public int getInnerPushAppType() {
        return innerPushAppType;
    }

    public void setInnerPushAppType(int mInnerPushAppType) {
        this.innerPushAppType = mInnerPushAppType;
    }

    public String getInnerPushAppName() {
        return innerPushAppName;
    }

    public void setInnerPushAppName(String mInnerPushAppName) {
        this.innerPushAppName = mInnerPushAppName;
    }

    public String getInnerPushAppPhotoUrl() {
        return innerPushAppPhotoUrl;
    }

    public void setInnerPushAppPhotoUrl(String mInnerPushAppPhotoUrl) {
        this.innerPushAppPhotoUrl = mInnerPushAppPhotoUrl;
    }

    public String getInnerPushAppLogoUrl() {
        return innerPushAppLogoUrl;
    }

    public void setInnerPushAppLogoUrl(String mInnerPushAppLogoUrl) {
        this.innerPushAppLogoUrl = mInnerPushAppLogoUrl;
    }

    public int getRewardCredit() {
        return rewardCredit;
    }

    public void setRewardCredit(int mRewardCredit) {
        this.rewardCredit = mRewardCredit;
    }

    public int getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(int limitTime) {
        this.limitTime = limitTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public List<InnerPushAppLandingUrl> getLandingUrls() {
        return landingUrls;
    }

    public void setLandingUrls(List<InnerPushAppLandingUrl> landingUrls) {
        this.landingUrls = landingUrls;
    }

    @Override
    public int compareTo(InnerPushAppInfo another) {
        // Descending by credit: this at 20 against another at 50 gives 50 - 20 = 30, positive, so
        // this sorts after; equal credits give 0 and keep their order under a stable sort.
        return another.getRewardCredit() - this.getRewardCredit();
    }
}
