/*
 * Accepts batch inserts and deletes for the search_messages table through one directory URI, using
 * the database CallDatabaseFactory returns. Only delete and bulkInsert touch the database; insert
 * and query return null and update returns 0 for every URI. Neither write notifies observers, and
 * both log their row counts at verbose level.
 */
package com.yy.yymeet.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.sdk.util.SdkLog;

public class SearchMessageProvider extends ContentProvider {
    public static final Uri CONTENT_URI =
            Uri.parse("content://net.call2me.provider.SearchMessage/msgs");
    private static final int MATCHER_MSG_DIR = 0x0001;

    /**
     * Only the msgs path under this authority is registered; any other URI matches NO_MATCH and
     * leaves delete and bulkInsert returning 0.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI("net.call2me.provider.SearchMessage", "msgs", MATCHER_MSG_DIR);
    }

    @Override
    public String getType(Uri uri) {
        String result = null;
        switch (URI_MATCHER.match(uri)) {
        case MATCHER_MSG_DIR:
            result = "vnd.android.cursor.dir/vnd.yy.search.msg";
            break;
        }
        return result;
    }

    @Override
    public boolean onCreate() {
        // Runs before the other methods, so the factory is initialised before delete or bulkInsert
        // asks for the database.
        CallDatabaseFactory.init(getContext());
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        int cnt = 0;
        switch (URI_MATCHER.match(uri)) {
        case MATCHER_MSG_DIR:
            // The count is returned as is; no change notification is sent.
            cnt = db.delete("search_messages", selection, selectionArgs);
            break;
        }
        SdkLog.verbose("SearchMessageProvider", "delete count:" + cnt);
        return cnt;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        int cnt = 0;
        switch (URI_MATCHER.match(uri)) {
        case MATCHER_MSG_DIR:
            // The match check happens here, so bulkInsertMessages assumes its values belong to
            // search_messages.
            cnt = bulkInsertMessages(db, values);
            break;
        }
        SdkLog.verbose("SearchMessageProvider", "bulkInsert count:" + cnt);
        return cnt;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Writes every item in one transaction, choosing replace when an item's marker key is true and
     * stripping that key from a copy so it is not stored as a column. A row that insert or replace
     * rejects returns -1 and is not counted: ten items with one rejected give 9. An exception
     * escaping the loop rolls the batch back and yields 0.
     */
    private int bulkInsertMessages(SQLiteDatabase db, ContentValues[] values) {
        int cnt = 0;
        try {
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
                    rowId = db.replace("search_messages", null, item);
                } else {
                    rowId = db.insert("search_messages", null, item);
                }
                if (rowId > 0) {
                    ++cnt;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            cnt = 0;
            SdkLog.warn("textone-database", "bulk insert SearchMessage error", e);
        } finally {
            try {
                // A failure while ending the transaction is only logged; cnt keeps the number
                // counted in the loop.
                db.endTransaction();
            } catch (Exception e) {
                SdkLog.warn("textone-database", "bulk insert SearchMessage error", e);
            }
        }
        return cnt;
    }
}
