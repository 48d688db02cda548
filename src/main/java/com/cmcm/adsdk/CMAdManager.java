package com.cmcm.adsdk;

import android.content.Context;

/**
 * Entry of the in-app ad mediation layer: keeps the application context and publisher id given at
 * application start, and the one AdFactory that maps ad source keys to loader adapters.
 */
public class CMAdManager {
    private static Context sContext;
    private static String sPubId;
    private static String sChannelId;
    private static final AdFactory sFactory = new AdFactory();

    public static void applicationInit(Context context, String pubId, String channelId) {
        sContext = context == null ? null : context.getApplicationContext();
        if (sContext == null) {
            sContext = context;
        }
        sPubId = pubId;
        sChannelId = channelId;
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getPubId() {
        return sPubId;
    }

    public static AdFactory createFactory() {
        return sFactory;
    }
}
