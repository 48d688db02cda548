/*
 * Records one row per email-login page event, holding page, action, a numeric code, error text, a
 * message, version 3 and a seconds uptime. shouldReport is forced true, so the base class's check
 * does not hold rows back. When FeatureFlags is enabled, the same fields are logged.
 */
package com.cmcm.infoc.report;

import com.cmcm.config.FeatureFlags;
import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;
import com.yy.sdk.util.SdkLog;

public class LoginEmailReport extends InfocBaseTable {
    private static final String reportPath = (TableConstants.tablePrefix + "login_email");

    public LoginEmailReport() {
        setName(reportPath);
    }

    @Override
    protected void putUptime() {
    }

    @Override
    protected boolean shouldReport() {
        return true;
    }

    public static void reportLoginEmail(byte pageType, byte action, int errorCode, String error, String message) {
        // Read once so the row and the log line show the same uptime.
        long uptime = System.currentTimeMillis() / 1000;
        LoginEmailReport report = new LoginEmailReport();
        report.putLong("uptime", uptime);
        report.putByte("version", (byte) 3);
        report.putByte("page", pageType);
        report.putByte("action", action);
        report.putInt("code", errorCode);
        report.putString("error", error);
        report.putString("message", message);
        report.report();
        if (FeatureFlags.isEnabled()) {
            // Version 3 is written as a literal in this log text, so it must be kept in step with
            // the putByte above.
            SdkLog.info("InfocLoginMailReport", "login email report [uptime:" + uptime + ", version:" + 3 + ", page:" + pageType + ", action:" + action + ", code:" + errorCode + ", error:" + error + ", message:" + message + "]");
        }
    }
}
