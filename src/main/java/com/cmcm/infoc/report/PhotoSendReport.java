package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

/**
 * Where a sent photo came from.
 */
public class PhotoSendReport extends InfocBaseTable {
    private static final String TABLE_NAME = TableConstants.tablePrefix + "photo_send";

    public PhotoSendReport() {
        setName(TABLE_NAME);
    }

    public static void reportSource(byte source) {
        PhotoSendReport report = new PhotoSendReport();
        report.putByte("source", source);
        report.report();
    }
}
