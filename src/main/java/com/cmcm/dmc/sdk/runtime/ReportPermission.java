package com.cmcm.dmc.sdk.runtime;

import android.content.Context;

import com.cmcm.dmc.sdk.DmcConfigDelegate;
import com.cmcm.dmc.sdk.DmcContext;

/**
 * Whether data may be collected: the collection must be started and the "dmc" section of the
 * config must not turn it off.
 */
public class ReportPermission {
    private static final int CONFIG_TYPE = 1;

    public static boolean isGranted(Context context) {
        DmcConfigDelegate delegate = DmcContext.getInstance().getDelegate();
        if (context == null || delegate == null) {
            return false;
        }
        return delegate.getBoolValue(CONFIG_TYPE, "dmc", "report_enabled", true);
    }
}
