/*
 * Creates search_messages as an FTS3 full-text table. Its column names match the keys that
 * SearchMessageUtil.buildSearchValues puts. upgradeTable changes nothing.
 */
package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class SearchMessagesTable implements BaseColumns {
    public static void createTable(SQLiteDatabase db) {
        // note: cannot create index or trigger on FTS3 table
        String sql = "CREATE VIRTUAL TABLE " + "search_messages"
                + " USING FTS3 (" + _ID + " INTEGER NOT NULL, " + "content"
                + " TEXT, " + "search" + " TEXT, " + "chat_name" + " TEXT, " + "chat_id"
                + " INTEGER NOT NULL, " + "uid" + " INTEGER, " + "type"
                + " INTEGER NOT NULL, " + "time" + " INTEGER " + ");";
        db.execSQL(sql);
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion,
            int newVersion) {
    }
}
