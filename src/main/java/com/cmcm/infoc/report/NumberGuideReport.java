package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

/**
 * Steps and errors of the second-number guide.
 */
public class NumberGuideReport extends InfocBaseTable {
    private static final String TABLE_NAME = TableConstants.tablePrefix + "number_guide";

    public NumberGuideReport() {
        setName(TABLE_NAME);
    }

    public static void reportNumberGuide(byte action) {
        NumberGuideReport report = new NumberGuideReport();
        report.putByte("action", action);
        report.report();
    }

    public static void reportNumberGuideError(int errorCode, String errorMsg) {
        NumberGuideReport report = new NumberGuideReport();
        report.putInt("error_code", errorCode);
        report.putString("error_msg", errorMsg == null ? "" : errorMsg);
        report.report();
    }
}
