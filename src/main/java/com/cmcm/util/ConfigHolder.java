/*
 * Holds one process-wide ReportListener in a static field; getInstance returns null until
 * setInstance is called.
 */
package com.cmcm.util;

import com.cmcm.callback.ReportListener;

public class ConfigHolder {
    private static ReportListener instance;

    public static void setInstance(ReportListener listener) {
        instance = listener;
    }

    public static ReportListener getInstance() {
        return instance;
    }
}
