/*
 * Exposes the sms_invite table of the shared call database through a content URI with two shapes:
 * the whole table (match code 1) and one row by numeric id (match code 2). Each operation matches
 * the URI, gets the database from CallDatabaseFactory, runs the SQL, and notifies observers of the
 * URI when rows changed, which refreshes the cursors that query registered. onCreate initialises
 * the factory that every later call reads the database from. Inserts accept only the table URI,
 * and bulk inserts run in one transaction that can switch each row to replace.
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

public class SmsInviteProvider extends ContentProvider {
    private static final String TAG = SmsInviteProvider.class.getSimpleName();

    /**
     * Clients use this URI for the whole table and append a numeric id to address one row.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://net.call2me.provider.sms_invite/sms_invite");
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Code 1 is the table path. Code 2 is "sms_invite/#", where # matches only a numeric
        // segment, so the id the other methods read from path segment 1 is always digits.
        URI_MATCHER.addURI("net.call2me.provider.sms_invite", "sms_invite", 1);
        URI_MATCHER.addURI("net.call2me.provider.sms_invite", "sms_invite/#", 2);
    }

    @Override
    public boolean onCreate() {
        // Initialises the database factory with this provider's context, which the getDatabase
        // calls in later methods need. Returning true reports the provider as loaded.
        CallDatabaseFactory.init(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        switch (URI_MATCHER.match(uri)) {
            case 1:
                queryBuilder.setTables("sms_invite");
                break;
            case 2:
                queryBuilder.setTables("sms_invite");
                // Segment 0 is "sms_invite" and segment 1 is the id. For example,
                // .../sms_invite/12 adds _id=12, and the builder ANDs this with the caller's
                // selection.
                queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unkown URI:" + uri);
        }
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder, null);
        // Registers the cursor on the requested URI, so a notifyChange on that URI or a descendant
        // from insert, update or delete reaches the cursor's observers.
        if (cursor != null)
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/vnd.yy.sms_invite";
            case 2:
                return "vnd.android.cursor.item/vnd.yy.sms_invite";
            default:
                // Unmatched URIs return null here rather than throwing, unlike the other
                // operations.
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SdkLog.debug("textone-contentprovider", "enter SmsInviteProvider#insert(): uri = " + uri);
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        switch (URI_MATCHER.match(uri)) {
            case 1: {
                long rowId = db.insert("sms_invite", null, values);
                // SQLiteDatabase.insert reports failure by returning -1 instead of throwing, so
                // that value is turned into an exception here.
                if (rowId == -1) {
                    throw new IllegalArgumentException("Failed to insert row into " + uri);
                }
                Uri insertUri = ContentUris.withAppendedId(uri, rowId);
                // Notifies the new row's URI, for example .../sms_invite/5. Table cursors still
                // refresh, because setNotificationUri observes descendants too.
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
                // insertBulk returns -1 for a null or empty array and 0 after a rolled-back batch,
                // so only a positive count notifies. The -1 is passed back to the caller
                // unchanged.
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return count;
            }
            default:
                // Row URIs end here as well, with UnsupportedOperationException rather than the
                // IllegalArgumentException used elsewhere.
                throw new UnsupportedOperationException("bulkInsert not support for " + uri);
        }
    }

    /**
     * Inserts all rows in one transaction and counts those that get a positive row id. After any
     * exception the count becomes 0, and because setTransactionSuccessful was not reached,
     * endTransaction rolls back every row.
     */
    private int insertBulk(SQLiteDatabase db, ContentValues[] values) {
        if (values == null || values.length == 0) {
            return -1;
        }
        int success = 0;
        try {
            db.beginTransaction();
            for (ContentValues value : values) {
                // an optional flag in the values selects replace instead of insert
                boolean sqlInsertOrReplace = false;
                if (value.containsKey("__sql_insert_or_replace__")) {
                    sqlInsertOrReplace = value.getAsBoolean("__sql_insert_or_replace__");
                    // Copies the values before removing the flag, so the caller's object keeps it
                    // and the flag key never reaches SQL as a column.
                    value = new ContentValues(value);
                    value.remove("__sql_insert_or_replace__");
                }
                // replace deletes any row that conflicts on a unique key and then inserts. A plain
                // insert returns -1 on such a conflict.
                long id = sqlInsertOrReplace ? db.replace("sms_invite", null, value) : db.insert("sms_invite", null,
                        value);
                // A failed row is skipped without aborting the batch. For example, three rows with
                // one conflicting plain insert commit two rows and return 2.
                if (id > 0) {
                    ++success;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            success = 0;
            SdkLog.error("textone-database", "bulk insert task error : ", e);
        } finally {
            try {
                // endTransaction commits only if setTransactionSuccessful ran. An error it throws
                // is logged, so the count is still returned.
                db.endTransaction();
            } catch (Exception e) {
                SdkLog.error("textone-database", "bulk insert task error : ", e);
            }
        }
        return success;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SdkLog.debug("textone-contentprovider", "enter SmsInviteProvider#delete");
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        int count;
        switch (URI_MATCHER.match(uri)) {
            case 1:
                // A null selection deletes every row in the table.
                count = db.delete("sms_invite", selection, selectionArgs);
                break;

            case 2:
                String rowId = uri.getPathSegments().get(1);
                // The id is inlined, so selectionArgs bind only to placeholders in the caller's
                // selection. For example, .../sms_invite/7 with "state=?" gives "_id = 7 AND
                // (state=?)".
                String where = "_id = " + rowId;
                if (selection != null) {
                    where += " AND (" + selection + ")";
                }
                count = db.delete("sms_invite", where, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        if (count > 0) {
            // Notifies the URI exactly as given, so deleting one row notifies that row's URI.
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SdkLog.debug("textone-contentprovider", "enter SmsInviteProvider#update");
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        int count;
        switch (URI_MATCHER.match(uri)) {
            case 1:
                // A null selection updates every row in the table.
                count = db.update("sms_invite", values, selection, selectionArgs);
                break;

            case 2:
                String rowId = uri.getPathSegments().get(1);
                // Built as in delete: the id is inlined, the caller's selection is ANDed in
                // parentheses, and selectionArgs fill only the caller's placeholders.
                String where = "_id = " + rowId;
                if (selection != null) {
                    where += " AND (" + selection + ")";
                }
                count = db.update("sms_invite", values, where, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }
}
