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

public class AppUserProvider extends ContentProvider {
    public final static Uri appUserUri = Uri.parse("content://net.call2me.provider.appuser/appuser");
    private static final String TAG = "AppUserProvider";

    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        // Only the exact path appuser matches and gives code 1. A URI with an appended row id gets
        // NO_MATCH, so every method rejects it except getType, which returns null.
        uriMatcher.addURI("net.call2me.provider.appuser", "appuser", 1);
    }

    @Override
    public boolean onCreate() {
        CallDatabaseFactory.init(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SdkLog.debug(TAG, "enter query");
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
        case 1:
            qb.setTables("app_user");
            break;

        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // The caller's projection, selection, arguments and sort order pass straight through;
        // grouping, having and limit are null.
        Cursor c = qb.query(CallDatabaseFactory.getDatabase(), projection,
                selection, selectionArgs, null, null, sortOrder, null);
        // Registering the request URI lets this cursor see the notifyChange calls made by the
        // write methods below.
        c.setNotificationUri(getContext().getContentResolver(), uri);

        return c;
    }

    @Override
    public String getType(Uri uri) {
        String type = null;
        switch (uriMatcher.match(uri)) {
        case 1:
            type = "vnd.android.cursor.dir/vnd.yy.appuser";
            break;

        default:
            break;
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SdkLog.debug(TAG, "enter insert");
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        long rowId = 0;
        switch (uriMatcher.match(uri)) {
        case 1:
            rowId = db.insert("app_user", null, values);
            break;

        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // SQLiteDatabase.insert returns -1 on failure, so only a positive row id counts as
        // success. The returned URI appends that id, for example appuser/12.
        if (rowId > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            return ContentUris.withAppendedId(uri, rowId);
        }
        throw new SQLiteException("Failed to insert row into " + rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SdkLog.debug(TAG, "enter delete");
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        int count = 0;
        switch (uriMatcher.match(uri)) {
        case 1:
            count = db.delete("app_user", selection,
                    selectionArgs);
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Observers are woken only when at least one row was removed; a selection that matches
        // nothing returns 0 without notifying.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        int count = 0;
        switch (uriMatcher.match(uri)) {
        case 1:
            count = db.update("app_user", values, selection, selectionArgs);
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
    
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        int count = 0;
        switch (uriMatcher.match(uri)) {
        case 1:
            try {
                // All rows share one transaction, so either the whole batch commits or, on an
                // exception, none of it does.
                db.beginTransaction();
                for (ContentValues cv : values) {
                    long rowId = db.insert("app_user", null, cv);
                    // A row whose insert returns -1 is not counted but does not abort the batch;
                    // with three values and one failed insert the result is 2.
                    if (rowId > 0) {
                        count++;
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                SdkLog.error(TAG, "bulk insert app user error", e);
                // The count is reset because setTransactionSuccessful was skipped, so
                // endTransaction rolls back every row counted so far.
                count = 0;
            } finally {
                try {
                    // endTransaction commits only if setTransactionSuccessful ran. Its own failure
                    // is logged and swallowed, so the method still returns a count.
                    db.endTransaction();
                } catch (Exception e) {
                    SdkLog.error(TAG, "bulk insert app user error", e);
                }
            }
            break;
        default:
            throw new IllegalArgumentException(
                    "Unknown URI for CommFriendProvider.bulkInsert:" + uri);
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

}
