/*
 * Sends a gcm_report row with the current and previous registration ids, an enabled flag, a report
 * type, a trigger code and a time text.
 */
package com.cmcm.infoc.report;

import android.text.TextUtils;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class GcmReport extends InfocBaseTable {
    private static final String reportName = TableConstants.tablePrefix + "gcm_report";

    public GcmReport() {
        setName(reportName);
    }

    @Override
    protected void putUptime() {
    }

    /**
     * 上报gcm反馈
     */
    public static void reportGcm(String regId, String oldRegId, byte enabled, byte reportType, String triggerCode, String reportTime) {
        GcmReport report = new GcmReport();
        // Null or empty ids and trigger codes become empty strings. reportTime is put unchanged,
        // without that check.
        report.putString("regid", TextUtils.isEmpty(regId) ? "" : regId);
        report.putString("oldreg", TextUtils.isEmpty(oldRegId) ? "" : oldRegId);
        report.putByte("enabled", enabled);
        report.putByte("report_type", reportType);
        report.putString("cgmid", TextUtils.isEmpty(triggerCode) ? "" : triggerCode);
        report.putString("regtime", reportTime);
        report.report();
    }
}
