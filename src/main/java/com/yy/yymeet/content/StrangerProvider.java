/*
 * Exposes the stranger_info table of the shared call database through a single table-level URI.
 * There is no row-by-id form, so query, update and delete pick rows only through the caller's
 * selection. Each write gets the database from CallDatabaseFactory, runs the SQL, and notifies the
 * table URI when at least one row was affected, which refreshes the cursors that query registered
 * on it. Insert and bulkInsert both accept a marker key that switches a row from insert to
 * replace. onCreate must initialise the factory before any call reads the database.
 */
package com.yy.yymeet.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.sdk.util.SdkLog;

public class StrangerProvider extends ContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://net.call2me.provider.stranger/stranger");
    /**
     * Only code 1 is registered, so any longer path, including one with a row id, fails to match.
     */
    private static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI("net.call2me.provider.stranger", "stranger", 1);
    }
    @Override
    public boolean onCreate() {
        CallDatabaseFactory.init(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SdkLog.debug("textone-contentprovider", "enter StrangerProvider#query");

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (URI_MATCHER.match(uri)) {
            case 1:
                qb.setTables("stranger_info");
                SQLiteDatabase db = CallDatabaseFactory.getDatabase();
                Cursor cur = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder, null);
                // Registers the cursor on the table URI, which every write in this provider
                // notifies.
                cur.setNotificationUri(getContext().getContentResolver(), uri);
                return cur;

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        // Stays null for any URI that does not match.
        String result = null;
        switch (URI_MATCHER.match(uri)) {
            case 1:
                result = "vnd.android.cursor.dir/vnd.yy.stranger";
                break;
        }
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SdkLog.debug("textone-contentprovider", "enter StrangerProvider#insert");
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        switch (URI_MATCHER.match(uri)) {
            case 1: {
                // an optional flag in the values selects replace instead of insert
                boolean sqlInsertOrReplace = false;
                if (values.containsKey("__sql_insert_or_replace__")) {
                    sqlInsertOrReplace = values.getAsBoolean("__sql_insert_or_replace__");
                    // Copies the values before removing the flag, so the caller's object is
                    // unchanged and the flag never becomes a column.
                    values = new ContentValues(values);
                    values.remove("__sql_insert_or_replace__");
                }
                // replace removes a row that conflicts on a unique key and then inserts. A plain
                // insert returns -1 on that conflict.
                long rowId = sqlInsertOrReplace ? db.replace("stranger_info", null, values) : db.insert(
                        "stranger_info", null, values);
                // Only a positive id counts as success. A -1 becomes an SQLiteException whose
                // message carries the id, not the URI.
                if (rowId > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                    // Notifies the table URI rather than the row URI, and returns, for example,
                    // .../stranger/8.
                    return ContentUris.withAppendedId(uri, rowId);
                } else {
                    throw new SQLiteException("Failed to insert row into " + rowId);
                }
            }
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SdkLog.debug("textone-contentprovider", "enter StrangerProvider#delete");
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        switch (URI_MATCHER.match(uri)) {
            case 1: {
                // A null selection deletes every row in the table.
                int count = db.delete("stranger_info", selection, selectionArgs);
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return count;
            }

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        SdkLog.debug("textone-contentprovider", "enter StrangerProvider#update");
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        switch (URI_MATCHER.match(uri)) {
            case 1: {
                // A null where clause updates every row in the table.
                int count = db.update("stranger_info", values, where, whereArgs);
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return count;
            }
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SdkLog.debug("textone-contentprovider", "enter StrangerProvider#bulkInsert");
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        // The URI is checked before the transaction, so an unknown URI throws without touching the
        // database.
        if (URI_MATCHER.match(uri) != 1) {
            throw new IllegalArgumentException("Unknown URI for FriendRequest.bulkInsert:" + uri);
        }
        // Counts rows that receive a positive id. A row that fails is skipped, but any exception
        // resets the count to 0 and rolls back the batch, because setTransactionSuccessful is
        // skipped.
        int successCount = 0;
        try {
            db.beginTransaction();
            for (ContentValues value : values) {
                boolean sqlInsertOrReplace = false;
                // The flag is handled per row on a copy, the same way as in insert.
                if (value.containsKey("__sql_insert_or_replace__")) {
                    sqlInsertOrReplace = value.getAsBoolean("__sql_insert_or_replace__");
                    value = new ContentValues(value);
                    value.remove("__sql_insert_or_replace__");
                }
                long rowId = sqlInsertOrReplace ? db.replace("stranger_info", null, value) : db.insert(
                        "stranger_info", null, value);
                if (rowId > 0) {
                    ++successCount;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            successCount = 0;
            SdkLog.error("textone-contentprovider", "bulk insert friend request error", e);
        } finally {
            try {
                // Commits or rolls back depending on whether setTransactionSuccessful ran. An
                // error here is only logged.
                db.endTransaction();
            } catch (Exception e2) {
                SdkLog.error("textone-contentprovider", "bulk insert friend request error", e2);
            }
        }
        // An empty array or a rolled-back batch gives 0, so no notification is sent.
        if (successCount > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return successCount;
    }

}
