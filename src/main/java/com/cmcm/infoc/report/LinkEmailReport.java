/*
 * Builds a link_email row with the time, version 2, page, action, a code, an error and a message.
 * It logs the same values when the feature flag is on.
 */
package com.cmcm.infoc.report;

import com.cmcm.config.FeatureFlags;
import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;
import com.yy.sdk.util.SdkLog;

public class LinkEmailReport extends InfocBaseTable {

    // 上报表名
    private static final String reportName = TableConstants.tablePrefix + "link_email";

    public LinkEmailReport() {
        setName(reportName);
    }

    @Override
    protected void putUptime() {
    }

    /**
     * Answers false to the inherited shouldReport check, unlike BaseReport, which answers true.
     */
    @Override
    protected boolean shouldReport() {
        return false;
    }

    public static void reportLinkEmail(byte page, byte action, int code, String error, String message) {
        LinkEmailReport report = new LinkEmailReport();
        // Seconds since the epoch, held in a local variable so that the row and the log match.
        long uptime = System.currentTimeMillis() / 1000;
        report.putLong("uptime", uptime);
        report.putByte("version", (byte) 2);
        report.putByte("page", page);
        report.putByte("action", action);
        report.putInt("code", code);
        report.putString("error", error);
        report.putString("message", message);
        report.report();

        if (FeatureFlags.isEnabled()) {
            SdkLog.info("InfocLinkMailReport", "link email report [uptime:" + uptime + ", version:2, page:" + page + ", action:" + action + ", code:" + code +
                                                             ", error:" + error + ", message:" + message + "]");
        }
    }
}
