/*
 * Sends one mcc_confirm row with the caller's action byte, an int mccshift value, version 1 and an
 * uptime in whole seconds, using a new table object per call.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class MccConfirmReport extends InfocBaseTable {
    private static final String reportPath = (TableConstants.tablePrefix + "mcc_confirm");

    private MccConfirmReport() {
        setName(reportPath);
    }

    @Override
    protected void putUptime() {
    }

    public static void report(byte b, int mccshift) {
        MccConfirmReport report = new MccConfirmReport();
        report.putInt("mccshift", mccshift);
        report.putByte("action", b);
        report.putByte("version", (byte) 1);
        report.putInt("uptime", (int) (System.currentTimeMillis() / 1000));
        report.report();
    }
}
