package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

/**
 * Notifications shown and clicked: type, action and the hour of day.
 */
public class NotifyReport extends InfocBaseTable {
    private static final String TABLE_NAME = TableConstants.tablePrefix + "notify";

    public NotifyReport() {
        setName(TABLE_NAME);
    }

    public static void reportNotifyNow(byte type, byte action) {
        NotifyReport report = new NotifyReport();
        report.putByte("type", type);
        report.putByte("action", action);
        report.report();
    }

    public static void reportNotifyTime(byte type, byte action, int hour) {
        NotifyReport report = new NotifyReport();
        report.putByte("type", type);
        report.putByte("action", action);
        report.putInt("hour", hour);
        report.report();
    }

    public static void reportClickTime(byte type, byte action, int hour) {
        NotifyReport report = new NotifyReport();
        report.putByte("type", type);
        report.putByte("action", action);
        report.putInt("hour", hour);
        report.report();
    }

    public static void reportNotifyReason(byte reason) {
        NotifyReport report = new NotifyReport();
        report.putByte("reason", reason);
        report.report();
    }

    public static void reportNotifyPush(int action, String pushId) {
        NotifyReport report = new NotifyReport();
        report.putInt("action", action);
        report.putString("push_id", pushId == null ? "" : pushId);
        report.report();
    }
}
