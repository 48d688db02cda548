/*
 * Sends resident notification records through one private builder. A record is either a
 * once-per-day status record (notification type 0, action 0) or a per-event record (status 0,
 * action 1) for a given notification type.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.sdk.util.SdkLog;

public class ResidentNotificationReport extends InfocBaseTable {
    private static final String residentTableName = TableConstants.tablePrefix + "noti_resident";

    @Override
    protected void putUptime() {
    }

    public ResidentNotificationReport() {
        setName(residentTableName);
    }

    private static void sendResidentReport(byte notiType, byte status, byte action) {
        ResidentNotificationReport report = new ResidentNotificationReport();
        report.putByte("version", (byte) 1);
        report.putLong("uptime", System.currentTimeMillis() / 1000L);
        report.putByte("status", status);
        report.putByte("action", action);
        report.putByte("noti_type", notiType);
        report.report();
    }

    public static void reportOncePerDay(byte status) {
        // A stored 0 means no report has been saved yet, which skips the throttle.
        int lastTime = AppPrefs.getIntPref("resident_last_report_time", 0);
        int currTime = (int) (System.currentTimeMillis() / 1000L);
        // Example: a stored time of 1000 and a current time of 50000 give 49000, under the 86400
        // seconds of a day, so nothing is sent.
        if (lastTime > 0 && currTime - lastTime < 86400) { // 一天内只上报一次
            SdkLog.debug("InfocResidentNotificationReport", "same day, return");
            return;
        }

        // The time is saved before sending, so the next window is counted from this attempt.
        AppPrefs.setIntPref("resident_last_report_time", currTime);

        sendResidentReport((byte) 0, status, (byte) 0);
    }

    public static void reportNotification(byte notiType) {
        sendResidentReport(notiType, (byte) 0, (byte) 1);
    }
}
