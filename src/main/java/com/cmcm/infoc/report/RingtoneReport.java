/*
 * Sends one ringtone record per call with action, ringtone type, version 1 and a seconds
 * timestamp. It then writes the same values to the info log when the feature flag is on.
 */
package com.cmcm.infoc.report;

import com.cmcm.config.FeatureFlags;
import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;
import com.yy.sdk.util.SdkLog;

public class RingtoneReport extends InfocBaseTable {
    private static final String ringtoneTableName = TableConstants.tablePrefix + "ringtone";

    @Override
    protected void putUptime() {
    }

    public RingtoneReport() {
        setName(ringtoneTableName);
    }

    public static void reportRingtone(byte action, byte ringtoneType) {
        RingtoneReport report = new RingtoneReport();

        // Held in locals so the log line shows exactly the values that were put.
        long uptime = System.currentTimeMillis() / 1000L;
        byte version = 1;

        report.putLong("uptime", uptime);
        report.putByte("version", version);
        report.putByte("action", action);
        report.putByte("ringtone_type", ringtoneType);
        report.report();

        // The log is only written when the flag is on; the report is sent either way.
        if (FeatureFlags.isEnabled()) {
            SdkLog.info("InfocRingtoneReport",
                    "ringtone report [uptime:" + uptime
                            + ", version:" + version
                            + ", action:" + action
                            + ", ringtone_type:" + ringtoneType
                            + "]");
        }
    }
}
