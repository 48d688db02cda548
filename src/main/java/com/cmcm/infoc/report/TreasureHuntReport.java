/*
 * Sends one treasure-hunt row with a page-view byte and an action byte, using a new instance for
 * each call.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class TreasureHuntReport extends InfocBaseTable {

  private static final String eventName = TableConstants.tablePrefix + "treasure_hunt";

  public TreasureHuntReport() {
    setName(eventName);
  }

  @Override protected void putUptime() {

  }

  public static void report(byte pageView, byte action) {
    TreasureHuntReport report = new TreasureHuntReport();
    report.putByte("page_view", pageView);
    report.putByte("action", action);

    report.report();
  }
}
