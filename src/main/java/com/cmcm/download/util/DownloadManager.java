/*
 * Process-wide singleton that keeps DownloadInfo entries in memory by uniqueId and starts one
 * DownloadThread for each startDownload call. init must run before addTask or startDownload, or
 * the database and listener are null. Each init replaces both, so only the listener from the most
 * recent caller, DownloadResumer or VoiceMailReceiver, gets callbacks for threads started after
 * that.
 */
package com.cmcm.download.util;

import android.database.sqlite.SQLiteDatabase;

import com.cmcm.download.DownloadListener2;
import com.cmcm.download.DownloadThread;
import com.cmcm.download.database.DownloadDao;
import com.cmcm.download.model.DownloadInfo;
import com.yy.sdk.util.SdkLog;

import java.util.HashMap;
import java.util.Map;

public class DownloadManager {
    private static final String TAG = DownloadManager.class.getSimpleName();
    private DownloadListener2 listener;
    private SQLiteDatabase database;
    private Map<String, DownloadInfo> tasks = new HashMap<>();

    /**
     * The holder class is first loaded on the first getInstance call, and the JVM builds INSTANCE
     * exactly once at that point.
     */
    private static class SingletonHolder {
        public static final DownloadManager INSTANCE = new DownloadManager();
    }

    private DownloadManager() {
    }

    public void init(SQLiteDatabase database, DownloadListener2 listener) {
        this.listener = listener;
        this.database = database;
    }

    public static DownloadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The record is read from the database, not the map, so the row must already exist, normally
     * through addTask. With no row the DAO returns a blank DownloadInfo, and that is still put in
     * the map and downloaded. Every call starts a new thread.
     */
    public void startDownload(String uniqueId) {
        DownloadInfo fileInfo = DownloadDao.queryByUniqueId(database, uniqueId);
        SdkLog.debug(TAG, "start download, info = " + fileInfo);
        tasks.put(uniqueId, fileInfo);
        final DownloadThread downloadThread = new DownloadThread(tasks.get(uniqueId), listener);
        downloadThread.start();

    }

    /**
     * For a new uniqueId, inserts the row and maps the caller's object. For a known uniqueId, the
     * stored copy is mapped only if nothing is mapped yet, and the caller's info is not written.
     */
    public void addTask(final DownloadInfo info) {
        if (!DownloadDao.exists(database, info.uniqueId)) {
            SdkLog.debug(TAG, "addTask, record non-existent, fileInfo = "
                    + info);
            DownloadDao.insert(database, info);
            tasks.put(info.uniqueId, info);
        } else {
           DownloadInfo entry = DownloadDao
                   .queryByUniqueId(database, info.uniqueId);
            SdkLog.debug(TAG, "addTask, query data from database, fileInfo = " + info);
            if (!tasks.containsKey(info.uniqueId)) {
                tasks.put(info.uniqueId, entry);
            }
        }
    }
}
