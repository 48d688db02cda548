/*
 * Sends call log tab events carrying uptime as int seconds, version 2, an action and a box. Each
 * public method funnels into reportTab, which uses a new instance.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;

public class CallLogTabReport extends InfocBaseTable {
    public CallLogTabReport() {
        setName("textone_tab_calllog");
    }
    
    @Override
    protected void putUptime() {
        
    }

    private static void reportTab(byte action, byte box) {
        CallLogTabReport r = new CallLogTabReport();
        r.putInt("uptime", (int) (System.currentTimeMillis() / 1000));
        r.putByte("version", (byte) 2);
        r.putByte("action", action);
        r.putByte("box", box);
        r.report();
    }

    public static void reportTabAction(byte action) {
        reportTab(action, (byte) 0);
    }
    
    public static void reportBox(byte box) {
        // Box events always use action 10.
        reportTab((byte) 10, box);
    }

    public static void reportCallLogSize(int size) {
        // Any positive size gives action 1; zero or a negative size gives action 2.
        byte action = (size > 0) ? (byte) 1 : (byte) 2;
        reportTabAction(action);
    }
}
