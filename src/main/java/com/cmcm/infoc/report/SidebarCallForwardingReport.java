/*
 * Sends one call forwarding record per call with action, error text, version 1 and a seconds
 * timestamp. A private builder sits behind a public entry point and logs the values when the
 * feature flag is on.
 */
package com.cmcm.infoc.report;

import com.cmcm.config.FeatureFlags;
import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;
import com.yy.sdk.util.SdkLog;

public class SidebarCallForwardingReport extends InfocBaseTable {
    private static final String callForwardingTableName = TableConstants.tablePrefix + "sidebar_callforwarding";

    public SidebarCallForwardingReport() {
        setName(callForwardingTableName);
    }

    @Override
    protected void putUptime() {
    }

    private static void sendCallForwardingReport(byte action, String error) {
        SidebarCallForwardingReport report = new SidebarCallForwardingReport();

        // Kept in locals so the log line repeats the values that were sent.
        long uptime = System.currentTimeMillis() / 1000L;
        byte version = 1;
        report.putLong("uptime", uptime);
        report.putByte("version", version);
        report.putByte("action", action);
        // The error string is put as given; no null or length handling happens here.
        report.putString("error", error);

        report.report();

        if (FeatureFlags.isEnabled()) {
            SdkLog.info("InfocMessagePhotoSendReport",
                    "message report [uptime:" + uptime
                            + ", version:" + version
                            + ", action:" + action
                            + ", error:" + error + "]");
        }
    }

    public static void reportCallForwarding(byte action, String error) {
        sendCallForwardingReport(action, error);
    }
}
