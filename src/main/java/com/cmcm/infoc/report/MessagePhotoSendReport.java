/*
 * Reports photos sent from a message screen. reportAlbumSend fills album_page and
 * reportPreviewSend fills preview_page, each leaving the other column 0, and both also send the
 * photo count num. Rows carry version 1 and a long seconds uptime, and they are logged when
 * FeatureFlags is enabled.
 */
package com.cmcm.infoc.report;

import com.cmcm.config.FeatureFlags;
import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;
import com.yy.sdk.util.SdkLog;

public class MessagePhotoSendReport extends InfocBaseTable {
    private static final String reportPath = (TableConstants.tablePrefix + "message_photo_send");

    public MessagePhotoSendReport() {
        setName(reportPath);
    }

    @Override
    protected void putUptime() {
    }

    /**
     * num is a byte, so a count must fit in -128 to 127; a caller casting 200 would send -56.
     */
    private static void reportPhotoSend(byte albumSend, byte previewSend, byte num) {
        MessagePhotoSendReport messagePhotoSendReport = new MessagePhotoSendReport();
        long uptime = System.currentTimeMillis() / 1000;
        messagePhotoSendReport.putLong("uptime", uptime);
        messagePhotoSendReport.putByte("version", (byte) 1);
        // Example: reportPreviewSend(1, 3) gives album_page 0, preview_page 1 and num 3.
        messagePhotoSendReport.putByte("album_page", albumSend);
        messagePhotoSendReport.putByte("preview_page", previewSend);
        messagePhotoSendReport.putByte("num", num);
        messagePhotoSendReport.report();
        if (FeatureFlags.isEnabled()) {
            SdkLog.info("InfocMessagePhotoSendReport", "message report [uptime:" + uptime + ", version:" + 1 + ", album_page:" + albumSend + ", preview_page:" + previewSend + ", num:" + num + "]");
        }
    }

    public static void reportAlbumSend(byte albumPage, byte num) {
        reportPhotoSend(albumPage, (byte) 0, num);
    }

    public static void reportPreviewSend(byte previewPage, byte num) {
        reportPhotoSend((byte) 0, previewPage, num);
    }
}
