/*
 * Sends a gp_rate row for each rating prompt action, with version 1 and the time of the call.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class GpRateReport extends InfocBaseTable {
    private static final String reportName = TableConstants.tablePrefix+"gp_rate";
    private static final String className = GpRateReport.class.getSimpleName();
    public GpRateReport(){
        setName(reportName);
    }
    @Override
    protected void putUptime() {

    }
    /**
     * GP评分上报
     * @param action  用户操作
     */
    public static void reportGpRate(byte action){
        GpRateReport report = new GpRateReport();
        report.putByte("version", (byte) 1);
        // The uptime is seconds since the epoch, put as a long.
        report.putLong("uptime", System.currentTimeMillis()/1000);
        report.putByte("operation", action);
        report.report();
    }
}
