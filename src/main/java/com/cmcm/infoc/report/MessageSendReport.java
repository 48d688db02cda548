package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

/**
 * Messages sent: from the toolbar or not (unknown when null), result code, resend flag and target.
 */
public class MessageSendReport extends InfocBaseTable {
    private static final String TABLE_NAME = TableConstants.tablePrefix + "message_send";

    public MessageSendReport() {
        setName(TABLE_NAME);
    }

    public static void reportSend(Boolean fromToolbar, int resultCode, boolean isResend, String target) {
        MessageSendReport report = new MessageSendReport();
        report.putByte("from_toolbar", fromToolbar == null ? (byte) 0 : (fromToolbar ? (byte) 1 : (byte) 2));
        report.putInt("result", resultCode);
        report.putBoolean("resend", isResend);
        report.putString("target", target == null ? "" : target);
        report.report();
    }
}
