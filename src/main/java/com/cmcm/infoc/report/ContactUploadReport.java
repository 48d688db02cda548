/*
 * Sends one contact_upload row per upload attempt. The row records whether the full upload
 * succeeded, how many contacts were sent and accepted, an error text and the user id.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;
import com.cmcm.infoc.table.TableConstants;

public class ContactUploadReport extends InfocBaseTable {
    private static final String reportName = TableConstants.tablePrefix+"contact_upload";

    public ContactUploadReport() {
        setName(reportName);
    }
    @Override
    protected void putUptime() {

    }
    /**
     * @param isFullUpload 是否全量上传成功
     * @param error  错误码/错误原因（短）
     * @param cmid  用户cmid
     */
    public static void reportContactUpload(byte isFullUpload ,short upLoadCount
            ,short successCount ,String error ,String cmid){
        // A fresh instance per call, so values from earlier uploads never leak in. The counts
        // arrive as shorts, so the caller must keep them within 32767.
        ContactUploadReport report = new ContactUploadReport();
        report.putByte("is_full_upload", isFullUpload);
        report.putShort("upload_count", upLoadCount);
        report.putShort("succeed_count", successCount);
        report.putString("error", error);
        report.putString("cm_id", cmid);
        report.report();
    }

}
