/*
 * Sends a message-tab row with the action and box bytes, version 1 and an uptime in seconds. When
 * FeatureFlags is enabled, it logs the same values. Each call uses a new instance.
 */
package com.cmcm.infoc.report;

import com.cmcm.config.FeatureFlags;
import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;
import com.yy.sdk.util.SdkLog;

public class TabMessageReport extends InfocBaseTable {

  private static final String eventName = TableConstants.tablePrefix + "tab_message";


  public TabMessageReport() {
    setName(eventName);

  }

  @Override protected void putUptime() {

  }

  public static void report(byte action, byte box) {
    TabMessageReport infoc = new TabMessageReport();
    // Taken once so the row and the log show the same second.
    long time = System.currentTimeMillis() / 1000;
    infoc.putLong("uptime", time);
    infoc.putByte("version", (byte)1);
    infoc.putByte("action", action);
    infoc.putByte("box", box);

    infoc.report();

    if (FeatureFlags.isEnabled()) {
      SdkLog.info("InfocTabMessageReport", "tab_message report [uptime:" + time +
          ", version:" + 1 +
          ", action:" + action +
          ", box:" + box + "]");
    }
  }

}
