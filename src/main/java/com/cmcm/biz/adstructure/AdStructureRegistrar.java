package com.cmcm.biz.adstructure;

import android.content.Context;

import com.cmcm.infoc.report.AdPosDataReport;
import com.cmcm.infoc.report.UnincentRequestReport;
import com.cmcm.util.cloudconfig.CloudConfigManager;

import galrerio.core.AdSdkManager;
import galrerio.core.ConfigProvider2;

/**
 * Plugs the app's context, reports and cloud config into the ad structure (AdSdkManager). Runs at
 * UI start-up, before any ad provider is made, since providers copy the reporters when built.
 */
public class AdStructureRegistrar {

    public void init(Context context) {
        AdSdkManager manager = AdSdkManager.getInstance();
        manager.setContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        manager.setEventReporter(AdPosDataReport.getInstance());
        manager.setStatusReporter(new UnincentRequestReport());
        manager.setConfigProvider(new ConfigProvider2() {
            @Override
            public String getConfigString(String category, String key, String defaultValue) {
                return CloudConfigManager.getInstance().getString(category, key, defaultValue);
            }

            @Override
            public boolean getConfigBoolean(String category, String key, boolean defaultValue) {
                return CloudConfigManager.getInstance().getBoolean(category, key, defaultValue);
            }
        });
    }
}
