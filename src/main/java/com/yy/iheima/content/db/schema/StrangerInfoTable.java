/*
 * Creates the stranger_info table of per-phone details, such as shop_id, name, risk and flag
 * fields, logo and address; upgradeTable changes nothing.
 */
package com.yy.iheima.content.db.schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class StrangerInfoTable implements BaseColumns {
	public static void createTable(SQLiteDatabase db) {

		// ON CONFLICT REPLACE on phone turns an insert for a known phone into a delete followed by
		// an insert. The old row and its _id are gone, and any columns the insert does not give
		// take their defaults.
		String createNewContactTable = "CREATE TABLE stranger_info("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "shop_id TEXT,"
				+ "name TEXT," + "phone_desc TEXT," + "phone_type INTEGER,"
				+ "phone TEXT UNIQUE ON CONFLICT REPLACE,"
				+ "phone_local TEXT," + "phone_rank INTEGER DEFAULT 0,"
				+ "high_risk INTEGER DEFAULT 0,"
				+ "flag_num INTEGER DEFAULT 0," + "flag_type TEXT,"
				+ "logo TEXT, " + "image TEXT, " + "addr TEXT, " + "web TEXT, "
				+ "url TEXT, " + "intro TEXT, "
				+ "last_update TEXT DEFAULT 0);";

		db.execSQL(createNewContactTable);

	}

	public static void upgradeTable(Context context, SQLiteDatabase db,
			int oldVersion, int newVersion) {

	}
}
