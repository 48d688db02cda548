/*
 * Builds a message_press row with page view, button, click, a delete count, version 1 and a
 * seconds uptime, then logs it when FeatureFlags is enabled. This class overrides shouldReport to
 * return false, so whether the row is sent depends on how the base class uses that result.
 */
package com.cmcm.infoc.report;

import com.cmcm.config.FeatureFlags;
import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;
import com.yy.sdk.util.SdkLog;

public class MessagePressReport extends InfocBaseTable {
    private static final String reportPath = (TableConstants.tablePrefix + "message_press");

    public MessagePressReport() {
        setName(reportPath);
    }

    @Override
    protected void putUptime() {
    }

    @Override
    protected boolean shouldReport() {
        return false;
    }

    public static void reportPress(byte pageView, byte button, byte click, int deleteNumber) {
        MessagePressReport messagePressReport = new MessagePressReport();
        long uptime = System.currentTimeMillis() / 1000;
        messagePressReport.putLong("uptime", uptime);
        messagePressReport.putByte("version", (byte) 1);
        messagePressReport.putByte("page_view", pageView);
        messagePressReport.putByte("button", button);
        messagePressReport.putByte("click", click);
        // delete_number is an int, so unlike the byte columns it can hold counts above 127.
        messagePressReport.putInt("delete_number", deleteNumber);
        messagePressReport.report();

        if (FeatureFlags.isEnabled()) {
            SdkLog.info("InfocMessagePressReport", "message press report [uptime:" + uptime + ", version:" + 1 + ", page_view:" + pageView + ", button:" + button + ", click:" + click + ", delete_number:" + deleteNumber + "]");
        }
    }
}
