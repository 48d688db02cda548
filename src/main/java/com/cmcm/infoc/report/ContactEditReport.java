/*
 * Sends a contact-edit action row with an uptime in seconds and version 2. When FeatureFlags is
 * enabled, it also logs the same values. Each call uses a new instance.
 */
package com.cmcm.infoc.report;

import com.cmcm.config.FeatureFlags;
import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;
import com.yy.sdk.util.SdkLog;

public class ContactEditReport extends InfocBaseTable {

  private static final String eventName = TableConstants.tablePrefix + "contact_edit";

  public ContactEditReport() {
    setName(eventName);
  }

  @Override protected void putUptime() {

  }

  /**
   * Overrides the base class's shouldReport hook to return false. How report() uses it is decided
   * in InfocBaseTable.
   */
  @Override protected boolean shouldReport() {
    return false;
  }

  public static void report(byte action) {
    ContactEditReport report = new ContactEditReport();
    long time = System.currentTimeMillis() / 1000;
    // The field is named uptime1, unlike the uptime used by sibling tables.
    report.putLong("uptime1", time);
    report.putByte("version", (byte)0x02);
    report.putByte("action", action);
    report.report();

    if (FeatureFlags.isEnabled()) {
      // The logged version is a literal and must be kept equal to the byte put above.
      SdkLog.info("InfocTextoneContactEditReport", "privacy contact report [uptime:" + time +
          ", version:" + 2 +
          ", action:" + action + "]");
    }
  }
}
