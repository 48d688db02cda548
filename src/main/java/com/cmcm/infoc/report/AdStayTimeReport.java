/*
 * Measures how long an ad stays on screen. markStart stamps the wall-clock start, and
 * reportStayTime sends the elapsed milliseconds with a fixed group id, then clears the start.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;

public class AdStayTimeReport extends InfocBaseTable {

  private static AdStayTimeReport instance = new AdStayTimeReport();
  /**
   * A value of 0 means no start is pending.
   */
  private long startTime = 0;

  public AdStayTimeReport() {
    setName("cmfreecalls_ad_stay_time");
  }

  public static AdStayTimeReport getInstance() {
    return instance;
  }

  @Override protected void putUptime() {

  }

  public void markStart() {
    startTime = System.currentTimeMillis();
  }

  public void reportStayTime() {
    // Without a prior markStart nothing is sent, and a second call after a report is also a no-op.
    if (startTime == 0) {
      return;
    }
    long adsTime = System.currentTimeMillis() - startTime;
    startTime = 0;

    // Cast to int milliseconds, which wraps for spans longer than about 24.8 days.
    putInt("ads_time", (int)adsTime);
    putInt("group_id", getGroupId());
    report();
  }

  public int getGroupId() {
    return 1;
  }
}
