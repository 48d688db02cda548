/*
 * Sends a single action byte to the textone_ad_pos table, setting the name on a new instance each
 * call.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;

public class TextoneAdPosReport extends InfocBaseTable {

  public static void report(byte action) {
    TextoneAdPosReport report = new TextoneAdPosReport();
    report.setName("textone_ad_pos");
    report.putByte("action", action);

    report.report();
  }
}
