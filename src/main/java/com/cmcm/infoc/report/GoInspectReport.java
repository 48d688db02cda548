/*
 * Sends a cmfreecalls_go_inspect row with an action, the current time as formatted by TimeUtil,
 * and version 1.
 */
package com.cmcm.infoc.report;

import com.alterel.security.util.TimeUtil;
import com.cmcm.infoc.table.InfocBaseTable;

public class GoInspectReport extends InfocBaseTable {

    public GoInspectReport() {
        super();
        setName("cmfreecalls_go_inspect");
    }

    @Override
    protected void putUptime() {

    }

    public void reportInspect(byte action) {
        putByte("action", action);
        putString("action_time", TimeUtil.getDateTimeForMilliSecond(System.currentTimeMillis()));
        putByte("version", (byte) 1);
        report();
    }
}
