/*
 * Sends a row to the me table for a click, with page_type fixed at 2 and the caller's click type.
 * No time column is added, and putUptime is overridden empty.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class MeReport extends InfocBaseTable {
    private static final String reportPath = (TableConstants.tablePrefix + "me");

    public MeReport() {
        setName(reportPath);
    }

    @Override
    protected void putUptime() {
    }

    public static void reportMeClick(byte clickType) {
        MeReport meReport = new MeReport();
        meReport.putByte("page_type", (byte) 2);
        meReport.putByte("click", clickType);
        meReport.report();
    }
}
