package com.cmcm.adsdk.interstitial;

/**
 * Events of an interstitial position.
 */
public interface InterstitialAdCallBack {
    void onAdLoaded();

    void onAdLoadFailed(int errorCode);

    void onAdDisplayed();

    void onAdDismissed();

    void onAdClicked();
}
