package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

/**
 * Calls placed, with the callee and whether the callee is a contact (1) or not (2).
 */
public class ContactCallReport extends InfocBaseTable {
    private static final String TABLE_NAME = TableConstants.tablePrefix + "contact_call";

    public ContactCallReport() {
        setName(TABLE_NAME);
    }

    public static void report(String phone, byte isContact) {
        ContactCallReport report = new ContactCallReport();
        report.putString("phone", phone == null ? "" : phone);
        report.putByte("is_contact", isContact);
        report.report();
    }
}
