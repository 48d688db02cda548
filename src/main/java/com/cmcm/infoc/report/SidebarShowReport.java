/*
 * Sends sidebar show records at version 5 through three static methods that share one field
 * layout. They differ only in which fields take caller values: plain operation, operation with a
 * start and end time, or operation with a type model. Each one reports and then logs the operation
 * at info level without a flag check.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;
import com.yy.sdk.util.SdkLog;

public class SidebarShowReport extends InfocBaseTable {
    private static final String sidebarShowTableName = TableConstants.tablePrefix + "sidebar_show";
    private static final String logTag = SidebarShowReport.class.getSimpleName();

    public SidebarShowReport() {
        setName(sidebarShowTableName);
    }

    @Override
    protected void putUptime() {
    }

    /**
     * Fills type_model with 0 and both time strings with empty strings.
     */
    public static void reportShow(byte operation) {
        SidebarShowReport report = new SidebarShowReport();
        report.putByte("version", (byte) 5);
        report.putLong("uptime", System.currentTimeMillis() / 1000L);
        report.putByte("operation", operation);
        report.putByte("type_model", (byte) 0);
        report.putString("start_time", "");
        report.putString("end_time", "");

        report.report();
        SdkLog.info(logTag, "sidebar show [version:5, operation:" + operation + "]");
    }

    /**
     * The times are put as given, with no empty or null check; type_model stays 0.
     */
    public static void reportShowWithTime(byte operation, String startTime, String endTime) {
        SidebarShowReport report = new SidebarShowReport();
        report.putByte("version", (byte) 5);
        report.putLong("uptime", System.currentTimeMillis() / 1000L);
        report.putByte("operation", operation);
        report.putByte("type_model", (byte) 0);
        report.putString("start_time", startTime);
        report.putString("end_time", endTime);

        report.report();
        SdkLog.info(logTag, "sidebar show [version:5, operation:" + operation
                + ", startTime:" + startTime
                + ", endTime:" + endTime + "]");
    }

    /**
     * Time strings are empty as in reportShow; only type_model comes from the caller.
     */
    public static void reportShowWithType(byte operation, byte typeModel) {
        SidebarShowReport report = new SidebarShowReport();
        report.putByte("version", (byte) 5);
        report.putLong("uptime", System.currentTimeMillis() / 1000L);
        report.putByte("operation", operation);
        report.putByte("type_model", typeModel);
        report.putString("start_time", "");
        report.putString("end_time", "");

        report.report();
        SdkLog.info(logTag, "sidebar show [version:5, operation:" + operation
                + ", type:" + typeModel + "]");
    }
}
