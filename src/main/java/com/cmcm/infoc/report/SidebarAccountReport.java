/*
 * Sends sidebar account records with version 1, a seconds timestamp, operation, source, result and
 * code; the shorter entry point fills result and code with zero.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;
import com.yy.sdk.util.SdkLog;

public class SidebarAccountReport extends InfocBaseTable {
    private static final String sidebarAccountTableName = TableConstants.tablePrefix + "sidebar_account";
    private static final String logTag = SidebarAccountReport.class.getSimpleName();

    public SidebarAccountReport() {
        setName(sidebarAccountTableName);
    }

    @Override
    protected void putUptime() {
    }

    public static void reportAccount(byte source, byte operation, byte result, int code) {
        // A source of 0 is treated as invalid: only a warning is logged and no record is sent.
        if (source == 0) {
            SdkLog.warn(logTag, "source == 0, return");
            return;
        }

        SidebarAccountReport report = new SidebarAccountReport();
        report.putByte("version", (byte) 1);
        report.putLong("uptime", System.currentTimeMillis() / 1000L);
        report.putByte("operation", operation);
        report.putByte("source", source);
        report.putByte("result", result);
        report.putInt("code", code);

        report.report();
    }

    /**
     * Same as reportAccount with result 0 and code 0, so it is also dropped when source is 0.
     */
    public static void reportAccountOperation(byte source, byte operation) {
        reportAccount(source, operation, (byte) 0, 0);
    }

}
