/*
 * Serves the call log tables of the shared call database under one content authority, routing each
 * request by its UriMatcher code. URIs for the calls directory, a single call by _id, calls by
 * chat_id, and sip_calls go through a query builder or direct SQLiteDatabase calls with the
 * caller's selection. The headcalls, the two total views and the unread count instead run fixed
 * raw SQL that joins calls with contacts_info and sub_phonebook. Every write that changes rows
 * calls notifyCallViews, which notifies the written URI plus every derived view. Every returned
 * cursor registers for its request URI, so cursors on the derived views refresh after any write.
 */
package com.yy.yymeet.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.sdk.util.SdkLog;

public class CallLogProvider extends ContentProvider {
    /**
     * Directory URI for the calls table, code 1, and the only calls URI that insert accepts.
     */
    public final static Uri callsUri = Uri.parse("content://net.call2me.provider.calllog/calls");
    /**
     * Base for single-call URIs. The pattern calls/# (code 2) matches only once a numeric segment
     * follows, and query, update and delete read that segment as _id.
     */
    public final static Uri callsByIdUri = Uri.parse("content://net.call2me.provider.calllog/calls/");
    public final static Uri sipCallsUri = Uri.parse("content://net.call2me.provider.calllog/sip_calls/");
    public final static Uri callsByCidUri = Uri.parse("content://net.call2me.provider.calllog/calls/cid/");
    /**
     * The headcalls, total and unread-count URIs are served only by query, and every write
     * notifies them through notifyCallViews.
     */
    public final static Uri headCallsUri = Uri.parse("content://net.call2me.provider.calllog/headcalls");
    public final static Uri totalCallsByChatIdUri = Uri.parse("content://net.call2me.provider.calllog/totalcalls_bychatid");
    public final static Uri totalCallsByPhoneUri = Uri.parse("content://net.call2me.provider.calllog/totalcalls_byphone");
    public final static Uri unreadCallCountUri = Uri.parse("content://net.call2me.provider.calllog/unreadcallcount");

    /**
     * Codes 1 to 8 drive the switch in each method. A method throws IllegalArgumentException for a
     * code it does not handle, with two exceptions: getType returns null, and bulkInsert sends
     * every URI other than code 8 to calls.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        uriMatcher.addURI("net.call2me.provider.calllog", "calls", 1);
        uriMatcher.addURI("net.call2me.provider.calllog", "calls/#", 2);
        uriMatcher.addURI("net.call2me.provider.calllog", "calls/cid/*", 3);
        uriMatcher.addURI("net.call2me.provider.calllog", "headcalls", 4);
        uriMatcher.addURI("net.call2me.provider.calllog", "totalcalls_bychatid", 5);
        uriMatcher.addURI("net.call2me.provider.calllog", "totalcalls_byphone", 6);
        uriMatcher.addURI("net.call2me.provider.calllog", "unreadcallcount", 7);
        uriMatcher.addURI("net.call2me.provider.calllog", "/sip_calls/", 8);
    }


    @Override
    public boolean onCreate() {
        // Hands the provider context to CallDatabaseFactory, whose getDatabase supplies the
        // database to every other method here.
        CallDatabaseFactory.init(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        String type = null;
        // Codes 7 and 8 and unmatched URIs fall to default and yield null.
        switch (uriMatcher.match(uri)) {
        case 1:
            type = "vnd.android.cursor.dir/vnd.yy.calllog";
            break;
        case 2:
        case 3:
            type = "vnd.android.cursor.item/vnd.yy.calllog";
            break;
        case 4:
            type = "vnd.android.cursor.item/vnd.yy.headcalllog";
            break;
        case 5:
        case 6:
            type = "vnd.android.cursor.item/vnd.yy.totalcalllog";
            break;
        default:
            break;
        }
        return type;
    }

    /**
     * The matched code either configures the shared query builder and falls through to the generic
     * query at the end, or runs a fixed SQL view and returns early. The view cases ignore
     * projection and sortOrder.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        Cursor c = null;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
        case 1:
            qb.setTables("calls");
            break;
        case 2:
            qb.setTables("calls");
            // Matching calls/# ensures that segment 1 is all digits, so it is appended unquoted.
            // For calls/42 the clause is _id=42, which the builder ANDs with any caller selection.
            qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
            break;
        case 3:
            qb.setTables("calls");
            qb.appendWhere("chat_id" + "=");
            // Segment 2 is arbitrary text, so it is quoted and escaped as an SQL string literal
            // rather than appended raw.
            qb.appendWhereEscapeString(uri.getPathSegments().get(2));
            break;
        case 4:
            SQLiteDatabase db = CallDatabaseFactory.getDatabase();
            // Builds one row per formatted phone for calls of type 3 to 7, or of type 2 with uid
            // 0, and ignores the caller's selection and arguments. The two UNION ALL halves differ
            // only in end_reason (not 6 versus 6), so a phone with calls of both kinds yields two
            // rows. Within a group SQLite takes the bare columns from one of its rows, while
            // hasSystemCall concatenates the types of every joined row, for example '3,3,4'.
            // Contact columns come from sub_phonebook rows whose linked_raw_contact_id equals
            // raw_contact_id, and the profile columns are constants.
            final String headCallSQL = "SELECT t1._id, "
                                       + "t1.type, "
                                       + "t1.direction, "
                                       + "t1.date, "
                                       + "t1.duration, "
                                       + "t1.is_read, "
                                       + "t1.end_reason, "
                                       + "t1.predict_name, "
                                       + "t1.is_predict_name_request, "
                                       + "t1.uid, "
                                       + "t1.chat_id, "
                                       + "t1.seq, "
                                       + "t1.network, "
                                       + "t1.traffic_stat, "
                                       + "t1.cb_bill_id, "
                                       + "NULL as name, "
                                       + "NULL as head_icon_url, "
                                       + "NULL as remark, "
                                       + "t1.cb_format_phone, "
                                       + "NULL as gender, "
                                       + "t4.contact_id, "
                                       + "t4.phone_type, "
                                       + "t4.phone_type_label, "
                                       + "t4.lookup_key, "
                                       + "t4.phone as unformat_phone, "
                                       + "t6.phone_count, "
                                       + "0 AS friend, "
                                       + "t4.name AS contact_name, "
                                       + "1 as show_phone ,"
                                       + "group_concat(t1.type) as hasSystemCall "
                                       + "FROM calls as t1 "
                                       + "LEFT JOIN sub_phonebook as t4 "
                                       + " ON (t4.format_phone = t1.cb_format_phone AND t4.linked_raw_contact_id = t4.raw_contact_id) " 
                                       + "LEFT JOIN (SELECT contact_id, count(phone) AS phone_count FROM sub_phonebook where raw_contact_id = linked_raw_contact_id GROUP BY contact_id) AS t6 "
                                       + "ON t4.contact_id = t6.contact_id "
                                       + "WHERE "
                                       + "(t1.type = 7"
                                       + " OR t1.type = 6"
                                       + " OR t1.type = 5"
                                       + " OR t1.type = 4" + " OR t1.type = 3"
                                       + " OR (t1.type = 2 AND t1.uid = 0 )) AND t1.end_reason <> 6 "
                                       + "GROUP BY t1.cb_format_phone "
                                       + "UNION ALL "
                                       + "SELECT t1._id, "
                                       + "t1.type, "
                                       + "t1.direction, "
                                       + "t1.date, "
                                       + "t1.duration, "
                                       + "t1.is_read, "
                                       + "t1.end_reason, "
                                       + "t1.predict_name, "
                                       + "t1.is_predict_name_request, "
                                       + "t1.uid, "
                                       + "t1.chat_id, "
                                       + "t1.seq, "
                                       + "t1.network, "
                                       + "t1.traffic_stat, "
                                       + "t1.cb_bill_id, "
                                       + "NULL as name, "
                                       + "NULL as head_icon_url, "
                                       + "NULL as remark, "
                                       + "t1.cb_format_phone, "
                                       + "NULL as gender, "
                                       + "t4.contact_id, "
                                       + "t4.phone_type, "
                                       + "t4.phone_type_label, "
                                       + "t4.lookup_key, "
                                       + "t4.phone as unformat_phone, "
                                       + "t6.phone_count, "
                                       + "0 AS friend, "
                                       + "t4.name AS contact_name, "
                                       + "1 as show_phone ,"
                                       + "group_concat(t1.type) as hasSystemCall "
                                       + "FROM calls as t1 " 
                                       + "LEFT JOIN sub_phonebook as t4 "
                                       + " ON (t4.format_phone = t1.cb_format_phone AND t4.linked_raw_contact_id = t4.raw_contact_id) "
                                       + "LEFT JOIN (SELECT contact_id, count(phone) AS phone_count FROM sub_phonebook where raw_contact_id = linked_raw_contact_id GROUP BY contact_id) AS t6 "
                                       + "ON t4.contact_id = t6.contact_id "
                                       + "WHERE "
                                       + "(t1.type = 7"
                                       + " OR t1.type = 6"
                                       + " OR t1.type = 5"
                                       + " OR t1.type = 4" + " OR t1.type = 3"
                                       + " OR (t1.type = 2 AND t1.uid = 0 )) AND t1.end_reason = 6 "
                                       + "GROUP BY t1.cb_format_phone "
                                       + "ORDER BY date DESC";
            // No arguments are bound because the SQL has no placeholders. The final ORDER BY date
            // DESC sorts the combined result of both halves.
            c = db.rawQuery(headCallSQL, null);
            // Observers of this cursor are refreshed because every write also notifies
            // headCallsUri.
            c.setNotificationUri(getContext().getContentResolver(), uri);
            return c;
        case 5: // query total counts of call logs by chat id
            SQLiteDatabase db1 = CallDatabaseFactory.getDatabase();
            // With three arguments, calls are selected by chat_id and contacts_info uid, and only
            // the first two arguments are bound to those. With two arguments, calls matching
            // either the chat_id or the formatted phone are selected. A null array or any other
            // length throws.
            if (selectionArgs != null && selectionArgs.length == 3) {
                // Returns one row per call; grouping by _id keeps join fan-out from contacts_info
                // or sub_phonebook from duplicating calls, and types 5, 6 and 7 are excluded. The
                // phone column prefers the call's formatted phone, then the phonebook's, then the
                // profile's: a call with an empty cb_format_phone and a phonebook format_phone P
                // reports P. The unformat_phone column applies the same order to the raw phone
                // fields.
                final String totalCallsByChatIdSQL = "SELECT t1._id, "
                                   + "t1.type, "
                                   + "t1.direction, "
                                   + "t1.date, "
                                   + "t1.duration, "
                                   + "t1.is_read, "
                                   + "t1.end_reason, "
                                   + "t1.predict_name, "
                                   + "t1.is_predict_name_request, "
                                   + "t2.uid, "
                                   + "t1.chat_id, "
                                   + " t1.seq, "
                                   + "t1.network, "
                                   + "t1.traffic_stat, "
                                   + "t1.cb_bill_id, "
                                   + "t2.name, "
                                   + "t2.head_icon_url, "
                                   + "t2.remark, "
                                   + " ( CASE WHEN ( t1.cb_format_phone <> '' AND t1.cb_format_phone NOTNULL ) THEN t1.cb_format_phone WHEN ( t3.format_phone <> '' AND t3.format_phone NOTNULL ) THEN t3.format_phone ELSE t2.phone END ) AS phone, "
                                   + " t2.gender, "
                                   + "t3.contact_id, "
                                   + "t3.phone_type, "
                                   + "t3.phone_type_label, "
                                   + "t3.lookup_key, "
                                   + " ( CASE WHEN (t1.phone <> '' AND t1.phone NOTNULL) THEN t1.phone WHEN (t3.phone <> '' AND t3.phone NOTNULL) THEN t3.phone ELSE t2.phone END ) AS unformat_phone, "
                                   + " 1 AS phone_count, "
                                   + "t2.friend AS friend, "
                                   + "t3.name AS contact_name, "
                                   + "t2.show_phone AS show_phone ,"
                                   + "group_concat(t1.type) as hasSystemCall "
                                   + "FROM calls AS t1 "
                                   + "LEFT JOIN contacts_info AS t2 " 
                                   + "ON t1.uid = t2.uid OR t1.cb_format_phone = t2.phone "
                                   + " LEFT JOIN sub_phonebook AS t3 ON ( t3.format_phone = t2.phone OR t1.cb_format_phone = t3.format_phone ) "
                                   + " WHERE (t1.type <> 5"
                                   + " and t1.type <> 6"
                                   + " and t1.type <> 7"
                                   + ") and t1.chat_id = ? and t2.uid = ? "
                                   + "GROUP BY t1._id "
                                   + "ORDER BY t1.date DESC";
                       // Only the first two values are passed, matching the two placeholders.
                       c = db1.rawQuery(totalCallsByChatIdSQL, new String[] {selectionArgs[0], selectionArgs[1]});
            } else if (selectionArgs != null && selectionArgs.length == 2) {
                // Uses the same columns and joins as the three-argument form, but the filter
                // (chat_id = ? OR cb_format_phone = ?) has no uid condition, so calls recorded
                // only by phone number are included.
                final String totalCallsByChatIdSQL = "SELECT t1._id, "
                        + "t1.type, "
                        + "t1.direction, "
                        + "t1.date, "
                        + "t1.duration, "
                        + "t1.is_read, "
                        + "t1.end_reason, "
                        + "t1.predict_name, "
                        + "t1.is_predict_name_request, "
                        + "t2.uid, "
                        + "t1.chat_id, "
                        + " t1.seq, "
                        + "t1.network, "
                        + "t1.traffic_stat, "
                        + "t1.cb_bill_id, "
                        + "t2.name, "
                        + "t2.head_icon_url, "
                        + "t2.remark, "
                        + " ( CASE WHEN ( t1.cb_format_phone <> '' AND t1.cb_format_phone NOTNULL ) THEN t1.cb_format_phone WHEN ( t3.format_phone <> '' AND t3.format_phone NOTNULL ) THEN t3.format_phone ELSE t2.phone END ) AS phone, "
                        + " t2.gender, "
                        + "t3.contact_id, "
                        + "t3.phone_type, "
                        + "t3.phone_type_label, "
                        + "t3.lookup_key, "
                        + " ( CASE WHEN (t1.phone <> '' AND t1.phone NOTNULL) THEN t1.phone WHEN (t3.phone <> '' AND t3.phone NOTNULL) THEN t3.phone ELSE t2.phone END ) AS unformat_phone, "
                        + " 1 AS phone_count, "
                        + "t2.friend AS friend, "
                        + "t3.name AS contact_name, "
                        + "t2.show_phone AS show_phone ,"
                        + "group_concat(t1.type) as hasSystemCall "
                        + "FROM calls AS t1 "
                        + "LEFT JOIN contacts_info AS t2 "
                        + "ON t1.uid = t2.uid OR t1.cb_format_phone = t2.phone "
                        + " LEFT JOIN sub_phonebook AS t3 ON ( t3.format_phone = t2.phone OR t1.cb_format_phone = t3.format_phone ) "
                        + " WHERE (t1.type <> 5"
                        + " and t1.type <> 6"
                        + " and t1.type <> 7"
                        + ") and (t1.chat_id = ? OR t1.cb_format_phone = ?) "
                        + "GROUP BY t1._id "
                        + "ORDER BY t1.date DESC";
                // Both arguments bind in order: first the chat_id, then the formatted phone.
                c = db1.rawQuery(totalCallsByChatIdSQL, selectionArgs);
            } else {
                throw new IllegalArgumentException("Unsupported querying call logs by chat id without any parameters.");
            }
            // The cursor registers on totalCallsByChatIdUri, which notifyCallViews notifies after
            // every write.
            c.setNotificationUri(getContext().getContentResolver(), uri);
            return c;
        case 6:
            SQLiteDatabase db2 = CallDatabaseFactory.getDatabase();
            // Exactly one argument, the formatted phone, is required; null or any other length
            // throws.
            if (selectionArgs != null && selectionArgs.length == 1) {
                // Same columns, joins and type exclusions as the chat_id totals, filtered only by
                // cb_format_phone.
                final String totalCallsByPhoneSQL = "SELECT t1._id, "
                        + "t1.type, "
                        + "t1.direction, "
                        + "t1.date, "
                        + "t1.duration, "
                        + "t1.is_read, "
                        + "t1.end_reason, "
                        + "t1.predict_name, "
                        + "t1.is_predict_name_request, "
                        + "t2.uid, "
                        + "t1.chat_id, "
                        + " t1.seq, "
                        + "t1.network, "
                        + "t1.traffic_stat, "
                        + "t1.cb_bill_id, "
                        + "t2.name, "
                        + "t2.head_icon_url, "
                        + "t2.remark, "
                        + " ( CASE WHEN ( t1.cb_format_phone <> '' AND t1.cb_format_phone NOTNULL ) THEN t1.cb_format_phone WHEN ( t3.format_phone <> '' AND t3.format_phone NOTNULL ) THEN t3.format_phone ELSE t2.phone END ) AS phone, "
                        + " t2.gender, "
                        + "t3.contact_id, "
                        + "t3.phone_type, "
                        + "t3.phone_type_label, "
                        + "t3.lookup_key, "
                        + " ( CASE WHEN (t1.phone <> '' AND t1.phone NOTNULL) THEN t1.phone WHEN (t3.phone <> '' AND t3.phone NOTNULL) THEN t3.phone ELSE t2.phone END ) AS unformat_phone, "
                        + " 1 AS phone_count, "
                        + "t2.friend AS friend, "
                        + "t3.name AS contact_name, "
                        + "t2.show_phone AS show_phone ,"
                        + "group_concat(t1.type) as hasSystemCall "
                        + "FROM calls AS t1 "
                        + "LEFT JOIN contacts_info AS t2 "
                        + "ON t1.uid = t2.uid OR t1.cb_format_phone = t2.phone "
                        + " LEFT JOIN sub_phonebook AS t3 ON ( t3.format_phone = t2.phone OR t1.cb_format_phone = t3.format_phone ) "
                        + " WHERE (t1.type <> 5"
                        + " and t1.type <> 6"
                        + " and t1.type <> 7"
                        + ") and t1.cb_format_phone = ? "
                        + "GROUP BY t1._id "
                        + "ORDER BY t1.date DESC";
                c = db2.rawQuery(totalCallsByPhoneSQL, selectionArgs);
            } else {
                throw new IllegalArgumentException("Unsupported querying call logs by phone without any parameters.");
            }
            c.setNotificationUri(getContext().getContentResolver(), uri);
            return c;
        case 7: // query unread call count
            SQLiteDatabase db3 = CallDatabaseFactory.getDatabase();
            // Returns one row per phone that has unread (is_read 0) and unshown (is_show 0) calls,
            // ignoring the caller's projection and selection. The first half covers calls matched
            // to a contacts_info row by uid or phone, grouped by that phone. The second half
            // covers calls of type 3 to 7, or type 2 with uid 0, whose formatted phone is absent
            // from contacts_info. UNION drops rows identical in both columns. For example, two
            // unread calls from one known contact plus one from an unknown number give two rows.
            final String unreadCallCountSQL = "SELECT t1._id, t2.phone FROM calls as t1 LEFT JOIN contacts_info as t2 ON t1.uid = t2.uid OR t1.cb_format_phone = t2.phone  WHERE t1.is_read = 0 AND t1.is_show = 0 AND t2.phone is not null GROUP BY t2.phone" +
                                                   " UNION " + "  SELECT t1._id, t1.cb_format_phone FROM calls as t1" +
                                                   " LEFT JOIN (SELECT * from sub_phonebook where raw_contact_id = linked_raw_contact_id group by(format_phone)) t4  ON t4.format_phone = t1.cb_format_phone" +
                                                   " WHERE t1.is_read = 0 AND t1.is_show = 0 AND (t1.type = 7"
                                                   + " OR t1.type = 6"
                                                   + " OR t1.type = 5"
                                                   + " OR t1.type = 4" + " OR t1.type = 3"
                                                   + " OR (t1.type = 2 AND t1.uid = 0 )) AND t1.cb_format_phone not in" +
                                                   " (SELECT phone from contacts_info)" +
                                                   " GROUP BY t1.cb_format_phone";
            c = db3.rawQuery(unreadCallCountSQL, null);
            c.setNotificationUri(getContext().getContentResolver(), uri);
            return c;
        // sip_calls is a plain table and takes the shared builder path below.
        case 8: // sip_calls
            qb.setTables("sip_calls");
            break;
        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }


        // Reached only by codes 1, 2, 3 and 8; the raw-SQL cases return early or throw.
        c = qb.query(CallDatabaseFactory.getDatabase(), projection, selection, selectionArgs, null, null, sortOrder, null);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        long rowId = 0;
        // Only the calls and sip_calls directory URIs accept inserts; item and view URIs throw.
        switch (uriMatcher.match(uri)) {
        case 1:
            rowId = db.insert("calls", null, values);
            break;
        case 8:
            rowId = db.insert("sip_calls", null, values);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // Besides the written URI, the headcalls, unread-count and total views are notified, because
        // all are computed from calls. An insert into sip_calls notifies them as well.
        if (rowId > 0) {
            notifyCallViews(uri);
            return ContentUris.withAppendedId(uri, rowId);
        }
        // Reached when insert returns -1; a row id of 0 is also treated as failure.
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Rows go into sip_calls for the sip_calls URI and into calls otherwise. Rows whose insert returns -1 are
        // skipped from the count. An exception, including one from a null array, is logged. In
        // that case setTransactionSuccessful is skipped, so endTransaction rolls the batch back.
        int cnt = 0;
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        try {
            // The transaction opens before the loop so that all rows of the batch commit together.
            db.beginTransaction();
            // Unlike insert, an unmatched URI raises no exception here, and its rows go into
            // calls.
            String table = uriMatcher.match(uri) == 8 ? "sip_calls" : "calls";
            for (ContentValues contentValuse : values) {
                long id = db.insert(table, null, contentValuse);
                // Here success is any id other than -1, whereas insert requires a positive id.
                if (id != -1) cnt++;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Zeroed so that no notification is sent for a batch that is rolled back.
            cnt = 0;
            SdkLog.error("textone-database", "CallLogProvider bulkInsert failed", e);
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
                SdkLog.error("textone-database", "CallLogProvider bulkInsert failed", e);
            }
        }
        if (cnt > 0) {
            // Like a single write, a batch also notifies the per-phone and per-chat-id total
            // views.
            notifyCallViews(uri);
        }
        // Returns the counted rows, or 0 after an exception.
        return cnt;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        int count = 0;
        // Only calls URIs are deletable; sip_calls and the view URIs throw.
        switch (uriMatcher.match(uri)) {
        case 1:
            count = db.delete("calls", selection, selectionArgs);
            break;
        case 2:
            // The caller's selection is wrapped in parentheses so that an OR inside it cannot
            // widen the match beyond this _id. For calls/7 with selection is_read=0, the clause is
            // _id = 7 AND (is_read=0). selectionArgs bind only to placeholders in the caller's
            // selection, since the id is inlined.
            String where = "_id" + " = " + uri.getPathSegments().get(1);
            if (selection != null) {
                where += " AND (" + selection + ")";
            }
            count = db.delete("calls", where, selectionArgs);
            break;
        case 3:
            // The chat id is escaped into a quoted literal because the * pattern accepts any text.
            String where2 = "chat_id" + " = " + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(2));
            if (selection != null) {
                where2 += " AND (" + selection + ")";
            }
            count = db.delete("calls", where2, selectionArgs);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // A delete that removes nothing sends no notification.
        if (count > 0) {
            notifyCallViews(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        int count = 0;
        // Unlike delete, update also accepts the sip_calls URI; the item URIs build the same
        // clauses as delete.
        switch (uriMatcher.match(uri)) {
        case 1:
            count = db.update("calls", values, selection, selectionArgs);
            break;
        case 2:
            String where = "_id" + " = " + uri.getPathSegments().get(1);
            if (selection != null) {
                where += " AND (" + selection + ")";
            }
            count = db.update("calls", values, where, selectionArgs);
            break;
        case 3:
            String where2 = "chat_id" + " = " + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(2));
            if (selection != null) {
                where2 += " AND (" + selection + ")";
            }
            count = db.update("calls", values, where2, selectionArgs);
            break;
        case 8: // sip_calls
            // Applies the caller's selection directly; no id is taken from the URI.
            count = db.update("sip_calls", values, selection, selectionArgs);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Notification happens only when rows changed, and includes the views derived from
        // calls.
        if (count > 0) {
            notifyCallViews(uri);
        }
        return count;
    }

    /** Notifies the written URI and the views computed from calls: headcalls, unread count and the totals. */
    private void notifyCallViews(Uri written) {
        // A null observer means no registered observer is excluded from the callbacks.
        getContext().getContentResolver().notifyChange(written, null);
        getContext().getContentResolver().notifyChange(headCallsUri, null);
        getContext().getContentResolver().notifyChange(unreadCallCountUri, null);
        getContext().getContentResolver().notifyChange(totalCallsByPhoneUri, null);
        getContext().getContentResolver().notifyChange(totalCallsByChatIdUri, null);
    }

}
