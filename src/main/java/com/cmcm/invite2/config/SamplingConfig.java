package com.cmcm.invite2.config;

import com.cmcm.util.cloudconfig.CloudConfigManager;

/**
 * Cloud switches of the invite prompt sampling: whether sampling is on, and the percentage of
 * users sampled.
 */
public class SamplingConfig {
    static final String SECTION = "invite_sampling";

    public static boolean isSamplingEnabled() {
        return CloudConfigManager.getInstance().getBoolean(SECTION, "sampling_enabled", false);
    }

    /**
     * @return 0 to 100
     */
    public static int getSamplingRate() {
        return CloudConfigManager.getInstance().getInt(SECTION, "sampling_rate", 0);
    }
}
