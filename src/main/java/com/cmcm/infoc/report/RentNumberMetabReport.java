/*
 * Reports a rent-number action together with a user type taken from the number manager. Each call
 * creates one new row that also holds version 1 and a seconds uptime.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;
import com.cmcm.xiaohao.been.NumberInfo;
import com.cmcm.xiaohao.manager.NumberManager;

public class RentNumberMetabReport extends InfocBaseTable {
    private static final String reportPath = (TableConstants.tablePrefix + "rent_number_metab");

    private RentNumberMetabReport() {
        setName(reportPath);
    }

    @Override
    protected void putUptime() {
    }

    public static void report(byte action) {
        RentNumberMetabReport report = new RentNumberMetabReport();
        report.putByte("action", action);
        report.putByte("user", getUserType());
        report.putByte("version", (byte) 1);
        report.putInt("uptime", (int) (System.currentTimeMillis() / 1000));
        report.report();
    }

    /**
     * Returns 2 when the current number status is NORMAL and 1 for any other status. The user
     * column therefore separates holders of a normal number from everyone else.
     */
    private static byte getUserType() {
        if (NumberManager.getInstance().getNumberStatus() == NumberInfo.NumberStatus.NORMAL) {
            return (byte) 2;
        }
        return (byte) 1;
    }
}
