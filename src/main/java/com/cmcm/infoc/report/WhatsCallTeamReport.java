/*
 * Sends a lite rent-number team row with a long uptime in seconds, version 1 and an operation
 * byte.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;

public class WhatsCallTeamReport extends InfocBaseTable {

    public WhatsCallTeamReport() {
        setName("cmfreecalls_lite_rent_number_whatscallteam");
    }

    @Override
    protected void putUptime() {

    }

    public static void report(byte operation) {
        WhatsCallTeamReport report = new WhatsCallTeamReport();
        report.putLong("uptime", System.currentTimeMillis() / 1000);
        // Version is put as an int here, where many sibling tables use a byte.
        report.putInt("version", 1);
        report.putByte("operation", operation);
        report.report();
    }

}
