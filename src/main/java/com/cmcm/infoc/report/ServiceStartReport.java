/*
 * Sends one row per service start, with the start type, client time, client state and intent
 * action. It then logs the row at verbose level under the same tag as ServicePushReport. Each call
 * uses a new instance.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;
import com.yy.sdk.util.SdkLog;

public class ServiceStartReport extends InfocBaseTable {

  private static final String eventName = TableConstants.tablePrefix + "service_start";

  public ServiceStartReport() {
    setName(eventName);
  }

  @Override protected void putUptime() {

  }

  public static void report(byte startType, long clientTime, byte clientState, String action) {
    ServiceStartReport report = new ServiceStartReport();
    report.putByte("start_type", startType);
    report.putLong("client_time", clientTime);
    report.putByte("client_state", clientState);
    // The action string is passed through as given.
    report.putString("action", action);

    report.report();
    SdkLog.verbose("KInfocInitUtil", "ServiceStartReport:" + report.toString());
  }
}
