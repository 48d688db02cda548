/*
 * Creates the sip_calls table of entries with type, date, duration, is_read and number;
 * upgradeTable changes nothing.
 */
package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class SipCallsTable implements BaseColumns {
    public static void createTable(SQLiteDatabase db) {
        // type, duration and is_read default to 0, while date and number stay NULL unless given.
        String sql = "CREATE TABLE sip_calls("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "type INTEGER DEFAULT 0," + "date INTEGER,"
                + "duration INTEGER DEFAULT 0," + "is_read INTEGER DEFAULT 0,"
                + "number TEXT" + ");";
        db.execSQL(sql);
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion,
            int newVersion) {
    }
}
