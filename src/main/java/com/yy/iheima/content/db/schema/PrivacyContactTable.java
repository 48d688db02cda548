/*
 * Creates the privacy_contact table, with contact_id, cm_uid, avatar, name, gender and star
 * columns, on new databases and on any upgrade whose target is version 4.
 */
package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class PrivacyContactTable implements BaseColumns {
	public static void createTable(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS privacy_contact(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "contact_id INTEGER DEFAULT 0,"
				+ "cm_uid TEXT," + "avatar_url TEXT," + "contact_name TEXT," + "gender INTEGER DEFAULT 0," + "star INTEGER DEFAULT 0" + ");";
		db.execSQL(sql);
	}

	public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Creation is skipped if the table already exists, so existing contacts are kept. A
		// failure is rolled back by endTransaction.
		if (newVersion == 4) {
			try {
				db.beginTransaction();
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
