/*
 * Sends one record per call with the given operation code, version 1 and the current time in whole
 * seconds; instances come only from the static helper.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;

// 短信中使用emoji/贴图的地方记录
public class RentNumberSmsEmojiReport extends InfocBaseTable {
    private RentNumberSmsEmojiReport() {
        setName("cmfreecalls_lite_rent_number_smsemoji");
    }

    @Override
    protected void putUptime() {
        // no-op
    }

    public static void reportSmsEmoji(byte operation) {
        RentNumberSmsEmojiReport report = new RentNumberSmsEmojiReport();
        // Seconds are cast to int here, while some other tables store uptime as a long.
        report.putInt("uptime", (int) (System.currentTimeMillis() / 1000L ));
        report.putByte("version",(byte)1);
        report.putByte("operation",operation);
        report.report();
    }
}
