/*
 * Sends one row describing a detected fake package and fraud package, plus a root-present byte.
 * The static report builds a fresh instance per call, so no values carry over between rows.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class AntiFraudFakeReport extends InfocBaseTable {

  private static final String eventName = TableConstants.tablePrefix + "antifruad_fake";

  public AntiFraudFakeReport() {
    setName(eventName);
  }

  @Override protected void putUptime() {

  }

  public static void report(String fakePackage, String fruadPackage, byte rootExist) {
    AntiFraudFakeReport report = new AntiFraudFakeReport();
    report.putString("fake_package", fakePackage);
    report.putString("fruad_package", fruadPackage);
    // Taken as a caller-supplied byte. No value range is checked here.
    report.putByte("root_exist", rootExist);

    report.report();
  }
}
