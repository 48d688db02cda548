/*
 * Sends a call record that mixes values passed to reportWhatsCall with public static fields that
 * other code sets during a call. Those fields are shared by every caller and instance. They must
 * be filled before reportWhatsCall runs, and they hold whatever the last writer left, including
 * null phone numbers if setPhoneNumbers was never called.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class WhatsCallReport extends InfocBaseTable {
    private static final String eventName = TableConstants.tablePrefix + "WhatsCall";
    /**
     * Shared call state read by reportWhatsCall; not every field here is written into the event.
     */
    public static int    callSequence;
    public static String callinPhone;
    public static String calloutPhone;
    public static byte   isClientFirst;
    public static byte   callStatus;
    public static int    endCode;
    public static int    alertingTime;
    public static int    acceptTime;
    public static int    establishedTime;
    public static int    endTime;
    public static int    calledTime;
    public static int    isCallEnd;
    public static int    failReason;
    public static byte   callSource;
    public static byte   correctCode;
    public static byte   ruleResult;
    public static byte   callRole;
    public static String callinCountry;
    public static String calloutCountry;
    public static int    retryCount;
    public static byte   callType;
    public static byte   callFlag;
    public static byte   callMode;
    public static byte   callState;
    public static int    creditRatio;
    public static int    endStage;
    public static int    switchCount;

    public WhatsCallReport() {
        setName(eventName);
    }

    @Override
    protected void putUptime() {

    }

    public static void reportWhatsCall(byte type1, byte type2, int cost,
                                       String calloutCountry, String callinCountry, byte action,
                                       int balance, int calledTime, int talkedTime) {
        final WhatsCallReport r = new WhatsCallReport();
        r.putByte("type1", type1);
        r.putByte("type2", type2);
        r.putInt("cost", cost);
        // Null countries become empty strings and a negative balance is clamped, e.g. -5 is sent
        // as 0.
        r.putString("callout_country", (calloutCountry == null) ? "" : calloutCountry);
        r.putString("callin_country", (callinCountry == null) ? "" : callinCountry);
        r.putByte("action", action);
        r.putInt("balance", (balance < 0) ? 0 : balance);
        r.putInt("time_spent_1", calledTime);
        r.putInt("time_spent_2", talkedTime);
        r.putInt("failreason", failReason);
        r.putString("callin_phone", callinPhone);
        r.putString("callout_phone", calloutPhone);
        r.putByte("is_client_first", isClientFirst);
        r.putByte("call_status", callStatus);
        r.putInt("end_code", endCode);
        r.putInt("alerting_time", alertingTime);
        r.putInt("accept_time", acceptTime);
        r.putInt("established_time", establishedTime);
        r.putInt("end_time", endTime);
        // The calledTime parameter shadows the static field, so time_spent_1 gets the argument
        // while called_time needs the class-qualified static value.
        r.putInt("called_time", WhatsCallReport.calledTime);
        r.putInt("is_call_end", isCallEnd);
        r.putByte("call_source", callSource);
        // device_time is in milliseconds, unlike the seconds used for uptime by the other reports
        // in this package.
        r.putLong("device_time", currentTime());
        r.putByte("correct_code", correctCode);
        r.putByte("rule_result", ruleResult);
        r.report();
    }


    /**
     * The from number is stored as calloutPhone and the to number as callinPhone, with null turned
     * into an empty string.
     */
    public static void setPhoneNumbers(String fromPhone, String toPhone) {
        String toPhone1 = (toPhone == null) ? "" : toPhone;
        calloutPhone = (fromPhone == null) ? "" : fromPhone;
        callinPhone = toPhone1;
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
