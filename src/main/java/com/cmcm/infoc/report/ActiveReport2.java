/*
 * Supplies the settings a BaseReport subclass overrides: the table name prefix plus "active1",
 * version 2, a server-side flag set to true, and a fresh AppActiveStore as its state.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.TableConstants;

public class ActiveReport2 extends BaseReport {
  private static final String eventName = TableConstants.tablePrefix + "active1";

  @Override protected String getReportName() {
    return eventName;
  }

  @Override protected boolean isServer() {
    return true;
  }

  @Override protected int getVersion() {
    return 2;
  }

  @Override protected ActiveReportStore createState() {
    return new AppActiveStore();
  }
}
