package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

/**
 * Entrances to getting a second number and the action taken.
 */
public class RentEntranceReport extends InfocBaseTable {
    private static final String TABLE_NAME = TableConstants.tablePrefix + "rent_entrance";

    public RentEntranceReport() {
        setName(TABLE_NAME);
    }

    public  void reportEntrance(byte entrance, byte action) {
        this.putByte("entrance", entrance);
        this.putByte("action", action);
        this.report();
    }
}
