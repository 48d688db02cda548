/*
 * Stores voice-mail messages in a voice_mail SQLite table, one row per YYVoiceMailMessage, and
 * finds rows by the uniqueId text column. Every method is static and works on an open
 * SQLiteDatabase passed in by the caller; createTable must have run on that database before the
 * others are used. Apart from createTable, each method catches and logs its errors instead of
 * throwing, so callers see a failed write only as a missing change and a failed read as a null
 * result.
 */
package com.cmcm.download.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmcm.util.IoUtils;
import com.yy.iheima.datatypes.YYVoiceMailMessage;
import com.yy.sdk.util.SdkLog;

/**
 * The dao for the table which is used for store the voice mail.
 */
public class VoiceMailDao {

    private static final String TAG = VoiceMailDao.class.getSimpleName();

    /**
     * uniqueId has no UNIQUE constraint, so inserting one message twice creates duplicate rows.
     * updatePath and deleteMessage then act on all of them, and queryMessage reads only the first.
     * execSQL throws if the table already exists.
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder("CREATE TABLE voice_mail(");
        sb.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("uniqueId TEXT NOT NULL,");
        sb.append("chatId INTEGER NOT NULL,");
        sb.append("uid INTEGER,");
        sb.append("seq INTEGER,");
        sb.append("direction INTEGER,");
        sb.append("status INTEGER,");
        sb.append("content TEXT,");
        sb.append("path TEXT,");
        sb.append("thumbPath TEXT,");
        sb.append("time INTEGER,");
        sb.append("prevSeq INTEGER DEFAULT -1,");
        sb.append("serverSeq INTEGER DEFAULT 0,");
        // These defaults apply only to rows inserted without the columns, because insertMessage
        // always supplies them.
        sb.append("totalMsgs INTEGER DEFAULT 1");
        sb.append(");");

        db.execSQL(sb.toString());
    }

    /**
     * The id column is left out so SQLite assigns it through AUTOINCREMENT.
     */
    public static void insertMessage(SQLiteDatabase db, YYVoiceMailMessage message) {
        ContentValues values = new ContentValues();
        values.put("chatId", message.chatId);
        values.put("uniqueId", message.uniqueId);
        values.put("uid", message.uid);
        values.put("seq", message.seq);
        values.put("direction", message.direction);
        values.put("status", message.status);
        values.put("content", message.content);
        values.put("path", message.path);
        values.put("thumbPath", message.thumbPath);
        values.put("time", message.time);
        values.put("prevSeq", message.prevSeq);
        values.put("serverSeq", message.serverSeq);
        values.put("totalMsgs", message.totalMsgs);

        try {
            // The row id returned by insert is discarded, and the debug line below is written
            // whether or not a row was added.
            db.insert("voice_mail", null, values);
        } catch (Exception e) {
            SdkLog.error(TAG, "" + e);
        }
        SdkLog.debug(TAG, "insert data done, " + message);
    }

    public static void updatePath(SQLiteDatabase db, String uniqueId, String path) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        try {
            // Changes path on every row with this uniqueId; if no row matches, nothing changes and
            // nothing is reported.
            db.update("voice_mail", values, "uniqueId = ?", new String[]{uniqueId});
        } catch (Exception e) {
            SdkLog.error(TAG, "" + e);
        }
        SdkLog.debug(TAG, "update data done, path = " + path + ", uniqueId = " + uniqueId);
    }

    public static void deleteMessage(SQLiteDatabase db, String uniqueId) {
        Cursor cursor = null;
        try {
            // The query serves only as a guard; its rows are never read, so the delete runs even
            // when nothing matches and then removes no rows.
            cursor = db.query("voice_mail", null, "uniqueId = ?", new String[]{uniqueId}, null, null, null, null);
            if (cursor != null) {
                db.delete("voice_mail", "uniqueId = ?", new String[]{uniqueId});
                SdkLog.debug(TAG, "delete data done, uniqueId = " + uniqueId);
            }
        } catch (Exception e) {
            SdkLog.error(TAG, "" + e);

        } finally {
            // Closes the guard cursor even when the query or the delete throws.
            IoUtils.closeCursor(cursor);
        }
    }

    /**
     * Returns null when no row matches or when the query throws; with duplicate rows only the
     * first row is used.
     */
    public static YYVoiceMailMessage queryMessage(SQLiteDatabase db, String uniqueId) {
        Cursor cursor = null;
        YYVoiceMailMessage message = null;
        try {
            cursor = db.query("voice_mail", null, "uniqueId = ?", new String[]{uniqueId}, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    message = new YYVoiceMailMessage();
                    // getColumnIndex returns -1 for a missing column and the getter then throws.
                    // Because message already exists at this point, such a throw returns an object
                    // whose fields are all unset.
                    int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                    long seq = cursor.getLong(cursor.getColumnIndex("seq"));
                    long chatId = cursor.getLong(cursor.getColumnIndex("chatId"));
                    int direction = cursor.getInt(cursor.getColumnIndex("direction"));
                    int status = cursor.getInt(cursor.getColumnIndex("status"));
                    String content = cursor.getString(cursor.getColumnIndex("content"));
                    String path = cursor.getString(cursor.getColumnIndex("path"));
                    String thumbPath = cursor.getString(cursor.getColumnIndex("thumbPath"));
                    long time = cursor.getLong(cursor.getColumnIndex("time"));
                    long prevSeq = cursor.getLong(cursor.getColumnIndex("prevSeq"));
                    long serverSeq = cursor.getLong(cursor.getColumnIndex("serverSeq"));
                    int totalMsgs = cursor.getInt(cursor.getColumnIndex("totalMsgs"));

                    // uniqueId comes from the argument rather than the row, since the query
                    // matched on it.
                    message.uniqueId = uniqueId;
                    message.chatId = chatId;
                    message.uid = uid;
                    message.seq = seq;
                    message.direction = direction;
                    message.status = status;
                    message.content = content;
                    message.path = path;
                    message.thumbPath = thumbPath;
                    message.time = time;
                    message.prevSeq = prevSeq;
                    message.serverSeq = serverSeq;
                    message.totalMsgs = totalMsgs;
                }
            }
        } catch (Exception e) {
            SdkLog.error(TAG, "" + e);

        } finally {
            IoUtils.closeCursor(cursor);
        }
        SdkLog.debug(TAG, "get YYMessage from database, result = " + message);

        return message;
    }
}
