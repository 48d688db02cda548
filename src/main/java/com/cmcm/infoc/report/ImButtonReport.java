/*
 * Sends im_bnt rows with four byte fields: page, action, pagext and actionxt.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class ImButtonReport extends InfocBaseTable {
    private static final String reportName = TableConstants.tablePrefix + "im_bnt";

    @Override
    protected void putUptime() {
    }

    public ImButtonReport() {
        setName(reportName);
    }

    public static void reportImButton(byte page, byte action, byte pagext, byte actionxt) {
        ImButtonReport report = new ImButtonReport();
        report.putByte("page", page);
        report.putByte("action", action);
        report.putByte("pagext", pagext);
        report.putByte("actionxt", actionxt);
        report.report();
    }

    /**
     * Each helper sets one field to 1 and the rest to 0. The page helper sets page, ActionXt sets
     * actionxt and PageXt sets pagext; action is 0 in all three.
     */
    public static void reportImButtonPage(){
          reportImButton((byte)1,(byte)0,(byte)0,(byte)0);
    }
    public static void reportImButtonActionXt(){
          reportImButton((byte)0,(byte)0,(byte)0,(byte)1);
    }
    public static void reportImButtonPageXt(){
          reportImButton((byte)0,(byte)0,(byte)1,(byte)0);
    }
}
