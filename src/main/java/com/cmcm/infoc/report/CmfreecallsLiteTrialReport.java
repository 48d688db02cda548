/*
 * Sends one register row with action 2 to the lite-trial table. The trial type is 2 when the
 * preference check returns true and 1 otherwise. The timestamp goes in an uptime2 column in whole
 * seconds, and the base putUptime hook is overridden to do nothing.
 */
package com.cmcm.infoc.report;

import android.content.Context;

import com.cmcm.infoc.table.InfocBaseTable;
import com.yy.iheima.prefs.AppPrefs;

public class CmfreecallsLiteTrialReport extends InfocBaseTable {
    public CmfreecallsLiteTrialReport() {
        setName("cmfreecalls_lite_trial_register");
    }

    @Override
    protected void putUptime() {
    }

    private static void report(byte action, byte trialType) {
        CmfreecallsLiteTrialReport report = new CmfreecallsLiteTrialReport();
        // The key is uptime2 rather than uptime, so this table's time column differs from its
        // sibling tables.
        report.putInt("uptime2", (int) (System.currentTimeMillis() / 1000));
        report.putByte("version", (byte) 1);
        report.putByte("action", action);
        report.putByte("trialtype", trialType);
        report.report();
    }

    public static void reportRegister(Context context) {
        report((byte) 2, AppPrefs.isTouristAvatarRedPointBig(context) ? (byte) 2 : (byte) 1);
    }
}
