/*
 * Serves the app's contact data to content resolvers by mapping URIs under one authority onto
 * reads and writes of the contacts_info and sub_phonebook tables, using the database that
 * CallDatabaseFactory hands out. Reads either run through a SQLiteQueryBuilder with a URI-derived
 * filter, or run hand-written LEFT JOINs that attach the phonebook name, pinyin and contact_id to
 * each contacts_info row. Writes first pass through fillPinyin, which derives pinyin, T9, sort and
 * search columns from name and remark. They then use either a plain insert or update, or an INSERT
 * OR REPLACE whose bound uid feeds subqueries that carry stored columns over. Every successful
 * write notifies the written URI and the head-calls URI, and most also report the change to
 * ContactsManager.Notifier.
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
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.contacts.ContactsManager;
import com.yy.iheima.util.PinyinUtils;
import com.yy.iheima.util.T9Utils;
import com.yy.sdk.util.SdkLog;

/**
 * Rows are keyed by uid in contacts_info, and a contact counts as a friend when friend=1. Removing
 * a friend through the contacts URIs only clears that flag; removing through the contacts_info
 * URIs deletes the row.
 */
public class ContactProvider extends ContentProvider {
    /**
     * Friend-oriented URIs whose paths match the patterns registered in the static block.
     * contactsUri is also the base that insert appends a new row ID to.
     */
    public static class ContactUris {
        public static final Uri contactsUri = Uri.parse("content://net.call2me.provider.contact/contacts");
        public static final Uri allFriendSimpleContactsUri = Uri.parse("content://net.call2me.provider.contact/all_friend_simple_contacts");
        public static final Uri simpleContactUri = Uri.parse("content://net.call2me.provider.contact/simple_contact");
        public static final Uri allNoVipUidsUri = Uri.parse("content://net.call2me.provider.contact/all_novip_uids");
        public static final Uri vipsUpdateUri = Uri.parse("content://net.call2me.provider.contact/vips_update");
        public static final Uri contactsDirUri = Uri.parse("content://net.call2me.provider.contact/contacts/");

        public static final Uri contactIdUri = Uri.parse("content://net.call2me.provider.contact/contacts/#");
    }
    /**
     * contactsInfoUri addresses every contacts_info row whatever its friend flag. The phone and
     * uid forms take the value as their last path segment, e.g. contacts_info_uid/1001.
     */
    public static class ContactInfoUris {
        public static final Uri contactsInfoUri = Uri.parse("content://net.call2me.provider.contact/contacts_info");
        public static final Uri contactsInfoCombineUri = Uri.parse("content://net.call2me.provider.contact/contacts_info_combine");// 合并查询
        public static final Uri contactsInfoPhoneUri = Uri.parse("content://net.call2me.provider.contact/contacts_info_phone/");
        public static final Uri contactsInfoPhoneIdUri = Uri.parse("content://net.call2me.provider.contact/contacts_info_phone/#");
        public static final Uri contactsInfoUidUri = Uri.parse("content://net.call2me.provider.contact/contacts_info_uid/");
        public static final Uri contactsInfoUidIdUri = Uri.parse("content://net.call2me.provider.contact/contacts_info_uid/#");
        public static final Uri myContactsInfoUri = Uri.parse("content://net.call2me.provider.contact/my_contacts_info");
    }

    /**
     * query is the only method that reads this URI. insert, update, delete and bulkInsert all
     * reject it in their default branches.
     */
    public static class SubPhonebookUris {
        public static final Uri subPhonebookUri = Uri.parse("content://net.call2me.provider.contact/subphonebook");
    }

    /**
     * match() returns -1 for a URI that fits no pattern. query, insert, update and delete then
     * throw, bulkInsert throws UnsupportedOperationException, and getType returns null.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(-1);

    /**
     * Codes returned by uriMatcher.match and switched on by every public method. Adding a URI
     * means a new code here, a pattern in the static block, and a case in each method that should
     * accept it.
     */
    private static final int CODE_CONTACTS = 1;
    private static final int CODE_CONTACT_ID = 2;
    private static final int CODE_CONTACTS_INFO = 3;
    private static final int CODE_CONTACTS_INFO_PHONE = 4;
    private static final int CODE_CONTACTS_INFO_UID = 5;
    private static final int CODE_ALL_FRIEND_SIMPLE_CONTACTS = 6;
    private static final int CODE_SIMPLE_CONTACT = 7;
    private static final int CODE_CONTACTS_INFO_COMBINE = 8;

    private static final int CODE_SUB_PHONEBOOK = 9;
    private static final int CODE_ALL_NOVIP_UID = 10;
    private static final int CODE_VIPS_UPDATE = 11;

    static {
        uriMatcher.addURI("net.call2me.provider.contact", "contacts", CODE_CONTACTS);
        uriMatcher.addURI("net.call2me.provider.contact", "contacts/*", CODE_CONTACT_ID);
        uriMatcher.addURI("net.call2me.provider.contact", "contacts_info", CODE_CONTACTS_INFO);
        uriMatcher.addURI("net.call2me.provider.contact", "contacts_info_phone/*", CODE_CONTACTS_INFO_PHONE);
        uriMatcher.addURI("net.call2me.provider.contact", "contacts_info_uid/*", CODE_CONTACTS_INFO_UID);
        uriMatcher.addURI("net.call2me.provider.contact", "all_friend_simple_contacts", CODE_ALL_FRIEND_SIMPLE_CONTACTS);
        uriMatcher.addURI("net.call2me.provider.contact", "simple_contact", CODE_SIMPLE_CONTACT);
        uriMatcher.addURI("net.call2me.provider.contact", "contacts_info_combine", CODE_CONTACTS_INFO_COMBINE);
        uriMatcher.addURI("net.call2me.provider.contact", "subphonebook", CODE_SUB_PHONEBOOK);
        uriMatcher.addURI("net.call2me.provider.contact", "all_novip_uids", CODE_ALL_NOVIP_UID);
        uriMatcher.addURI("net.call2me.provider.contact", "vips_update", CODE_VIPS_UPDATE);
    }

    /**
     * The database factory is initialised here, before any query or write calls
     * CallDatabaseFactory.getDatabase(). Returning true reports that the provider loaded.
     */
    @Override
    public boolean onCreate() {
        CallDatabaseFactory.init(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // Builder cases break out of the switch to the shared qb.query call at the end. Raw-SQL
        // cases return their own cursor from inside the switch.
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        Cursor result;
        switch (uriMatcher.match(uri)) {
            case CODE_CONTACTS:
                qb.setTables("contacts_info");
                // SQLiteQueryBuilder ANDs appended WHERE text with the caller's selection, so this
                // URI only ever yields friend rows.
                qb.appendWhere("friend=1");
                break;
            case CODE_CONTACT_ID:
                qb.setTables("contacts_info");
                // For contacts/1001 this builds uid='1001' AND friend=1. appendWhereEscapeString
                // quotes the segment, so it is compared as a literal string.
                qb.appendWhere("uid=");
                qb.appendWhereEscapeString(uri.getLastPathSegment());
                qb.appendWhere(" AND friend=1");
                break;
            case CODE_CONTACTS_INFO:
                // No filter of its own: all contacts_info rows are returned, narrowed only by the
                // caller's selection.
                qb.setTables("contacts_info");
                break;
            case CODE_CONTACTS_INFO_PHONE:
                qb.setTables("contacts_info");
                qb.appendWhere("phone=");
                qb.appendWhereEscapeString(uri.getLastPathSegment());
                break;
            case CODE_CONTACTS_INFO_UID:
                // The caller's projection, selection, selectionArgs and sortOrder are all ignored
                // here. Only the uid from the path is bound, to the single ? in the statement.
                String uid = uri.getLastPathSegment();
                // The LEFT JOIN keeps the contact even when no phonebook row has its phone. GROUP
                // BY t1.uid folds several phonebook rows that share that phone into one result
                // row, and SQLite takes the bare t2 columns from one of them.
                result = db.rawQuery("select t1.*, t2.name AS contact_name, t2.pinyin1 AS contact_pinyin, t2.contact_id as contact_id " +
                        "FROM contacts_info AS t1 LEFT JOIN sub_phonebook AS t2 ON t1.phone = t2.format_phone  " +
                        "WHERE t1.uid = ? GROUP BY t1.uid ", new String[]{ uid });
                result.setNotificationUri(this.getContext().getContentResolver(), uri);
                return result;
            case CODE_ALL_FRIEND_SIMPLE_CONTACTS:
                // Fixed column list of friend rows joined with the phonebook and ordered by
                // pinyin1. Projection, selection and sortOrder are not used.
                result = db.rawQuery("SELECT t1.uid, t1.name AS username, t1.phone, t1.pinyin1, t1.head_icon_url, t1.blocked, t1.remark, t1.remark_pinyin1, t1.gender, t2.name AS contact_name, t2.pinyin1 AS contact_pinyin, t2.contact_id as contact_id ,t1.vip as vip ,t1.vip_expire_date as vip_expire_date  " +
                        "FROM contacts_info AS t1 LEFT JOIN sub_phonebook AS t2 ON t1.phone = t2.format_phone  " +
                        "WHERE t1.friend = 1 GROUP BY t1.uid ORDER BY t1.pinyin1", selectionArgs);
                return result;
            case CODE_SIMPLE_CONTACT: {
                // selection is pasted into the WHERE clause as text, and its ? marks are bound
                // from selectionArgs. sortOrder is pasted after GROUP BY, so it may refer to the
                // t1 and t2 aliases or to the output names such as username.
                String sql = "SELECT t1.uid, t1.name AS username, t1.phone, t1.pinyin1, t1.head_icon_url, t1.blocked, t1.remark, t1.remark_pinyin1, t1.gender, t2.name AS contact_name, t2.pinyin1 AS contact_pinyin, t2.contact_id as contact_id ,t1.vip as vip ,t1.vip_expire_date as vip_expire_date " +
                        " FROM contacts_info AS t1 LEFT JOIN sub_phonebook AS t2 ON t1.phone = t2.format_phone " +
                        " WHERE " + selection + " GROUP BY t1.uid";
                if (sortOrder != null && sortOrder.trim().length() > 0) {
                    sql = sql + " ORDER BY " + sortOrder + " ";
                }
                // With a null or blank selection, the statement built above (whose WHERE clause
                // would read "null") is thrown away. It is rebuilt without a WHERE clause, so
                // every contacts_info row is returned.
                if (selection != null && selection.trim().length() > 0) {
                    result = db.rawQuery(sql, selectionArgs);
                } else {
                    sql = "SELECT t1.uid, t1.name AS username, t1.phone, t1.pinyin1, t1.head_icon_url, t1.blocked, t1.remark, t1.remark_pinyin1, t1.gender, t2.name AS contact_name, t2.pinyin1 AS contact_pinyin, t2.contact_id as contact_id ,t1.vip as vip ,t1.vip_expire_date as vip_expire_date " +
                            " FROM contacts_info AS t1 LEFT JOIN sub_phonebook AS t2 ON t1.phone = t2.format_phone " +
                            " GROUP BY t1.uid";
                    if (sortOrder != null && sortOrder.trim().length() > 0) {
                        sql = sql + " ORDER BY " + sortOrder + " ";
                    }
                    result = db.rawQuery(sql, null);
                }
                result.setNotificationUri(this.getContext().getContentResolver(), uri);
                return result;
            }
            // Same join as the simple-contact case, but it returns every contacts_info column
            // (t1.*) plus the three phonebook columns. A blank selection again means all rows.
            case CODE_CONTACTS_INFO_COMBINE: {
                String sql;
                if (selection != null && selection.trim().length() > 0) {
                    sql = "select t1.*, t2.name AS contact_name, t2.pinyin1 AS contact_pinyin, t2.contact_id as contact_id " +
                            "FROM contacts_info AS t1 LEFT JOIN sub_phonebook AS t2 ON t1.phone = t2.format_phone  " +
                            "WHERE " + selection + " GROUP BY t1.uid";
                    if (sortOrder != null && sortOrder.trim().length() > 0) {
                        sql = sql + " ORDER BY " + sortOrder + " ";
                    }
                    result = db.rawQuery(sql, selectionArgs);
                } else {
                    sql = "select t1.*, t2.name AS contact_name, t2.pinyin1 AS contact_pinyin, t2.contact_id as contact_id " +
                            "FROM contacts_info AS t1 LEFT JOIN sub_phonebook AS t2 ON t1.phone = t2.format_phone  " +
                            "GROUP BY t1.uid";
                    if (sortOrder != null && sortOrder.trim().length() > 0) {
                        sql = sql + " ORDER BY " + sortOrder + " ";
                    }
                    result = db.rawQuery(sql, null);
                }
                result.setNotificationUri(this.getContext().getContentResolver(), uri);
                return result;
            }
            // Plain builder query over sub_phonebook using the caller's projection, selection and
            // sortOrder. The selection is logged before the query runs.
            case CODE_SUB_PHONEBOOK:
                SdkLog.info("mark", "ContactProvider#CODE_SUB_PHONEBOOK:" + selection);
                qb.setTables("sub_phonebook");
                break;
            // Selects uids that are friends, or that appear with a nonzero uid in sub_phonebook,
            // and whose vip is 0 or whose vip_expire_date lies before now. Now is formatted
            // straight into the SQL in seconds: currentTimeMillis() of 1234567 gives
            // vip_expire_date < 1234. Caller arguments are ignored, and the cursor gets no
            // notification URI.
            case CODE_ALL_NOVIP_UID:
                //返回所有非vip的uid
                String where = String.format("SELECT uid,vip_expire_date FROM contacts_info WHERE " +
                        "(friend=1 OR uid IN (SELECT uid FROM sub_phonebook WHERE uid NOT NULL AND uid <> 0)) AND (vip=0 OR vip_expire_date < %s)", System.currentTimeMillis()/1000L);
                SdkLog.info("mark", "ContactProvider#CODE_ALL_NOVIP_UID:" + where);
                return db.rawQuery(where, null);
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Builder path: projection, selection, selectionArgs and sortOrder come from the caller,
        // with no GROUP BY, HAVING or LIMIT.
        result = qb.query(db, projection, selection, selectionArgs,
                null, null, sortOrder, null);
        // Ties the cursor to this URI, so the notifyChange calls made by the write methods reach
        // observers of the cursor.
        result.setNotificationUri(this.getContext().getContentResolver(), uri);

        return result;    }

    /**
     * Returns a MIME type only for the six listed codes. The join, simple-contact, VIP and
     * unmatched URIs all yield null.
     */
    @Override
    public String getType(Uri uri) {
        String type = null;
        switch (uriMatcher.match(uri)) {
            case CODE_CONTACTS:
                type = "vnd.android.cursor.dir/vnd.yy.contact";
                break;
            case CODE_CONTACT_ID:
                type = "vnd.android.cursor.item/vnd.yy.contact";
                break;
            case CODE_CONTACTS_INFO:
                type = "vnd.android.cursor.dir/vnd.yy.contactinfo";
                break;
            case CODE_CONTACTS_INFO_PHONE:
                type = "vnd.android.cursor.item/vnd.yy.contactinfo";
                break;
            case CODE_CONTACTS_INFO_UID:
                type = "vnd.android.cursor.item/vnd.yy.contactinfo";
                break;
            case CODE_SUB_PHONEBOOK:
                type = "vnd.android.cursor.item/vnd.yy.subphonebook";
                break;
        }
        return type;
    }
    /**
     * Accepts only the contacts and contacts_info collection URIs. fillPinyin writes into the
     * caller's ContentValues in place, and for contacts friend=1 is also written there, before any
     * copy is made. The optional boolean "__sql_insert_or_replace__" chooses between a plain
     * insert and the INSERT OR REPLACE statements that keep stored columns. The returned URI
     * carries the new SQLite row ID rather than the uid, and an SQLException is thrown when
     * nothing was inserted.
     */
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        ContentValues values = contentValues;
        boolean replace = false;
        long result = -1L;
        Uri newUri = null;

        // This runs before the URI is checked, so a call that ends in IllegalArgumentException has
        // already had its values changed.
        fillPinyin(values);

        int code = uriMatcher.match(uri);
        switch (code) {
            case CODE_CONTACTS:
                // Written into the caller's values before the copy below, so both the plain insert
                // and the copy carry friend=1. The REPLACE statement also writes friend as the
                // literal 1.
                values.put("friend", Integer.valueOf(1));
                // The marker key is not a column. It is read, then removed from a copy, so the
                // caller's ContentValues keeps it and the SQL never sees it.
                if (contentValues.containsKey("__sql_insert_or_replace__")) {
                    replace = contentValues.getAsBoolean("__sql_insert_or_replace__");
                    values = new ContentValues(contentValues);
                    values.remove("__sql_insert_or_replace__");

                }

                // A missing marker or a false marker means a plain insert.
                if (replace) {
                    // From values come uid, phone, name, pinyin1/2, blocked, remark, the ten name
                    // and remark key columns, add_me_from_pub_room and friend_src. Every other
                    // column is copied from the stored row for this uid by subqueries. For a new
                    // uid those subqueries give NULL, and COALESCE supplies version 0, report -1,
                    // type 0, show_phone 1, vip 0 and vip_expire_date 0. The subqueries read the
                    // old row before REPLACE writes the new one.
                    SQLiteStatement statement = db.compileStatement("INSERT OR REPLACE INTO contacts_info(uid,huanju_id,phone,name,email,gender,birthday,city,intro,version,report,head_icon_url,head_icon_url_big,type,foreign_name,company,department,post,display_email,show_phone,pinyin1,pinyin2,friend,blocked,remark,industry,industry_domain,extra_json,site,hometown,contact_distance,in_contact_list,name_t91,name_t92,remark_pinyin1,remark_pinyin2,remark_t91,remark_t92,sort_pinyin_name,sort_pinyin_remark,search_pinyin,search_remark_pinyin,add_me_from_pub_room,friend_src,hide_phone_to_roomfriend,vip,vip_expire_date)" +
                            "VALUES(?,(SELECT huanju_id FROM contacts_info WHERE uid=?),?,?,(SELECT email FROM contacts_info WHERE uid=?),(SELECT gender FROM contacts_info WHERE uid=?),(SELECT birthday FROM contacts_info WHERE uid=?),(SELECT city FROM contacts_info WHERE uid=?),(SELECT intro FROM contacts_info WHERE uid=?),COALESCE((SELECT version FROM contacts_info WHERE uid=?), 0),COALESCE((SELECT report FROM contacts_info WHERE uid=?), -1),(SELECT head_icon_url FROM contacts_info WHERE uid=?),(SELECT head_icon_url_big FROM contacts_info WHERE uid=?),COALESCE((SELECT type FROM contacts_info WHERE uid=?), 0),(SELECT foreign_name FROM contacts_info WHERE uid=?),(SELECT company FROM contacts_info WHERE uid=?),(SELECT department FROM contacts_info WHERE uid=?),(SELECT post FROM contacts_info WHERE uid=?),(SELECT display_email FROM contacts_info WHERE uid=?),COALESCE((SELECT show_phone FROM contacts_info WHERE uid=?), 1),?,?,1,COALESCE(?,0),?,(SELECT industry FROM contacts_info WHERE uid=?),(SELECT industry_domain FROM contacts_info WHERE uid=?),(SELECT extra_json FROM contacts_info WHERE uid=?),(SELECT site FROM contacts_info WHERE uid=?),(SELECT hometown FROM contacts_info WHERE uid=?),(SELECT contact_distance FROM contacts_info WHERE uid=?),(SELECT in_contact_list FROM contacts_info WHERE uid=?),?,?,?,?,?,?,?,?,?,?,COALESCE(?, 1),?,(SELECT hide_phone_to_roomfriend FROM contacts_info WHERE uid=?),COALESCE((SELECT vip FROM contacts_info WHERE uid=?),0),COALESCE((SELECT vip_expire_date FROM contacts_info WHERE uid=?),0))");
                    // bindContact returns -1 without executing when values has no uid, which
                    // leaves newUri null and ends in the SQLException below.
                    result = this.bindContact(statement, values);
                    // The statement is compiled anew for each call and closed right after use.
                    statement.close();
                } else {
                    // Plain insert of the marker-free values as given. SQLiteDatabase.insert
                    // reports a failure as -1 instead of throwing.
                    result = db.insert("contacts_info", null, values);
                }

                // Row ID 42 gives contacts/42 under contactsUri. A row ID of 0 or -1 leaves newUri
                // null.
                if (result > 0L) {
                    newUri = ContentUris.withAppendedId(ContactUris.contactsUri, result);
                }
                break;
            // Unlike the contacts case, friend is not forced here. On the REPLACE path the stored
            // friend value is kept, or 0 for a new uid.
            case CODE_CONTACTS_INFO:
                if (contentValues.containsKey("__sql_insert_or_replace__")) {
                    replace = contentValues.getAsBoolean("__sql_insert_or_replace__");
                    values = new ContentValues(contentValues);
                    values.remove("__sql_insert_or_replace__");

                }

                if (replace) {
                    // Most profile columns come from values, with COALESCE defaults for version
                    // (0), report (-1), type (0) and show_phone (1). friend, remark, the remark
                    // pinyin, T9 and sort columns, search_pinyin, search_remark_pinyin, starred,
                    // friend_src, vip and vip_expire_date are taken from the stored row. blocked
                    // uses the given value, else the stored one, else 0. bindContactInfo must fill
                    // the 49 ? marks in exactly this order.
                    SQLiteStatement statement = db.compileStatement("INSERT OR REPLACE INTO contacts_info(uid,huanju_id,phone,name,email,gender,birthday,city,intro,version,report,head_icon_url,head_icon_url_big,type,foreign_name,company,department,post,display_email,show_phone,pinyin1,pinyin2,friend,blocked,remark,industry,industry_domain,extra_json,site,hometown,contact_distance,in_contact_list,name_t91,name_t92,remark_pinyin1,remark_pinyin2,remark_t91,remark_t92,sort_pinyin_name,sort_pinyin_remark,search_pinyin,search_remark_pinyin,add_me_from_pub_room,starred,friend_src,hide_phone_to_roomfriend,vip,vip_expire_date)" +
                            "VALUES(?,?,?,?,?,?,?,?,?,COALESCE(?, 0),COALESCE(?, -1),?,?,COALESCE(?, 0),?,?,?,?,?,COALESCE(?, 1),?,?,COALESCE((SELECT friend FROM contacts_info WHERE uid=?), 0),COALESCE(?,COALESCE((SELECT blocked FROM contacts_info WHERE uid=?), 0)),(SELECT remark FROM contacts_info WHERE uid=?),?,?,?,?,?,?,?,?,?,(SELECT remark_pinyin1 FROM contacts_info WHERE uid=?),(SELECT remark_pinyin2 FROM contacts_info WHERE uid=?),(SELECT remark_t91 FROM contacts_info WHERE uid=?),(SELECT remark_t92 FROM contacts_info WHERE uid=?),?,(SELECT sort_pinyin_remark FROM contacts_info WHERE uid=?),(SELECT search_pinyin FROM contacts_info WHERE uid=?),(SELECT search_remark_pinyin FROM contacts_info WHERE uid=?), COALESCE (?, 1),(SELECT starred FROM contacts_info WHERE uid=?),COALESCE((SELECT friend_src FROM contacts_info WHERE uid=?), 0),?,COALESCE((SELECT vip FROM contacts_info WHERE uid=?),0),COALESCE((SELECT vip_expire_date FROM contacts_info WHERE uid=?),0))");
                    result = this.bindContactInfo(statement, values);
                    statement.close();
                } else {
                    result = db.insert("contacts_info", null, values);
                }

                if (result > 0L) {
                    newUri = ContentUris.withAppendedId(ContactInfoUris.contactsInfoUri, result);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // Notifications are sent only after a row was written. Inserts through the contacts URI
        // also notify the chat-timeline and unread-call-count URIs.
        if (result > 0L) {
            this.getContext().getContentResolver().notifyChange(uri, null);
            this.getContext().getContentResolver().notifyChange(CallLogProvider.headCallsUri, null);
            if (code == CODE_CONTACTS) {
                this.getContext().getContentResolver().notifyChange(HistoryProvider.CHAT_TIMELINE_URI, null);
                this.getContext().getContentResolver().notifyChange(CallLogProvider.unreadCallCountUri, null);
            }
            // Per-contact notification keyed by the written uid. Values without a uid skip it.
            if (values.containsKey("uid")) {
                ContactsManager.Notifier.notifyContactChanged(values.getAsInteger("uid"));
            }
        }

        // Any result of 0 or below ends here, after nothing has been notified.
        if (newUri == null) {
            throw new SQLException("Failed to insert row into " + uri);
        } else {
            return newUri;
        }
    }

    /**
     * Behaves in two ways depending on the URI. contacts and contacts/<uid> keep the row, set
     * friend to 0 and null the remark-derived pinyin, T9, sort and search columns, leaving remark
     * itself as is. The three contacts_info URIs remove rows outright. For the path forms, the
     * last segment is escaped and ANDed with the caller's selection: contacts_info_uid/1001 with
     * selection blocked=1 gives uid = '1001' AND (blocked=1). Returns the number of rows updated
     * or removed.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The soft-delete values are built up front, but only the two contacts cases use them.
        ContentValues values = new ContentValues();
        values.put("friend", Integer.valueOf(0));
        values.putNull("remark_pinyin1");
        values.putNull("remark_pinyin2");
        values.putNull("search_remark_pinyin");
        values.putNull("remark_t91");
        values.putNull("remark_t92");
        values.putNull("sort_pinyin_remark");
        int count = 0;
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        int code = uriMatcher.match(uri);
        switch (code) {
            case CODE_CONTACTS:
                count = db.update("contacts_info", values, selection, selectionArgs);
                break;
            case CODE_CONTACT_ID:
                // getPathSegments() for contacts/1001 is [contacts, 1001], so index 1 is the uid
                // text. sqlEscapeString then wraps it in single quotes.
                String finalSelection = uri.getPathSegments().get(1);
                finalSelection = "uid = " + DatabaseUtils.sqlEscapeString(finalSelection);
                if (selection != null) {
                    finalSelection = finalSelection + " AND (" + selection + ")";
                }

                count = db.update("contacts_info", values, finalSelection, selectionArgs);
                // Reassigned so the notifier call after the switch receives the full clause, not
                // just the caller's part.
                selection = finalSelection;
                break;
            case CODE_CONTACTS_INFO:
                // The notifier is given the same selection before the rows are removed, and this
                // happens whether or not any row matches.
                ContactsManager.Notifier.notifyContactsChanged(this.getContext(), uri, null, selection, selectionArgs);
                count = db.delete("contacts_info", selection, selectionArgs);
                break;
            case CODE_CONTACTS_INFO_PHONE:
                // contacts_info_phone/<phone> matches rows by exact phone text, e.g. phone =
                // '13800000000'.
                String phone = uri.getPathSegments().get(1);
                phone = "phone = " + DatabaseUtils.sqlEscapeString(phone);
                if (selection != null) {
                    phone = phone + " AND (" + selection + ")";
                }

                ContactsManager.Notifier.notifyContactsChanged(this.getContext(), uri, null, phone, selectionArgs);
                count = db.delete("contacts_info", phone, selectionArgs);
                selection = phone;
                break;
            case CODE_CONTACTS_INFO_UID:
                String uid = uri.getPathSegments().get(1);
                uid = "uid = " + DatabaseUtils.sqlEscapeString(uid);
                if (selection != null) {
                    uid = uid + " AND (" + selection + ")";
                }

                ContactsManager.Notifier.notifyContactsChanged(this.getContext(), uri, null, uid, selectionArgs);
                count = db.delete("contacts_info", uid, selectionArgs);
                selection = uid;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // The contacts cases report to ContactsManager.Notifier only here, once rows have changed.
        // The contacts_info cases already reported before deleting.
        if (count > 0) {
            this.getContext().getContentResolver().notifyChange(uri, null);
            this.getContext().getContentResolver().notifyChange(CallLogProvider.headCallsUri, null);
            if (code == CODE_CONTACTS || code == CODE_CONTACT_ID) {
                this.getContext().getContentResolver().notifyChange(HistoryProvider.CHAT_TIMELINE_URI, null);
                this.getContext().getContentResolver().notifyChange(CallLogProvider.unreadCallCountUri, null);
                ContactsManager.Notifier.notifyContactsChanged(this.getContext(), uri, null, selection, selectionArgs);
            }
        }

        return count;
    }

    /**
     * Uses the same URI set and the same path-to-clause rules as delete, but applies the caller's
     * values to every matched row. When at least one row changed, the notifier gets the values and
     * the final clause for every URI. The chat-timeline and unread-call-count URIs are notified
     * only for the two contacts forms.
     */
    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        int count = 0;
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();

        // Mutates the caller's ContentValues: a new name or remark also rewrites its pinyin, T9,
        // sort and search columns in the same UPDATE. Values without name or remark are left
        // unchanged.
        fillPinyin(contentValues);

        int code = uriMatcher.match(uri);
        switch (code) {
            case CODE_CONTACTS:
                // Unlike delete, this touches any contacts_info row the selection matches; it does
                // not add a friend=1 filter.
                count = db.update("contacts_info", contentValues, selection, selectionArgs);
                break;
            case CODE_CONTACT_ID:
                String finalSelection = uri.getPathSegments().get(1);
                finalSelection = "uid = " + DatabaseUtils.sqlEscapeString(finalSelection);
                if (selection != null) {
                    finalSelection = finalSelection + " AND (" + selection + ")";
                }

                count = db.update("contacts_info", contentValues, finalSelection, selectionArgs);
                // Reassigned so the notifier receives the uid clause plus the caller's selection.
                selection = finalSelection;
                break;
            case CODE_CONTACTS_INFO:
                count = db.update("contacts_info", contentValues, selection, selectionArgs);
                break;
            case CODE_CONTACTS_INFO_PHONE:
                String phone = uri.getPathSegments().get(1);
                phone = "phone = " + DatabaseUtils.sqlEscapeString(phone);
                if (selection != null) {
                    phone = phone + " AND (" + selection + ")";
                }

                count = db.update("contacts_info", contentValues, phone, selectionArgs);
                selection = phone;
                break;
            case CODE_CONTACTS_INFO_UID:
                String uid = uri.getPathSegments().get(1);
                uid = "uid = " + DatabaseUtils.sqlEscapeString(uid);
                if (selection != null) {
                    uid = uid + " AND (" + selection + ")";
                }

                count = db.update("contacts_info", contentValues, uid, selectionArgs);
                selection = uid;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        if (count > 0) {
            this.getContext().getContentResolver().notifyChange(uri, null);
            this.getContext().getContentResolver().notifyChange(CallLogProvider.headCallsUri, null);
            ContactsManager.Notifier.notifyContactsChanged(this.getContext(), uri, contentValues, selection, selectionArgs);
            if (code == CODE_CONTACTS || code == CODE_CONTACT_ID) {
                this.getContext().getContentResolver().notifyChange(HistoryProvider.CHAT_TIMELINE_URI, null);
                this.getContext().getContentResolver().notifyChange(CallLogProvider.unreadCallCountUri, null);
            }
        }

        return count;
    }

    /**
     * Routes the contacts and contacts_info URIs to the transactional bulk helpers. vips_update is
     * handled inline as a batch of updates rather than inserts, and any other URI throws
     * UnsupportedOperationException. The returned count is 0 whenever the batch was rolled back.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] valuesArray) {
        int count = 0;

        SQLiteDatabase db = CallDatabaseFactory.getDatabase();

        int code = uriMatcher.match(uri);
        switch (code) {
            case CODE_CONTACTS:
                count = bulkInsertContacts(db, valuesArray);
                break;

            case CODE_CONTACTS_INFO:
                count = bulkInsertContactInfo(db, valuesArray);
                break;

            case CODE_VIPS_UPDATE:

                // Each element carries a uid plus the columns to set, such as vip and
                // vip_expire_date. The uid is removed from the caller's object and used only in
                // the WHERE clause.
                int rowCnt = 0;
                // A null or empty batch returns 0 before any transaction is opened or any
                // notification is sent.
                if (valuesArray == null || valuesArray.length == 0){
                    return rowCnt;
                }
                SdkLog.debug("textone-database", "ContactProvider#updateVips starts:" + valuesArray.length);

                try {
                    // One transaction covers the whole batch. A thrown exception skips
                    // setTransactionSuccessful, so endTransaction rolls every update back.
                    db.beginTransaction();

                    for (ContentValues values : valuesArray) {
                        int uid = values.getAsInteger("uid");
                        values.remove("uid");

                        // update returns the number of rows affected, so a uid with no row adds 0
                        // instead of failing the batch.
                        rowCnt += db.update("contacts_info", values, "uid=?", new String[]{uid + ""});
                    }

                    db.setTransactionSuccessful();
                    // 只有事务成功时才返回更新的行数
                    count = rowCnt;
                } catch (Exception e) {

                    SdkLog.error("textone-database", "ContactProvider#updateVips fail", e);
                } finally {
                    try {
                        db.endTransaction();
                    } catch (Exception e) {
                        SdkLog.error("textone-database", "ContactProvider#updateVips fail", e);
                    }
                }

                // rowCnt is logged even after a rollback, while count stays 0 in that case.
                SdkLog.debug("textone-database", "ContactProvider#updateVips done, updated rows:" + rowCnt);

                break;

            default:
                throw new UnsupportedOperationException("bulkInsert not support for " + uri);
        }

        // vips_update notifies its own URI and the head-calls URI, but does not call
        // ContactsManager.Notifier.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            getContext().getContentResolver().notifyChange(CallLogProvider.headCallsUri, null);
            if (code == CODE_CONTACTS) {
                this.getContext().getContentResolver().notifyChange(HistoryProvider.CHAT_TIMELINE_URI, null);
                this.getContext().getContentResolver().notifyChange(CallLogProvider.unreadCallCountUri, null);
            }
        }

        return count;
    }

    /**
     * Binds one row's values into the contacts REPLACE statement, executes it and returns the row
     * ID. The index must follow the ? order exactly: 1 uid, 2 the huanju_id subquery, 3 phone, 4
     * name, 5-20 sixteen preserved-column subqueries, 21-22 pinyin1/2, 23 blocked, 24 remark,
     * 25-31 seven more subqueries, 32-41 the ten name and remark key columns, 42
     * add_me_from_pub_room, 43 friend_src, and 44-46 the hide_phone_to_roomfriend, vip and
     * vip_expire_date subqueries.
     */
    private long bindContact(SQLiteStatement statement, ContentValues values) {
        long ret = -1L;
        // Without a uid nothing is bound or executed, and the -1 counts as a failed row in every
        // caller.
        if (!values.containsKey("uid")) {
            return ret;
        } else {
            int index = 1;
            int uid = values.getAsInteger("uid");
            // uid fills ? 1, the column itself, and ? 2, the key of the huanju_id subquery.
            statement.bindLong(index++, uid);
            statement.bindLong(index++, uid);
            String phone = values.getAsString("phone");
            if(phone != null){
                statement.bindString(index++, phone);
            }else{
                statement.bindNull(index++);
            }
            String name = values.getAsString("name");
            if(name != null){
                statement.bindString(index++, name);
            }else{
                statement.bindNull(index++);
            }

            // 以下字段绑定uid，保留原值
            for(int i = 5; i <= 20; i++){
                // The loop variable is not read. Its sixteen passes fill ? 5-20, the subquery keys
                // for email through show_phone.
                statement.bindLong(index++, uid);
            }
            // pinyin1
            String pinyin1 = values.getAsString("pinyin1");
            if(pinyin1 != null){
                statement.bindString(index++, pinyin1);
            }else{
                statement.bindNull(index++);
            }
            //pinyin2
            String pinyin2 = values.getAsString("pinyin2");
            if(pinyin2 != null){
                statement.bindString(index++, pinyin2);
            }else{
                statement.bindNull(index++);
            }

            //blocked,如果传入为null，设置为0，否则，设置为该值
            Long blocked = values.getAsLong("blocked");
            // A null blocked binds NULL, which COALESCE(?,0) in the statement turns into 0.
            if(blocked != null){
                statement.bindLong(index++, blocked);
            }else{
                statement.bindNull(index++);
            }

            // remark
            String remark = values.getAsString("remark");
            if(remark != null){
                statement.bindString(index++, remark);
            }else{
                statement.bindNull(index++);
            }
            // 以下字段绑定uid，保留原值
            for(int i = 25; i <= 31; i++){
                // Seven passes fill ? 25-31, the subquery keys for industry through
                // in_contact_list.
                statement.bindLong(index++, uid);
            }
            //name_t91
            String remark_t91 = values.getAsString("name_t91");
            // The name_t91 value goes into ? 32, and name_t92 follows in ? 33.
            if(remark_t91 != null){
                statement.bindString(index++, remark_t91);
            }else{
                statement.bindNull(index++);
            }
            //name_t92
            String remark_t92 = values.getAsString("name_t92");
            if(remark_t92 != null){
                statement.bindString(index++, remark_t92);
            }else{
                statement.bindNull(index++);
            }

            //remark_pinyin1
            String remark_pinyin1 = values.getAsString("remark_pinyin1");
            if(remark_pinyin1 != null){
                statement.bindString(index++, remark_pinyin1);
            }else{
                statement.bindNull(index++);
            }
            //remark_pinyin2
            String remark_pinyin2 = values.getAsString("remark_pinyin2");
            if(remark_pinyin2 != null){
                statement.bindString(index++, remark_pinyin2);
            }else{
                statement.bindNull(index++);
            }
            //remark_t91
            String remark_t91_2 = values.getAsString("remark_t91");
            if(remark_t91_2 != null){
                statement.bindString(index++, remark_t91_2);
            }else{
                statement.bindNull(index++);
            }
            //remark_t92
            String remark_t92_2 = values.getAsString("remark_t92");
            if(remark_t92_2 != null){
                statement.bindString(index++, remark_t92_2);
            }else{
                statement.bindNull(index++);
            }
            //sort_pinyin_name
            String sort_pinyin_name = values.getAsString("sort_pinyin_name");
            if(sort_pinyin_name != null){
                statement.bindString(index++, sort_pinyin_name);
            }else{
                statement.bindNull(index++);
            }
            //sort_pinyin_remark
            String sort_pinyin_remark = values.getAsString("sort_pinyin_remark");
            if(sort_pinyin_remark != null){
                statement.bindString(index++, sort_pinyin_remark);
            }else{
                statement.bindNull(index++);
            }
            //search_pinyin
            String search_pinyin = values.getAsString("search_pinyin");
            if(search_pinyin != null){
                statement.bindString(index++, search_pinyin);
            }else{
                statement.bindNull(index++);
            }
            //search_remark_pinyin
            String search_remark_pinyin = values.getAsString("search_remark_pinyin");
            if(search_remark_pinyin != null){
                statement.bindString(index++, search_remark_pinyin);
            }else{
                statement.bindNull(index++);
            }
            //add_me_from_pub_room
            Long add_me_from_pub_room = values.getAsLong("add_me_from_pub_room");
            // ? 42: a NULL here becomes 1 through COALESCE(?, 1).
            if(add_me_from_pub_room != null){
                statement.bindLong(index++, add_me_from_pub_room);
            }else{
                statement.bindNull(index++);
            }
            //friend_src
            Long friend_src = values.getAsLong("friend_src");
            if(friend_src != null){
                statement.bindLong(index++, friend_src);
            }else{
                statement.bindNull(index++);
            }

            // ? 44 is the key for the stored hide_phone_to_roomfriend, so this column keeps its
            // old value.
            statement.bindLong(index++, uid);

            //vip, vip_expire_date: bound to uid, so the stored values stay
            statement.bindLong(index++, uid);
            statement.bindLong(index++, uid);

            // executeInsert returns the row ID of the inserted row, which insert and the bulk loop
            // then test against 0.
            ret = statement.executeInsert();
            return ret;
        }
    }

    /**
     * Counterpart of bindContact for the contacts_info REPLACE statement, which has 49 ? marks.
     * Profile fields 1-22 come from values in column order. Marks that key a subquery get the uid:
     * 23 friend, 25 the stored-blocked fallback, 26 remark, 36-39 the remark pinyin and T9
     * columns, 41-43 sort_pinyin_remark and the two search keys, 45-46 starred and friend_src, and
     * 48-49 vip and vip_expire_date. Any change to the SQL string needs the same change here.
     */
    private long bindContactInfo(SQLiteStatement statement, ContentValues values) {
        long ret = -1L;
        int index = 1;
        int uid;
        // Without a uid nothing is bound or executed, and -1 is returned.
        if (!values.containsKey("uid")) {
            return -1L;
        } else {
            uid = values.getAsInteger("uid");
            statement.bindLong(index++, uid);
            // huanju_id
            String huanju_id = values.getAsString("huanju_id");
            if(huanju_id != null){
                statement.bindString(index++, huanju_id);
            }else{
                statement.bindNull(index++);
            }

            String phone = values.getAsString("phone");
            if(phone != null){
                statement.bindString(index++, phone);
            }else{
                statement.bindNull(index++);
            }

            String name = values.getAsString("name");
            if(name != null){
                statement.bindString(index++, name);
            }else{
                statement.bindNull(index++);
            }

            String email = values.getAsString("email");
            if(email != null){
                statement.bindString(index++, email);
            }else{
                statement.bindNull(index++);
            }
            String gender = values.getAsString("gender");
            if(gender != null){
                statement.bindString(index++, gender);
            }else {
                statement.bindNull(index++);
            }
            String bridthday = values.getAsString("birthday");
            if(bridthday != null){
                statement.bindString(index++, bridthday);
            }else{
                statement.bindNull(index++);
            }
            String city = values.getAsString("city");
            if(city != null){
                statement.bindString(index++, city);
            }else{
                statement.bindNull(index++);
            }

            String intro = values.getAsString("intro");
            if(intro != null){
                statement.bindString(index++, intro);
            }else{
                statement.bindNull(index++);
            }

            // A NULL version becomes 0 and a NULL report becomes -1 through the COALESCE calls
            // around ? 10 and ? 11.
            Long version = values.getAsLong("version");
            if(version != null){
                statement.bindLong(index++, version);
            }else{
                statement.bindNull(index++);
            }

            Long report = values.getAsLong("report");
            if(report != null){
                statement.bindLong(index++, report);
            }else{
                statement.bindNull(index++);
            }

            String head_icon_url = values.getAsString("head_icon_url");
            if(head_icon_url != null){
                statement.bindString(index++, head_icon_url);
            }else{
                statement.bindNull(index++);
            }

            String head_icon_url_big = values.getAsString("head_icon_url_big");
            if(head_icon_url_big != null){
                statement.bindString(index++, head_icon_url_big);
            }else{
                statement.bindNull(index++);
            }

            Long type = values.getAsLong("type");
            if(type != null){
                statement.bindLong(index++, type);
            }else{
                statement.bindNull(index++);
            }

            String foreign_name = values.getAsString("foreign_name");
            if(foreign_name != null){
                statement.bindString(index++, foreign_name);
            }else{
                statement.bindNull(index++);
            }

            String company = values.getAsString("company");
            if(company != null){
                statement.bindString(index++, company);
            }else{
                statement.bindNull(index++);
            }

            String department = values.getAsString("department");
            if(department != null){
                statement.bindString(index++, department);
            }else{
                statement.bindNull(index++);
            }

            String post = values.getAsString("post");
            if(post != null){
                statement.bindString(index++, post);
            }else{
                statement.bindNull(index++);
            }

            String display_email = values.getAsString("display_email");
            if(display_email != null){
                statement.bindString(index++, display_email);
            }else{
                statement.bindNull(index++);
            }
            Long show_phone = values.getAsLong("show_phone");
            if(show_phone != null){
                statement.bindLong(index++, show_phone);
            }else{
                statement.bindNull(index++);
            }

            String pinyin1 = values.getAsString("pinyin1");
            if(pinyin1 != null){
                statement.bindString(index++, pinyin1);
            }else{
                statement.bindNull(index++);
            }

            String pinyin2 = values.getAsString("pinyin2");
            if(pinyin2 != null){
                statement.bindString(index++, pinyin2);
            }else{
                statement.bindNull(index++);
            }

            // Holds the uid: ? 23 is the key of the stored-friend subquery, so friend keeps its
            // stored value, or 0 for a new uid.
            long friend = uid;
            statement.bindLong(index++, friend);

            //blocked
            Long blocked = values.getAsLong("blocked");
            // ? 24 is the given blocked value and ? 25 is always the uid for the stored fallback.
            // A NULL with a stored 1 keeps 1, and a NULL for a new uid gives 0.
            if(blocked != null){
                statement.bindLong(index++, blocked);
                statement.bindLong(index++, uid);
            }else{
                statement.bindNull(index++);
                statement.bindLong(index++, uid);
            }

            // ? 26 keys the stored remark, so this path keeps the old remark text even when values
            // carries a remark.
            long remark = uid;
            statement.bindLong(index++, remark);

            //industry
            String industry = values.getAsString("industry");
            if(industry != null){
                statement.bindString(index++, industry);
            }else{
                statement.bindNull(index++);
            }

            //industry_domain
            String industry_domain = values.getAsString("industry_domain");
            if(industry_domain != null){
                statement.bindString(index++, industry_domain);
            }else{
                statement.bindNull(index++);
            }

            //extra_json
            String extra_json = values.getAsString("extra_json");
            if(extra_json != null){
                statement.bindString(index++, extra_json);
            }else{
                statement.bindNull(index++);
            }

            //site
            String site = values.getAsString("site");
            if(site != null){
                statement.bindString(index++, site);
            }else{
                statement.bindNull(index++);
            }
            //hometown
            String hometown = values.getAsString("hometown");
            if(hometown != null){
                statement.bindString(index++, hometown);
            }else{
                statement.bindNull(index++);
            }
            //contact_distance
            Long contact_distance = values.getAsLong("contact_distance");
            if(contact_distance != null){
                statement.bindLong(index++, contact_distance);
            }else{
                statement.bindNull(index++);
            }
            //in_contact_list
            Long in_contact_list = values.getAsLong("in_contact_list");
            if(in_contact_list != null){
                statement.bindLong(index++, in_contact_list);
            }else{
                statement.bindNull(index++);
            }
            //name_t91
            String remark_t91_2 = values.getAsString("name_t91");
            if(remark_t91_2 != null){
                statement.bindString(index++, remark_t91_2);
            }else{
                statement.bindNull(index++);
            }
            //name_t92
            String remark_t92_2 = values.getAsString("name_t92");
            if(remark_t92_2 != null){
                statement.bindString(index++, remark_t92_2);
            }else{
                statement.bindNull(index++);
            }

            // ? 36-39 key the stored remark_pinyin1, remark_pinyin2, remark_t91 and remark_t92.
            statement.bindLong(index++, uid);
            statement.bindLong(index++, uid);
            statement.bindLong(index++, uid);
            statement.bindLong(index++, uid);

            //sort_pinyin_name
            String sort_pinyin_name = values.getAsString("sort_pinyin_name");
            // ? 40, sort_pinyin_name, is the only sort or search key this path takes from values.
            if(sort_pinyin_name != null){
                statement.bindString(index++, sort_pinyin_name);
            }else{
                statement.bindNull(index++);
            }

            // ? 41-43 keep the stored sort_pinyin_remark, search_pinyin and search_remark_pinyin.
            statement.bindLong(index++, uid);
            statement.bindLong(index++, uid);
            statement.bindLong(index++, uid);

            //add_me_from_pub_room
            Long add_me_from_pub_room = values.getAsLong("add_me_from_pub_room");
            // ? 44: a NULL here becomes 1 through COALESCE(?, 1).
            if(add_me_from_pub_room != null){
                statement.bindLong(index++, add_me_from_pub_room);
            }else{
                statement.bindNull(index++);
            }

            // ? 45-46 keep the stored starred, and friend_src or 0.
            statement.bindLong(index++, uid);
            statement.bindLong(index++, uid);

            Long hide_phone_to_roomfriend = values.getAsLong("hide_phone_to_roomfriend");
            if(hide_phone_to_roomfriend != null){
                statement.bindLong(index++, hide_phone_to_roomfriend);
            }else{
                statement.bindNull(index++);
            }

            // ? 48-49 keep the stored vip and vip_expire_date, or 0 for a new uid.
            statement.bindLong(index++, uid);
            statement.bindLong(index++, uid);
            ret = statement.executeInsert();
            return ret;
        }
    }

    /**
     * Writes a whole batch of friend rows inside one transaction, compiling the contacts REPLACE
     * statement once and rebinding it for each row. Rows marked for replace go through
     * bindContact, and the others through a plain insert. Returns how many rows got a positive row
     * ID, or 0 if any row threw, because the transaction is then rolled back.
     */
    private int bulkInsertContacts(SQLiteDatabase db, ContentValues[] bulkValues) {
        int result = 0;
        SQLiteDatabase database = db;
        long ret;
        SQLiteStatement insertStatement = null;
        try {
            db.beginTransaction();

            insertStatement = database.compileStatement("INSERT OR REPLACE INTO contacts_info(uid,huanju_id,phone,name,email,gender,birthday,city,intro,version,report,head_icon_url,head_icon_url_big,type,foreign_name,company,department,post,display_email,show_phone,pinyin1,pinyin2,friend,blocked,remark,industry,industry_domain,extra_json,site,hometown,contact_distance,in_contact_list,name_t91,name_t92,remark_pinyin1,remark_pinyin2,remark_t91,remark_t92,sort_pinyin_name,sort_pinyin_remark,search_pinyin,search_remark_pinyin,add_me_from_pub_room,friend_src,hide_phone_to_roomfriend,vip,vip_expire_date)" +
                    "VALUES(?,(SELECT huanju_id FROM contacts_info WHERE uid=?),?,?,(SELECT email FROM contacts_info WHERE uid=?),(SELECT gender FROM contacts_info WHERE uid=?),(SELECT birthday FROM contacts_info WHERE uid=?),(SELECT city FROM contacts_info WHERE uid=?),(SELECT intro FROM contacts_info WHERE uid=?),COALESCE((SELECT version FROM contacts_info WHERE uid=?), 0),COALESCE((SELECT report FROM contacts_info WHERE uid=?), -1),(SELECT head_icon_url FROM contacts_info WHERE uid=?),(SELECT head_icon_url_big FROM contacts_info WHERE uid=?),COALESCE((SELECT type FROM contacts_info WHERE uid=?), 0),(SELECT foreign_name FROM contacts_info WHERE uid=?),(SELECT company FROM contacts_info WHERE uid=?),(SELECT department FROM contacts_info WHERE uid=?),(SELECT post FROM contacts_info WHERE uid=?),(SELECT display_email FROM contacts_info WHERE uid=?),COALESCE((SELECT show_phone FROM contacts_info WHERE uid=?), 1),?,?,1,COALESCE(?,0),?,(SELECT industry FROM contacts_info WHERE uid=?),(SELECT industry_domain FROM contacts_info WHERE uid=?),(SELECT extra_json FROM contacts_info WHERE uid=?),(SELECT site FROM contacts_info WHERE uid=?),(SELECT hometown FROM contacts_info WHERE uid=?),(SELECT contact_distance FROM contacts_info WHERE uid=?),(SELECT in_contact_list FROM contacts_info WHERE uid=?),?,?,?,?,?,?,?,?,?,?,COALESCE(?, 1),?,(SELECT hide_phone_to_roomfriend FROM contacts_info WHERE uid=?),COALESCE((SELECT vip FROM contacts_info WHERE uid=?),0),COALESCE((SELECT vip_expire_date FROM contacts_info WHERE uid=?),0))");
            ContentValues[] valuesList = bulkValues;
            // A null batch throws here inside the try, so it is only logged and the method returns
            // 0.
            int length = bulkValues.length;

            for(int i = 0; i < length; ++i) {
                ContentValues contentValues = valuesList[i];
                boolean replace = false;
                ContentValues values = contentValues;
                // The marker is removed from a copy, so the caller's element keeps it. Pinyin is
                // then filled on that copy, or on the caller's own element when no marker was
                // present.
                if (contentValues.containsKey("__sql_insert_or_replace__")) {
                    replace = contentValues.getAsBoolean("__sql_insert_or_replace__");
                    values = new ContentValues(contentValues);
                    values.remove("__sql_insert_or_replace__");
                }

                this.fillPinyin(values);
                if (replace) {
                    // Reusing one statement works because bindContact binds all 46 marks before
                    // each execution.
                    ret = this.bindContact(insertStatement, values);
                } else {
                    ret = database.insert("contacts_info", null, values);
                }

                if (ret > 0L) {
                    ++result;
                }

                // Called for every element that has a uid, even when its insert returned -1. A
                // later rollback does not undo these calls.
                if (values.containsKey("uid")) {
                    ContactsManager.Notifier.notifyContactChanged(values.getAsInteger("uid"));
                }
            }

            // Only reached when no row threw. The count is then committed together with the rows.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Reset so that a partial count is never reported for a rolled-back batch.
            result = 0;
            SdkLog.error("textone-contentprovider", "bulk insert contact error", e);
        } finally {
            // endTransaction is wrapped so that its own failure is only logged and the statement
            // is still closed.
            try {
                db.endTransaction();
            } catch (Exception e) {
                SdkLog.error("textone-contentprovider", "bulk insert contact error", e);
            }
            if (insertStatement != null) {
                insertStatement.close();
            }
        }

        return result;
    }

    /**
     * Writes a batch of contacts_info rows in one transaction. An element with
     * "__sql_black_transaction_update__" true and a nonzero uid becomes a plain UPDATE of just its
     * given columns, with no pinyin fill. Any other element is inserted: through bindContactInfo
     * when "__sql_insert_or_replace__" is true, otherwise by db.insert. Rows that report success
     * are counted, and any thrown exception rolls back the batch and returns 0.
     */
    private int bulkInsertContactInfo(SQLiteDatabase db, ContentValues[] bulkValues) {
        int result = 0;
        SQLiteStatement insertStatement = null;
        try {
            db.beginTransaction();
            insertStatement = db.compileStatement("INSERT OR REPLACE INTO contacts_info(uid,huanju_id,phone,name,email,gender,birthday,city,intro,version,report,head_icon_url,head_icon_url_big,type,foreign_name,company,department,post,display_email,show_phone,pinyin1,pinyin2,friend,blocked,remark,industry,industry_domain,extra_json,site,hometown,contact_distance,in_contact_list,name_t91,name_t92,remark_pinyin1,remark_pinyin2,remark_t91,remark_t92,sort_pinyin_name,sort_pinyin_remark,search_pinyin,search_remark_pinyin,add_me_from_pub_room,starred,friend_src,hide_phone_to_roomfriend,vip,vip_expire_date)" +
                    "VALUES(?,?,?,?,?,?,?,?,?,COALESCE(?, 0),COALESCE(?, -1),?,?,COALESCE(?, 0),?,?,?,?,?,COALESCE(?, 1),?,?,COALESCE((SELECT friend FROM contacts_info WHERE uid=?), 0),COALESCE(?,COALESCE((SELECT blocked FROM contacts_info WHERE uid=?), 0)),(SELECT remark FROM contacts_info WHERE uid=?),?,?,?,?,?,?,?,?,?,(SELECT remark_pinyin1 FROM contacts_info WHERE uid=?),(SELECT remark_pinyin2 FROM contacts_info WHERE uid=?),(SELECT remark_t91 FROM contacts_info WHERE uid=?),(SELECT remark_t92 FROM contacts_info WHERE uid=?),?,(SELECT sort_pinyin_remark FROM contacts_info WHERE uid=?),(SELECT search_pinyin FROM contacts_info WHERE uid=?),(SELECT search_remark_pinyin FROM contacts_info WHERE uid=?), COALESCE (?, 1),(SELECT starred FROM contacts_info WHERE uid=?),COALESCE((SELECT friend_src FROM contacts_info WHERE uid=?), 0),?,COALESCE((SELECT vip FROM contacts_info WHERE uid=?),0),COALESCE((SELECT vip_expire_date FROM contacts_info WHERE uid=?),0))");
            ContentValues[] valuesList = bulkValues;
            int length = bulkValues.length;

            for(int i = 0; i < length; ++i) {
                ContentValues contentValues = valuesList[i];
                // uid stays 0 when absent, which sends the element to the insert path even if the
                // update marker is set. The notifier is called up front for each uid present.
                int uid = 0;
                if (contentValues.containsKey("uid")) {
                    uid = contentValues.getAsInteger("uid");
                    ContactsManager.Notifier.notifyContactChanged(uid);
                }

                boolean isContentPersisted = false;
                ContentValues values = contentValues;
                long ret;
                if (contentValues.containsKey("__sql_black_transaction_update__")) {
                    isContentPersisted = contentValues.getAsBoolean("__sql_black_transaction_update__");
                    values = new ContentValues(contentValues);
                    values.remove("__sql_black_transaction_update__");
                }

                // For example, {uid=1001, blocked=1, update marker=true} sets blocked on row 1001
                // only. The replace marker and uid are removed from the copy so that they are not
                // written as columns.
                if (isContentPersisted && uid != 0) {
                    if (values.containsKey("__sql_insert_or_replace__")) {
                        values.remove("__sql_insert_or_replace__");
                    }

                    values.remove("uid");
                    // update returns the number of affected rows, 0 when no row has this uid, so
                    // such an element is not counted.
                    ret = (long)db.update("contacts_info", new ContentValues(values), "uid = ? ", new String[]{String.valueOf(uid)});
                } else {
                    boolean replace = false;
                    if (values.containsKey("__sql_insert_or_replace__")) {
                        replace = values.getAsBoolean("__sql_insert_or_replace__");
                        values = new ContentValues(values);
                        values.remove("__sql_insert_or_replace__");
                    }

                    // Pinyin is filled only on the insert path, after both markers are gone from
                    // values.
                    this.fillPinyin(values);

                    if (replace) {
                        ret = this.bindContactInfo(insertStatement, values);
                    } else {
                        ret = db.insert("contacts_info", null, values);
                    }

                }

                if (ret > 0L) {
                    ++result;
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            result = 0;
            SdkLog.error("textone-contentprovider", "bulk insert contact_info error", e);
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
                SdkLog.error("textone-contentprovider", "bulk insert contact_info error", e);
            }
            if (insertStatement != null) {
                insertStatement.close();
            }
        }

        return result;
    }

    /**
     * Derives sort and search columns from name and from remark, writing them into the given
     * ContentValues in place. For each of the two keys that holds a non-null string, it splits the
     * text with PinyinUtils. The two joined forms go to pinyin1/pinyin2, or
     * remark_pinyin1/remark_pinyin2. Their T9Utils forms go to the matching _t91/_t92 columns,
     * followed by a sort key and a search key. A null values, or an absent key, is skipped, so
     * derived columns the caller already supplied stay as given.
     */
    private void fillPinyin(ContentValues values) {
        if (values != null) {
            String pinyin1;
            String pinyin2;
            String sortKey;
            String searchKey;
            String name = values.getAsString("name");
            // An explicit NULL name reads back as null, so no derived columns are written or
            // cleared for it.
            if (name != null) {
                String[] str = PinyinUtils.splitPinyin(getContext(), name);
                pinyin1 = PinyinUtils.joinPinyin(str);
                pinyin2 = PinyinUtils.joinSimplePinyin(str);
                sortKey = PinyinUtils.getSortKey(str, name);
                searchKey = PinyinUtils.getSearchKey(getContext(), name);
                values.put("pinyin1", pinyin1);
                values.put("pinyin2", pinyin2);
                values.put("name_t91", T9Utils.toT9(pinyin1));
                values.put("name_t92", T9Utils.toT9(pinyin2));
                values.put("sort_pinyin_name", sortKey);
                values.put("search_pinyin", searchKey);
            }

            // remark gets the same treatment, but into the remark_-prefixed columns plus
            // sort_pinyin_remark and search_remark_pinyin.
            String remark = values.getAsString("remark");
            if (remark != null) {
                String[] str = PinyinUtils.splitPinyin(getContext(), remark);
                pinyin1 = PinyinUtils.joinPinyin(str);
                pinyin2 = PinyinUtils.joinSimplePinyin(str);
                sortKey = PinyinUtils.getSortKey(str, remark);
                searchKey = PinyinUtils.getSearchKey(getContext(), remark);
                values.put("remark_pinyin1", pinyin1);
                values.put("remark_pinyin2", pinyin2);
                values.put("remark_t91", T9Utils.toT9(pinyin1));
                values.put("remark_t92", T9Utils.toT9(pinyin2));
                values.put("sort_pinyin_remark", sortKey);
                values.put("search_remark_pinyin", searchKey);
            }

        }
    }
}
