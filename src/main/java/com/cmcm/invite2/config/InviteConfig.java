package com.cmcm.invite2.config;

import com.cmcm.util.cloudconfig.CloudConfigManager;

/**
 * Cloud switches of the invite-friends page: whether its extra invite ways are on, and the
 * percentage of users who get them.
 */
public class InviteConfig {
    static final String SECTION = "invite_friends";

    public static boolean isEnabled() {
        return CloudConfigManager.getInstance().getBoolean(SECTION, "invite_enabled", false);
    }

    /**
     * @return 0 to 100
     */
    public static int getPercent() {
        return CloudConfigManager.getInstance().getInt(SECTION, "invite_percent", 0);
    }
}
