/*
 * Writes one message_list row that records an operation byte with version 1 and a seconds uptime.
 * When FeatureFlags is enabled, it also logs those fields.
 */
package com.cmcm.infoc.report;

import com.cmcm.config.FeatureFlags;
import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;
import com.yy.sdk.util.SdkLog;

public class MessageListReport extends InfocBaseTable {
    private static final String reportPath = (TableConstants.tablePrefix + "message_list");

    public MessageListReport() {
        setName(reportPath);
    }

    @Override
    protected void putUptime() {
    }

    public static void reportMessageList(byte operation) {
        MessageListReport messageListReport = new MessageListReport();
        // Read once so the row and the log agree on the time.
        long uptime = System.currentTimeMillis() / 1000;
        messageListReport.putLong("uptime", uptime);
        messageListReport.putByte("version", (byte) 1);
        messageListReport.putByte("operation", operation);
        messageListReport.report();
        if (FeatureFlags.isEnabled()) {
            SdkLog.info("InfocMessageListReport", "message list report [uptime:" + uptime + ", version:" + 1 + ", operation:" + operation + "]");
        }
    }
}
