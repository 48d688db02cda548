/*
 * Maps the single URI FREESMS_CHAT_URI onto the "freesmschat" table of the shared database from
 * CallDatabaseFactory, which onCreate initialises before the other methods ask for it. Each write
 * that changes at least one row calls notifyChange on the request URI, and query registers that
 * same URI on its cursor, so open cursors learn of changes. Writers may add the marker key
 * "__sql_insert_or_replace__" to get a replace instead of a plain insert; the marker is stripped
 * before it reaches SQL. Failures are logged and swallowed, so callers see null, 0 or -1 instead
 * of an exception.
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

public class FreeSMSChatProvider extends ContentProvider {
    public static final Uri FREESMS_CHAT_URI = Uri.parse("content://net.call2me.provider.freesmschat/freesmschat");

    /**
     * This is the only match code; any other URI matches as UriMatcher.NO_MATCH and falls to the
     * default branches.
     */
    private static final int URI_MATCH_ALL = 1;

    private static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI("net.call2me.provider.freesmschat", "freesmschat", URI_MATCH_ALL);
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
        SdkLog.debug("textone-contentprovider", "enter FreeSMSChatProvider#query");
        Cursor c = null;
        SQLiteQueryBuilder freesmschatQueryBuilder = new SQLiteQueryBuilder();

        switch (URI_MATCHER.match(uri)) {
        case URI_MATCH_ALL:
            freesmschatQueryBuilder.setTables("freesmschat");
            try {
                c = freesmschatQueryBuilder.query(CallDatabaseFactory.getDatabase(),
                    projection, selection, selectionArgs, null, null, sortOrder, null);
                // Registering the request URI lets the notifyChange calls in the write methods
                // re-trigger observers of this cursor.
                c.setNotificationUri(getContext().getContentResolver(), uri);
            } catch (Exception e) {
                e.printStackTrace();
                // Any query failure, such as a bad column in projection or selection, gives the
                // caller null, the same result as an unknown URI.
                c = null;
            }
            break;
        default:
            break;
        }

        return c;
    }

    @Override
    public String getType(Uri uri) {
        String type = null;

        switch(URI_MATCHER.match(uri)) {
        case URI_MATCH_ALL:
            type = "vnd.android.cursor.dir/vnd.yy.freesmschat";
            break;
        }

        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SdkLog.debug("textone-contentprovider", "enter FreeSMSChatProvider#insert");
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        Uri insertedUri = null;

        try {
            switch (URI_MATCHER.match(uri)) {
            case URI_MATCH_ALL:
                boolean executeInsertOrReplace = false;
                // The marker is a control flag, not a column. It is read, then removed from a
                // copy, so the caller's own ContentValues keeps it.
                if (values.containsKey("__sql_insert_or_replace__")) {
                    executeInsertOrReplace = values.getAsBoolean("__sql_insert_or_replace__");
                    values = new ContentValues(values);
                    values.remove("__sql_insert_or_replace__");
                }

                long id = -1;
                if (executeInsertOrReplace) {
                    // replace deletes any row that clashes on a unique constraint and then inserts
                    // the new one, so it returns a fresh row id instead of failing on the
                    // conflict.
                    id = db.replace("freesmschat", null, values);
                } else {
                    id = db.insert("freesmschat", null, values);
                }

                // insert and replace return -1 on failure. Only a real row id notifies observers
                // and builds the result URI, e.g. id 42 gives .../freesmschat/42; otherwise null
                // is returned.
                if (id > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);

                    insertedUri = ContentUris.withAppendedId(uri, id);
                }
                break;
            default:
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return insertedUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SdkLog.debug("textone-contentprovider", "enter FreeSMSChatProvider#delete");
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();

        int count = 0;
        try {
            switch (URI_MATCHER.match(uri)) {
            case URI_MATCH_ALL:
                // A null selection deletes every row in the table.
                count = db.delete("freesmschat", selection, selectionArgs);

                if (count > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }

                break;
            default:
                // -1 marks an unknown URI, distinct from 0 for a matched URI with no deleted rows;
                // a thrown exception also leaves 0.
                count = -1;
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();

        // Starting at -1 makes both an unknown URI and a thrown exception return -1, while a
        // matched update returns its row count, possibly 0.
        int count = -1;
        try {
            switch (URI_MATCHER.match(uri)) {
            case URI_MATCH_ALL:
                count = db.update("freesmschat", values, selection, selectionArgs);

                if (count > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }

                break;
            default:
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();

        int count = 0;

        switch (URI_MATCHER.match(uri)) {
        case URI_MATCH_ALL:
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
                        id = db.replace("freesmschat", null, cv);
                    } else {
                        id = db.insert("freesmschat", null, cv);
                    }

                    // Rows whose write returns -1 are left out of the count but do not abort the
                    // batch.
                    if (id > 0)
                        count++;
                }

                db.setTransactionSuccessful();
            } catch (Exception e) {
                SdkLog.error("textone-contentprovider", "bulk insert freesms request error", e);
                // An exception leaves the transaction unmarked, so endTransaction rolls every row
                // back, and 0 reports that nothing was stored.
                count = 0;
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    SdkLog.error("textone-contentprovider", "bulk insert freesms request error", e);
                }
            }

            // A single notification covers the whole batch instead of one per row.
            if (count > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            break;
        default:
            count = -1;
            break;
        }

        return count;
    }
}
