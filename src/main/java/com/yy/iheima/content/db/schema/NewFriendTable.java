/*
 * Creates the newfriend table if it is missing. When an upgrade targets version 2, it drops the
 * table and rebuilds it empty with the current columns.
 */
package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class NewFriendTable implements BaseColumns {
    public static void createTable(SQLiteDatabase db) {
        // Every integer column defaults to 0 and no column is NOT NULL, so a row can be inserted
        // with any subset of columns.
        String sql = "CREATE TABLE IF NOT EXISTS newfriend("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid INTEGER DEFAULT 0,"
                + "friend_uid INTEGER DEFAULT 0,"
                + "contact_name TEXT,"
                + "remark_name TEXT,"
                + "nick_name TEXT,"
                + "phone TEXT,"
                + "head_icon_url TEXT,"
                + "gender TEXT,"
                + "contactId INTEGER DEFAULT 0,"
                + "added INTEGER DEFAULT 0," + "create_time INTEGER DEFAULT 0,"
                + "update_time INTEGER DEFAULT 0," + "miui_uid TEXT" + ");";
        db.execSQL(sql);
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion,
            int newVersion) {

        // Runs only when newVersion is exactly 2, so an upgrade from 1 straight to 3 skips it. An
        // error leaves the transaction unmarked, and endTransaction rolls back the drop.
        if (newVersion == 2) {
            try {
                db.beginTransaction();
                db.execSQL("DROP TABLE IF EXISTS newfriend");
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
