/*
 * Sends a kick_off row with version 1, a code, a kick type and a message. It overrides no
 * putUptime hook.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class KickOffReport extends InfocBaseTable {
    /**
     * Private, so rows come only from the static reportKickOff methods.
     */
    private KickOffReport() {
        setName(TableConstants.tablePrefix + "kick_off");
    }

    public static void reportKickOff(byte type, byte code, String message) {
        KickOffReport report = new KickOffReport();
        report.putByte("version", (byte) 1);
        report.putByte("code", code);
        report.putByte("kick_type", type);
        report.putString("message", message);
        report.report();
    }

    /**
     * Uses code 0 when the caller has none.
     */
    public static void reportKickOff(byte type, String message) {
        reportKickOff(type, (byte) 0, message);
    }
}
