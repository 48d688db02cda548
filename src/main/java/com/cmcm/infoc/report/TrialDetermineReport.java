/*
 * Times a staged trial check with static timestamps that are shared across calls, and reports each
 * stage to the trial_determine table. reportStart sets startTime. reportMidpoint measures from
 * startTime and sets stepTime, reportFinish measures from stepTime, and reportElapsed measures
 * from startTime. A call made before its base timestamp is set measures from 0, so the int cast of
 * the gap does not give a duration.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class TrialDetermineReport extends InfocBaseTable {
    private static final String reportPath = (TableConstants.tablePrefix + "trial_determine");
    /**
     * Epoch milliseconds; each stays 0 until its method first runs, and a new run overwrites it.
     */
    private static long finishTime = 0;
    private static long lastTime = 0;
    private static long startTime = 0;
    private static long stepTime = 0;

    private TrialDetermineReport() {
        setName(reportPath);
    }

    @Override
    protected boolean shouldReport() {
        return true;
    }

    @Override
    protected void putUptime() {
    }

    public static void reportStart() {
        startTime = System.currentTimeMillis();
        reportAction((byte) 1, 0);
    }

    public static void reportMidpoint() {
        stepTime = System.currentTimeMillis();
        // Example: startTime 1000000 and stepTime 1003500 give a timecost of 3500 ms with action
        // 4.
        reportAction((byte) 4, (int) (stepTime - startTime));
    }

    public static void reportFinish() {
        finishTime = System.currentTimeMillis();
        reportAction((byte) 5, (int) (finishTime - stepTime));
    }

    public static void reportElapsed() {
        reportAction((byte) 2, (int) (System.currentTimeMillis() - startTime));
    }

    /**
     * Timeout and failure rows carry the error code and text with timecost 0 and leave the stored
     * timestamps unchanged.
     */
    public static void reportTimeout(int error_code, String error1) {
        send((byte) 7, error_code, error1, 0);
    }

    public static void reportFailure(int error_code, String error1) {
        send((byte) 3, error_code, error1, 0);
    }

    private static void reportAction(byte action, int timecost) {
        send(action, 0, "", timecost);
    }

    /**
     * Every row gets version 2 and a seconds uptime. timecost stays in milliseconds, because the
     * callers pass currentTimeMillis differences.
     */
    private static void send(byte action, int error_code, String error1, int timecost) {
        TrialDetermineReport report = new TrialDetermineReport();
        report.putByte("action", action);
        report.putInt("error_code", error_code);
        report.putString("error1", error1);
        report.putInt("timecost", timecost);
        report.putByte("version", (byte) 2);
        report.putInt("uptime", (int) (System.currentTimeMillis() / 1000));
        report.report();
    }
}
