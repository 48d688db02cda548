/*
 * Creates the task table; upgradeTable changes nothing.
 */
package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class TaskTable implements BaseColumns {

	public static void createTable(SQLiteDatabase db) {
		// task_id is UNIQUE, so a second task with the same id fails to insert. Apart from _id,
		// every column except extra, need_show_gain and fee must be given.
		String create_table = "CREATE TABLE task("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "task_id INTEGER NOT NULL UNIQUE, "
				+ "task_type INTEGER NOT NULL, "
				+ "task_status INTEGER NOT NULL, "
				+ "create_time INTEGER NOT NULL, "
				+ "expire_time INTEGER NOT NULL, " + "extra TEXT, "
				+ "need_show_gain INTEGER," + "fee INTEGER"
				+ ");";
		db.execSQL(create_table);
	}

	public static void upgradeTable(SQLiteDatabase db, int oldVersion,
			int newVersion) {
	}

}
