package com.cmcm.infoc.report;

import android.os.SystemClock;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

/**
 * Native ad loads of one placement: how many ads came and how long the load took.
 */
public class NativeAdLoadReport extends InfocBaseTable {
    private static final String TABLE_NAME = TableConstants.tablePrefix + "native_ad_load";

    private final String posId;
    private long startTime;

    public NativeAdLoadReport(String posId) {
        setName(TABLE_NAME);
        this.posId = posId;
    }

    public void startLoad() {
        startTime = SystemClock.elapsedRealtime();
    }

    /** Sends the placement, the number of ads loaded and the time since startLoad in ms. */
    public void finishLoad(int count) {
        putString("pos_id", posId);
        putInt("count", count);
        putLong("load_time", startTime > 0 ? SystemClock.elapsedRealtime() - startTime : 0);
        report();
    }
}
