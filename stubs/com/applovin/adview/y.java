// Stand-in for the AppLovin SDK (not served): y is the SDK's shrunk name of its
// incentivized (rewarded video) interstitial. The stand-in never has an ad ready.
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;

public class y {
    private final Context context;

    public y(Context context) {
        this.context = context;
    }

    public void preload(AppLovinAdLoadListener listener) {
        AppLovinSdk.getInstance(context).getAdService().loadNextAd(null, listener);
    }

    public boolean isAdReadyToDisplay() {
        return false;
    }

    public void show(Activity activity) {
    }
}
