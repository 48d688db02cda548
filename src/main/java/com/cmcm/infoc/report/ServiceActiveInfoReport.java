/*
 * Turns a call state monitor usage record into one record of whole minutes. The record holds the
 * total time plus twelve per-network counts, six network kinds each for the linked and the not
 * linked state, stamped with the client time.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;
import com.cmcm.monitor.CallStateMonitor;

public class ServiceActiveInfoReport extends InfocBaseTable {
    private static final String serviceActiveTableName = TableConstants.tablePrefix + "service_active_info";

    public static void reportActiveTime(CallStateMonitor.UsageRecord record) {
        // A null record sends nothing.
        if (record == null) {
            return;
        }

        // minutes
        ServiceActiveInfoReport report = new ServiceActiveInfoReport();
        // Integer division truncates, so a total of 150 gives 2 and anything under 60 gives 0.
        report.putInt("addup_time", (int) (record.getTotalTime() / 60L));

        addLinkTimeField(report, record, "linked_other", "other_linked_time");
        addLinkTimeField(report, record, "linked_2g", "linked_2g_time");
        addLinkTimeField(report, record, "linked_3g", "linked_3g_time");
        addLinkTimeField(report, record, "linked_4g", "linked_4g_time");
        addLinkTimeField(report, record, "linked_wifi", "linked_wifi_time");
        addLinkTimeField(report, record, "linked_no_net", "linked_no_net_time");

        addLinkTimeField(report, record, "nolinked_other", "nolinked_other_time");
        addLinkTimeField(report, record, "nolinked_2g", "nolinked_2g_time");
        addLinkTimeField(report, record, "nolinked_3g", "nolinked_3g_time");
        addLinkTimeField(report, record, "nolinked_4g", "nolinked_4g_time");
        addLinkTimeField(report, record, "nolinked_wifi", "nolinked_wifi_time");
        addLinkTimeField(report, record, "nolinked_no_net", "nolinked_no_net_time");

        // Unlike the other fields this is milliseconds, not seconds or minutes.
        report.putLong("client_time", System.currentTimeMillis());
        report.report();
    }

    /**
     * Reads the count stored under linkType and writes it divided by 60 under timeField, so 119
     * becomes 1.
     */
    private static void addLinkTimeField(ServiceActiveInfoReport report
            , CallStateMonitor.UsageRecord record
            , String linkType, String timeField) {
        // minutes
        report.putInt(timeField, record.getCount(linkType) / 60);
    }

    @Override
    protected void putUptime() {
    }

    public ServiceActiveInfoReport() {
        setName(serviceActiveTableName);
    }
}
