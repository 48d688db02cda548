package com.cmcm.download.storage;

import android.database.sqlite.SQLiteDatabase;

import com.cmcm.download.db.DatabaseHelper;
import com.cmcm.download.util.DownloadFileUtils;
import com.yy.sdk.util.SdkLog;

import java.io.File;

/**
 * Everything downloads keep: the rows of the download database and the downloaded voice mail
 * files.
 */
public class DownloadStorage {
    private static final String TAG = "DownloadStorage";

    /** Deletes all download rows and files; a failure is logged and the rest still runs. */
    public static void clearAll() {
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase();
            db.delete("download", null, null);
            db.delete("voice_mail", null, null);
        } catch (Exception e) {
            SdkLog.error(TAG, "" + e);
        }
        deleteFiles(DownloadFileUtils.getVoiceMailDirectory());
        deleteFiles(DownloadFileUtils.getCustomVoiceMailDirectory());
    }

    private static void deleteFiles(String dir) {
        if (dir == null) {
            return;
        }
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isFile()) {
                DownloadFileUtils.deleteFile(f);
            }
        }
    }
}
