package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

/**
 * New chats started, by the way they were started.
 */
public class MessageCreateReport extends InfocBaseTable {
    private static final String TABLE_NAME = TableConstants.tablePrefix + "message_create";

    public MessageCreateReport() {
        setName(TABLE_NAME);
    }

    public static void reportCreateByWay(byte way) {
        MessageCreateReport report = new MessageCreateReport();
        report.putByte("way", way);
        report.report();
    }
}
