/*
 * Writes one row per photo-upload stage to the lite message photo upload table. Each public method
 * takes only its own stage column from the caller, sends 0 in the other three, and passes the
 * caller's error code through. Every row carries a long seconds uptime and version 1. When
 * FeatureFlags is enabled, the same values are also logged through SdkLog.
 */
package com.cmcm.infoc.report;

import com.cmcm.config.FeatureFlags;
import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;
import com.yy.sdk.util.SdkLog;

public class LiteMessagePhotoUploadReport extends InfocBaseTable {
    private static final String reportPath = (TableConstants.tablePrefix + "lite_message_photo_upload");

    public LiteMessagePhotoUploadReport() {
        setName(reportPath);
    }

    @Override
    protected void putUptime() {
    }

    /**
     * Only one of the four stage columns comes from a public caller. Example: reportUpload(2, 5)
     * sends apply 0, upload 2, confirm 0, send 0 and error_code 5.
     */
    private static void reportPhotoUpload(byte apply, byte upload, byte confirm, byte send, int errorCode) {
        LiteMessagePhotoUploadReport liteMessagePhotoUploadReport = new LiteMessagePhotoUploadReport();
        liteMessagePhotoUploadReport.putLong("uptime", System.currentTimeMillis() / 1000);
        liteMessagePhotoUploadReport.putByte("version", (byte) 1);
        liteMessagePhotoUploadReport.putByte("apply", apply);
        liteMessagePhotoUploadReport.putByte("upload", upload);
        liteMessagePhotoUploadReport.putByte("confirm", confirm);
        liteMessagePhotoUploadReport.putByte("send", send);
        liteMessagePhotoUploadReport.putInt("error_code", errorCode);
        liteMessagePhotoUploadReport.report();
        // The log line is written after report(), and it shows the values handed to the table, not
        // whether they were delivered.
        if (FeatureFlags.isEnabled()) {
            SdkLog.info("InfocMessagePhotoUploadReport", "lite_message_photo_upload report [apply:" + apply + ", upload:" + upload + ", confirm:" + confirm + ", send:" + send + ", error_code:" + errorCode + "]");
        }
    }

    public static void reportApply(byte apply, int errorCode) {
        reportPhotoUpload(apply, (byte) 0, (byte) 0, (byte) 0, errorCode);
    }

    public static void reportUpload(byte upload, int errorCode) {
        reportPhotoUpload((byte) 0, upload, (byte) 0, (byte) 0, errorCode);
    }

    public static void reportConfirm(byte confirm, int errorCode) {
        reportPhotoUpload((byte) 0, (byte) 0, confirm, (byte) 0, errorCode);
    }

    public static void reportSend(byte send, int errorCode) {
        reportPhotoUpload((byte) 0, (byte) 0, (byte) 0, send, errorCode);
    }
}
