// Stand-in for the cloud config library (not served): loads the stored sections at start.
package com.ijinshan.cloudconfig.deepcloudconfig;

public final class DeepCloudConfig {
    private static final DeepCloudConfig INSTANCE = new DeepCloudConfig();

    private DeepCloudConfig() {
    }

    public static DeepCloudConfig getInstance() {
        return INSTANCE;
    }

    public void load() {
        DeepCloudConfigManager.getInstance().reload();
    }
}
