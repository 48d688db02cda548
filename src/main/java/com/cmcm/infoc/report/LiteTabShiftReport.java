/*
 * Records tab switches in the lite UI. A tab index 0, 1 or 2 maps to action 1, 2 or 3, and the row
 * also carries who triggered it. A mode field decides whether automatic switches are sent, and it
 * starts in the first-time state.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class LiteTabShiftReport extends InfocBaseTable {

  private static final String eventName = TableConstants.tablePrefix + "lite_tabshift";

  /**
   * Uses a constant declared below. It is a compile-time constant, so declaration order does not
   * matter.
   */
  private byte mode = LITE_TAB_SHIFT_REPORT_AUTO_FRIST_TIME;
  private static final byte LITE_TAB_SHIFT_REPORT_AUTO_FRIST_TIME = 1;
  private static final byte LITE_TAB_SHIFT_REPORT_AUTO_OTHER_TIME = 3;
  private static final byte LITE_TAB_SHIFT_REPORT_USER = 2;

  public LiteTabShiftReport() {
    setName(eventName);
  }

  @Override protected void putUptime() {

  }

  public void report(int index, byte userClick) {
    int time = (int)(System.currentTimeMillis() / 1000);
    putInt("uptime", time);
    putByte("version", (byte)1);
    byte action = 0;
    // Any index outside 0..2 reports action 0.
    switch (index) {
      case 0:
        action = 1;
        break;
      case 1:
        action = 2;
        break;
      case 2:
        action = 3;
    }
    putByte("action", action);
    putByte("user_click", userClick);

    report();
  }

  public void reportDefault(int index) {
    // Always passes 1 as user_click, whatever the current mode.
    report(index, LITE_TAB_SHIFT_REPORT_AUTO_FRIST_TIME);
  }

  public void reportIfPending(int index) {
    // Reports only while in user mode and does not change the mode.
    if (mode == LITE_TAB_SHIFT_REPORT_USER) {
      report(index, LITE_TAB_SHIFT_REPORT_USER);
    }
  }

  public void reportByMode(int index) {
    // In user or first-time mode, the call only switches to the other-time mode without reporting.
    // E.g. mode 2 then two calls sends one row, on the second call.
    if (mode == LITE_TAB_SHIFT_REPORT_USER || mode == LITE_TAB_SHIFT_REPORT_AUTO_FRIST_TIME) {
      setMode(LITE_TAB_SHIFT_REPORT_AUTO_OTHER_TIME);
    } else {
      report(index, LITE_TAB_SHIFT_REPORT_AUTO_OTHER_TIME);
    }
  }

  public void setMode(byte mode) {
    this.mode = mode;
  }

}
