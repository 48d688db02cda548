/*
 * Builds an outgoing call event with uptime in seconds, version 1, an operation byte and an int
 * code. It also carries a contact classification of the number and the current number from
 * NumberManager. reportOperation sends a given operation with code 0, while reportCode fixes the
 * operation at 3 and carries the code. Both go through reportOutgoingCall, which does the contact
 * lookup on every call.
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

public class OutgoingCallReport extends InfocBaseTable {
    private static final String eventName = TableConstants.tablePrefix + "call_outgoingcall";

    public OutgoingCallReport() {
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

    public static void reportOperation(byte operation, String incomingNumber) {
        reportOutgoingCall(operation, 0, incomingNumber);
    }

    /**
     * Code events always use operation 3, e.g. reportCode(486, n) sends operation 3 with code 486.
     */
    public static void reportCode(int code, String incomingNumber) {
        reportOutgoingCall((byte)3, code, incomingNumber);
    }

    public static void reportOutgoingCall(byte operation, int code,
                                              String incomingNumber) {
        //  [String uptime, byte version, byte operation, int code, byte number_from, String incoming_number, String outgoing_number]
        OutgoingCallReport r = new OutgoingCallReport();
        r.putByte("version", (byte) 1);
        long tm = System.currentTimeMillis()/1000;
        r.putLong("uptime", tm);
        r.putByte("operation", operation);
        r.putInt("code", code);
        byte number_from = classifyContact(incomingNumber);
        r.putByte("number_from", number_from);
        r.putString("incoming_number", incomingNumber);
        String outgoingNumber = NumberManager.getInstance().getNumber();
        r.putString("outgoing_number", outgoingNumber);
        r.report();
    }
    //是否在通讯录 1=在通讯录内 2=陌生人
    private static byte classifyContact(String incomingNumber) {
        // Normalizes the number with PhoneNumUtil, then asks ContactInfoUtils for a name; the
        // starting 0 is always replaced, since an empty or null name falls to 2.
        byte useType = 0x00;
        Context context = MyApplication.getAppContext();
        String number = PhoneNumUtil.normalizeNumber(context, incomingNumber);
        String name = ContactInfoUtils.getNameByPhone(context, number);
        if (!TextUtils.isEmpty(name)) {
            //in contact
            SdkLog.debug("InfocCallOutReport", "phone " + incomingNumber + " is in contact");
            useType = 1;
        } else {
            SdkLog.debug("InfocCallOutReport", "phone " + incomingNumber + " not is in contact");
            //strange
            useType = 2;
        }
        return useType;
    }
}
