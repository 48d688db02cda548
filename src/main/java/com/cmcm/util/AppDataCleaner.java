/*
 * Wipes locally stored user data. clearBurnerData runs a fixed sequence of clears inside a
 * Runnable handed to ThreadUtil.execute: chat history, account data through AccountOutlets,
 * download records, then one shared-preferences file. deleteFilesExcept empties one directory
 * level while sparing a single path, and deleteFile is the private helper used for the preferences
 * file.
 */
package com.cmcm.util;

import android.content.Context;

import com.cmcm.download.storage.DownloadStorage;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.ChatHistoryLoader;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.ThreadUtil;
import com.yy.sdk.util.SdkLog;

import java.io.File;

public class AppDataCleaner {

    private static final String TAG = AppDataCleaner.class.getSimpleName();

    /**
     * The steps run in order inside one Runnable. Only YYServiceUnboundException is caught: in
     * that case ret stays false, the failure is logged, and the download and preferences clears
     * still run. Any other exception thrown by an earlier step ends the run before the later
     * steps.
     */
    public static void clearBurnerData() {
        // Clear Data For Burner: Conversation & File
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                ChatHistoryLoader.getInstance().clearAll(false, true);
                Context context = MyApplication.getAppContext();
                boolean ret = false;
                try {
                    ret = AccountOutlets.clearDataForBurner();
                } catch (YYServiceUnboundException e) {
                    SdkLog.error(TAG, "" + e);
                }
                SdkLog.debug(TAG, "clear data for burner successfully ? " + ret);
                DownloadStorage.clearAll();

                // Deletes the preferences XML directly under the app's data directory rather than
                // through a SharedPreferences editor.
                File file = new File(context.getApplicationInfo().dataDir, "shared_prefs/app_last_msg_prefs.xml");
                deleteFile(file);
            }
        });
    }

    /**
     * Deletes each direct child of file except the one whose absolute path equals excludeFilePath
     * exactly. A null, missing or non-directory file does nothing. Children are removed with
     * File.delete, so a non-empty subdirectory stays in place and only its failed result is
     * logged.
     */
    public static void deleteFilesExcept(File file, String excludeFilePath) {
        SdkLog.debug(TAG, "excludeFilePath: " + excludeFilePath);

        if (file == null) {return;}

        if (file.exists() && file.isDirectory()) {
            for (File target : file.listFiles()) {
                // Keep Special File
                if (target.getAbsolutePath().equals(excludeFilePath)) {
                    SdkLog.debug(TAG, "excludeFilePath: [" + excludeFilePath + "] " + "ignore to delete");

                } else {
                    // ** WARNING **
                    // Only support DELETE FILES in directory, NOT IMPLEMENT RECURSIVE DELETE,
                    boolean isDeleted = target.delete();
                    SdkLog.warn(TAG,
                            "delete file: " + target.getAbsolutePath() + ", " + "successfully ? " + isDeleted);
                }
            }
        }
    }

    /**
     * Returns true only when the file existed and File.delete succeeded; a null file returns false
     * without logging.
     */
    private static boolean deleteFile(File file) {
        boolean isDeleted = false;

        if (file != null) {
            if (file.exists()) {
                isDeleted = file.delete();
                SdkLog.debug(TAG, file.getAbsolutePath() + " delete done, isDeleted = " + isDeleted);
            } else {
                SdkLog.debug(TAG, file.getAbsolutePath() + " is not existed, return false");
            }
        }

        return isDeleted;
    }
}
