/*
 * Records how much time passes between successive ad events. Each reportFrequency call measures
 * the gap since the previous call on the singleton, in whole seconds, and adds the current
 * wall-clock time as text. The last call's time is held in instance state between calls.
 */
package com.cmcm.infoc.report;

import android.os.SystemClock;

import com.alterel.security.util.TimeUtil;
import com.cmcm.infoc.table.InfocBaseTable;

public class AdFrequencyReport extends InfocBaseTable {

  private static AdFrequencyReport instance = new AdFrequencyReport();
  /**
   * Elapsed-realtime value of the previous call, with 0 meaning no call has happened yet.
   */
  private long lastElapsedTime;
  private long interval;

  public static AdFrequencyReport getInstance() {
    return instance;
  }

  public AdFrequencyReport() {
    setName("cmfreecalls_ad_frequency");
  }

  @Override protected void putUptime() {

  }

  private void updateInterval() {
    // On the first call, interval is 0 rather than time since boot.
    if (lastElapsedTime == 0) {
      interval = 0;
    } else {
      long now = SystemClock.elapsedRealtime();
      interval = now - lastElapsedTime;
    }
    lastElapsedTime = SystemClock.elapsedRealtime();
  }

  public void reportFrequency() {
    updateInterval();
    // Integer division truncates, e.g. 2999 ms between calls reports 1 second less than 3, so 2.
    putLong("time_interval", interval / 1000);
    putString("time_now", TimeUtil.getDateTimeForMilliSecond(System.currentTimeMillis()));
    report();
  }
}
