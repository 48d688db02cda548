package com.cmcm.infoc.report;

import android.content.Context;

import com.cmcm.v.netutil.NetworkUtils;
import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

/**
 * A guest opened registration from the side menu, with the network type then.
 */
public class LiteTrialReport extends InfocBaseTable {
    private static final String TABLE_NAME = TableConstants.tablePrefix + "lite_trial";

    public LiteTrialReport() {
        setName(TABLE_NAME);
    }

    public static void reportRegister(Context context) {
        LiteTrialReport report = new LiteTrialReport();
        report.putByte("action", (byte) 1);
        report.putByte("network", NetworkUtils.isNetworkAvailable(context) ? (byte) 1 : (byte) 2);
        report.report();
    }
}
