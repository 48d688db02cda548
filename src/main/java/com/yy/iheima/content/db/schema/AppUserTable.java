/*
 * Defines the app_user SQLite table; onUpgrade makes no schema change for any version.
 */
package com.yy.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class AppUserTable implements BaseColumns {

	public static void createTable(SQLiteDatabase db) {
		// ON CONFLICT REPLACE makes a repeated (app_id, phone) pair overwrite the older row
		// instead of failing the insert.
		db.execSQL("CREATE TABLE app_user("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "app_id INTEGER,"
			+ "uid INTEGER,"
			+ "phone TEXT,"
			+ "UNIQUE(app_id,phone) ON CONFLICT REPLACE"
			+ ");");
	}
	
	public static void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion){
		switch(newVersion){
			case 2:
			case 3:
			default:
				break;
		}
	}
	
}
