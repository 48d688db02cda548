/*
 * Records ad request progress. AdStatusReporter callbacks and direct calls both funnel into
 * reportDetailed, which writes request location, ad unit, action, error code, current network
 * availability, version "3" and duration. startTime is shared instance state, so the timing holds
 * only while one request at a time uses an instance.
 */
package com.cmcm.infoc.report;

import android.os.SystemClock;

import com.alterel.security.util.NetworkUtil;
import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.infoc.table.InfocBaseTable;
import galrerio.core.AdStatusReporter;

public class UnincentRequestReport extends InfocBaseTable implements AdStatusReporter {
    private long startTime;

    public UnincentRequestReport() {
        setName("cmfreecalls_unincentrequest");
    }

    @Override
    protected void putUptime() {
    }

    public void report(byte reqWhere, byte type, byte act) {
        reportTiming(reqWhere, type, act, 0);
    }

    // act 1 starts the timer, act 2 and 3 report the time elapsed since then
    public void reportTiming(byte reqWhere, byte type, byte act, int errCode) {
        int duration = 0;
        // Any act other than 1, 2 or 3 reports duration 0 and leaves the timer alone.
        if (act == 1) {
            startTime = SystemClock.elapsedRealtime();
        } else if (act == 2 || act == 3) {
            long now = SystemClock.elapsedRealtime();
            // Milliseconds cast to int, e.g. a start at 5000 and now at 6250 gives 1250.
            duration = (int) (now - startTime);
        }
        reportDetailed(reqWhere, type, act, errCode, duration);
    }

    public void reportDetailed(byte reqWhere, byte type, byte act, int errCode, int duration) {
        onFinish();
        putByte("request_where", reqWhere);
        putByte("ad_unit", type);
        putByte("action", act);
        putInt("errcode", errCode);
        // Network state is sampled when the row is sent, not when the request began.
        putBoolean("hasnet", NetworkUtil.isNetworkAvailable(AppContextHolder.getContext()));
        putString("version", "3");
        putInt("duration", duration);
        report();
    }

    @Override
    public void onError(int type) {
        // Errors use act 1, so an error also restarts the timer. Request location is fixed at 9.
        report((byte) 9, (byte) type, (byte) 1);
    }

    @Override
    public void onStatusChanged(int type) {
        // The int type is narrowed to a byte, so values above 127 wrap.
        report((byte) 9, (byte) type, (byte) 2);
    }

    @Override
    public void onProgress(int type, int progress) {
        // The progress value is not put into the row.
        report((byte) 9, (byte) type, (byte) 3);
    }
}
