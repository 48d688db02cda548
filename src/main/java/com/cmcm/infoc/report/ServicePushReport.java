/*
 * Sends one row per received push, with its type, client time and state, a state-changed flag, the
 * intent action and the push time string. It then logs the row's string form at verbose level.
 * Each call uses a new instance.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;
import com.yy.sdk.util.SdkLog;

public class ServicePushReport extends InfocBaseTable {

  private static final String eventName = TableConstants.tablePrefix + "service_push";

  public ServicePushReport() {
    setName(eventName);
  }

  @Override protected void putUptime() {

  }

  public static void report(int pushType, long clientTime, byte clientState,
      byte stateChanged, String intentAction, String pushTime) {
    ServicePushReport report = new ServicePushReport();
    report.putInt("push_type", pushType);
    report.putLong("client_time", clientTime);
    report.putByte("client_state", clientState);
    report.putByte("state_changed", stateChanged);
    report.putString("intent_action", intentAction);
    report.putString("push_time", pushTime);

    report.report();
    // Logged after report(), so the text reflects the instance after sending.
    SdkLog.verbose("KInfocInitUtil", "PushServiceReport:" + report.toString());
  }
}
