/*
 * Only sets the cmfreecalls_get_credit_record table name; this class puts no fields of its own.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;

public class CreditRecordReport extends InfocBaseTable {


    public CreditRecordReport() {
        super();
        setName("cmfreecalls_get_credit_record");
    }

    @Override
    protected void putUptime() {

    }
}
