/*
 * Sends link and login progress rows to one of two tables, textone_link or textone_login, chosen
 * in the constructor. The link and login step and error methods go to the link table when the user
 * is logged in and to the login table otherwise. The begin methods always use the link table, and
 * the call and server methods always use the login table. link_type or login_type records which
 * method family sent the row (1 to 4); errors use action 7 and begins use action 6.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.yy.iheima.MyApplication;
import com.yy.iheima.startup.LoginStatus;

public class TextoneReport extends InfocBaseTable {
    /**
     * A shared, mutable value that is written into the source column of every link-table row;
     * login-table rows leave it out. It stays 0 until a caller assigns it.
     */
    public static byte source = (byte) 0;

    /**
     * true selects textone_link and false selects textone_login; the name is fixed here, before
     * any column is put.
     */
    private TextoneReport(boolean isLinkReport) {
        if (isLinkReport) {
            setName("textone_link");
        } else {
            setName("textone_login");
        }
    }

    @Override
    protected void putUptime() {
    }

    @Override
    protected boolean shouldReport() {
        return true;
    }

    private static void sendLinkReport(byte step, String errorCode, int retCode, byte linkType) {
        TextoneReport report = new TextoneReport(true);
        report.putByte("action", step);
        // On the link table the text goes into the error column, while sendLoginReport puts the
        // same argument into error1.
        report.putString("error", errorCode);
        report.putInt("code", retCode);
        report.putByte("source", source);
        report.putByte("version", (byte) 1);
        report.putByte("link_type", linkType);
        report.putInt("uptime", (int) (System.currentTimeMillis() / 1000));
        report.report();
    }

    private static void sendLoginReport(byte step, String errorCode, int retCode, byte loginType) {
        TextoneReport report = new TextoneReport(false);
        report.putByte("action", step);
        report.putString("error1", errorCode);
        report.putInt("code", retCode);
        report.putByte("version", (byte) 1);
        report.putByte("login_type", loginType);
        report.putInt("uptime", (int) (System.currentTimeMillis() / 1000));
        report.report();
    }

    /**
     * Example: a logged-in user calling reportLinkStep(3) produces a textone_link row with action
     * 3 and link_type 1. A logged-out user produces a textone_login row with login_type 1 instead.
     */
    public static void reportLinkStep(byte step) {
        if (LoginStatus.isLoggedIn(MyApplication.getAppContext())) {
            sendLinkReport(step, "", 0, (byte) 1);
        } else {
            sendLoginReport(step, "", 0, (byte) 1);
        }
    }

    public static void reportLinkError(int errorCode, String errorMsg) {
        if (LoginStatus.isLoggedIn(MyApplication.getAppContext())) {
            sendLinkReport((byte) 7, errorMsg, errorCode, (byte) 1);
        } else {
            sendLoginReport((byte) 7, errorMsg, errorCode, (byte) 1);
        }
    }

    public static void reportLinkBegin() {
        sendLinkReport((byte) 6, "", 0, (byte) 1);
    }

    /**
     * Writes to the link table even though it starts a login; link_type 2 is what tells it apart
     * from reportLinkBegin.
     */
    public static void reportLoginBegin() {
        sendLinkReport((byte) 6, "", 0, (byte) 2);
    }

    public static void reportLoginStep(byte step) {
        if (LoginStatus.isLoggedIn(MyApplication.getAppContext())) {
            sendLinkReport(step, "", 0, (byte) 2);
        } else {
            sendLoginReport(step, "", 0, (byte) 2);
        }
    }

    public static void reportLoginError(int errorCode, String errorMsg) {
        if (LoginStatus.isLoggedIn(MyApplication.getAppContext())) {
            sendLinkReport((byte) 7, errorMsg, errorCode, (byte) 2);
        } else {
            sendLoginReport((byte) 7, errorMsg, errorCode, (byte) 2);
        }
    }

    /**
     * Call and server methods ignore login status and always write to the login table.
     */
    public static void reportCallStep(byte step) {
        sendLoginReport(step, "", 0, (byte) 3);
    }

    public static void reportCallError(int errorCode, String errorMsg) {
        sendLoginReport((byte) 7, errorMsg, errorCode, (byte) 3);
    }

    public static void reportServerStep(byte step) {
        sendLoginReport(step, "", 0, (byte) 4);
    }

    public static void reportServerError(int retCode, String errorMsg) {
        sendLoginReport((byte) 7, errorMsg, retCode, (byte) 4);
    }
}
