/*
 * Reports GPS lookup events to the gps_location table, one new row per call. Action 1 carries
 * location "0", action 2 carries the caller's string, and action 3 carries "fail". putUptime is
 * overridden empty, and none of these methods adds a time column.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class GpsLocationReport extends InfocBaseTable {
    private static final String reportPath = (TableConstants.tablePrefix + "gps_location");

    private GpsLocationReport() {
        setName(reportPath);
    }

    @Override
    protected void putUptime() {
    }

    public static void reportGpsReset() {
        GpsLocationReport report = new GpsLocationReport();
        report.putInt("action", 1);
        report.putString("gps_location", "0");
        report.report();
    }

    public static void reportGpsLocation(String location) {
        GpsLocationReport report = new GpsLocationReport();
        report.putInt("action", 2);
        // The location is passed through as given; this method does not check for null or empty
        // values.
        report.putString("gps_location", location);
        report.report();
    }

    public static void reportGpsFailure() {
        GpsLocationReport report = new GpsLocationReport();
        report.putInt("action", 3);
        report.putString("gps_location", "fail");
        report.report();
    }
}
