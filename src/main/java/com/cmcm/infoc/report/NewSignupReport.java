package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

/**
 * Sign-up prompts shown.
 */
public class NewSignupReport extends InfocBaseTable {
    private static final String TABLE_NAME = TableConstants.tablePrefix + "new_signup";

    public NewSignupReport() {
        setName(TABLE_NAME);
    }

    public static void reportSignupPopup(byte popup) {
        NewSignupReport report = new NewSignupReport();
        report.putByte("popup", popup);
        report.report();
    }
}
