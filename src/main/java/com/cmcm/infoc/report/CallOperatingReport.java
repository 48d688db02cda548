/*
 * Sends one call operation event per call to reportCallOperating, with uptime in seconds, version
 * 1, and the given operation and page type bytes.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

/*用户呼入呼出 上报*/
public class CallOperatingReport extends InfocBaseTable {
    private static final String eventName = TableConstants.tablePrefix + "call_operating";

    public CallOperatingReport() {
        setName(eventName);
    }

    @Override
    protected void putUptime() {
    }

    /**
     * Always true, replacing the inherited decision for this event.
     */
    @Override
    protected boolean shouldReport() {
        return true;
    }

    //    [String uptime, byte version, byte operation, byte page_type]
    public static void reportCallOperating(byte page_type, byte operation) {

        CallOperatingReport r = new CallOperatingReport();
        long tm = System.currentTimeMillis() / 1000;
        r.putByte("version", (byte) 1);
        r.putLong("uptime", tm);
        r.putByte("operation", operation);
        r.putByte("page_type", page_type);
        r.report();

    }
}
