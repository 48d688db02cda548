package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

/**
 * Check-in page shown, and whether the user had checked in today (1) or not (2).
 */
public class SignInReport extends InfocBaseTable {
    private static final String TABLE_NAME = TableConstants.tablePrefix + "sign_in";

    public SignInReport() {
        setName(TABLE_NAME);
    }

    public static void reportPageStatus(byte action, byte status) {
        SignInReport report = new SignInReport();
        report.putByte("action", action);
        report.putByte("status", status);
        report.report();
    }
}
