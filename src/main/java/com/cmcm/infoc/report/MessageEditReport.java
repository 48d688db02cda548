/*
 * Sends one message_edit row per call with the message page and more-settings bytes, version 1 and
 * a long uptime in seconds. When FeatureFlags is enabled, the same values are logged under the
 * InfocMessageEditReport tag after the row is handed to report().
 */
package com.cmcm.infoc.report;

import com.cmcm.config.FeatureFlags;
import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;
import com.yy.sdk.util.SdkLog;

public class MessageEditReport extends InfocBaseTable {
    private static final String reportPath = (TableConstants.tablePrefix + "message_edit");

    public MessageEditReport() {
        setName(reportPath);
    }

    @Override
    protected void putUptime() {
    }

    public static void reportMessageEdit(byte messagePage, byte moreSet) {
        MessageEditReport messageEditReport = new MessageEditReport();
        // Read once so the row and the log carry the same second.
        long uptime = System.currentTimeMillis() / 1000;
        messageEditReport.putLong("uptime", uptime);
        messageEditReport.putByte("version", (byte) 1);
        messageEditReport.putByte("message_page", messagePage);
        messageEditReport.putByte("more_set", moreSet);
        messageEditReport.report();
        if (FeatureFlags.isEnabled()) {
            // The version in this log line is the literal 1; keep it in step with the reported
            // version.
            SdkLog.info("InfocMessageEditReport", "message report [uptime:" + uptime + ", version:" + 1 + ", message_page:" + messagePage + ", more_set:" + moreSet + "]");
        }
    }
}
