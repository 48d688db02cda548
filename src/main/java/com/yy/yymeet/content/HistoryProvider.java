/*
 * Serves chat message history from the database opened by CallDatabaseFactory: rows of the
 * messages table, plus read-only views of the chats table for the conversation list and unread
 * counts. A static UriMatcher maps each path to an integer code that every operation switches on:
 * 1 and 2 address messages, 3 and 6 the joined conversation timeline, 4 the unread counts and 5 a
 * raw message query. onCreate must initialise the database factory before any getDatabase call.
 * Writes to messages notify both the written URI and CHAT_TIMELINE_URI, so observers of the
 * conversation list refresh too.
 */
package com.yy.yymeet.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.sdk.util.SdkLog;

public class HistoryProvider extends ContentProvider {
    private static final String TAG = HistoryProvider.class.getSimpleName();

    public static final Uri MESSAGES_URI = Uri.parse("content://net.call2me.provider.history/messages");
    public static final Uri MESSAGES_DIR_URI = Uri.parse("content://net.call2me.provider.history/messages/");
    public static final Uri MESSAGE_ID_URI = Uri.parse("content://net.call2me.provider.history/messages/#");

    // chats URI
    public static final Uri CHAT_TIMELINE_URI =
            Uri.parse("content://net.call2me.provider.history/chattimeline");
    /**
     * Appending a count to this base, e.g. "chattimeline/20", gives the path that the matcher maps
     * to code 6, which query turns into a LIMIT clause.
     */
    public static final Uri CHAT_TIMELINE_ID_URI =
            Uri.parse("content://net.call2me.provider.history/chattimeline/");
    public static final Uri UNREAD_MSG_COUNT_URI =
            Uri.parse("content://net.call2me.provider.history/unreadmsgcount");

    public static final Uri MESSAGES_ALL_URI = Uri.parse("content://net.call2me.provider.history/messages_all");

    private static final UriMatcher URI_MATCHER;

    static {
        // Codes: 1 message table, 2 single message by _id, 3 full timeline, 6 timeline with a row
        // limit, 4 unread counts, 5 raw message select. Because "#" matches only digits, the
        // second segment read for codes 2 and 6 is always numeric.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI("net.call2me.provider.history", "messages", 1);
        URI_MATCHER.addURI("net.call2me.provider.history", "messages/#", 2);
        URI_MATCHER.addURI("net.call2me.provider.history", "chattimeline", 3);
        URI_MATCHER.addURI("net.call2me.provider.history", "chattimeline/#", 6);
        URI_MATCHER.addURI("net.call2me.provider.history", "unreadmsgcount", 4);
        URI_MATCHER.addURI("net.call2me.provider.history", "messages_all", 5);
    }

    @Override
    public boolean onCreate() {
        // Must come first: the update below and every other method fetch the database through
        // CallDatabaseFactory.getDatabase.
        CallDatabaseFactory.init(getContext());
        ContentValues values = new ContentValues();
        // on start-up, messages left in status 1, 2 or 10 are set to status 5
        values.put("status", 5);
        String selection = "status=2 OR status=1 OR status=10";

        // Goes through this provider's own update with code 1, so when any row changes it also
        // fires notifications for messages and the chat timeline.
        update(MESSAGES_URI, values, selection, null);
        return true;
    }

    @Override
    public void shutdown() {
    }

    @Override
    public String getType(Uri uri) {
        String type = null;
        // Codes 4 and unmatched URIs fall through the switch and return null.
        int match_type = URI_MATCHER.match(uri);
        switch (match_type) {
            case 2:
                type = "vnd.android.cursor.item/vnd.yy.message";
                break;
            case 1:
                type = "vnd.android.cursor.dir/vnd.yy.message";
                break;
            case 5:
                type = "vnd.android.cursor.dir/vnd.yy.message";
                break;
            case 3:
            // Both timeline forms report an item type even though they return many rows.
            case 6: //查询chat_timeline表的limit情况
                type = "vnd.android.cursor.item/vnd.yy.chattimeline";
                break;
        }
        return type;
    }

    /**
     * Replaces every message with the same uid by one new row: the delete and insert share a
     * transaction, so if insert throws, the transaction is not marked successful and the deleted
     * rows come back. Returns 0 when uid is absent, which makes insert() throw SQLException.
     */
    private long insertOrReplaceByUid(SQLiteDatabase db, ContentValues values) {
        Integer uid = values.getAsInteger("uid");
        if (uid == null) {
            SdkLog.error("textone-database", "HistoryProvider#insertOrReplaceByUid but uid is empty!");
            return 0;
        }

        long res = 0;
        try {
            db.beginTransaction();
            db.delete("messages", "uid=?", new String[]{String.valueOf(uid)});

            res = db.insert("messages", null, values);

            // Only reached if neither statement threw; endTransaction then commits instead of
            // rolling back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            SdkLog.error("textone-database", "HistoryProvider#insertOrReplaceByUid fail!", e);
        } finally {
            try {
                // Wrapped separately so a failing commit is logged and the method still returns
                // res.
                db.endTransaction();
            } catch (Exception e) {
                SdkLog.error("textone-database", "HistoryProvider#insertOrReplaceByUid fail!", e);
            }
        }

        return res;
    }

    /**
     * Same delete-then-insert pattern as insertOrReplaceByUid, keyed on chat_id instead of uid; a
     * missing chat_id returns 0.
     */
    private long insertOrReplaceByChatId(SQLiteDatabase db, ContentValues values) {
        Long chatId = values.getAsLong("chat_id");
        if (chatId == null) {
            SdkLog.error("textone-database", "HistoryProvider#insertOrReplaceByChatId but chatId is empty!");
            return 0;
        }

        long res = 0;
        try {
            db.beginTransaction();
            db.delete("messages", "chat_id=?", new String[]{String.valueOf(chatId)});

            res = db.insert("messages", null, values);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            SdkLog.error("textone-database", "HistoryProvider#insertOrReplaceByChatId fail!", e);
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
                SdkLog.error("textone-database", "HistoryProvider#insertOrReplaceByChatId endTransaction fail!", e);
            }
        }

        return res;
    }

    @Override
    public Uri insert(Uri uri, ContentValues _values) {
        SdkLog.debug("textone-contentprovider", "enter HistoryProvider#insert");
        SQLiteDatabase databaseWrite = CallDatabaseFactory.getDatabase();
        ContentValues values = _values;
        long rowId = -1;
        int match_type = URI_MATCHER.match(uri);
        switch (match_type) {
            case 1:
                boolean isInsertOrReplace = false;
                // Control flags travel inside the ContentValues. They are stripped from a copy, so
                // the caller's object is left unchanged and the flag is never written as a column.
                if (values.containsKey("__sql_insert_or_replace__")) {
                    isInsertOrReplace =
                            values.getAsBoolean("__sql_insert_or_replace__");
                    values = new ContentValues(values);
                    values.remove("__sql_insert_or_replace__");
                }

                boolean isChatMsgUnit = false;
                if (values.containsKey("__chat_message_unit__")) {
                    isChatMsgUnit =
                            values.getAsBoolean("__chat_message_unit__");
                    values = new ContentValues(values);
                    values.remove("__chat_message_unit__");
                }

                // Example: {uid: 7, __sql_insert_or_replace__: true} without the chat-unit flag
                // deletes all messages with uid 7 and inserts the new row; with both flags true
                // the old rows are matched on chat_id instead.
                if (isInsertOrReplace) {
                    if (isChatMsgUnit) {
                        rowId = insertOrReplaceByChatId(databaseWrite, values);
                    } else {
                        rowId = insertOrReplaceByUid(databaseWrite, values);
                    }
                } else {
                    rowId = databaseWrite.insert("messages", null, values);
                }
                // Covers a 0 from a missing key, a rollback in the replace helpers and -1 from a
                // plain insert.
                if (rowId <= 0) {
                    throw new SQLException("Failed to insert row into " + uri);
                }
                getContext().getContentResolver().notifyChange(uri, null);
                if (match_type == 1)
                    getContext().getContentResolver().notifyChange(CHAT_TIMELINE_URI, null);
                // The new row id is appended to the request URI, e.g. messages/42.
                return ContentUris.withAppendedId(uri, rowId);
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] _values) {
        SdkLog.debug("textone-contentprovider", "enter HistoryProvider#bulkInsert");
        SQLiteDatabase databaseWrite = CallDatabaseFactory.getDatabase();
        long rowId = -1;
        int inserCount = 0;
        int match_type = URI_MATCHER.match(uri);
        switch (match_type) {
            case 1:
                try {
                    // All rows go through one transaction, so a thrown exception rolls back the
                    // whole batch and the count is reset to 0. Only the insert-or-replace flag is
                    // stripped here; replace uses SQLite REPLACE, which deletes rows whose unique
                    // constraints conflict instead of matching on uid or chat_id.
                    databaseWrite.beginTransaction();
                    for (ContentValues tmpValues : _values) {
                        ContentValues values = tmpValues;
                        boolean isInsertOrReplace = false;
                        if (values.containsKey("__sql_insert_or_replace__")) {
                            isInsertOrReplace =
                                    values.getAsBoolean("__sql_insert_or_replace__");
                            values = new ContentValues(values);
                            values.remove("__sql_insert_or_replace__");
                        }

                        if (isInsertOrReplace) {
                            rowId =
                                    databaseWrite.replace("messages", null, values);
                        } else {
                            rowId =
                                    databaseWrite.insert("messages", null, values);
                        }
                        // Rows that fail without throwing (insert returns -1) are skipped and not
                        // counted, while the rest of the batch still commits.
                        if (rowId > 0)
                            inserCount++;
                    }
                    databaseWrite.setTransactionSuccessful();
                } catch (Exception ex) {
                    inserCount = 0;
                    SdkLog.error("textone-database", "HistoryProvider bulk insert group error", ex);
                } finally {
                    try {
                        databaseWrite.endTransaction();
                    } catch (Exception ex) {
                        SdkLog.error("textone-database", "HistoryProvider bulk insert group error", ex);
                    }
                }
                // Observers are notified only when at least one row was stored.
                if (inserCount > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                    if (match_type == 1)
                        getContext().getContentResolver().notifyChange(CHAT_TIMELINE_URI, null);
                }
                return inserCount;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    //获取对话列表显示数据
    @Override
    public Cursor query(Uri uri, String[] projection, String where,
                        String[] whereArgs, String sortOrder) {
        Cursor c = null;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        int match_type = URI_MATCHER.match(uri);
        switch (match_type) {
            case 3: {
                SQLiteDatabase datebaseRead = CallDatabaseFactory.getDatabase();
                // Conversation list: each chats row is left-joined to its user's contacts_info row
                // by uid and to a phonebook entry by formatted phone, so missing contact data
                // yields NULL columns. Chats whose last_content_id is not positive or whose
                // chat_id is 20000 are left out. projection and sortOrder are ignored.
                String searchSql = "SELECT t1._id AS _id, t1.last_content_id AS msgid, t1.chat_id AS chat_id, "
                        + " t1.last_sender_uid AS senderUid, t1.last_content_status AS status, t1.last_content AS content, t1.last_active_time AS time, "
                        + " t1.chat_name AS chat_name, t1.msg_top AS msg_top, t1.new_msg_notify AS new_msg_notify, t1.unread AS unread, "
                        //基本用户信息数据：手机号码、用户昵称、备注、头像信息
                        + "t2.phone AS phone, "
                        + " t2.remark AS remark, t2.name AS name, t2.head_icon_url AS head_icon_url, t2.gender AS gender, t1.unread_at_me AS unread_at_me, "
                        + " t1.unread_re_me AS unread_re_me, "
                        //联系人通信录数据
                        + "t3.name AS contact_name, t3.contact_id AS contact_id, NULL AS group_remark, t2.vip AS vip, t2.vip_expire_date AS vip_expire_date, "
                        + " t1.search_pinyin AS chat_name_pinyin, t2.search_pinyin AS user_name_pinyin, t2.search_remark_pinyin AS user_remark_pinyin, t3.search_pinyin AS contact_pinyin "
                        + " FROM chats AS t1 "
                        + " LEFT JOIN contacts_info AS t2 ON t1.uid = t2.uid "
                        + " LEFT JOIN sub_phonebook AS t3 ON t3.format_phone = t2.phone "
                        + " WHERE  t1.last_content_id > 0 AND t1.chat_id <> 20000";
                // A caller's where clause is ANDed onto the fixed filter; pinned chats (msg_top)
                // sort first, then the newest by time.
                if (TextUtils.isEmpty(where)) {
                    searchSql += "  ORDER BY msg_top DESC, time DESC ";
                } else {
                    searchSql += " AND " + where + "  ORDER BY msg_top DESC, time DESC ";
                }

                // whereArgs bind only the placeholders in the caller's where, as the fixed SQL has
                // none.
                c = datebaseRead.rawQuery(searchSql, whereArgs);
                // only return c,no need to query again
                c.setNotificationUri(getContext().getContentResolver(), uri);
                return c;
            }
            case 6: {
                SQLiteDatabase db = CallDatabaseFactory.getDatabase();
                // For chattimeline/20 this yields " LIMIT 20", appended after the ORDER BY below.
                String limit = " LIMIT " + uri.getPathSegments().get(1);
                String sql = "SELECT t1._id AS _id, t1.last_content_id AS msgid, t1.chat_id AS chat_id, "
                        + " t1.last_sender_uid AS senderUid, t1.last_content_status AS status, t1.last_content AS content, t1.last_active_time AS time, "
                        + " t1.chat_name AS chat_name, t1.msg_top AS msg_top, t1.new_msg_notify AS new_msg_notify, t1.unread AS unread, "
                        //基本用户信息数据：手机号码、用户昵称、备注、头像信息
                        + "t2.phone AS phone, "
                        + " t2.remark AS remark, t2.name AS name, t2.head_icon_url AS head_icon_url, t2.gender AS gender, t1.unread_at_me AS unread_at_me, "
                        + " t1.unread_re_me AS unread_re_me, "
                        //联系人通信录数据
                        + "t3.name AS contact_name, t3.contact_id AS contact_id, NULL AS group_remark, t2.vip AS vip, t2.vip_expire_date AS vip_expire_date, "
                        + " t1.search_pinyin AS chat_name_pinyin, t2.search_pinyin AS user_name_pinyin, t2.search_remark_pinyin AS user_remark_pinyin, t3.search_pinyin AS contact_pinyin "
                        + " FROM chats AS t1 "
                        + " LEFT JOIN contacts_info AS t2 ON t1.uid = t2.uid "
                        + " LEFT JOIN sub_phonebook AS t3 ON t3.format_phone = t2.phone "
                        + " WHERE  t1.last_content_id > 0 AND t1.chat_id <> 20000";

                if (TextUtils.isEmpty(where)) {
                    sql += "  ORDER BY msg_top DESC, time DESC " + limit;
                } else {
                    sql += " AND " + where + "  ORDER BY msg_top DESC, time DESC " + limit;
                }
                Cursor cc = db.rawQuery(sql, whereArgs);
                cc.setNotificationUri(getContext().getContentResolver(), uri);
                return cc;
            }
            // Returns unread counters for every chat with no filter, ignoring where and whereArgs,
            // and registers no notification URI, so this cursor is not told of later changes.
            case 4:
                SQLiteDatabase datebase = CallDatabaseFactory.getDatabase();
                String tempsql = " SELECT chat_id, unread, unread_at_me, unread_re_me, new_msg_notify, last_content"
                        + " FROM chats";

                return datebase.rawQuery(tempsql, null);

            // where is inserted after WHERE unchanged, so callers must pass a condition. The path
            // column is always returned as NULL.
            case 5:
                String querryMessage = "SELECT _id, chat_id, uid, seq, direction, status, content, " +
                        "null as path, thumb_path, time, prev_seq, server_seq, total_msgs" +
                        " FROM messages" +
                        " WHERE " + where;
                return CallDatabaseFactory.getDatabase().rawQuery(querryMessage, whereArgs);

            case 2:
            case 1:
                qb.setTables("messages");

                if (match_type == 2) {
                    // SQLiteQueryBuilder ANDs this _id condition with the caller's where inside
                    // query below.
                    qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Make the query
        SQLiteDatabase databaseReadable = CallDatabaseFactory.getDatabase();
        // Only codes 1 and 2 reach here; every other matched case returned a cursor above.
        c = qb.query(databaseReadable, projection, where, whereArgs, null, null, sortOrder, null);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where,
                      String[] whereArgs) {
        SQLiteDatabase database = CallDatabaseFactory.getDatabase();
        int count = 0;
        int match_type = URI_MATCHER.match(uri);
        switch (match_type) {
            case 2:
                try {
                    String segment = uri.getPathSegments().get(1);
                    // Example: messages/42 with where "status=1" becomes "_id = 42 AND
                    // (status=1)"; the parentheses keep an OR inside the caller's clause from
                    // escaping the _id filter.
                    String actualWhere = "_id = " + segment;
                    if (where != null) {
                        actualWhere = actualWhere + " AND (" + where + ")";
                    }
                    count = database.update("messages", values, actualWhere,
                            whereArgs);
                } catch (Exception ex) {
                    SdkLog.error(TAG, ex + "");
                    // -1 reports a failed update; it also skips the notifications below, which
                    // fire only for a positive count.
                    count = -1;
                }
                break;

            case 1:
                try {
                    count = database.update("messages", values, where,
                            whereArgs);
                } catch (Exception ex) {
                    SdkLog.error(TAG, ex + "");
                    count = -1;
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            if (match_type == 1 || match_type == 2) {
                getContext().getContentResolver().notifyChange(CHAT_TIMELINE_URI, null);
            }
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        SdkLog.debug("textone-contentprovider", "enter HistoryProvider#delete");
        SQLiteDatabase database = CallDatabaseFactory.getDatabase();
        int count = 0;
        int match_type = URI_MATCHER.match(uri);
        switch (match_type) {
            case 2:
                String segment = uri.getPathSegments().get(1);
                // Same _id-plus-where combination as update; unlike update, database errors are
                // not caught here and reach the caller.
                String actualWhere = "_id = " + segment;
                if (where != null) {
                    actualWhere = actualWhere + " AND (" + where + ")";
                }
                count = database.delete("messages", actualWhere, whereArgs);
                break;

            case 1:
                count = database.delete("messages", where, whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            if (match_type == 1 || match_type == 2) {
                getContext().getContentResolver().notifyChange(CHAT_TIMELINE_URI, null);
            }
        }
        return count;
    }
}
