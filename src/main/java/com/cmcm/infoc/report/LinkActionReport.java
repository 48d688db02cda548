/*
 * Sends a link_action row with the time in seconds, version 1 and an action. It then logs the same
 * values when the feature flag is on.
 */
package com.cmcm.infoc.report;

import com.cmcm.config.FeatureFlags;
import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;
import com.yy.sdk.util.SdkLog;

public class LinkActionReport extends InfocBaseTable {
    private static final String reportName = TableConstants.tablePrefix + "link_action";

    public LinkActionReport() {
        setName(reportName);
    }

    @Override
    protected void putUptime() {
    }

    public static void reportLinkAction(byte action) {
        LinkActionReport report = new LinkActionReport();
        // Kept in a local variable so that the row and the log show the same time.
        long uptime = System.currentTimeMillis() / 1000;
        report.putLong("uptime", uptime);
        report.putByte("version", (byte) 1);
        report.putByte("action", action);
        report.report();
        if (FeatureFlags.isEnabled()) {
            SdkLog.info("InfocLinkActionReport", "link action report [uptime:" + uptime + ", version:1, action:" + action + "]");
        }
    }
}
