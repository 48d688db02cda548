/*
 * Sends a lite rent-number status row with version 2, an int uptime in seconds and two operation
 * bytes. Each call uses a new instance.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;

public class RentNumberStatusReport extends InfocBaseTable {

    public RentNumberStatusReport() {
        setName("cmfreecalls_lite_rent_number_status_noti");
    }

    @Override
    protected void putUptime() {

    }

    public static void report(byte operation, byte operation1) {
        RentNumberStatusReport report = new RentNumberStatusReport();
        report.putByte("version", (byte) 2);
        // Seconds are cast to int, unlike the long uptime of some sibling tables.
        report.putInt("uptime", (int) (System.currentTimeMillis() / 1000));
        report.putByte("operation", operation);
        report.putByte("operation1", operation1);
        report.report();
    }
}
