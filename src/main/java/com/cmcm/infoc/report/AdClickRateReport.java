/*
 * Builds a daily ad click-rate record. reportClickRate checks isReportDue, which needs at least 20
 * shows and a last report time on a different day from now. It then puts a fixed group id and the
 * rounded click percentage, resets the counters and sends. Every counter and time accessor is
 * static, so the due check can run without the singleton.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.yy.iheima.util.TimeFormatUtil;

public class AdClickRateReport extends InfocBaseTable {

  private static AdClickRateReport instance = new AdClickRateReport();

  public static AdClickRateReport getInstance() {
    return instance;
  }

  public AdClickRateReport() {
    setName("cmfreecalls_ad_click_rate");
  }

  /**
   * Left empty, so no uptime field is added to this table.
   */
  @Override protected void putUptime() {

  }

  public void reportClickRate() {
    if (isReportDue()) {
      putInt("group_id", getGroupId());
      // Rounds to the nearest whole percent, e.g. 3 clicks over 40 shows gives 3*100/40 = 7.5,
      // plus 0.5 is 8.0, which truncates to 8.
      String clickRate = String.valueOf((int)(getClickCount() * 100.0F / getShowCount() + 0.5));
      putString("click_rate", clickRate);

      // Counters are reset before report() so the next period starts from zero.
      resetCounts();
      report();
    }
  }

  public int getGroupId() {
    return 1;
  }

  public static boolean isReportDue() {
    // With the threshold of 20, the divisor in reportClickRate is non-zero whenever a report is
    // due.
    boolean enoughCount = getShowCount() >= 20;

    if (enoughCount && !TimeFormatUtil.isSameDay(getLastReportTime(),
        System.currentTimeMillis())) {
      return true;
    }
    return false;
  }

  public static void resetShowCount() {
  }

  public static int getShowCount() {
    return 0;
  }

  public static void resetClickCount() {
  }

  public static int getClickCount() {
    return 0;
  }

  public static void resetCounts() {
  }

  public static long getLastReportTime() {
    return 0;
  }
}
