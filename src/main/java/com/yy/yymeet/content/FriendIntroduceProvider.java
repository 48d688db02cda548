/*
 * Serves the "friendintroduce" table of the CallDatabaseFactory database through the single URI
 * FRIEND_INTRODUCE_URI, matched as code 1. query, insert, delete and update throw
 * IllegalArgumentException for any other URI, and insert throws SQLiteException when no row id
 * comes back, so those errors reach the caller; bulkInsert alone catches write failures and
 * reports 0. The "__sql_insert_or_replace__" marker in ContentValues selects replace over insert
 * and is removed before writing. Each successful change notifies observers of the request URI,
 * which query registers on its cursor.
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

public class FriendIntroduceProvider extends ContentProvider {
    public static final Uri FRIEND_INTRODUCE_URI = Uri.parse("content://net.call2me.provider.friendintroduce/friendintroduce");

    private static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Code 1 is the only registered match; each switch below treats everything else as an
        // unknown URI.
        URI_MATCHER.addURI("net.call2me.provider.friendintroduce", "friendintroduce", 1);
    }

    @Override
    public boolean onCreate() {
        // This must run before any method below calls CallDatabaseFactory.getDatabase().
        CallDatabaseFactory.init(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        SdkLog.debug("textone-contentprovider", "enter FriendIntroduceProvider#query");
        SQLiteQueryBuilder friendqueryBuilder = new SQLiteQueryBuilder();

        switch (URI_MATCHER.match(uri)) {
        case 1:
            friendqueryBuilder.setTables("friendintroduce");

            // There is no try block here, so SQLite errors from a bad projection or selection
            // propagate to the caller.
            Cursor c = friendqueryBuilder.query(CallDatabaseFactory.getDatabase(), projection, selection, selectionArgs, null, null, sortOrder, null);
            // Registering the request URI lets the notifyChange calls in the write methods
            // re-trigger observers of this cursor.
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
        case 1:
            // A dir type fits because the URI addresses the whole table, which can hold any number
            // of rows.
            type = "vnd.android.cursor.dir/vnd.yy.friendintroduce";
            break;
        default:
            break;
        }

        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SdkLog.debug("textone-contentprovider", "enter FriendIntroduceProvider#insert");
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();

        switch (URI_MATCHER.match(uri)) {
        case 1:
            boolean executeInsertOrReplace = false;
            if (values.containsKey("__sql_insert_or_replace__")) {
                // The marker is read, then removed from a copy, so the caller's own ContentValues
                // keeps it and it never reaches SQL as a column.
                executeInsertOrReplace = values.getAsBoolean("__sql_insert_or_replace__");
                values = new ContentValues(values);
                values.remove("__sql_insert_or_replace__");
            }

            long id = -1;
            if (executeInsertOrReplace) {
                id = db.replace("friendintroduce", null, values);
            } else {
                id = db.insert("friendintroduce", null, values);
            }

            // A return of -1 from insert or replace means the row was not written, and it becomes
            // an exception. A returned URI therefore carries a real id, e.g. 7 gives
            // .../friendintroduce/7.
            if (id > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            } else {
                throw new SQLiteException("Failed to insert row into " + id);
            }

            return ContentUris.withAppendedId(uri, id);
        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SdkLog.debug("textone-contentprovider", "enter FriendIntroduceProvider#delete");
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();

        switch (URI_MATCHER.match(uri)) {
        case 1:
            // A null selection deletes every row; observers are told only when something was
            // removed.
            int count = db.delete("friendintroduce", selection, selectionArgs);

            if (count > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }

            return count;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();

        switch (URI_MATCHER.match(uri)) {
        case 1:
            int count = db.update("friendintroduce", values, selection, selectionArgs);

            if (count > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }

            return count;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        int match = URI_MATCHER.match(uri);
        switch (match) {
        case 1:
            int count = 0;
            try {
                // One transaction covers the whole array, so the rows commit together only if the
                // loop finishes and setTransactionSuccessful runs.
                db.beginTransaction();

                int size = values.length;
                for (int i = 0; i < size; i++) {
                    ContentValues cv = values[i];

                    long id = -1;
                    boolean executeInsertOrReplace = false;
                    if (cv.containsKey("__sql_insert_or_replace__")) {
                        executeInsertOrReplace = cv.getAsBoolean("__sql_insert_or_replace__");
                        cv = new ContentValues(cv);
                        cv.remove("__sql_insert_or_replace__");
                    }

                    if (executeInsertOrReplace) {
                        id = db.replace("friendintroduce", null, cv);
                    } else {
                        id = db.insert("friendintroduce", null, cv);
                    }

                    // Rows whose write returns -1 are left out of the count but do not abort the
                    // batch.
                    if (id > 0)
                        count++;
                }

                db.setTransactionSuccessful();
            } catch (Exception e) {
                // setTransactionSuccessful was not reached, so endTransaction rolls back the whole
                // batch and 0 is returned, even for rows the loop had already counted.
                count = 0;
                SdkLog.error("textone-contentprovider", "bulk insert friend request error", e);
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    SdkLog.error("textone-contentprovider", "bulk insert friend request error", e);
                }
            }

            // A single notification covers the whole batch instead of one per row.
            if (count > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return count;
        default:
            // Only an unknown URI throws from bulkInsert; SQLite failures on the known URI are
            // logged and reported as 0.
            throw new IllegalArgumentException("Unknown URI for FriendIntroduceProvider.bulkInsert:" + uri);
        }
    }
}
