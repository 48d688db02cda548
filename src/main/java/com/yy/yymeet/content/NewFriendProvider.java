/*
 * Stores incoming friend entries in the single newfriend table of the database opened by
 * CallDatabaseFactory and exposes them through one URI path, matched as code 1. Unlike
 * HistoryProvider, unknown URIs never throw: query and insert return null, while delete, update
 * and bulkInsert return -1. Most database exceptions are caught and printed, and every successful
 * write notifies observers of the requested URI.
 */
package com.yy.yymeet.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.sdk.util.SdkLog;

public class NewFriendProvider extends ContentProvider {
  public static final Uri NEW_FRIEND_URI =
      Uri.parse("content://net.call2me.provider.newfriend/newfriend");
    private static UriMatcher URI_MATCHER ;
	static {
	  URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	  URI_MATCHER.addURI("net.call2me.provider.newfriend", "newfriend", 1);
	}
	@Override
	public boolean onCreate() {
	  CallDatabaseFactory.init(getContext());
	  return true;
	}
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SdkLog.debug("textone-contentprovider", "enter NewFriendProvider#query");
		Cursor cursor = null;
	    
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		int match_type = URI_MATCHER.match(uri);
		switch (match_type) {
		case 1:
			qb.setTables("newfriend");
			try {
				SQLiteDatabase database = CallDatabaseFactory.getDatabase();
				cursor = qb.query(database, projection, selection, selectionArgs, null, null,
						sortOrder, null);
				// Registering the URI lets this cursor see the notifyChange calls that insert,
				// delete, update and bulkInsert make on the same URI.
				cursor.setNotificationUri(getContext().getContentResolver(), uri);
			} catch (Exception e) {
				e.printStackTrace();
				// A failed query reports null rather than throwing to the caller.
				cursor = null;
			}
			break;
		default:
			break;
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		String type = null;
		int match_type = URI_MATCHER.match(uri);
		switch (match_type) {
		case 1:
			type = "vnd.android.cursor.dir/vnd.yy.newfriend";
			break;
		default:
			break;
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SdkLog.debug("textone-contentprovider", "enter NewFriendProvider#insert");
		Uri retUri = null;
		SQLiteDatabase database = CallDatabaseFactory.getDatabase();
		long rowId = 0;
		try{
			int match_type = URI_MATCHER.match(uri);
			switch (match_type) {
			case 1:
				boolean isre = false;
				// The flag is removed from a copy, so it never reaches the table as a column; true
				// selects SQLite REPLACE, which deletes rows whose unique constraints conflict.
				if(values.containsKey("__sql_insert_or_replace__")){
					isre = values.getAsBoolean("__sql_insert_or_replace__"); 
					ContentValues result = new ContentValues(values);
					result.remove("__sql_insert_or_replace__");
					values = result;
				}
				if(isre){
					rowId = database.replace("newfriend",
							null, values);
				}else{
				  rowId = database
						.insert("newfriend", null, values);}
				// A failed insert or replace leaves retUri null and sends no notification.
				if (rowId > 0) {
					getContext().getContentResolver().notifyChange(uri, null);
					retUri = ContentUris.withAppendedId(uri, rowId);
				}
				break;
			default:
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return retUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SdkLog.debug("textone-contentprovider", "enter NewFriendProvider#delete");
		SQLiteDatabase database = CallDatabaseFactory.getDatabase();
		int count = 0 ;
		int match_type = URI_MATCHER.match(uri);
		try{
			switch (match_type) {
			case 1:
				count = database.delete("newfriend", selection,
						selectionArgs);
				if (count > 0) {
					getContext().getContentResolver().notifyChange(uri, null);
				}
				break;
			default:
				// Returns without notifying; a matched URI returns the deleted row count, or 0 if
				// the delete threw.
				return -1;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase database = CallDatabaseFactory.getDatabase();
		// Stays -1 for an unknown URI or when update throws.
		int count = -1 ;
		try{
			int match_type = URI_MATCHER.match(uri);
			switch (match_type) {
			case 1:
				count = database.update("newfriend", values, selection, selectionArgs);
				if(count>0){
					getContext().getContentResolver().notifyChange(uri, null);
				}
				break;
			default:
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return count;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int count =0;
		int match = URI_MATCHER.match(uri);
		long rowId = 0;
		int inserCount = 0;
		SQLiteDatabase databaseWrite = CallDatabaseFactory.getDatabase();
		switch(match){
		case 1:
			try{
			  // One transaction for the batch: any exception rolls back every row and the count
			  // drops to 0, while rows that fail without throwing are only left uncounted.
			  databaseWrite.beginTransaction();
			  for(ContentValues tmpValues : values){
				  ContentValues value = tmpValues;
				  boolean isre = false;
					if(value.containsKey("__sql_insert_or_replace__")){
						isre = value.getAsBoolean("__sql_insert_or_replace__"); 
						ContentValues result = new ContentValues(value);
						result.remove("__sql_insert_or_replace__");
						value = result;
					}
					if(isre){
						rowId = databaseWrite.replace("newfriend", null, value);
					}else{
					  rowId = databaseWrite.insert("newfriend", null, value);}
					if (rowId > 0){
						inserCount++;
						}
			  }
				databaseWrite.setTransactionSuccessful();
			}catch(Exception e){
				inserCount = 0;
				SdkLog.error("textone-contentprovider", "bulk insert friend request error",e);
			}finally{
				try{
				  databaseWrite.endTransaction();
				}catch(Exception e){
					SdkLog.error("textone-contentprovider", "bulk insert friend request error",e);
				}
			}
			if (inserCount > 0) {
				getContext().getContentResolver().notifyChange(uri, null);
			}
			count = inserCount;
			break;
		default:
			count = -1;	
		}
		return count;
	}
}
