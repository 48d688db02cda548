package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

/**
 * Actions on the full-screen native ad page.
 */
public class NativeAdNewUiReport extends InfocBaseTable {
    private static final String TABLE_NAME = TableConstants.tablePrefix + "native_ad_new_ui";

    public NativeAdNewUiReport() {
        setName(TABLE_NAME);
    }

    public  void reportAction(byte action) {
        this.putByte("action", action);
        this.report();
    }
}
