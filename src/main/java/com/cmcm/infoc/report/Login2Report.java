/*
 * Sends login2 rows with action, code, error and version 1; reportLogin2 sends code 0 and an empty
 * error. shouldReport is forced true. putUptime is not overridden here, so the base class's uptime
 * handling applies.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class Login2Report extends InfocBaseTable {
    private static final String reportPath = (TableConstants.tablePrefix + "login2");

    public Login2Report() {
        setName(reportPath);
    }

    @Override
    protected boolean shouldReport() {
        return true;
    }

    /**
     * A shortcut for the success path, with no code and no error text.
     */
    public static void reportLogin2(byte action) {
        reportLoginResult(action, 0, "");
    }

    public static void reportLoginResult(byte action, int code, String error) {
        Login2Report login2Report = new Login2Report();
        login2Report.putByte("version", (byte) 1);
        login2Report.putByte("action", action);
        login2Report.putInt("code", code);
        login2Report.putString("error", error);
        login2Report.report();
    }
}
