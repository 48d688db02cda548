/*
 * Sends a voicemail message row with uptime in seconds, version 1, an operation byte, an identity
 * string and an int duration. Each call uses a new instance.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class VoicemailMessageReport extends InfocBaseTable {

  /**
   * Public, unlike the private event names in sibling tables, so other code can refer to this
   * table name.
   */
  public static final String eventName = TableConstants.tablePrefix + "message_voicemail";
  public VoicemailMessageReport() {
    setName(eventName);
  }

  @Override protected void putUptime() {

  }

  public static void report(byte operation, String identity, int duration) {
    VoicemailMessageReport report = new VoicemailMessageReport();
    report.putLong("uptime", System.currentTimeMillis() / 1000);
    report.putByte("version", (byte) 1);
    report.putByte("operation", operation);
    report.putString("identity", identity);
    report.putInt("duration", duration);
    report.report();
  }
}
