/*
 * Builds one analytics row for the call-forwarding table per call of report. The row holds the
 * action, the result way, a fixed version 1, an empty error string and an uptime in whole seconds,
 * and a new table object is created and handed to the base report method each time.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class CallForwardingReport extends InfocBaseTable {
    private static final String reportPath = (TableConstants.tablePrefix + "callforwarding_open");

    private CallForwardingReport() {
        setName(reportPath);
    }

    /**
     * The uptime column is filled explicitly in sendReport, and this hook is emptied.
     */
    @Override
    protected void putUptime() {
    }

    private static void sendReport(byte result_way, byte action, String errorCode) {
        CallForwardingReport report = new CallForwardingReport();
        report.putByte("action", action);
        report.putByte("result_way", result_way);
        report.putByte("version", (byte) 1);
        report.putString("error", errorCode);
        report.putInt("uptime", (int) (System.currentTimeMillis() / 1000));
        report.report();
    }

    public static void report(byte resultWay, byte action) {
        // Public callers have no way to pass an error code; it is always sent as an empty string.
        sendReport(resultWay, action, "");
    }
}
