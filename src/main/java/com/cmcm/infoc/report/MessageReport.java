package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

/**
 * Actions on messages: where (source) and what (action) with the chat id.
 */
public class MessageReport extends InfocBaseTable {
    private static final String TABLE_NAME = TableConstants.tablePrefix + "message";

    public MessageReport() {
        setName(TABLE_NAME);
    }

    public static void reportMessage(byte action, byte source, int count, byte isFriend, String chatId) {
        MessageReport report = new MessageReport();
        report.putByte("action", action);
        report.putByte("source", source);
        report.putInt("count", count);
        report.putByte("is_friend", isFriend);
        report.putString("chat_id", chatId == null ? "" : chatId);
        report.report();
    }
}
