/*
 * Creates the sub_phonebook table by formatting column names into a template, then adds five
 * indexes over the phone, name, raw contact and contact columns. The six statements run in order,
 * each index after the table it refers to. upgradeTable changes nothing.
 */
package com.yy.iheima.content.db.schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class SubPhonebookTable implements BaseColumns {
	public static void createTable(SQLiteDatabase db) {
		// Each %s takes the next argument, so a column's type comes from its position. After the
		// table name and _id, data_id and contact_id fill the two INTEGER slots, and the eleven
		// TEXT slots go to name through position, which makes phone_type a TEXT column. Adding a
		// column means adding a slot and a name at the same place.
		String createSubSql = String.format(
				"CREATE TABLE %s (" + "%s INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "%s INTEGER, "
						+ "%s INTEGER, "
						+ "%s TEXT, "
						+ "%s TEXT, "
						+ "%s TEXT, "
						+ "%s TEXT, "
						+ "%s TEXT, "
						+ "%s TEXT, "
						+ "%s TEXT, "
						+ "%s TEXT, "
						+ "%s TEXT, "
						+ "%s TEXT, "
						+ "%s TEXT, "
						+ "%s INTEGER, "
						+ "%s TEXT, "
						+ "%s INTEGER, "
						+ "%s INTEGER, "
						+ "%s TEXT ," // sort_pinyin_name
						+ "%s TEXT ," // search_pinyin
						+ "%s INTEGER ," + "%s INTEGER ,"
						+ "%s INTEGER,"
						+ "%s INTEGER DEFAULT 0);",
				"sub_phonebook", "_id",
				"data_id", "contact_id",
				"name", "pinyin1",
				"pinyin2", "t91",
				"t92", "phone",
				"format_phone",
				"phone_type",
				"phone_type_label",
				"company", "position",
				"version", "lookup_key",
				"raw_contact_id",
				"linked_raw_contact_id",
				"sort_pinyin_name",
				"search_pinyin", "hasShown", "uid",
				"linked_primary_data_id", "starred");

		// A composite index serves queries that constrain its leading column, t91; a lookup on
		// format_phone alone uses the query index instead.
		String subIndexFilter = String
				.format("CREATE INDEX sub_phonebook_filter_index ON %s (%s, %s, %s, %s)",
						"sub_phonebook", "t91",
						"t92", "phone",
						"format_phone");

		String subIndexSearch = String.format(
				"CREATE INDEX sub_phonebook_search_index ON %s (%s, %s, %s)",
				"sub_phonebook", "name",
				"pinyin1", "pinyin2");

		String subIndexQuery = String.format(
				"CREATE INDEX sub_phonebook_query_index ON %s (%s)",
				"sub_phonebook", "format_phone");

		String subIndexAgg = String.format(
				"CREATE INDEX sub_phonebook_agg_index ON %s (%s)",
				"sub_phonebook", "raw_contact_id");

		String subIndexContactPhone = String.format(
				"CREATE INDEX sub_phonebook_contact_phone_index ON %s  (%s, %s)",
				"sub_phonebook", "contact_id",
				"format_phone");

		db.execSQL(createSubSql);
		db.execSQL(subIndexFilter);
		db.execSQL(subIndexSearch);
		db.execSQL(subIndexQuery);
		db.execSQL(subIndexAgg);
		db.execSQL(subIndexContactPhone);
	}

	public static void upgradeTable(Context context, SQLiteDatabase db,
			int oldVersion, int newVersion) {

	}

}
