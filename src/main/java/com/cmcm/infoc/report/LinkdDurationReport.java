/*
 * Sends a cmfreecalls_linkd_duration row with a duration, the creation time and version 2.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;

public class LinkdDurationReport extends InfocBaseTable {

    public LinkdDurationReport() {
        super();
        setName("cmfreecalls_linkd_duration");
    }

    @Override
    protected void putUptime() {
    }

    public static void reportLinkdDuration(int duration) {
        LinkdDurationReport report = new LinkdDurationReport();
        report.putInt("duration", duration);
        // Milliseconds since the epoch, unlike the second-based uptime fields in the other reports
        // here.
        report.putLong("create_time", System.currentTimeMillis());
        report.putByte("version", (byte) 2);
        report.report();
    }
}
