/*
 * Defines the chats SQLite table, one row per chat keyed by a unique chat_id, holding group
 * metadata, the last message preview, sequence counters, settings flags, pinyin search text and
 * unread counts. onUpgrade rebuilds the table from scratch only when the target version is 3.
 */
package com.yy.iheima.content.db.schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class ChatsTable implements BaseColumns {

	public static void createTable(SQLiteDatabase db) {
		// Because chat_id is NOT NULL UNIQUE, inserting a second row for the same chat fails
		// instead of duplicating it; new rows get send_seq 1 and receive_seq -1 by default.
		db.execSQL("CREATE TABLE chats("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "chat_id INTEGER NOT NULL UNIQUE,"
			+ "chat_name TEXT,"
			+ "group_hash INTEGER,"
			+ "group_timestamp INTEGER,"
			+ "group_sid INTEGER,"
			+ "group_status INTEGER,"
			+ "last_active_time INTEGER DEFAULT 0,"
			+ "last_content_id INTEGER DEFAULT 0,"
			+ "last_content TEXT,"
			+ "last_sender_uid INTEGER,"
			+ "last_content_status INTEGER,"
			+ "last_content_type INTEGER,"
			
			+ "group_show_name INTEGER DEFAULT 0, "
			+ "msg_top INTEGER DEFAULT 0, "
			+ "new_msg_notify INTEGER DEFAULT 0, "
			+ "group_block_media_notify INTEGER DEFAULT 0, "
			+ "send_seq INTEGER DEFAULT 1, "
			+ "receive_seq INTEGER DEFAULT -1, "
			+ "ack_seq INTEGER DEFAULT 0, "
			+ "uid INTEGER, "
			+ "pinyin1 TEXT, "
			+ "pinyin2 TEXT, "
			+ "search_pinyin TEXT, "
			+ "unread_at_me INTEGER DEFAULT 0, "
			+ "unread_re_me INTEGER DEFAULT 0, "
			+ "unread INTEGER DEFAULT 0 "
		+ ");");
    }
    
	public static void onUpgrade(Context context, SQLiteDatabase db, int oldVersion, int newVersion) {
	    switch (newVersion) {
	    	case 2:
	    		break;
	        case 3:
	        	// version 3 recreates the chats table
	            try {
	                // Drop and recreate share one transaction, and every existing chat row is
	                // discarded; if createTable throws, setTransactionSuccessful is skipped and
	                // the drop is rolled back.
	                db.beginTransaction();

	                db.execSQL("DROP TABLE IF EXISTS chats");
	                createTable(db);

	                db.setTransactionSuccessful();
	            } catch (Exception e) {
	            } finally {
	                try {
	                    db.endTransaction();
	                } catch (Exception e2) {
	                }
	            }
	            break;
	        default:
	            // do nothing
	            break;
	    }
	}
}
