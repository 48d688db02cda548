/*
 * Sends an acknowledgement row for an SMS or call message, with its id, result code, type, message
 * time, caller-supplied response time and version 1.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;

public class SmsCallAckReport extends InfocBaseTable {

  public SmsCallAckReport() {
    setName("cmfreecalls_sms_call_ack");
  }

  @Override protected void putUptime() {

  }

  public static void report(String msgId, int code, byte msgType, long msgTime, long currentTime) {
    SmsCallAckReport report = new SmsCallAckReport();
    report.putString("msg_id", msgId);
    report.putInt("code", code);
    report.putByte("msg_type", msgType);
    report.putLong("msg_time", msgTime);
    // resp_time is whatever the caller passes, not read from the clock here.
    report.putLong("resp_time", currentTime);

    //version
    report.putByte("version", (byte)1);

    report.report();
  }
}
