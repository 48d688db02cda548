/*
 * Sends one row with fixed values: user group 2, gears 1 and version 2.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;

public class AdmobUserReport extends InfocBaseTable {

  public AdmobUserReport() {
    setName("cmfreecalls_srv_admob_user");
  }

  @Override protected void putUptime() {

  }

  public void reportUserGroup() {

    putInt("user_group", 2);
    putByte("gears", (byte)1);

    //version
    putByte("version", (byte)2);

    report();
  }
}
