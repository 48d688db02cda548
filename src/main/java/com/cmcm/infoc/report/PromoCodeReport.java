package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

/**
 * Clicks on the promo code page.
 */
public class PromoCodeReport extends InfocBaseTable {
    private static final String TABLE_NAME = TableConstants.tablePrefix + "promo_code";

    public PromoCodeReport() {
        setName(TABLE_NAME);
    }

    public static void reportPromoClick(byte action) {
        PromoCodeReport report = new PromoCodeReport();
        report.putByte("action", action);
        report.report();
    }
}
