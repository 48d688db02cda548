package com.cmcm.dmc.sdk.runtime;

import com.cmcm.dmc.sdk.DmcConfigDelegate;
import com.cmcm.dmc.sdk.DmcContext;

import sg.bigo.sdk.network.NetworkConfig;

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
        // the test server, while one is set, stands for the default server
        String defaultUrl = NetworkConfig.httpBaseUrl("https://dmc.example") + "/report";
        return delegate == null ? defaultUrl
                : delegate.getStringValue(CONFIG_TYPE, "dmc", "server_url", defaultUrl);
    }
}
