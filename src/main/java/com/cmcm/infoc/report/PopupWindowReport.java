package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

/**
 * Actions on the in-call floating window.
 */
public class PopupWindowReport extends InfocBaseTable {
    private static final String TABLE_NAME = TableConstants.tablePrefix + "popup_window";

    public PopupWindowReport() {
        setName(TABLE_NAME);
    }

    public static void reportPopupAction(byte action) {
        PopupWindowReport report = new PopupWindowReport();
        report.putByte("action", action);
        report.report();
    }
}
