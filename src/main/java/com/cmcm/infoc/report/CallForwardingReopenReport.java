/*
 * Sends a call-forwarding reopen event whose fields are all written in reportFull: uptime in
 * seconds, a fixed version of 1, and action, source, popup and result bytes. Both public entry
 * points pass action 0 and fill the fields they do not carry with 0. A popup event and a result
 * event therefore differ only in which bytes are non-zero.
 */
package com.cmcm.infoc.report;

import com.cmcm.config.FeatureFlags;
import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;
import com.yy.sdk.util.SdkLog;

public class CallForwardingReopenReport extends InfocBaseTable {
    private static final String eventName = TableConstants.tablePrefix + "lite_callforwarding_reopen";
    
    public CallForwardingReopenReport() {
        setName(eventName);
    }

    /**
     * Empty; reportFull puts uptime explicitly on each report instead.
     */
    @Override
    protected void putUptime() {

    }
    
    private static void reportFull(byte action, byte source, byte box, byte result) {
        CallForwardingReopenReport r = new CallForwardingReopenReport();
        long tm = System.currentTimeMillis()/1000;
        r.putLong("uptime", tm);
        r.putByte("version", (byte) 1);
        r.putByte("action", action);
        r.putByte("source", source);
        r.putByte("popup", box);
        r.putByte("result", result);
        // String uptime, byte version[1字节], byte action[1字节], byte source[1字节], byte popup[1字节], byte result[1字节]
        r.report();
        // The readable log line is written only when FeatureFlags.isEnabled() returns true; the
        // event has already been sent either way.
        if (FeatureFlags.isEnabled()) {
            SdkLog.info("InfocCallForwardingReopenReport", "callforwarding_guide report [uptime:" + tm
                    + ", version:" + 1
                    + ", action:" + action
                    + ", source:" + source
                    + ", popup:" + box
                    + ", result:" + result
                    + "]");
        }
    }
    
    public static void reportSourcePopup(byte source, byte popup) {
        reportFull((byte) 0, source, popup, (byte) 0);
    }
    
    public static void reportResult(byte result) {
        reportFull((byte) 0, (byte) 0, (byte) 0, result);
    }

}
