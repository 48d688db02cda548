// Stand-in for the AppLovin SDK (not served): loads ads. Every load reports
// failedToReceiveAd(AppLovinErrorCodes.NO_FILL) on the main thread after the call returns.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
    private final Handler main = new Handler(Looper.getMainLooper());

    public void loadNextAd(AppLovinAdSize size, final AppLovinAdLoadListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.failedToReceiveAd(AppLovinErrorCodes.NO_FILL);
                }
            }
        });
    }
}
