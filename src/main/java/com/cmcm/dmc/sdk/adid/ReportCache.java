package com.cmcm.dmc.sdk.adid;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cmcm.dmc.sdk.DmcContext;
import com.cmcm.dmc.sdk.runtime.Logger2;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 * Reports that could not be sent wait in a database table (ver, proto, timestamp, guid, type,
 * data) for a later batch. Report files are written gzip-compressed.
 */
public class ReportCache {
    private static final String TAG = "ReportCache";
    private static final String DB_NAME = "dmc_report.db";
    static final String TABLE = "report";
    static final long VERSION = 2008500L;
    static final long PROTOCOL = 1000000L;

    /** Outcome of one upload, on the uploader's handler thread. */
    public interface UploadCallback {
        void onUploadFinished(boolean success);
    }

    private static ReportCache sInstance;

    private final Helper helper;

    private ReportCache(Context context) {
        helper = new Helper(context);
    }

    public static synchronized ReportCache getInstance() {
        if (sInstance == null) {
            sInstance = new ReportCache(DmcContext.getInstance().getContext());
        }
        return sInstance;
    }

    public void insert(ReportData report) {
        ContentValues values = new ContentValues();
        values.put("ver", VERSION);
        values.put("proto", PROTOCOL);
        values.put("timestamp", report.getTimestamp());
        values.put("guid", report.getGuid());
        values.put("type", report.getType());
        values.put("data", report.getData());
        try {
            helper.getWritableDatabase().insert(TABLE, null, values);
        } catch (Exception e) {
            Logger2.debug(TAG, "insert failed " + e);
        }
    }

    /** Drops the stored reports with these guids, once they were sent. */
    public void delete(List<String> guids) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            for (String guid : guids) {
                db.delete(TABLE, "guid = ?", new String[]{guid});
            }
        } catch (Exception e) {
            Logger2.debug(TAG, "delete failed " + e);
        }
    }

    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE report(ver INTEGER, proto INTEGER, timestamp INTEGER, guid TEXT, type TEXT, data TEXT);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /** Writes text gzip-compressed into a file and counts the characters written. */
    public static class ReportWriter implements Closeable {
        private final Writer writer;
        private int size;

        private ReportWriter(Writer writer) {
            this.writer = writer;
        }

        public static ReportWriter open(File file) throws IOException {
            return new ReportWriter(new OutputStreamWriter(
                    new GZIPOutputStream(new FileOutputStream(file)), Charset.forName("UTF-8")));
        }

        public void write(String text) throws IOException {
            if (text == null) {
                text = "null";
            }
            writer.write(text);
            size += text.length();
        }

        public int size() {
            return size;
        }

        @Override
        public void close() throws IOException {
            writer.close();
        }
    }
}
