package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

/**
 * Getting a second number: entrance, whether the page left, step and error code.
 */
public class NumberReceiveReport extends InfocBaseTable {
    private static final String TABLE_NAME = TableConstants.tablePrefix + "number_receive";

    public NumberReceiveReport() {
        setName(TABLE_NAME);
    }

    public static void reportNumberReceive(byte entrance, boolean left, byte step, int errorCode) {
        NumberReceiveReport report = new NumberReceiveReport();
        report.putByte("entrance", entrance);
        report.putBoolean("is_left", left);
        report.putByte("step", step);
        report.putInt("error_code", errorCode);
        report.report();
    }

    public static void reportNumberReceiveConfirm(byte entrance, byte step, int errorCode) {
        NumberReceiveReport report = new NumberReceiveReport();
        report.putByte("entrance", entrance);
        report.putByte("confirm_step", step);
        report.putInt("error_code", errorCode);
        report.report();
    }

    /** The outcome shown on the number selector page, e.g. a wrong or an empty area code. */
    public static void reportNumberReceiveResult(byte entrance, byte result) {
        NumberReceiveReport report = new NumberReceiveReport();
        report.putByte("entrance", entrance);
        report.putByte("result", result);
        report.report();
    }
}
