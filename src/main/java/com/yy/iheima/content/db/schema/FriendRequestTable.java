/*
 * Creates the friendrequest table, which has the friendintroduce columns plus source; upgradeTable
 * changes nothing.
 */
package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class FriendRequestTable implements BaseColumns {
	public static void createTable(SQLiteDatabase db) {
		// uid is UNIQUE, so the table holds at most one row per uid, and inserting a second row
		// for the same uid fails with a constraint error.
		String sql = "CREATE TABLE friendrequest(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "uid INTEGER NOT NULL UNIQUE," + "type INTEGER NOT NULL,"
				+ "name TEXT NOT NULL," + "leavemsg TEXT," + "hasHandled INTEGER NOT NULL," + "isReaded INTEGER NOT NULL," + "hasShown INTEGER,"
				+ "timestamp INTEGER," + "weight INTEGER DEFAULT 0," + "need_show INTEGER DEFAULT 1," + "extra TEXT," + "source INTEGER " + ");";
		db.execSQL(sql);
	}

	public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
