/*
 * Picks connect and read timeouts, in milliseconds, from the current network type and stores them
 * in the shared static fields connectTimeout and readTimeout. Those fields hold the default values
 * until applyForNetwork runs.
 */
package com.yy.sdk.util;

import android.content.Context;

public class NetworkTimeouts {
    public static final int TIMEOUT_2G_CONNECT = 25000;
    public static final int TIMEOUT_3G_CONNECT = 10000;
    public static final int TIMEOUT_WIFI_CONNECT = 8000;
    public static final int TIMEOUT_2G_READ = 22000;
    public static final int TIMEOUT_3G_READ = 14000;
    public static final int TIMEOUT_WIFI_READ = 12000;
    public static final int TIMEOUT_DEFAULT_CONNECT = 20000;
    public static final int TIMEOUT_DEFAULT_READ = 15000;
    /**
     * These are plain mutable statics, so readers see whatever the last applyForNetwork call
     * stored.
     */
    public static int connectTimeout = TIMEOUT_DEFAULT_CONNECT;
    public static int readTimeout = TIMEOUT_DEFAULT_READ;
    /** Time a request to the servers may take before it counts as failed. */
    public static final int REQUEST_TIMEOUT = 20000;

    private static void set2G() {
        SdkLog.verbose("textone-biz", "YYConstants.set2G");
        connectTimeout = TIMEOUT_2G_CONNECT;
        readTimeout = TIMEOUT_2G_READ;
    }

    private static void set3G() {
        SdkLog.verbose("textone-biz", "YYConstants.set3G");
        connectTimeout = TIMEOUT_3G_CONNECT;
        readTimeout = TIMEOUT_3G_READ;
    }

    private static void setWiFi() {
        SdkLog.verbose("textone-biz", "YYConstants.setWiFi");
        connectTimeout = TIMEOUT_WIFI_CONNECT;
        readTimeout = TIMEOUT_WIFI_READ;
    }
    
    public static void applyForNetwork(Context context) {
		int type = AppUtil.getNetworkType(context);
		// Type codes come from AppUtil.getNetworkType. Code 2 gives 25000 ms connect and 22000 ms
		// read, code 3 gives 10000 and 14000, and every other value, unknown ones included, gets
		// the WiFi values 8000 and 12000.
		if (type == 2) {
			// 2g network
			NetworkTimeouts.set2G();
		} else if (type == 3) {
			// 3g network
			NetworkTimeouts.set3G();
		} else {
			// wifi and any other network type
			NetworkTimeouts.setWiFi();
		}
	}
}
