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

    /**
     * The outcome shown on the number selector page (5 wrong area code, 6 a suggested code taken,
     * 7 no numbers in the area), the confirm steps that follow 1..4 of reportNumberReceiveConfirm.
     */
    public static void reportNumberReceiveResult(byte entrance, byte result) {
        NumberReceiveReport report = new NumberReceiveReport();
        report.putByte("entrance", entrance);
        report.putByte("confirm_step", result);
        report.report();
    }
}
