package com.cmcm.infoc.report;

import com.yy.iheima.datatypes.YYMessage;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

/**
 * Messages received: SIP messages by type and phase, taps on received messages, and operations on them.
 */
public class MessageReceiveReport extends InfocBaseTable {
    private static final String TABLE_NAME = TableConstants.tablePrefix + "message_receive";

    public MessageReceiveReport() {
        setName(TABLE_NAME);
    }

    public static void reportReceivedMessage(byte msgType, byte phase, byte isNewUid, String uid) {
        MessageReceiveReport report = new MessageReceiveReport();
        report.putByte("msg_type", msgType);
        report.putByte("phase", phase);
        report.putByte("is_new_uid", isNewUid);
        report.putString("uid", uid == null ? "" : uid);
        report.report();
    }

    /** A tap on a received message: its type and its position in the server order. */
    public static void reportReceivedMessage(String uid, YYMessage msg) {
        MessageReceiveReport report = new MessageReceiveReport();
        report.putString("uid", uid == null ? "" : uid);
        if (msg != null) {
            report.putInt("msg_type", msg.msgType);
            report.putLong("seq", msg.serverSeq);
        }
        report.putByte("phase", (byte) 0);
        report.report();
    }

    public static void reportOperation(byte action, byte result, byte isContact, String chatId) {
        MessageReceiveReport report = new MessageReceiveReport();
        report.putByte("action", action);
        report.putByte("result", result);
        report.putByte("is_contact", isContact);
        report.putString("uid", chatId == null ? "" : chatId);
        report.report();
    }
}
