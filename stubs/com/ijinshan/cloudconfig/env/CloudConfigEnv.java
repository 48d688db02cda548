// Stand-in for the cloud config library (not served): holds the app's environment provider.
package com.ijinshan.cloudconfig.env;

public final class CloudConfigEnv {
    private static AppEnvironment sProvider;

    private CloudConfigEnv() {
    }

    public static void setAppInfoProvider(AppEnvironment provider) {
        sProvider = provider;
    }

    public static AppEnvironment getAppInfoProvider() {
        return sProvider;
    }
}
