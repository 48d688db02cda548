// Stand-in for the Google Mobile Ads SDK (play-services-ads, not served): the reward of a watched video.
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
