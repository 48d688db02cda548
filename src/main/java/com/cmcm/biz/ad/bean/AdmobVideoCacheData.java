/*
 * Cache entry holding a rewarded video ad passed to the constructor, ordered by level.
 */
package com.cmcm.biz.ad.bean;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class AdmobVideoCacheData extends AdCacheData {
    private RewardedVideoAd mRewardedVideoAd;

    public AdmobVideoCacheData(RewardedVideoAd rewardedVideoAd) {
        mRewardedVideoAd = rewardedVideoAd;
    }

    @Override
    public int compareTo(AdCacheData data) {
        // Higher level sorts first: this at level 3 against a level-5 entry gives 5 - 3 = 2, so
        // this comes after it.
        return data.getLevel() - this.getLevel();
    }

    public RewardedVideoAd getVideoAd(){
        return mRewardedVideoAd;
    }
}
