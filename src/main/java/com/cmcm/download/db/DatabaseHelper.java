package com.cmcm.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.download.database.DownloadDao;
import com.cmcm.download.database.VoiceMailDao;
import com.cmcm.imagecache.db.ImageMessageTable;

/**
 * The database of downloads: the download table, received voice mails waiting for their file,
 * and image messages waiting for theirs. One helper for the process, on the app context.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "download.db";
    private static final int DB_VERSION = 1;

    private static DatabaseHelper sInstance;

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DatabaseHelper getInstance() {
        if (sInstance == null) {
            sInstance = new DatabaseHelper(AppContextHolder.getContext());
        }
        return sInstance;
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DownloadDao.createTable(db);
        VoiceMailDao.createTable(db);
        ImageMessageTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
