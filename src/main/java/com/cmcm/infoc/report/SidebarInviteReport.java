/*
 * Writes an invite record with fixed version 1 and action 1, the current time in seconds, and a
 * source that defaults to 0.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class SidebarInviteReport extends InfocBaseTable {


    private static final String sidebarInviteTableName = TableConstants.tablePrefix + "sidebar_invite";

    private int source = 0;
    public SidebarInviteReport() {
        setName(sidebarInviteTableName);
    }

    /**
     * Returns this so it can be chained; call it before putUptime runs, since that is where source
     * is written.
     */
    public SidebarInviteReport setSource(int source) {
        this.source = source;
        return this;
    }


    @Override
    protected void putUptime() {
        putLong("uptime", System.currentTimeMillis()/1000);
        putInt("version", 1);
        putInt("action", 1);
        putInt("source", source);
    }
}
