/*
 * Sends a wall row with an action byte and an int time2 value. It writes the pair to the Android
 * log just before sending, using a new instance per call.
 */
package com.cmcm.infoc.report;

import android.util.Log;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class WallReport extends InfocBaseTable {

  private static final String eventName = TableConstants.tablePrefix + "wall";

  public WallReport() {
    setName(eventName);

  }

  @Override protected void putUptime() {

  }

  public static void report(byte action, int time2) {

    WallReport infoc = new WallReport();
    infoc.putByte("action", action);
    infoc.putInt("time2", time2);

    // Logged at info level on every call, not gated by a feature flag.
    Log.i("InfocWallReport", action + " : " + time2);
    infoc.report();

  }

}
