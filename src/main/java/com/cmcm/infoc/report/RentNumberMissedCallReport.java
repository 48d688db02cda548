/*
 * Builds and sends one missed incoming call record per call through a static helper. It records
 * the time, the operation, both numbers, and whether the SMS number matches a saved contact.
 */
package com.cmcm.infoc.report;

import android.text.TextUtils;

import com.cmcm.infoc.table.InfocBaseTable;
import com.yy.iheima.MyApplication;
import com.yy.iheima.content.ContactInfoUtils;

// 呼入未接通详情打点记录
public class RentNumberMissedCallReport extends InfocBaseTable {
    /**
     * Private, so records are only created by reportMissedCall.
     */
    private RentNumberMissedCallReport() {
        setName("cmfreecalls_lite_rent_number_miscallin");
    }

    @Override
    protected void putUptime() {
        // no-op
    }

    public static void reportMissedCall(byte operation, String number, String smsNumber) {
        RentNumberMissedCallReport report = new RentNumberMissedCallReport();
        report.putInt("uptime", (int) (System.currentTimeMillis() / 1000L ));
        report.putByte("version",(byte)1);
        report.putByte("operation",operation);
        // Null or empty numbers are sent as empty strings rather than skipped.
        report.putString("number", TextUtils.isEmpty(number) ? "" : number);
        report.putString("sms_number", TextUtils.isEmpty(smsNumber) ? "" : smsNumber);
        // where_type is 1 when a contact with smsNumber is found and 2 otherwise.
        report.putByte("where_type", ContactInfoUtils.hasContactWithPhone(MyApplication.getAppContext(), smsNumber) ? (byte) 1 : (byte) 2);
        report.report();
    }
}
