/*
 * Sends a contact row with the entrance and action bytes, version 1 and an uptime in seconds. When
 * FeatureFlags is enabled, it also logs them. Each call uses a new instance, and the shouldReport
 * hook is overridden to return false.
 */
package com.cmcm.infoc.report;

import com.cmcm.config.FeatureFlags;
import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;
import com.yy.sdk.util.SdkLog;

public class ContactReport extends InfocBaseTable {

  private static final String eventName = TableConstants.tablePrefix + "contact";

  public ContactReport() {
    setName(eventName);
  }

  @Override protected void putUptime() {

  }

  @Override protected boolean shouldReport() {
    return false;
  }

  public static void report(byte entrance, byte action) {
    ContactReport report = new ContactReport();
    long time = System.currentTimeMillis() / 1000;

    // Seconds since the epoch, taken once and reused in the log line.
    report.putLong("uptime", time);
    report.putByte("version", (byte)0x01);
    report.putByte("entrance", entrance);
    report.putByte("action", action);
    report.report();

    if (FeatureFlags.isEnabled()) {
      // The version in the log is a literal and must match the 0x01 put above.
      SdkLog.info("InfocTextoneContactReport", "privacy contact report [uptime:" + time +
          ", version:" + 1 +
          ", entrance:" + entrance +
          ", action:" + action + "]");
    }
  }
}
