/*
 * Creates the friendintroduce table if it is missing; upgradeTable changes nothing.
 */
package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class FriendIntroduceTable implements BaseColumns {
	public static void createTable(SQLiteDatabase db) {
		// uid, type, name, hasHandled and isReaded are NOT NULL with no default, so every insert
		// must supply them. weight starts at 0 and need_show at 1.
		String sql = "CREATE TABLE IF NOT EXISTS friendintroduce(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "uid INTEGER NOT NULL," + "type INTEGER NOT NULL,"
				+ "name TEXT NOT NULL," + "leavemsg TEXT," + "hasHandled INTEGER NOT NULL," + "isReaded INTEGER NOT NULL," + "hasShown INTEGER," + "timestamp INTEGER,"
				+ "weight INTEGER DEFAULT 0," + "need_show INTEGER DEFAULT 1," + "extra TEXT" + ");";
		db.execSQL(sql);
	}

	public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
