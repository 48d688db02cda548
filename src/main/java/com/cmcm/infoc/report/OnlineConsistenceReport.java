package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

/**
 * Whether the online state seen by the server matched the local one.
 */
public class OnlineConsistenceReport extends InfocBaseTable {
    private static final String TABLE_NAME = TableConstants.tablePrefix + "online_consistence";

    public OnlineConsistenceReport() {
        setName(TABLE_NAME);
    }

    public static void report(boolean result, String info, int code) {
        OnlineConsistenceReport report = new OnlineConsistenceReport();
        report.putBoolean("result", result);
        report.putString("info", info == null ? "" : info);
        report.putInt("code", code);
        report.report();
    }
}
