/*
 * Sends checkin table rows built from six static fields. Each public entry point clears all fields
 * with resetFields, sets the ones it knows and sets switch from the sign-in setting. It then calls
 * reportCheckin, which copies the fields into a new row, logs them and sends it.
 */
package com.cmcm.infoc.report;

import android.util.Log;

import com.cmcm.biz.ad.signin.SignInSettings;
import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class CheckinReport extends InfocBaseTable {
    private static final String reportName = TableConstants.tablePrefix+"checkin";
    public CheckinReport() {
        setName(reportName);
    }
    @Override
    protected void putUptime() {
    }
    /**
     * These fields are static and shared by all calls; their values stay until the next
     * resetFields.
     */
    public static byte page;
    public static byte pageType;
    public static byte action;
    public static byte showStatus;
    public static int checkinDay;
    public static byte switchState;

    private static void resetFields() {
        page = 0;
        pageType = 0;
        action = 0;
        showStatus = 0;
        checkinDay = 0;
        switchState = 0;
    }
    /**
     * Reads the static fields as they stand, so a direct call sends whatever the last entry point
     * left in them.
     */
    public static void reportCheckin() {
        CheckinReport report = new CheckinReport();
        report.putByte("page",page);
        report.putByte("page_type",pageType);
        report.putByte("action",action);
        report.putByte("show_status",showStatus);
        report.putInt("checkin_day",checkinDay);
        report.putByte("switch",switchState);
        Log.i("InfoCallReport",page+":"+pageType+" : "+action+" : "+showStatus
                +" : "+checkinDay+" : "+switchState);
        report.report();
    }
    public static void reportPageStatus(byte page,byte showStatus){
        resetFields();
        CheckinReport.page = page;
        CheckinReport.showStatus = showStatus;
        // switch is 1 when sign-in is enabled and 2 when it is not; every entry point sets it the
        // same way.
        switchState = (byte) (SignInSettings.isSignInEnabled() ? 1 : 2);
        reportCheckin();
    }
    public static void reportPageStatusDay(byte page,byte showStatus,
                                           byte checkinDay){
        resetFields();
        CheckinReport.page = page;
        CheckinReport.showStatus = showStatus;
        // The byte argument widens to the int field, so a negative byte stays negative in
        // checkin_day.
        CheckinReport.checkinDay = checkinDay;
        switchState = (byte) (SignInSettings.isSignInEnabled() ? 1 : 2);
        reportCheckin();
    }
    public static void reportAction(byte action){
        resetFields();
        CheckinReport.action = action;
        switchState = (byte) (SignInSettings.isSignInEnabled() ? 1 : 2);
        reportCheckin();
    }

}
