/*
 * Sends a register_source row with an operation byte, a source value, version 1, a seconds uptime
 * and an empty code. The private two-argument report builds the row, and the public overload
 * always passes source 2.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class RegisterSourceReport extends InfocBaseTable {
    private static final String reportPath = (TableConstants.tablePrefix + "register_source");

    private RegisterSourceReport() {
        setName(reportPath);
    }

    @Override
    protected void putUptime() {
    }

    private static void report(byte operation, byte source) {
        RegisterSourceReport report = new RegisterSourceReport();
        report.putByte("operation", operation);
        report.putByte("source", source);
        report.putByte("version", (byte) 1);
        report.putInt("uptime", (int) (System.currentTimeMillis() / 1000));
        report.putString("code", "");
        report.report();
    }

    public static void report(byte operation) {
        report(operation, (byte) 2);
    }
}
