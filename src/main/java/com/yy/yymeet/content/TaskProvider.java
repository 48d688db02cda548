/*
 * Exposes the task table of the shared call database through a table URI and a single-row URI that
 * ends in a numeric id. Each operation matches the URI, gets the database from
 * CallDatabaseFactory, and notifies observers, which refreshes the cursors that query registered.
 * Unlike insert, the bulkInsert, update and delete paths notify even when no row changed, so
 * observers may requery after a no-op. Bulk rows always use a plain insert inside one transaction.
 * onCreate initialises the factory before the other calls read the database.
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

public class TaskProvider extends ContentProvider {
    private static final String TAG = TaskProvider.class.getSimpleName();

    public static final Uri CONTENT_URI = Uri.parse("content://net.call2me.provider.task/task");
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI("net.call2me.provider.task", "task", 1);
        // # matches only digits, so the id taken from path segment 1 in query, update and delete
        // is numeric.
        URI_MATCHER.addURI("net.call2me.provider.task", "task/#", 2);
    }

    @Override
    public boolean onCreate() {
        // Sets up the factory with this provider's context, which every later getDatabase call
        // depends on.
        CallDatabaseFactory.init(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        switch (URI_MATCHER.match(uri)) {
            case 1:
                queryBuilder.setTables("task");
                break;
            case 2:
                queryBuilder.setTables("task");
                // For example, .../task/3 restricts the query to _id=3, and the builder ANDs this
                // with the caller's selection.
                queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unkown URI:" + uri);
        }
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder, null);
        // Observes the requested URI and its descendants, so a change notified on a row URI also
        // reaches table cursors.
        if (cursor != null)
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/vnd.yy.task";
            case 2:
                return "vnd.android.cursor.item/vnd.yy.task";
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SdkLog.debug(TAG, "insert() : uri = " + uri);
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        switch (URI_MATCHER.match(uri)) {
            case 1: {
                long rowId = db.insert("task", null, values);
                // insert signals failure by returning -1, which is turned into an exception here.
                if (rowId == -1) {
                    throw new IllegalArgumentException("Failed to insert row into " + uri);
                }
                Uri insertUri = ContentUris.withAppendedId(uri, rowId);
                // Notifies the new row's URI, for example .../task/9.
                getContext().getContentResolver().notifyChange(insertUri, null);
                return insertUri;
            }

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        switch (URI_MATCHER.match(uri)) {
            case 1: {
                int count = insertBulk(db, values);
                // Sends the notification whatever the count, including 0 after a rolled-back or
                // empty batch.
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
            }
            default:
                throw new UnsupportedOperationException("bulkInsert not support for " + uri);
        }
    }

    /**
     * Runs every insert in one transaction and counts rows whose id is not -1. An empty array
     * commits an empty transaction and returns 0. Any exception resets the count to 0 and rolls
     * the batch back.
     */
    private int insertBulk(SQLiteDatabase db, ContentValues[] values) {
        int success = 0;
        try {
            db.beginTransaction();
            for (ContentValues value : values) {
                // Unlike the other providers, there is no replace flag here. Each row goes
                // straight to insert, so a conflicting row returns -1 and is skipped.
                long id = db.insert("task", null, value);
                if (id != -1) {
                    ++success;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            success = 0;
            SdkLog.error("textone-database", "bulk insert task error : ", e);
        } finally {
            try {
                // Commits only if setTransactionSuccessful ran. An error here is logged and the
                // count is still returned.
                db.endTransaction();
            } catch (Exception e2) {
                SdkLog.error("textone-contentprovider", "bulk insert friend request error", e2);
            }
        }
        return success;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        int count;
        switch (URI_MATCHER.match(uri)) {
            case 1:
                count = db.delete("task", selection, selectionArgs);
                break;

            case 2:
                String rowId = uri.getPathSegments().get(1);
                // The id is inlined, so selectionArgs bind only to placeholders in the caller's
                // selection. For example, .../task/7 with "state=?" gives "_id = 7 AND (state=?)".
                String where = "_id = " + rowId;
                if (selection != null) {
                    where += " AND (" + selection + ")";
                }
                count = db.delete("task", where, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // Notifies even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        int count;
        switch (URI_MATCHER.match(uri)) {
            case 1:
                // A null selection updates every row in the table.
                count = db.update("task", values, selection, selectionArgs);
                break;

            case 2:
                String rowId = uri.getPathSegments().get(1);
                // Same composition as in delete: the inlined id is ANDed with the caller's
                // parenthesised selection, and selectionArgs fill only the caller's placeholders.
                String where = "_id = " + rowId;
                if (selection != null) {
                    where += " AND (" + selection + ")";
                }
                count = db.update("task", values, where, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI:" + uri);
        }

        // Like delete, this notifies regardless of how many rows changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
