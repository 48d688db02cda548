package com.yy.yymeet.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.util.PinyinUtils;
import com.yy.sdk.util.SdkLog;

/**
 * Serves the chats table; every successful write also notifies HistoryProvider.CHAT_TIMELINE_URI
 * so the timeline view refreshes.
 */
public class ChatProvider extends ContentProvider {
    public static final Uri CHATS_URI = Uri.parse("content://net.call2me.provider.chat/chats");
    public static final Uri CHATS_DIR_URI = Uri.parse("content://net.call2me.provider.chat/chats/");
    public static final Uri CHAT_ID_URI = Uri.parse("content://net.call2me.provider.chat/chats/cid/");
    public static final Uri CHATS_UNREAD_URI = Uri.parse("content://net.call2me.provider.chat/chatsunread");

    private static final int URI_MATCH_ALL = 1;
    private static final int URI_MATCH_SINGLE = 2;
    private static final int URI_MATCH_CHAT_ID = 3;
    private static final int URI_MATCHER_UNREAD = 4;

    private static final UriMatcher URI_MATCHER;
    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI("net.call2me.provider.chat", "chats", URI_MATCH_ALL);
        // "#" matches digits only and "*" matches any text, so "chats/cid/x" never falls into the
        // numeric rule.
        URI_MATCHER.addURI("net.call2me.provider.chat", "chats/#", URI_MATCH_SINGLE);
        URI_MATCHER.addURI("net.call2me.provider.chat", "chats/cid/*", URI_MATCH_CHAT_ID);
        URI_MATCHER.addURI("net.call2me.provider.chat", "chatsunread", URI_MATCHER_UNREAD);
    }

    @Override
    public boolean onCreate() {
        // Must run before the update below, which reads the database through CallDatabaseFactory.
        CallDatabaseFactory.init(getContext());

        // reset chat last msg status
        ContentValues cv = new ContentValues();
        cv.put("last_content_status", 5);
        // Goes through update(), so observers are notified if any row changed; cv has no
        // chat_name, so no pinyin is added.
        update(CHATS_URI, cv, "last_content_status=2 OR last_content_status=1 OR last_content_status=10", null);
        return true;
    }

    @Override
    public String getType(Uri uri) {
        String type = null;

        switch (URI_MATCHER.match(uri)) {
        case URI_MATCH_ALL:
            type = "vnd.android.cursor.dir/vnd.yy.chat";
            break;

        case URI_MATCH_SINGLE:
        case URI_MATCH_CHAT_ID:
            type = "vnd.android.cursor.item/vnd.yy.chat";
            break;
        default:
            break;
        }

        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SdkLog.debug("textone-contentprovider", "enter ChatProvider#insert");
        Uri insertedUri = null;
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();

        // Mutates the caller's values before the URI is checked, even when the URI then throws.
        addSearchPinyin(values);

        switch (URI_MATCHER.match(uri)) {
        case URI_MATCH_ALL:
            long id = db.insert("chats", null, values);
            // insert() returns -1 on failure; anything not positive is raised as an exception.
            if (id <= 0) {
                throw new SQLException("Failed to insert row into " + uri);
            }
            getContext().getContentResolver().notifyChange(uri, null);
            getContext().getContentResolver().notifyChange(HistoryProvider.CHAT_TIMELINE_URI, null);
            // The returned URI has the form chats/<id>, which matches URI_MATCH_SINGLE.
            insertedUri = ContentUris.withAppendedId(uri, id);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return insertedUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder chatQueryBuilder = new SQLiteQueryBuilder();
        String chatsGroupBy = null;
        switch (URI_MATCHER.match(uri)) {
        case URI_MATCH_ALL:
            chatQueryBuilder.setTables("chats");
            break;
        case URI_MATCH_SINGLE:
            chatQueryBuilder.setTables("chats");
            // Segment 1 is the id, which the "#" rule guarantees to be digits.
            chatQueryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
            break;
        case URI_MATCH_CHAT_ID:
            chatQueryBuilder.setTables("chats");
            chatQueryBuilder.appendWhere("chat_id=");
            // The chat id may be any text, so it is quoted and escaped.
            chatQueryBuilder.appendWhereEscapeString(uri.getPathSegments().get(2));
            break;
        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        Cursor c = chatQueryBuilder.query(CallDatabaseFactory.getDatabase(), projection, selection, selectionArgs,
                chatsGroupBy, null, sortOrder, null);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SdkLog.debug("textone-contentprovider", "enter ChatProvider#update");
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();

        int count = 0;
        addSearchPinyin(values);
        switch (URI_MATCHER.match(uri)) {
        case URI_MATCH_ALL:
            count = db.update("chats", values, selection, selectionArgs);
            break;
        case URI_MATCH_SINGLE: {
            String setWhere = "_id = " + uri.getPathSegments().get(1);
            // The caller's selection is ANDed on; selectionArgs bind only to its own placeholders,
            // since the id is inlined.
            setWhere = (selection != null) ? setWhere + " AND (" + selection + ")" : setWhere;
            count = db.update("chats", values, setWhere, selectionArgs);
            break;
        }
        case URI_MATCH_CHAT_ID: {
            // sqlEscapeString quotes the value, so a chat id containing quotes stays one literal.
            String setWhere = "chat_id = " + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(2));
            setWhere = (selection != null) ? setWhere + " AND (" + selection + ")" : setWhere;
            count = db.update("chats", values, setWhere, selectionArgs);
            break;
        }
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers are notified only when at least one row changed.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);

            getContext().getContentResolver().notifyChange(HistoryProvider.CHAT_TIMELINE_URI, null);
        }

        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SdkLog.debug("textone-contentprovider", "enter ChatProvider#delete");
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        int count = 0;
        switch (URI_MATCHER.match(uri)) {
        case URI_MATCH_ALL:
            count = db.delete("chats", selection, selectionArgs);
            break;
        case URI_MATCH_SINGLE: {
            String setWhere = "_id = " + uri.getPathSegments().get(1);
            setWhere = (selection != null) ? setWhere + " AND (" + selection + ")" : setWhere;
            count = db.delete("chats", setWhere, selectionArgs);
            break;
        }
        case URI_MATCH_CHAT_ID: {
            String setWhere = "chat_id = " + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(2));
            setWhere = (selection != null) ? setWhere + " AND (" + selection + ")" : setWhere;
            count = db.delete("chats", setWhere, selectionArgs);
            break;
        }
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);

            getContext().getContentResolver().notifyChange(HistoryProvider.CHAT_TIMELINE_URI, null);
        }

        return count;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SdkLog.debug("textone-contentprovider", "enter ChatProvider#bulkInsert");
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        int match = URI_MATCHER.match(uri);
        int count;
        switch (match) {
        case URI_MATCH_ALL:
            count = insertChats(db, values);
            if (count > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
                getContext().getContentResolver().notifyChange(HistoryProvider.CHAT_TIMELINE_URI, null);
            }
            break;
        case URI_MATCHER_UNREAD:
            // Count is always 1 on this path and no change is notified, however many rows the
            // statements touched.
            updateUnread(db, values);
            count = 1;
            break;
        default:
            throw new UnsupportedOperationException("bulkInsert not support for " + uri);
        }

        return count;
    }

    /**
     * Rows lacking chat_id or unread are skipped; missing unread_at_me or unread_re_me are written
     * as 0, clearing the stored value. An exception rolls back the whole batch and is logged, not
     * thrown.
     */
    private void updateUnread(SQLiteDatabase db, ContentValues[] valuesArray) {
        if (db == null || valuesArray == null || valuesArray.length <= 0) {
            return;
        }

        // Bind order: 1 unread, 2 unread_at_me, 3 unread_re_me, 4 chat_id.
        SQLiteStatement sqLiteStatement = db.compileStatement("UPDATE chats SET unread = ? ,unread_at_me = ? , unread_re_me = ?  WHERE chat_id = ? ");

        db.beginTransaction();
        try {
            for (ContentValues values : valuesArray) {
                if (values != null) {
                    Long chat_id = values.getAsLong("chat_id");
                    Integer unread = values.getAsInteger("unread");
                    Integer unread_me = values.getAsInteger("unread_at_me");
                    if (unread_me == null) {
                        unread_me = 0;
                    }
                    Integer re_me = values.getAsInteger("unread_re_me");
                    if (re_me == null) {
                        re_me = 0;
                    }
                    if (chat_id != null && unread != null) {
                        sqLiteStatement.bindLong(1, unread);
                        sqLiteStatement.bindLong(2, unread_me);
                        sqLiteStatement.bindLong(3, re_me);
                        sqLiteStatement.bindLong(4, chat_id);
                        sqLiteStatement.execute();
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            SdkLog.error("textone-database", "ChatProvider#updateUnread fail", e);
        } finally {
            try {
                db.endTransaction();
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
            sqLiteStatement.close();
        }
    }

    /**
     * Returns the number of rows whose insert or replace gave an id above 0. An exception ends the
     * loop and is logged; the transaction then ends unmarked, so the batch is rolled back.
     */
    private int insertChats(SQLiteDatabase db, ContentValues[] values) {
        int hit = 0;
        try {
            db.beginTransaction();
            int size = values.length;
            for (int i = 0; i < size; i++) {
                ContentValues cv = values[i];

                // This writes search_pinyin into the caller's own ContentValues before the copy
                // below.
                addSearchPinyin(cv);

                long id = -1;
                // the marker key selects REPLACE over INSERT and is not written to the table
                boolean executeInsertOrReplace = false;
                if (cv.containsKey("__sql_insert_or_replace__")) {
                    executeInsertOrReplace = cv.getAsBoolean("__sql_insert_or_replace__");
                    // Copied so that removing the marker leaves the caller's entry unchanged.
                    cv = new ContentValues(cv);
                    cv.remove("__sql_insert_or_replace__");
                }

                if (executeInsertOrReplace) {
                    // REPLACE deletes any row that conflicts on a unique key and inserts a new
                    // one, so the row gets a new id.
                    id = db.replace("chats", null, cv);
                } else {
                    id = db.insert("chats", null, cv);
                }
                if (id > 0)
                    hit++;
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            hit = 0;
            SdkLog.error("textone-database", "bulk insert group error", e);
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
                SdkLog.error("textone-database", "bulk insert group error", e);
            }
        }

        return hit;
    }

    /**
     * Only acts when chat_name is present; it overwrites any search_pinyin the caller supplied,
     * and null values are ignored.
     */
    private void addSearchPinyin(ContentValues cv) {
        if (cv != null) {
            String chatName = cv.getAsString("chat_name");
            if (chatName != null) {
                String pinyin = PinyinUtils.toPinyin(getContext(), chatName);
                cv.put("search_pinyin", pinyin);
            }
        }
    }
}
