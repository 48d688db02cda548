/*
 * Sends im rows with five fields. Each public method fills exactly one field and leaves the others
 * at zero. All of them go through reportIm, which builds a fresh row, sends it, and then writes a
 * debug line when the feature flag is on.
 */
package com.cmcm.infoc.report;

import com.cmcm.config.FeatureFlags;
import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;
import com.yy.sdk.util.SdkLog;

public class ImReport extends InfocBaseTable {
    private static final String reportName = TableConstants.tablePrefix+"im";

    public ImReport() {
        setName(reportName);
    }

    @Override
    protected void putUptime() {
    }

    /**
     * Private, so every row goes through one of the single-field entry points.
     */
    private static void reportIm(byte result, byte action, byte showim, byte page, int chatun) {
        ImReport report = new ImReport();
        report.putByte("result", result);
        report.putByte("action", action);
        report.putByte("showim", showim);
        report.putByte("page", page);
        report.putInt("chatun", chatun);
        report.report();

        // The log runs after report(), so it does not change the row that was sent.
        if (FeatureFlags.isEnabled()) {
            SdkLog.info("InfocIMReport", "im report [result:" + result + ", action:" + action + ", showim:" + showim + ", page:" + page + ", chatun:" + chatun + "]");
        }
    }

    public static void reportImAction(byte action) {
        reportIm((byte) 0, action, (byte) 0, (byte) 0, 0);
    }

    public static void reportImPage(byte page) {
        reportIm((byte) 0, (byte) 0, (byte) 0, page, 0);
    }

    public static void reportImShowIm(byte showim) {
        reportIm((byte) 0, (byte) 0, showim, (byte) 0, 0);
    }

    public static void reportImResult(byte result) {
        reportIm(result, (byte) 0, (byte) 0, (byte) 0, 0);
    }

    public static void reportImChatun(int chatun) {
        reportIm((byte) 0, (byte) 0, (byte) 0, (byte) 0, chatun);
    }

}
