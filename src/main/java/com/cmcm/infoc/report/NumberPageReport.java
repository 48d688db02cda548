package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

/**
 * Actions on the phone number page: the page opened and its second and third boxes.
 */
public class NumberPageReport extends InfocBaseTable {
    private static final String TABLE_NAME = TableConstants.tablePrefix + "number_page";

    public NumberPageReport() {
        setName(TABLE_NAME);
    }

    private static void reportAction(byte action) {
        NumberPageReport report = new NumberPageReport();
        report.putByte("action", action);
        report.report();
    }

    public static void reportNumberPageAction() {
        reportAction((byte) 1);
    }

    public static void reportNumberPageBoxTwo() {
        reportAction((byte) 2);
    }

    public static void reportNumberPageBoxThree() {
        reportAction((byte) 3);
    }
}
