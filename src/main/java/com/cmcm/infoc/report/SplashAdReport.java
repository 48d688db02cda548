/*
 * Sends a splash-ad row whose single operation byte comes from the caller. Each call uses a new
 * instance.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class SplashAdReport extends InfocBaseTable {

  private static final String eventName = TableConstants.tablePrefix + "splash_ad";

  public SplashAdReport() {
    setName(eventName);

  }

  @Override protected void putUptime() {

  }

  public static void report(byte bit) {
    SplashAdReport report = new SplashAdReport();
    // The parameter is named bit but is stored as a whole byte.
    report.putByte("operation", bit);
    report.report();
  }
}
