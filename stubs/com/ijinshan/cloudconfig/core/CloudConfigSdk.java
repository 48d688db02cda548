// Stand-in for the cloud config library (not served): start-up settings (context, channel,
// product, server address) shared by its parts.
package com.ijinshan.cloudconfig.core;

import android.content.Context;

public final class CloudConfigSdk {
    public static final String DEFAULT_SERVER_URL = "https://cloudcfg.example/config";

    private static Context sContext;
    private static String sChannel;
    private static String sProduct;
    private static String sServerUrl = DEFAULT_SERVER_URL;
    private static boolean sStarted;

    private CloudConfigSdk() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void configure(String channel, String product, boolean autoUpdate, boolean useCache) {
        sChannel = channel;
        sProduct = product;
    }

    public static void start() {
        sStarted = true;
    }

    public static boolean isStarted() {
        return sStarted;
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getChannel() {
        return sChannel;
    }

    public static String getProduct() {
        return sProduct;
    }

    public static String getServerUrl() {
        return sServerUrl;
    }

    public static void setServerUrl(String serverUrl) {
        sServerUrl = serverUrl;
    }
}
