// Stand-in for the AppLovin SDK (not served): makes interstitial dialogs. The
// stand-in's dialog shows nothing: it reports the ad displayed and then hidden, so callers finish.
package com.applovin.adview;

import android.app.Activity;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Activity activity) {
        return new AppLovinInterstitialAdDialog() {
            private AppLovinAdDisplayListener listener;

            @Override
            public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
                this.listener = listener;
            }

            @Override
            public void showAndRender(AppLovinAd ad) {
                if (ad == null || listener == null) {
                    return;
                }
                listener.adDisplayed(ad);
                listener.adHidden(ad);
            }
        };
    }
}
