package com.cmcm.biz.adgrouptest;

import com.cmcm.util.cloudconfig.CloudConfigManager;

/**
 * Ad test group of this user, read from cloud config by loadConfig(); 0 until loaded or when not
 * in a test.
 */
public class AdGroupTestConfig {
    static final String SECTION = "ad_group_test";

    private static final AdGroupTestConfig INSTANCE = new AdGroupTestConfig();

    private volatile int group;

    public static AdGroupTestConfig getInstance() {
        return INSTANCE;
    }

    public void loadConfig() {
        group = CloudConfigManager.getInstance().getInt(SECTION, "group", 0);
    }

    public int getGroup() {
        return group;
    }
}
