/*
 * Builds the calls SQLite table of call-log rows plus an index on chat_id and cb_format_phone;
 * onUpgrade leaves the schema unchanged for every version.
 */
package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class CallsTable implements BaseColumns {

	public static void createTable(SQLiteDatabase db) {
		// Columns without a DEFAULT, such as direction, date, end_reason and the TEXT fields, are
		// NULL unless the insert sets them.
		db.execSQL("CREATE TABLE calls("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "type INTEGER DEFAULT 0,"
			+ "direction INTEGER,"
			+ "date INTEGER,"
			+ "duration INTEGER DEFAULT 0,"
			+ "is_read INTEGER DEFAULT 0,"
			+ "is_show INTEGER DEFAULT 0,"
			+ "end_reason INTEGER,"
			+ "uid INTEGER DEFAULT 0,"
			+ "chat_id INTEGER DEFAULT 0,"
			+ "seq INTEGER DEFAULT 0,"
			+ "network INTEGER DEFAULT 0,"
			+ "traffic_stat INTEGER DEFAULT 0,"

			+ "cb_bill_id TEXT,"
			+ "phone TEXT,"
			+ "cb_format_phone TEXT,"
			+ "predict_name TEXT,"
			+ "is_predict_name_request INTEGER DEFAULT 0 "
			+ ");");

		// The index leads with chat_id, so filters on chat_id alone or on chat_id plus formatted
		// phone can use it.
		db.execSQL("CREATE INDEX cb_format_phone_index ON calls (chat_id, cb_format_phone)");
    }
    
	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    switch (newVersion) {
          case 2:
          case 3:
          default:
              // do nothing
              break;
	    }
	}
}
