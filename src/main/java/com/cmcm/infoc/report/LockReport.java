/*
 * Sends a row to the lock table with action, lock_upon, version 1 and a long seconds uptime.
 * reportLockAction sends the same row with lock_upon fixed at 0.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class LockReport extends InfocBaseTable {
    private static final String reportPath = (TableConstants.tablePrefix + "lock");

    private LockReport() {
        setName(reportPath);
    }

    @Override
    protected void putUptime() {
    }

    public static void reportLock(byte action, byte lockUpon) {
        LockReport report = new LockReport();
        report.putLong("uptime", System.currentTimeMillis() / 1000);
        report.putByte("version", (byte) 1);
        // The table receives the key string "aciton" exactly as written here, and changing it
        // would move the action to a different column.
        report.putByte("aciton", action);
        report.putByte("lock_upon", lockUpon);
        report.report();
    }

    public static void reportLockAction(byte action) {
        reportLock(action, (byte) 0);
    }
}
