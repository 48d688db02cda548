/*
 * Static helpers over the image_message SQLite table, which holds image messages whose download
 * has not yet completed. ImageDownloader inserts a row before prefetching. On success, both
 * ImageDownloader and ImageRedownloader call getByUrl and then deleteByUrl for that url, and
 * ImageRedownloader uses getAll to find what to retry. Rows are keyed by an autoincrement id, but
 * lookups go by imageUrl, which is not unique, so one lookup or delete acts only on the first
 * matching row the query returns. Apart from createTable, database calls are wrapped so that
 * exceptions are logged rather than thrown.
 */
package com.cmcm.imagecache.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmcm.util.IoUtils;
import com.yy.iheima.datatypes.YYImageMessage;
import com.yy.sdk.util.SdkLog;

import java.util.ArrayList;
import java.util.List;

public class ImageMessageTable {
    private static final String TAG = ImageMessageTable.class.getSimpleName();

    public static void createTable(SQLiteDatabase db) {
        // imageUrl has no UNIQUE constraint, so the same url can be stored many times. The
        // statement has no IF NOT EXISTS, so running it while the table exists throws, and
        // createTable does not catch that.
        String sql = "CREATE TABLE image_message" +
                "("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "imageUrl TEXT NOT NULL,"
                + "chatId INTEGER NOT NULL,"
                + "fromNumber TEXT NOT NULL,"
                + "uid INTEGER,"
                + "seq INTEGER,"
                + "direction INTEGER,"
                + "status INTEGER,"
                + "content TEXT,"
                + "time INTEGER,"
                + "serverSeq INTEGER DEFAULT 0,"
                + "totalMsgs INTEGER DEFAULT 1"
                + ");";
        db.execSQL(sql);
    }

    // Recreates the table when upgrading to database version 3
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any other target version returns at once: an upgrade from 2 to 3 recreates the table,
        // while 3 to 4 keeps it. Recreating discards every pending row, so downloads unfinished
        // before the upgrade are never retried.
        if (newVersion != 3) return;
        try {
            db.beginTransaction();
            db.execSQL("DROP TABLE IF EXISTS image_message");
            createTable(db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // If the drop or the create throws, setTransactionSuccessful is skipped, so
            // endTransaction rolls both back and the old table survives.
            SdkLog.error(TAG, "ImageMessageTable onUpgrade failed, ex: " + e);
        } finally {
            try {
                // Errors from endTransaction are ignored, including one caused by beginTransaction
                // itself having failed.
                db.endTransaction();
            } catch (Exception e) {
            }
        }
    }

    /**
     * imageMessage must not be null, because its fields are read before the try.
     */
    public static void insert(SQLiteDatabase database, YYImageMessage imageMessage) {
        ContentValues values = new ContentValues();
        values.put("chatId", imageMessage.chatId);
        values.put("fromNumber", imageMessage.getFromNumber());
        values.put("imageUrl", imageMessage.getImageUrl());
        values.put("uid", imageMessage.uid);
        values.put("seq", imageMessage.seq);
        values.put("direction", imageMessage.direction);
        values.put("status", imageMessage.status);
        values.put("content", imageMessage.content);
        values.put("time", imageMessage.time);
        values.put("serverSeq", imageMessage.serverSeq);
        values.put("totalMsgs", imageMessage.totalMsgs);

        // The logged rowId stays 0 only when insert threw. SQLiteDatabase.insert reports a
        // rejected row, such as one with a null fromNumber, by returning -1 instead.
        long rowId = 0L;
        try {
            rowId = database.insert("image_message", null, values);
        } catch (Exception e) {
            SdkLog.error(TAG, "" + e);
        }
        SdkLog.warn(TAG, "insert data done, rowId: " + rowId + ", url: " + imageMessage.getImageUrl());
    }

    public static void deleteByUrl(SQLiteDatabase database, String url) {
        Cursor cursor = null;
        try {
            // Looking up the id first, instead of deleting on imageUrl directly, limits the delete
            // to one row.
            cursor = database.query("image_message", null, "imageUrl = ?", new String[]{url}, null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                // Deletes only the first row with this url, the one getByUrl reads; other messages
                // with the same url keep their rows.
                int x = database.delete("image_message", "id = ?", new String[]{cursor.getString(cursor.getColumnIndex("id"))});
                SdkLog.warn(TAG, "delete data done, url = " + url + ", rowAffected: " + x);
            }
        } catch (Exception e) {
            // A failed query or delete is only logged; the row remains and a later redownloadAll
            // retries it.
            SdkLog.error(TAG, "" + e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
    }

    /**
     * Returns the first row matching url as a new YYImageMessage. It returns null when there is no
     * such row or the query fails, and callers treat null as nothing to save.
     */
    public static YYImageMessage getByUrl(SQLiteDatabase database, String url) {
        YYImageMessage ymessage = null;
        Cursor cursor = null;
        try {
            cursor = database.query("image_message", null, "imageUrl = ?", new String[]{url}, null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                ymessage = new YYImageMessage();
                int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                long seq = cursor.getLong(cursor.getColumnIndex("seq"));
                long chatId = cursor.getLong(cursor.getColumnIndex("chatId"));
                String fromNumber = cursor.getString(cursor.getColumnIndex("fromNumber"));
                String imageUrl = cursor.getString(cursor.getColumnIndex("imageUrl"));
                int direction = cursor.getInt(cursor.getColumnIndex("direction"));
                int status = cursor.getInt(cursor.getColumnIndex("status"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                long time = cursor.getLong(cursor.getColumnIndex("time"));
                long serverSeq = cursor.getLong(cursor.getColumnIndex("serverSeq"));
                int totalMsgs = cursor.getInt(cursor.getColumnIndex("totalMsgs"));

                ymessage.chatId = chatId;
                ymessage.setFromNumber(fromNumber);
                ymessage.setImageUrl(imageUrl);
                ymessage.uid = uid;
                ymessage.seq = seq;
                ymessage.direction = direction;
                ymessage.status = status;
                ymessage.content = content;
                ymessage.time = time;
                ymessage.serverSeq = serverSeq;
                ymessage.totalMsgs = totalMsgs;

            }
        } catch (Exception e) {
            SdkLog.error(TAG, "" + e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        SdkLog.debug(TAG, "get YYMessage from database, result = " + ymessage);
        return ymessage;
    }

    /**
     * Returns one message per distinct imageUrl, in query order, and never null. An empty table or
     * a failed query yields an empty list, and a failure partway keeps the messages read so far.
     * Example: rows (id 1, url a), (id 2, url b), (id 3, url a) give messages for ids 1 and 2; row
     * 3 comes back only after row 1 is deleted.
     */
    public static List<YYImageMessage> getAll(SQLiteDatabase database) {
        List<YYImageMessage> imageMessages = new ArrayList<>();
        // This holds the urls already returned. contains scans the list linearly, so the duplicate
        // check costs grow with the square of the row count.
        List<String> urls = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.query("image_message", null, null, null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    YYImageMessage imageMessage = new YYImageMessage();
                    int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                    long seq = cursor.getLong(cursor.getColumnIndex("seq"));
                    long chatId = cursor.getLong(cursor.getColumnIndex("chatId"));
                    String fromNumber = cursor.getString(cursor.getColumnIndex("fromNumber"));
                    String url = cursor.getString(cursor.getColumnIndex("imageUrl"));
                    int direction = cursor.getInt(cursor.getColumnIndex("direction"));
                    int status = cursor.getInt(cursor.getColumnIndex("status"));
                    String content = cursor.getString(cursor.getColumnIndex("content"));
                    long time = cursor.getLong(cursor.getColumnIndex("time"));
                    long serverSeq = cursor.getLong(cursor.getColumnIndex("serverSeq"));
                    int totalMsgs = cursor.getInt(cursor.getColumnIndex("totalMsgs"));

                    // Only the first row for each url is returned
                    if (urls.contains(url)) {
                        SdkLog.debug(TAG, "url has existed, url: " + url + ", continue");
                        continue;
                    }
                    urls.add(url);
                    imageMessage.chatId = chatId;
                    imageMessage.setFromNumber(fromNumber);
                    imageMessage.setImageUrl(url);
                    imageMessage.uid = uid;
                    imageMessage.seq = seq;
                    imageMessage.direction = direction;
                    imageMessage.status = status;
                    imageMessage.content = content;
                    imageMessage.time = time;
                    imageMessage.serverSeq = serverSeq;
                    imageMessage.totalMsgs = totalMsgs;

                    imageMessages.add(imageMessage);
                }
            }
        } catch (Exception e) {
            SdkLog.error(TAG, "" + e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        SdkLog.debug(TAG, "get YYMessage from database, result size = " + imageMessages.size());
        return imageMessages;
    }
}
