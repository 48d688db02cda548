/*
 * Exposes the orderhistory table as a content provider with one directory URI, reading and writing
 * through the database that CallDatabaseFactory returns. Every method first runs the URI through
 * the static matcher. Only the exact table path matches, and anything else ends in
 * IllegalArgumentException, including a URI with a row id appended. Each write that changes at
 * least one row notifies observers of the request URI. query registers that same URI on its
 * cursor, so those observers can requery.
 */
package com.yy.yymeet.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.sdk.util.SdkLog;

public class OrderHistoryProvider extends ContentProvider {
    /**
     * Clients build requests from this URI; its authority and path are the only pair registered
     * with the matcher.
     */
    public final static Uri CONTENT_URI =
            Uri.parse("content://net.call2me.provider.orderhistory/orderhistory");
    private final static int MATCHER_HISTORY = 0x0001;

    /**
     * Filled once in the static block; match returns NO_MATCH for any other URI, which every
     * method sends to its default branch.
     */
    private static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI("net.call2me.provider.orderhistory", "orderhistory", MATCHER_HISTORY);
    }

    @Override
    public boolean onCreate() {
        // The platform calls onCreate before the other methods, so the factory is initialised
        // before any getDatabase call here.
        CallDatabaseFactory.init(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        switch (URI_MATCHER.match(uri)) {
            case MATCHER_HISTORY:
                qb.setTables("orderhistory");
                Cursor c = qb.query(CallDatabaseFactory.getDatabase(), projection, selection, selectionArgs, null, null, sortOrder, null);
                // Lets the notifyChange calls in insert, update, delete and bulkInsert reach
                // cursors opened here.
                c.setNotificationUri(getContext().getContentResolver(), uri);
                return c;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
		String type = null;
		switch (URI_MATCHER.match(uri)) {
		    case MATCHER_HISTORY:
		        type = "vnd.android.cursor.dir/vnd.yy.orderhistory";
		        break;
		}
		return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();

        switch (URI_MATCHER.match(uri)) {
            case MATCHER_HISTORY:
                boolean insertOrReplace = false;
                // The marker key is a flag, not a column: its boolean picks replace over plain
                // insert. It is removed from a copy so SQLite never sees it as a column and the
                // caller's values stay unchanged.
                if (values.containsKey("__sql_insert_or_replace__")) {
                    insertOrReplace = values.getAsBoolean("__sql_insert_or_replace__");
                    ContentValues tempValues = new ContentValues(values);
                    tempValues.remove("__sql_insert_or_replace__");
                    values = tempValues;
                }

                long rowId = -1;
                if (insertOrReplace) {
                    rowId = db.replace("orderhistory", null, values);
                } else {
                    rowId = db.insert("orderhistory", null, values);
                }
                // insert and replace report failure as -1, so only a positive id counts; row 7
                // comes back as .../orderhistory/7.
                if (rowId > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                    return ContentUris.withAppendedId(uri, rowId);
                }
                throw new SQLiteException("Failed to insert row into " + rowId);
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();

        switch (URI_MATCHER.match(uri)) {
        case MATCHER_HISTORY:
            int deleteCount = db.delete("orderhistory", selection, selectionArgs);
            // Observers are told only when rows were removed, so a delete matching nothing causes
            // no requery.
            if (deleteCount > 0)
                getContext().getContentResolver().notifyChange(uri, null);
            return deleteCount;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        switch (URI_MATCHER.match(uri)) {
            case MATCHER_HISTORY:
                int updateCount = db.update("orderhistory", values, selection, selectionArgs);
                if (updateCount > 0)
                    getContext().getContentResolver().notifyChange(uri, null);
                return updateCount;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        int type = URI_MATCHER.match(uri);
        int result = 0;
        switch (type) {
            case MATCHER_HISTORY:
                try {
                    // All rows share one transaction, committed only if the loop reaches
                    // setTransactionSuccessful; endTransaction in finally then commits or rolls
                    // back.
                    db.beginTransaction();
                    for (ContentValues item : values) {
                        boolean insertOrReplace = false;
                        if (item.containsKey("__sql_insert_or_replace__")) {
                            insertOrReplace = item.getAsBoolean("__sql_insert_or_replace__");
                            item = new ContentValues(item);
                            item.remove("__sql_insert_or_replace__");
                        }
                        long rowId = -1;
                        if (insertOrReplace) {
                            rowId = db.replace("orderhistory", null, item);
                        } else {
                            rowId = db.insert("orderhistory", null, item);
                        }
                        // A row rejected by insert or replace yields -1 and is skipped without
                        // stopping the rest: three items with one rejected commit two and return
                        // 2.
                        if (rowId > 0) {
                            ++result;
                        }
                    }
                    db.setTransactionSuccessful();
                } catch (SQLException e) {
                    // An SQLException escaping the loop rolls everything back, so the count is
                    // reset to 0; other exceptions are not caught here and leave the method after
                    // the rollback.
                    result = 0;
                    SdkLog.warn("textone-contentprovider", "bulk insert friend request error", e);
                } finally {
                    db.endTransaction();
                }
                if (result > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return result;
            default:
                throw new IllegalArgumentException("Unknown URI for FriendRequest.bulkInsert:" + uri);
		}
    }
}
