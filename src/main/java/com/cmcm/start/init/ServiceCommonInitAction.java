/*
 * Shared by the service, crash and bubble processes: it logs that a service process has started
 * and flushes the system Resources layout cache.
 */
package com.cmcm.start.init;

import android.content.res.Resources;

import com.cmcm.start.InitAction;
import com.yy.sdk.util.SdkLog;

public class ServiceCommonInitAction implements InitAction {
    @Override
    public boolean execute() {
        SdkLog.info("textone-app", "MyApplication.onCreate this is a service process.");
        Resources.getSystem().flushLayoutCache();
        return true;
    }
}
