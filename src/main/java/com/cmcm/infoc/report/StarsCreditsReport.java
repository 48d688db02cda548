/*
 * Sends a row with a star rating byte, a credits int and version 3. report is an instance method,
 * so a reused instance keeps its earlier fields.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class StarsCreditsReport extends InfocBaseTable {

  public StarsCreditsReport() {
    setName(TableConstants.tablePrefix + "stars_credits");
  }

  @Override protected void putUptime() {

  }

  public void report(byte stars, int credits) {
    putByte("stars", stars);
    putInt("credits", credits);

    //version
    putByte("version", (byte)3);

    report();
  }
}
