/*
 * Sends one row holding a short load-time duration for the treasure-hunt page, using a new
 * instance per call.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class TreasureHuntLoadTimeReport extends InfocBaseTable {

  private static final String eventName = TableConstants.tablePrefix + "treasure_hunt_loadtime";

  public TreasureHuntLoadTimeReport() {
    setName(eventName);
  }

  @Override protected void putUptime() {

  }

  public static void report(short loadTime) {
    TreasureHuntLoadTimeReport report = new TreasureHuntLoadTimeReport();
    // The caller must fit the value into a short, which has a maximum of 32767.
    report.putShort("duration", loadTime);

    report.report();
  }
}
