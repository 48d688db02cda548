package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

/**
 * Prank page results: report code and number of targets.
 */
public class NewPrankReport extends InfocBaseTable {
    private static final String TABLE_NAME = TableConstants.tablePrefix + "new_prank";

    public NewPrankReport() {
        setName(TABLE_NAME);
    }

    public static void reportPrank(byte code, byte targets) {
        NewPrankReport report = new NewPrankReport();
        report.putByte("code", code);
        report.putByte("targets", targets);
        report.report();
    }
}
