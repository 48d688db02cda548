/*
 * Sets up the native ad SDK: loads a default configuration from an app asset, initializes the SDK
 * manager with the application context and publisher id, then registers adapter classes under
 * short loader keys. The default config is set before applicationInit, and the adapters are
 * registered on the factory only after it.
 */
package com.cmcm.biz.ad.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.y.h;
import com.alterel.security.utils.Commons;
import com.cmcm.adsdk.CMAdManager;
import com.cmcm.adsdk.CMAdManagerFactory;
import com.yy.iheima.MyApplication;

public class AdSdkInitializer {

    private static final String ADSDK_PUBID = "YOUR_AD_SDK_PUB_ID";

    private static AdSdkInitializer instance;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private AdSdkInitializer() {
    }

    public static synchronized AdSdkInitializer getInstance() {
        if (instance == null) {
            instance = new AdSdkInitializer();
        }
        return instance;
    }

    public void initAdSdk(Context context) {
        String mInitAssetContext =
                Commons.readAssetsFile(context, "tianma_default_config");
        // The asset contents are passed as text to be used as the default config.
        CMAdManagerFactory.setDefaultConfig(mInitAssetContext, false);

        CMAdManager.applicationInit(MyApplication.getAppContext(),
                ADSDK_PUBID, "");

        // Each loader key is paired with an adapter class given by its fully qualified name as a
        // string.
        CMAdManager.createFactory().addLoaderClass("fb",
                "com.cmcm.adsdk.adapter.FacebookNativeAdapter");

        CMAdManager.createFactory().addLoaderClass("ad",
                "com.cmcm.adsdk.adapter.AdmobNativeAdapter");

        CMAdManager.createFactory().addLoaderClass("mpi",
                "com.cmcm.adsdk.adapter.MopubInterstitialAdapter");

        CMAdManager.createFactory().addLoaderClass("applovini",
                "com.cmcm.adsdk.adapter.ApplovinInterstitialAdapter");

        h.y(context);
    }

}
