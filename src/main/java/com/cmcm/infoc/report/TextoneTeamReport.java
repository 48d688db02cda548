/*
 * Sends a team row with an operation byte and version 1, using a new instance per call.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class TextoneTeamReport extends InfocBaseTable {
    private static final String eventName = TableConstants.tablePrefix + "textoneteam";

    public TextoneTeamReport() {
        setName(eventName);
    }

    public static void report(byte operation) {
        TextoneTeamReport report = new TextoneTeamReport();
        report.putByte("operation", operation);
        report.putByte("version", (byte) 1);
        report.report();
    }
}
