/*
 * Creates the data table, whose rows are keyed by uid, data_id and type and carry fifteen TEXT
 * columns, data1 to data15, plus integer version and daily_new columns that default to 0. It also
 * adds a unique index on that key. upgradeTable changes nothing.
 */
package com.yy.iheima.content.db.schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class DataTable implements BaseColumns {
	public static void createTable(SQLiteDatabase db) {
		String createContactListView = "CREATE TABLE " + "data" + "(" + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " + "uid" + " INTEGER," + "data_id" + " INTEGER,"
				+ "type" + " INTEGER," + "data1" + " TEXT," + "data2" + " TEXT," + "data3" + " TEXT," + "data4" + " TEXT," + "data5" + " TEXT," + "data6" + " TEXT," + "data7"
				+ " TEXT," + "data8" + " TEXT," + "data9" + " TEXT," + "data10" + " TEXT," + "data11" + " TEXT," + "data12" + " TEXT," + "data13" + " TEXT," + "data14" + " TEXT,"
				+ "data15" + " TEXT," + "version" + " INTEGER DEFAULT 0," + "daily_new" + " INTEGER DEFAULT 0" + ");";

		// The unique index rejects a second row with the same triple, for example a second row
		// with uid 5, data_id 1 and type 2.
		String createUidIndex = String.format("CREATE UNIQUE INDEX IF NOT EXISTS idx_uid_dataid_type ON %s(%s,%s,%s)", "data", "uid", "data_id", "type");
		db.execSQL(createContactListView);
		db.execSQL(createUidIndex);
	}

	public static void upgradeTable(Context context, SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
