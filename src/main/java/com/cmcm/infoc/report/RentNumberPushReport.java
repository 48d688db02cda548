/*
 * Sends a push record of two caller-given bytes plus version 1 and a timestamp in seconds; each
 * reportPush call puts its fields and reports at once.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;

public class RentNumberPushReport extends InfocBaseTable {

    public RentNumberPushReport() {
        setName("cmfreecalls_lite_rent_number_push");
    }

    @Override
    protected void putUptime() {
        // no-op
    }

    public void reportPush(byte type1, byte action) {
        putLong("uptime", System.currentTimeMillis() / 1000L);
        putByte("version", (byte) 1);
        putByte("type1", type1);
        putByte("action", action);
        report();
    }
}
