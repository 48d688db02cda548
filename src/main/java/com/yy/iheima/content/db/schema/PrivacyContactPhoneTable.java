/*
 * Creates the privacy_contact_phone table, which pairs a contact_id with a phone, on new databases
 * and on upgrades to version 4.
 */
package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class PrivacyContactPhoneTable implements BaseColumns {
	public static void createTable(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS privacy_contact_phone(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "contact_id INTEGER DEFAULT 0," + "phone TEXT"  + ");";
		db.execSQL(sql);
	}

	public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		// IF NOT EXISTS lets this run on a database that already has the table without touching
		// its rows.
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
