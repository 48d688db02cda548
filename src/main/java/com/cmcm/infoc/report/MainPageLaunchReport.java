package com.cmcm.infoc.report;

import android.content.Context;

import com.cmcm.v.netutil.NetworkUtils;
import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

/**
 * The main page opened, with the network type then.
 */
public class MainPageLaunchReport extends InfocBaseTable {
    private static final String TABLE_NAME = TableConstants.tablePrefix + "main_page_launch";

    public MainPageLaunchReport() {
        setName(TABLE_NAME);
    }

    public static void report(Context context) {
        MainPageLaunchReport report = new MainPageLaunchReport();
        report.putByte("network", NetworkUtils.isNetworkAvailable(context) ? (byte) 1 : (byte) 2);
        report.report();
    }
}
