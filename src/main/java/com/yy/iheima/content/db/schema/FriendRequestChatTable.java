/*
 * Creates the friendrequestchat table if missing; each row holds a left_msg for a chat_uid and uid
 * pair with an isRead value. upgradeTable changes nothing.
 */
package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class FriendRequestChatTable implements BaseColumns {
    public static void createTable(SQLiteDatabase db) {
        // chat_uid and uid are NOT NULL with no default; isRead starts at 0.
        String sql = "CREATE TABLE IF NOT EXISTS friendrequestchat("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "chat_uid INTEGER NOT NULL,"
                + "uid INTEGER NOT NULL," + "left_msg TEXT,"
                + "isRead INTEGER DEFAULT 0" + ");";
        db.execSQL(sql);
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion,
            int newVersion) {

    }

}
