/*
 * Sends a test-number row with an uptime in seconds, version 3, the button, incoming-call and
 * result bytes, an int code and a box byte. It is an instance method, so fields persist on a
 * reused instance.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;

public class TestNumberReport extends InfocBaseTable {

  public TestNumberReport() {
    setName("cmfreecalls_test_number");
  }

  @Override protected void putUptime() {

  }

  public void report(byte button, byte incomeCall, byte result, int code1, byte box) {
    long time = System.currentTimeMillis() / 1000;
    putLong("uptime", time);

    //version
    putByte("version", (byte)3);

    //button
    putByte("button", button);

    //incomeCall
    putByte("income_call", incomeCall);

    //result
    putByte("result", result);

    //code1
    putInt("code1", code1);

    // Unlike the fields above, box has no label comment. It is sent as given.
    putByte("box", box);

    report();
  }


}
