package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

/**
 * SIP call state changes: type and the states before and after.
 */
public class ProcessReport extends InfocBaseTable {
    private static final String TABLE_NAME = TableConstants.tablePrefix + "sip_process";

    public ProcessReport() {
        setName(TABLE_NAME);
    }

    public static void reportProcess(byte type, int prev, int next) {
        ProcessReport report = new ProcessReport();
        report.putByte("type", type);
        report.putInt("prev", prev);
        report.putInt("next", next);
        report.report();
    }
}
