package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

/**
 * App opened: whether the start came from an install referrer.
 */
public class TextOneActiveReport extends InfocBaseTable {
    private static final String TABLE_NAME = TableConstants.tablePrefix + "active_source";

    public TextOneActiveReport() {
        setName(TABLE_NAME);
    }

    public static void reportActive(boolean fromReferrer) {
        TextOneActiveReport report = new TextOneActiveReport();
        report.putBoolean("from_referrer", fromReferrer);
        report.report();
    }
}
