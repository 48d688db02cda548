package com.cmcm.util.config.cloud;

import com.cmcm.cloudconfig.CloudConfig;

/**
 * Reads typed values of the cloud config by section and key, with the caller's default when the
 * value is missing.
 */
public class CloudConfigReader {
    private static final CloudConfigReader INSTANCE = new CloudConfigReader();

    private CloudConfigReader() {
    }

    public static CloudConfigReader getInstance() {
        return INSTANCE;
    }

    public int getInt(String section, String key, int defaultValue) {
        return CloudConfig.getInt(section, key, defaultValue);
    }

    public boolean getBoolean(String section, String key, boolean defaultValue) {
        return CloudConfig.getBoolean(section, key, defaultValue);
    }
}
