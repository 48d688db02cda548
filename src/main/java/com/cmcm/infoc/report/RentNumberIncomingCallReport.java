package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

/**
 * Incoming calls to a second number: action, call id and caller.
 */
public class RentNumberIncomingCallReport extends InfocBaseTable {
    private static final String TABLE_NAME = TableConstants.tablePrefix + "rentnumber_incoming_call";

    public RentNumberIncomingCallReport() {
        setName(TABLE_NAME);
    }

    public static void reportIncomingCall(byte action, String callId, String number) {
        RentNumberIncomingCallReport report = new RentNumberIncomingCallReport();
        report.putByte("action", action);
        report.putString("call_id", callId == null ? "" : callId);
        report.putString("number", number == null ? "" : number);
        report.report();
    }
}
