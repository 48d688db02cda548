/*
 * Builds an incoming call event from the caller's operation, call id and incoming number. It adds
 * a contact classification and the current number from NumberManager's singleton.
 * reportIncomingCall writes uptime in seconds and version 1, then looks up the incoming number in
 * the contacts through classifyContact before sending.
 */
package com.cmcm.infoc.report;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;
import com.cmcm.xiaohao.manager.NumberManager;
import com.yy.iheima.MyApplication;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.util.SdkLog;

public class IncomingCallReport extends InfocBaseTable {
    private static final String eventName = TableConstants.tablePrefix + "call_incomingcall";

    public IncomingCallReport() {
        setName(eventName);
    }

    @Override
    protected void putUptime() {
    }

    /**
     * Always true, replacing the inherited decision for this event.
     */
    @Override
    protected boolean shouldReport() {
        return true;
    }

    // String uptime, byte version[1字节], byte operation[1字节], String call_id, byte
    // usertype[1字节], String incoming_number, String outgoing_number]
    public static void reportIncomingCall(byte operation, String callId,
                                              String incomingNumber) {
        IncomingCallReport r = new IncomingCallReport();
        r.putByte("version", (byte) 1);
        long tm = System.currentTimeMillis()/1000;
        r.putLong("uptime", tm);
        r.putByte("operation", operation);
        r.putString("call_id", callId);
        byte usertype = classifyContact(incomingNumber);
        r.putByte("usertype", usertype);
        r.putString("incoming_number", incomingNumber);
        // The local number is read at send time, not when the call began.
        String outgoingNumber = NumberManager.getInstance().getNumber();
        r.putString("outgoing_number", outgoingNumber);
        r.report();
    }

    private static byte classifyContact(String incomingNumber) {
        // The number is normalized with PhoneNumUtil before ContactInfoUtils looks up a name; a
        // non-empty name gives 1 and an empty or null name gives 2, so the initial 0 is never
        // returned.
        byte useType = 0x00;
        Context context = MyApplication.getAppContext();
        String number = PhoneNumUtil.normalizeNumber(context, incomingNumber);
        String name = ContactInfoUtils.getNameByPhone(context, number);
        if (!TextUtils.isEmpty(name)) {
            //in contact
            SdkLog.debug("InfocCallInReport", "phone " + incomingNumber + " is in contact");
            useType = 1;
        } else {
            SdkLog.debug("InfocCallInReport", "phone " + incomingNumber + " not is in contact");
            //strange
            useType = 2;
        }
        return useType;
    }
}
