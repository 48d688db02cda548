// Stand-in for the AppLovin SDK (not served): h is the SDK's shrunk start-up entry;
// y(context) initialises the SDK instance.
package com.applovin.y;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public class h {
    public static void y(Context context) {
        AppLovinSdk.initializeSdk(context);
    }
}
