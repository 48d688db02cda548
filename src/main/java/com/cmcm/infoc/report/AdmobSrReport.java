/*
 * Sends an AdMob show record with the time-limit and offer flags plus a success action. Source 1,
 * read from AdPosDataReport, is throttled to one success per two minutes. The last success time is
 * persisted through NetworkConfigManager, so the throttle holds across restarts.
 */
package com.cmcm.infoc.report;

import com.cmcm.v.netconfig.NetworkConfigManager;
import com.cmcm.infoc.table.InfocBaseTable;

public class AdmobSrReport extends InfocBaseTable {

  private static volatile AdmobSrReport instance;
  /**
   * Seeded from the persisted value in the constructor, so the first show after startup respects
   * the earlier window.
   */
  private long lastRequestTime = -1;
  private boolean isTimeLimit;
  private boolean hasOffer;
  private boolean requested;

  private AdmobSrReport() {
    setName("cmfreecalls_admob_sr");
    lastRequestTime = NetworkConfigManager.getInstance().getLastShowAdmobInterstitialTime();
  }

  public static AdmobSrReport getInstance() {
    if (instance == null) {
      synchronized (AdmobSrReport.class) {
        if (instance == null) {
          instance = new AdmobSrReport();
        }
      }
    }
    return instance;
  }

  @Override protected void putUptime() {

  }

  @Override public void onFinish() {
    // Clears both flags so the next show reports 0 unless the setters run again.
    isTimeLimit = false;
    hasOffer = false;
  }

  public AdmobSrReport setTimeLimit(boolean value) {
    isTimeLimit = value;
    return this;
  }

  public AdmobSrReport setHasOffer(boolean value) {
    hasOffer = value;
    return this;
  }

  public void markRequested() {
    requested = true;
  }

  public void reportShow() {
    putByte("is_time_limit", isTimeLimit ? (byte)1 : (byte)0);
    putByte("has_offer", hasOffer ? (byte)1 : (byte)0);

    //version
    putByte("version", (byte)4);

    putInt("user_group", 1);
    putInt("cur_gears", 1);

    boolean success = true;
    // source 1 only counts once every two minutes
    if (AdPosDataReport.getInstance().getSource() == 1) {
      // E.g. a last success at T gives action 0 at T+90s, while at T+130s it gives 1 and stores
      // the new time.
      success = (System.currentTimeMillis() - lastRequestTime > 2 * 60 * 1000);
      if (success) {
        lastRequestTime = System.currentTimeMillis();
        NetworkConfigManager.getInstance().setLastShowAdmobInterstitialTime(lastRequestTime);
      }
    }

    putByte("action", success ? (byte)1 : (byte)0);

    // The flags were already put into the row, so clearing them here does not change this report.
    onFinish();

    report();
    requested = false;
  }
}
