package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

/**
 * Steps of the interstitial ad flow (load, cache, show, click...).
 */
public class AdmobSchemeReport extends InfocBaseTable {
    private static final String TABLE_NAME = TableConstants.tablePrefix + "admob_scheme";

    public AdmobSchemeReport() {
        setName(TABLE_NAME);
    }

    public  void reportActionDefault(byte action) {
        this.putByte("action", action);
        this.report();
    }
}
