/*
 * Static helpers that map DownloadInfo objects to rows of the SQLite "download" table, where rows
 * are found by the uniqueId column. createTable must have run on the database before any other
 * method is used. Each method catches any exception and only logs it, so on failure a caller sees
 * no change, false, an empty or partial list, or a blank DownloadInfo instead of an error. The
 * table declares no key or uniqueness rule, so insert can add a second row with the same uniqueId;
 * DownloadManager.addTask calls exists before insert to avoid that.
 */
package com.cmcm.download.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmcm.download.model.DownloadInfo;
import com.cmcm.util.IoUtils;
import com.yy.sdk.util.SdkLog;

import java.util.ArrayList;
import java.util.List;

public class DownloadDao {

    private static final String TAG = DownloadDao.class.getSimpleName();

    public static void createTable(SQLiteDatabase database) {
        // Phone numbers and serverTime are stored as TEXT; length and progress are INTEGER columns
        // and are read back with getLong.
        database.execSQL("CREATE TABLE download(fileName TEXT,url TEXT,md5 TEXT,uniqueId TEXT,serverTime TEXT,fromNumber TEXT,toNumber TEXT,length INTEGER,progress INTEGER);");
    }

    public static void insert(SQLiteDatabase database, DownloadInfo info) {

        // All nine columns are copied from info, including null fields, with no existence check
        // here.
        ContentValues values = new ContentValues();
        values.put("fileName", info.fileName);
        values.put("url", info.url);
        values.put("md5", info.md5);
        values.put("uniqueId", info.uniqueId);
        values.put("serverTime", info.serverTime);
        values.put("fromNumber", info.fromNumber);
        values.put("toNumber", info.toNumber);
        values.put("length", info.length);
        values.put("progress", info.progress);
        try {
            // The returned row id is not checked; SQLiteDatabase.insert reports its own SQL
            // failures by returning -1 rather than throwing.
            database.insert("download", null, values);
        } catch (Exception e) {
            SdkLog.error(TAG, "" + e);
        }

        SdkLog.debug(TAG, "insert data done, fileInfo = " + info);
    }

    /**
     * Rewrites only the progress column of each row whose uniqueId matches; when no row matches,
     * zero rows change and nothing is reported.
     */
    public static void updateProgress(SQLiteDatabase database, String uniqueId, long progress) {
        ContentValues values = new ContentValues();
        values.put("progress", progress);
        try {
            // The uniqueId is passed as a bound argument for the "?" placeholder, so it is never
            // parsed as SQL.
            database.update("download", values, "uniqueId = ?", new String[] {uniqueId});
        } catch (Exception e) {
            SdkLog.error(TAG, "" + e);
        }

        SdkLog.debug(TAG, "update data done, uniqueId = " + uniqueId + ", progress = " + progress);
    }

    /**
     * Overwrites all nine columns, uniqueId included, of each row matching info.uniqueId; the
     * listeners call it on completion to store the final progress and length.
     */
    public static void update(SQLiteDatabase database, DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("fileName", info.fileName);
        values.put("url", info.url);
        values.put("md5", info.md5);
        values.put("uniqueId", info.uniqueId);
        values.put("serverTime", info.serverTime);
        values.put("fromNumber", info.fromNumber);
        values.put("toNumber", info.toNumber);
        values.put("length", info.length);
        values.put("progress", info.progress);
        try {
            database.update("download", values, "uniqueId = ?", new String[] {info.uniqueId});
        } catch (Exception e) {
            SdkLog.error(TAG, "" + e);
        }

        SdkLog.debug(TAG, "update data done, fileInfo = " + info);
    }

    /**
     * Deletes each row whose uniqueId matches; the query cursor is always closed by
     * IoUtils.closeCursor in the finally block.
     */
    public static void delete(SQLiteDatabase database, String uniqueId) {
        Cursor cursor = null;
        try {
            cursor = database.query("download", null, "uniqueId = ?", new String[] {uniqueId},
                    null, null, null, null);
            if (cursor != null) {
                database.delete("download", "uniqueId = ?", new String[] {uniqueId});
                SdkLog.debug(TAG, "delete data done, uniqueId = " + uniqueId);
            }
        } catch (Exception e) {
            SdkLog.error(TAG, "" + e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
    }

    /**
     * Returns true when at least one row has this uniqueId; an exception during the query leaves
     * the result false.
     */
    public static boolean exists(SQLiteDatabase database, String uniqueId) {
        Cursor cursor = null;
        boolean exist = false;
        try {
            cursor = database.query("download", null, "uniqueId = ?", new String[] {uniqueId},
                    null, null, null, null);
            // The first moveToNext lands on the first result row, so it is true only when the
            // query matched something.
            if (cursor.moveToNext()) {
                exist = true;
            }
            SdkLog.debug(TAG, "exist = " + exist + ", uniqueId = " + uniqueId);
        } catch (Exception e) {
            SdkLog.error(TAG, "" + e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return exist;
    }

    /**
     * Returns a list that is never null, in the order SQLite returns the rows. If reading fails
     * partway, the list keeps the rows read so far: with three rows and a failure on the third,
     * two entries come back.
     */
    public static List<DownloadInfo> queryAll(SQLiteDatabase database) {
        Cursor cursor = null;
        List<DownloadInfo> result = new ArrayList<>();
        try {
            cursor = database.query("download", null, null, null,
                    null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    DownloadInfo info = new DownloadInfo();
                    // Columns are found by name on each row, so the result does not depend on the
                    // column order in createTable.
                    String fileName = cursor.getString(cursor.getColumnIndex("fileName"));
                    String url = cursor.getString(cursor.getColumnIndex("url"));
                    String md5 = cursor.getString(cursor.getColumnIndex("md5"));
                    String uniqueId = cursor.getString(cursor.getColumnIndex("uniqueId"));
                    String serverTime = cursor.getString(cursor.getColumnIndex("serverTime"));
                    String fromNumber = cursor.getString(cursor.getColumnIndex("fromNumber"));
                    String toNumber = cursor.getString(cursor.getColumnIndex("toNumber"));
                    long length = cursor.getLong(cursor.getColumnIndex("length"));
                    long progress = cursor.getLong(cursor.getColumnIndex("progress"));
                    info.fileName = fileName;
                    info.url = url;
                    info.md5 = md5;
                    info.uniqueId = uniqueId;
                    info.serverTime = serverTime;
                    info.fromNumber = fromNumber;
                    info.toNumber = toNumber;
                    info.length = length;
                    info.progress = progress;
                    result.add(info);
                }
            }
        } catch (Exception e) {
            SdkLog.error(TAG, "" + e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return result;
    }

    /**
     * Always returns a new DownloadInfo, never null. When no row matches, none of its fields are
     * set from the table, not even uniqueId. When several rows match, only the first is used.
     */
    public static DownloadInfo queryByUniqueId(SQLiteDatabase database, String uniqueId) {
        Cursor cursor = null;
        DownloadInfo info = new DownloadInfo();
        try {
            cursor = database.query("download", null, "uniqueId = ?", new String[] {uniqueId},
                    null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    String fileName = cursor.getString(cursor.getColumnIndex("fileName"));
                    String md5 = cursor.getString(cursor.getColumnIndex("md5"));
                    String url = cursor.getString(cursor.getColumnIndex("url"));
                    String serverTime = cursor.getString(cursor.getColumnIndex("serverTime"));
                    String fromNumber = cursor.getString(cursor.getColumnIndex("fromNumber"));
                    String toNumber = cursor.getString(cursor.getColumnIndex("toNumber"));
                    long length = cursor.getLong(cursor.getColumnIndex("length"));
                    long progress = cursor.getLong(cursor.getColumnIndex("progress"));
                    info.fileName = fileName;
                    info.url = url;
                    info.md5 = md5;
                    // uniqueId comes from the argument, not the cursor; it equals the stored value
                    // because the selection matched on it.
                    info.uniqueId = uniqueId;
                    info.serverTime = serverTime;
                    info.fromNumber = fromNumber;
                    info.toNumber = toNumber;
                    info.length = length;
                    info.progress = progress;
                }
            }
        } catch (Exception e) {
            SdkLog.error(TAG, "" + e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return info;
    }
}
