/*
 * Writes one message_draft row holding the SMS number, version 1 and a long seconds uptime. If
 * FeatureFlags is enabled, it then logs the same values, number included.
 */
package com.cmcm.infoc.report;

import com.cmcm.config.FeatureFlags;
import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;
import com.yy.sdk.util.SdkLog;

public class MessageDraftReport extends InfocBaseTable {
    private static final String reportPath = (TableConstants.tablePrefix + "message_draft");

    public MessageDraftReport() {
        setName(reportPath);
    }

    @Override
    protected void putUptime() {
    }

    public static void reportMessageDraft(String smsNumber) {
        MessageDraftReport messageDraftReport = new MessageDraftReport();
        // Taken once so the logged uptime matches the reported one.
        long uptime = System.currentTimeMillis() / 1000;
        messageDraftReport.putLong("uptime", uptime);
        messageDraftReport.putByte("version", (byte) 1);
        messageDraftReport.putString("sms_number", smsNumber);
        messageDraftReport.report();
        if (FeatureFlags.isEnabled()) {
            // The version in this log line is the literal 1; keep it matched with the putByte
            // above.
            SdkLog.info("InfocMessageDraftReport", "message_draft report [uptime:" + uptime + ", version:" + 1 + ", sms_number:" + smsNumber + "]");
        }
    }
}
