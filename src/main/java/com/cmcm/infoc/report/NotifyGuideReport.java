package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

/**
 * Steps of the notification-access guide.
 */
public class NotifyGuideReport extends InfocBaseTable {
    private static final String TABLE_NAME = TableConstants.tablePrefix + "notify_guide";

    public NotifyGuideReport() {
        setName(TABLE_NAME);
    }

    public static void reportGuide(byte action, byte step) {
        NotifyGuideReport report = new NotifyGuideReport();
        report.putByte("action", action);
        report.putByte("step", step);
        report.report();
    }

    public static void reportGuideAction(byte source, byte action) {
        NotifyGuideReport report = new NotifyGuideReport();
        report.putByte("source", source);
        report.putByte("action", action);
        report.report();
    }
}
