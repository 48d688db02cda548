package com.lorlator.mobile.util;

import com.cmcm.base.storage.context.AppContextHolder;

/**
 * The current network type as the media engine reads it (the app's codes: 1 wifi, 2/3/4 for
 * 2G/3G/4G, negative for none).
 */
public class NetworkUtils {

    public static int getNetworkType() {
        return com.cmcm.v.netutil.NetworkUtils.getNetworkType(AppContextHolder.getContext());
    }
}
