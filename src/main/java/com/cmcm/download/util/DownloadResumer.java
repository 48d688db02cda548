/*
 * Restarts voice mail downloads recorded in the download table, for example after the process
 * restarts. Its constructor binds the shared DownloadManager to the helper database and to its own
 * listener. resumeDownloads treats a finished file whose MD5 matches as complete by calling the
 * listener directly, and restarts every other record. The listener saves progress. On completion
 * it records the path, hands the stored voice mail message to MessageSaver, and deletes both
 * records so the entry is not resumed again.
 */
package com.cmcm.download.util;

import android.database.sqlite.SQLiteDatabase;

import com.cmcm.v.netutil.CollectionUtils;
import com.cmcm.download.DownloadListener2;
import com.cmcm.download.database.DownloadDao;
import com.cmcm.download.database.VoiceMailDao;
import com.cmcm.download.db.DatabaseHelper;
import com.cmcm.download.model.DownloadInfo;
import com.yy.iheima.datatypes.YYVoiceMailMessage;
import com.yy.sdk.module.msg.MessageSaver;
import com.yy.sdk.util.SdkLog;

import java.io.File;
import java.util.List;

public class DownloadResumer {
    private static final String TAG = DownloadResumer.class.getSimpleName();
    private SQLiteDatabase database;
    private DownloadManager downloadManager;

    /**
     * Field initializers run before the constructor body, so listener, declared below, is already
     * set when it is passed to init.
     */
    public DownloadResumer() {
        database = DatabaseHelper.getInstance().getDatabase();
        downloadManager = DownloadManager.getInstance();
        downloadManager.init(database, listener);
    }

    private DownloadListener2 listener = new DownloadListener2() {
        @Override
        public void onProgress(DownloadInfo fileInfo, String path) {
            SdkLog.debug(TAG, "onProgress, totalLength = " + fileInfo.length + ", finishedLength = " + fileInfo.progress);
            // Saving progress on each callback keeps the row current for a later resume.
            DownloadDao.updateProgress(database, fileInfo.uniqueId, fileInfo.progress);
        }

        @Override
        public void onFailure(Object error) {
            SdkLog.error(TAG, "resume download onFailed");
        }

        @Override
        public void onDownloadComplete(DownloadInfo fileInfo, String path) {
            SdkLog.debug(TAG, "onFinished, path = " + path + ", fileInfo = " + fileInfo);
            // update path, put message into message dao
            VoiceMailDao.updatePath(database, fileInfo.uniqueId, path);
            DownloadDao.update(database, fileInfo);

            YYVoiceMailMessage message = VoiceMailDao.queryMessage(database, fileInfo.uniqueId);
            if (message == null) {
                SdkLog.debug(TAG, "YYMessage is null");
                return;
            }
            MessageSaver.getInstance().saveMessage(message);
            // Both records are removed only after the message is saved.
            VoiceMailDao.deleteMessage(database, fileInfo.uniqueId);
            DownloadDao.delete(database, fileInfo.uniqueId);

            SdkLog.debug(TAG, "notify UI process successfully, delete database record, uniqueId = "
                    + fileInfo.uniqueId);
        }
    };

    /**
     * Does nothing when the table is empty or cannot be read.
     */
    public void resumeDownloads() {
        List<DownloadInfo> downloadInfoList = DownloadDao.queryAll(database);
        if (CollectionUtils.isCollectionEmpty(downloadInfoList)) {
            SdkLog.debug(TAG, "no record fond in download table, return");
            return;
        }
        for (DownloadInfo fileInfo : downloadInfoList) {
            if (fileInfo == null) {
                continue;
            }

            // The file is looked for in the voiceMail directory under the record's fileName.
            String filePath = DownloadFileUtils.getVoiceMailDirectory() + File.separator + fileInfo.fileName;
            // if the file exists and its md5 matches, notify finished,
            // otherwise, just resume download it
            if (DownloadFileUtils.isFileExist(filePath)) {
                // An empty stored md5 or a mismatch falls through to startDownload, so the file is
                // downloaded again.
                if (DownloadFileUtils.checkMd5(new File(filePath), fileInfo.md5)) {
                    listener.onDownloadComplete(fileInfo, filePath);
                    SdkLog.debug(TAG, "file exists, onFinished, path = " + filePath);
                    continue;
                }
                SdkLog.debug(TAG, "file exists, progress = " + fileInfo.progress + ", length = "
                        + fileInfo.length);
            } else {
                SdkLog.debug(TAG, "file non-exist, need to re-download, path = " + filePath);
            }

           downloadManager.startDownload(fileInfo.uniqueId);
        }
    }
}
