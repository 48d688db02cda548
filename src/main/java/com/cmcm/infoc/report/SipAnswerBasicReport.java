/*
 * Records how an answered SIP call went through a chain of static methods, each filling a default
 * and passing on. The basic one sets video to false, the version one adds an empty error, and the
 * detail one builds and sends the record.
 */
package com.cmcm.infoc.report;

import android.text.TextUtils;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class SipAnswerBasicReport extends InfocBaseTable {
    private static final String sipAnswerTableName = TableConstants.tablePrefix + "sip_answer_basic";

    @Override
    protected void putUptime() {
    }

    private SipAnswerBasicReport() {
        setName(sipAnswerTableName);
    }

    public static void reportAnswerBasic(String cid, byte action, int cmd) {
        reportAnswerWithVersion(cid, action, cmd, false);
    }

    public static void reportAnswerWithVersion(String cid, byte action, int cmd, boolean video) {
        reportAnswerDetail(cid, action, cmd, video,"");
    }

    public static void reportAnswerDetail(String cid, byte action, int cmd, boolean video, String errorDesc) {
        SipAnswerBasicReport report = new SipAnswerBasicReport();
        // A null call id is sent as an empty string.
        if(cid==null){
            cid = "";
        }
        report.putString("callid", cid);
        report.putByte("action", action);
        report.putInt("code", cmd);

        // errorDesc is cut to at most 120 characters
        if(TextUtils.isEmpty(errorDesc)){
            errorDesc = "";
        }
        else if(errorDesc.length()>120){
            errorDesc = errorDesc.substring(0,120);
        }
        report.putString("error_msg", errorDesc);
        // Video answers are marked version 65, others version 1.
        report.putByte("version", video ? (byte) 65 : (byte) 1);
        report.putInt("uptime2", (int) (System.currentTimeMillis() / 1000L));

        report.report();
    }
}
