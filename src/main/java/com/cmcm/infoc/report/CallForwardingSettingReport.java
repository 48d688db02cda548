/*
 * Records call-forwarding setting actions with a seconds-resolution uptime, version 1, an action
 * byte and a box byte. Each static call builds a fresh instance and fills it through
 * reportActionBox before sending.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;

public class CallForwardingSettingReport extends InfocBaseTable {
    public CallForwardingSettingReport() {
        setName("cmfreecalls_lite_callforwarding_setting");
    }
    
    @Override
    protected void putUptime() {
        
    }
    
    private void reportActionBox(byte action, byte box) {
        putLong("uptime", System.currentTimeMillis()/1000);
        putByte("version", (byte) 1);
        putByte("action", action);
        putByte("box", box);
        // String upttime, byte version[1字节], byte action[1字节], byte box[1字节]
        report();
    }
    
    public static void reportSetting(byte action, byte box) {
        new CallForwardingSettingReport().reportActionBox(action, box);
    }
    
    public static void reportToggle(boolean newStatus) {
        // Enabling maps to action 2 and disabling to action 1, both with box 0.
        byte action = newStatus ? (byte) 2 : (byte) 1;
        reportSetting(action, (byte) 0);
    }
}
