/*
 * Reports chest events as three bytes plus version 1. reportChest first calls onFinish on a new
 * instance, which seeds chest, chest_unlock and notify as int zeros and sets version. It then puts
 * the caller's values under the same keys as bytes before sending.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;

public class ChestReport extends InfocBaseTable {
    public ChestReport() {
        setName("cmfreecalls_chest");
    }
    
    @Override
    protected void putUptime() {
        
    }

    public static void reportChestOpen() {
        reportChest((byte) 1, (byte) 6, (byte) 0);
    }
    
    public static void reportChestLevel(int level) {
        // Maps levels 0 to 4 onto notify values 4, 6, 8, 10 and 12; any other level leaves notify
        // at 0, e.g. level 2 sends 8 and level 7 sends 0.
        byte l = 0;
        switch (level) {
        case 0:
            l = 4;
            break;
        case 1:
            l = 6;
            break;
        case 2:
            l = 8;
            break;
        case 3:
            l = 10;
            break;
        case 4:
            l = 12;
            break;
        }
        reportChest((byte) 2, (byte) 0, l);
    }
    
    public static void reportChestNotify() {
        reportChest((byte) 2, (byte) 0, (byte) 2);
    }
    
    private static void reportChest(byte chest, byte chestUnlock, byte notify) {
        ChestReport r = new ChestReport();
        r.onFinish();
        r.putByte("chest", chest);
        r.putByte("chest_unlock", chestUnlock);
        r.putByte("notify", notify);
        // String uptime, byte chest[1字节], byte chest_unlock[1字节], byte notify[1字节]
        r.report();
    }
    
    @Override
    public void onFinish() {
        super.onFinish();
        putInt("chest", 0);
		putInt("chest_unlock", 0);
		putInt("notify", 0);
        putByte("version", (byte) 1);
    }
}
