/*
 * Turns each incoming voice mail message into a tracked download. It stores the message, registers
 * a DownloadInfo built from it with DownloadManager, and starts the download. The constructor
 * rebinds the shared manager to this class's listener. The listener saves progress to the download
 * table. On completion it records the file path, passes the stored message to MessageSaver, and
 * deletes both database records.
 */
package com.cmcm.download.util;

import android.database.sqlite.SQLiteDatabase;

import com.cmcm.download.DownloadListener2;
import com.cmcm.download.database.DownloadDao;
import com.cmcm.download.database.VoiceMailDao;
import com.cmcm.download.db.DatabaseHelper;
import com.cmcm.download.model.DownloadInfo;
import com.yy.iheima.datatypes.YYVoiceMailMessage;
import com.yy.sdk.module.msg.MessageSaver;
import com.yy.sdk.util.SdkLog;

public class VoiceMailReceiver {
    private static final String TAG = VoiceMailReceiver.class.getSimpleName();
    private DownloadManager downloadManager;
    private SQLiteDatabase database;

    public VoiceMailReceiver() {
        database = DatabaseHelper.getInstance().getDatabase();
        downloadManager = DownloadManager.getInstance();
        downloadManager.init(database, listener);
    }

    private DownloadListener2 listener = new DownloadListener2() {
        @Override
        public void onProgress(DownloadInfo fileInfo, String path) {
            SdkLog.debug(TAG, "onProgress, totalLength = " + fileInfo.length + ", finishedLength = " + fileInfo.progress);
            // Progress is written to the download row on each callback, so DownloadResumer can see
            // it later.
            DownloadDao.updateProgress(database, fileInfo.uniqueId, fileInfo.progress);
        }

        @Override
        public void onFailure(Object error) {
            SdkLog.error(TAG, "onFailed");
        }

        @Override
        public void onDownloadComplete(DownloadInfo fileInfo, String path) {
            SdkLog.debug(TAG, "onFinished, path = " + path + ", fileInfo = " + fileInfo);
            // update path of filename, after finished, put into message dao
            VoiceMailDao.updatePath(database, fileInfo.uniqueId, path);
            DownloadDao.update(database, fileInfo);

            YYVoiceMailMessage message = VoiceMailDao.queryMessage(database, fileInfo.uniqueId);
            if (message == null) {
                SdkLog.debug(TAG, "YYMessage is null");
                return;
            }
            MessageSaver.getInstance().saveMessage(message);
            VoiceMailDao.deleteMessage(database, fileInfo.uniqueId);
            DownloadDao.delete(database, fileInfo.uniqueId);

            SdkLog.debug(TAG, "notify UI process successfully, delete database record, uniqueId = "
                    + fileInfo.uniqueId);
        }
    };

    /**
     * The file is named after its MD5 plus ".mp3": an fileMd5 of "abc" gives "abc.mp3". The same
     * md5 is kept so DownloadResumer can later check the file with checkMd5. progress starts at 0.
     */
    private DownloadInfo buildFileInfo(YYVoiceMailMessage message) {
        DownloadInfo fileInfo = new DownloadInfo();
        fileInfo.uniqueId = message.uniqueId;
        fileInfo.fileName = message.fileMd5 + ".mp3";
        fileInfo.md5 = message.fileMd5;
        fileInfo.url = message.fileUrl;
        fileInfo.fromNumber = message.fromNumber;
        fileInfo.toNumber = message.toNumber;
        fileInfo.length = message.size;
        fileInfo.progress = 0;
        fileInfo.serverTime = message.timestamp;
        SdkLog.warn(TAG, "received voice mail message, fileName = " + fileInfo.fileName);
        return fileInfo;
    }

    /**
     * Order matters here: addTask inserts the download row, and startDownload then reads that row
     * back from the database. If the uniqueId was already stored, the existing row is downloaded
     * instead of the newly built one.
     */
    public void onVoiceMailReceived(YYVoiceMailMessage message) {
        SdkLog.debug(TAG, "received voice mail message, begin to download voice file...");

        final DownloadInfo fileInfo = buildFileInfo(message);
        // insert into database before the download starts, so its completion finds the message
        VoiceMailDao.insertMessage(database, message);
        downloadManager.addTask(fileInfo);
        downloadManager.startDownload(fileInfo.uniqueId);

    }
}
