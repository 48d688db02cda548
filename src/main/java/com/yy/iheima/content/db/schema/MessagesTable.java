/*
 * Creates the messages table. When an upgrade targets version 3, it drops the table and recreates
 * it empty inside a transaction.
 */
package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class MessagesTable implements BaseColumns {
    public static void createTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE messages("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "chat_id INTEGER NOT NULL," + "uid INTEGER NOT NULL,"
                + "seq INTEGER,"
                + "direction INTEGER,"
                + "status INTEGER," + "content TEXT," + "shared_2 TEXT,"
                + "thumb_path TEXT," + "time INTEGER,"
                + "prev_seq INTEGER DEFAULT -1," + "server_seq INTEGER DEFAULT 0,"
                + "total_msgs INTEGER DEFAULT 1" + ");";

        db.execSQL(sql);
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        // Only newVersion is checked, so an upgrade ending at 3, from 1 or 2, runs this and one
        // ending at 4 does not. All stored messages are lost. A failure skips
        // setTransactionSuccessful, so endTransaction rolls the drop back.
        if (newVersion == 3) {
            try {
                db.beginTransaction();
                db.execSQL("DROP TABLE IF EXISTS messages");
                createTable(db);

                db.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e2) {
                }
            }

        }
    }

}
