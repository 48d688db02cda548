/*
 * Startup step that loads device feature flags through DeviceFeatures and then reports success.
 */
package com.cmcm.start.init;

import com.cmcm.ad.toast.DeviceFeatures;
import com.cmcm.start.InitAction;

/**
 * 配置参数初始化
 */
public class AppParamInitAction implements InitAction {
    @Override
    public boolean execute() {
        DeviceFeatures.loadFlags();
        return true;
    }
}
