// Stand-in for the MobVista ad SDK (not served): init only records the configuration; no ads are
// ever served through it.
package com.mobvista.msdk;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class MobVistaSDK {
    public static final String APP_ID = "appId";
    public static final String APP_KEY = "appKey";

    private Map<String, String> configuration;
    private Application application;

    public Map<String, String> getMVConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put(APP_ID, appId);
        map.put(APP_KEY, appKey);
        return map;
    }

    public void init(Map<String, String> configuration, Application application) {
        this.configuration = configuration;
        this.application = application;
    }
}
