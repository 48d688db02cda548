package com.cmcm.dmc.sdk.runtime;

import com.cmcm.dmc.sdk.DmcConfigDelegate;
import com.cmcm.dmc.sdk.DmcContext;

/**
 * Server settings of the data collection. env names a test environment when set; the server url
 * comes from the config delegate ("dmc" section) or the default.
 */
public class SdkConfig {
    public static final String DEFAULT_SERVER_URL = "https://dmc.example/report";
    private static final int CONFIG_TYPE = 1;

    public static String env = null;

    private static final SdkConfig INSTANCE = new SdkConfig();

    private SdkConfig() {
    }

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public String getServerUrl() {
        DmcConfigDelegate delegate = DmcContext.getInstance().getDelegate();
        return delegate == null ? DEFAULT_SERVER_URL
                : delegate.getStringValue(CONFIG_TYPE, "dmc", "server_url", DEFAULT_SERVER_URL);
    }
}
