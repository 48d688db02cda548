package com.cmcm.util.config;

import com.cmcm.cloudconfig.CloudConfig;
import com.cmcm.util.ThreadPoolUtil;

/**
 * Ad and share settings taken from the cloud config: ad values live in the "ad_config" section,
 * share texts in the "share_config" section. The fetch calls refresh the cloud config off the
 * calling thread; reads answer from what the cloud config holds now (null when missing).
 */
public class CloudConfigManager {
    private static final String CONFIG_CATEGORY = "ad_config";
    private static final String SHARE_CATEGORY = "share_config";

    private static CloudConfigManager sInstance;

    private CloudConfigManager() {
    }

    public static synchronized CloudConfigManager getInstance() {
        if (sInstance == null) {
            sInstance = new CloudConfigManager();
        }
        return sInstance;
    }

    public void fetchConfigAsync() {
        refreshAsync();
    }

    public void fetchShareAsync() {
        refreshAsync();
    }

    private void refreshAsync() {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                CloudConfig.refreshConfig();
            }
        });
    }

    public String getConfigString(String key) {
        return CloudConfig.getString(CONFIG_CATEGORY, key, null);
    }

    public String getShareValue(String key) {
        return CloudConfig.getString(SHARE_CATEGORY, key, null);
    }
}
