/*
 * Sends one row with a short run-time duration for treasure hunt, on a new instance per call.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class TreasureHuntRunTimeReport extends InfocBaseTable {

  private static final String eventName = TableConstants.tablePrefix + "treasure_hunt_runttime";

  public TreasureHuntRunTimeReport() {
    setName(eventName);
  }

  @Override protected void putUptime() {

  }

  public static void report(short runTime) {
    TreasureHuntRunTimeReport report = new TreasureHuntRunTimeReport();
    // The short type caps the value at 32767.
    report.putShort("duration", runTime);

    report.report();
  }
}
