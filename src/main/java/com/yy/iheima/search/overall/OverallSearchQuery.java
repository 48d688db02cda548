/*
 * Runs the overall search against the app's local SQLite tables and turns matching rows into items
 * in one shared results list. Contacts, messages and call records each have a preview that reads
 * at most four rows. The preview adds up to three items, plus a footer item only when a fourth row
 * exists. Each also has a full form that adds every row. Each section adds a header item before
 * its first row whenever something matched, except the full contact list, which adds none. Items
 * are appended in call order, so the caller decides section order. Every public search adds
 * nothing on a null list or database or an empty query string.
 */
package com.yy.iheima.search.overall;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cmcm.geo.PhoneNumberFormatter;
import com.cmcm.util.IoUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.util.TextSpacingUtil;
import com.yy.sdk.util.SdkLog;

import java.util.List;

/**
 * Holds only static methods and no fields; the list passed in is the only state, and each call
 * appends to it without clearing what is already there.
 */
public class OverallSearchQuery {

    /**
     * Adds the contacts preview: a header, up to three matches, and a footer when more exist.
     * queryString, pinyinQueryString and exceptMyNumber go into the SQL through String.format as
     * they are, so each must already be a quoted SQL literal. queryString feeds the plain LIKE
     * tests, pinyinQueryString the search_pinyin and search_remark_pinyin tests, and
     * exceptMyNumber the number left out of every part.
     */
    public static void searchContacts(final List<BaseSearchItem> searchList,
                                      SQLiteDatabase db, String exceptMyNumber, String searchKey,
                                      String pinyinQueryString, String queryString) {
        // Only queryString is checked for emptiness; the other two strings are not tested before
        // formatting.
        if (searchList == null || db == null || TextUtils.isEmpty(queryString)) {
            return;
        }
        SystemClock.uptimeMillis();
        // Three SELECTs are joined with UNION ALL. The first takes phonebook rows that are their
        // contact's primary data entry. The second takes linked rows with no primary entry and
        // keeps one row per contact_id. Both left join the app user with the same formatted number
        // and get type 65. The third takes friends from contacts_info that are not blocked, not
        // one of two fixed uids, and have no linked phonebook row with their phone, so they are
        // not listed twice; it gets type 193.
        String sql = "SELECT t1._id AS _id, coalesce(t1.uid, t2.uid) AS uid, t1.contact_id AS contact_id, "
                + " t1.lookup_key AS lookup_key, t1.phone AS phone, "
                + " t1.name AS name, t2.name AS user_name, t1.format_phone AS phones, "
                + " (case when t2.head_icon_url is null then '#' else t2.head_icon_url end) AS head_icon_url"
                + ", (case when t2.gender is null then '#' else t2.gender end ) AS gender"
                + ", t1.company AS p_company, t2.company AS u_company, t2.remark AS remark, "
                + " t1.search_pinyin AS search_pinyin, t1.pinyin2 AS pinyin2, t2.search_remark_pinyin AS search_remark_pinyin, "
                + " t2.remark_pinyin2 AS remark_pinyin2, t2.huanju_id AS huanju_id, t1.position AS p_title, t2.post AS u_title, "
                + " t2.search_pinyin AS user_name_search_pinyin, t2.pinyin2 AS user_name_pinyin2, 65 AS type, "
                + "( CASE "
                + " WHEN t1.name LIKE %1$s THEN 2 "
                + "WHEN t1.search_pinyin LIKE %2$s THEN 6 "
                + "WHEN t1.pinyin2 LIKE %1$s THEN 9 "
                + "WHEN (t1.format_phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) THEN 14 "
                + "WHEN t1.company LIKE %1$s THEN 15 "
                + "WHEN t1.position LIKE %1$s THEN 17 "
                + "WHEN t2.name LIKE %1$s THEN 3 "
                + "WHEN t2.search_pinyin LIKE %2$s THEN 7 "
                + "WHEN t2.pinyin2 LIKE %1$s THEN 10 "
                + "WHEN t2.remark LIKE %1$s THEN 1 "
                + "WHEN t2.search_remark_pinyin LIKE %2$s THEN 5 "
                + "WHEN t2.remark_pinyin2 LIKE %1$s THEN 8 "
                + "WHEN t2.company LIKE %1$s THEN 16 "
                + "WHEN t2.post LIKE %1$s THEN 18 END ) AS match_type"
                + ",  t2.vip AS vip, t2.vip_expire_date, t1.starred "
                + " FROM sub_phonebook AS t1 LEFT JOIN contacts_info AS t2 ON t1.format_phone = t2.phone WHERE "
                + " t1.raw_contact_id = t1.linked_raw_contact_id AND "
                + " t1.linked_primary_data_id = t1.data_id AND "
                + " t1.format_phone <> %3$s AND "
                + "( t1.name LIKE %1$s OR "
                + " t1.search_pinyin LIKE %2$s OR "
                + " t1.pinyin2 LIKE %1$s OR "
                + " (t1.format_phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) OR "
                + " t1.company LIKE %1$s OR "
                + " t1.position LIKE %1$s OR "
                + " t2.name LIKE %1$s OR "
                + " t2.search_pinyin LIKE %2$s OR "
                + " t2.pinyin2 LIKE %1$s OR "
                + " t2.remark LIKE %1$s OR "
                + " t2.search_remark_pinyin LIKE %2$s OR "
                + " t2.remark_pinyin2 LIKE %1$s OR "
                + " t2.company LIKE %1$s OR "
                + " t2.post LIKE %1$s) "
                + " UNION ALL "
                + " SELECT t1._id AS _id, coalesce(t1.uid, t2.uid) AS uid, t1.contact_id AS contact_id, "
                + " t1.lookup_key AS lookup_key, t1.phone AS phone, "
                + " t1.name AS name, t2.name AS user_name, t1.format_phone AS phones, "
                + " (case when t2.head_icon_url is null then '#' else t2.head_icon_url end) AS head_icon_url"
                + ", (case when t2.gender is null then '#' else t2.gender end ) AS gender"
                + ", t1.company AS p_company, t2.company AS u_company, t2.remark AS remark, "
                + " t1.search_pinyin AS search_pinyin, t1.pinyin2 AS pinyin2, t2.search_remark_pinyin AS search_remark_pinyin, "
                + " t2.remark_pinyin2 AS remark_pinyin2, t2.huanju_id AS huanju_id, t1.position AS p_title, t2.post AS u_title, "
                + " t2.search_pinyin AS user_name_search_pinyin, t2.pinyin2 AS user_name_pinyin2, 65 AS type, "
                + "( CASE "
                + " WHEN t1.name LIKE %1$s THEN 2 "
                + "WHEN t1.search_pinyin LIKE %2$s THEN 6 "
                + "WHEN t1.pinyin2 LIKE %1$s THEN 9 "
                + "WHEN (t1.format_phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) THEN 14 "
                + "WHEN t1.company LIKE %1$s THEN 15 "
                + "WHEN t1.position LIKE %1$s THEN 17 "
                + "WHEN t2.name LIKE %1$s THEN 3 "
                + "WHEN t2.search_pinyin LIKE %2$s THEN 7 "
                + "WHEN t2.pinyin2 LIKE %1$s THEN 10 "
                + "WHEN t2.remark LIKE %1$s THEN 1 "
                + "WHEN t2.search_remark_pinyin LIKE %2$s THEN 5 "
                + "WHEN t2.remark_pinyin2 LIKE %1$s THEN 8 "
                + "WHEN t2.company LIKE %1$s THEN 16 "
                + "WHEN t2.post LIKE %1$s THEN 18 END ) AS match_type"
                + ", t2.vip AS vip, t2.vip_expire_date AS expire_date, t1.starred "
                + " FROM sub_phonebook AS t1 LEFT JOIN contacts_info AS t2 ON t1.format_phone = t2.phone WHERE "
                + " t1.raw_contact_id = t1.linked_raw_contact_id AND "
                + " t1.linked_primary_data_id IS null AND "
                + " t1.format_phone <> %3$s AND "
                + "( t1.name LIKE %1$s OR "
                + " t1.search_pinyin LIKE %2$s OR "
                + " t1.pinyin2 LIKE %1$s OR "
                + " (t1.format_phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) OR "
                + " t1.company LIKE %1$s OR "
                + " t1.position LIKE %1$s OR "
                + " t2.name LIKE %1$s OR "
                + " t2.search_pinyin LIKE %2$s OR "
                + " t2.pinyin2 LIKE %1$s OR "
                + " t2.remark LIKE %1$s OR "
                + " t2.search_remark_pinyin LIKE %2$s OR "
                + " t2.remark_pinyin2 LIKE %1$s OR "
                + " t2.company LIKE %1$s OR "
                + " t2.post LIKE %1$s) "
                + " GROUP BY contact_id "
                + " UNION ALL "
                + " SELECT t1._id AS _id, t1.uid AS uid, 0 AS contact_id, null AS lookup_key, t1.phone AS phone, "
                + " null AS name, t1.name AS user_name, null AS phones, "
                + " t1.head_icon_url AS head_icon_url"
                + ", t1.gender AS gender"
                + ", null AS p_company, t1.company AS u_company, t1.remark AS remark, null AS search_pinyin, "
                + " null AS pinyin2, t1.search_remark_pinyin AS search_remark_pinyin, t1.remark_pinyin2 AS remark_pinyin2, "
                + " t1.huanju_id AS huanju_id, null AS p_title, t1.post AS u_title, "
                + " t1.search_pinyin AS user_name_search_pinyin, t1.pinyin2 AS user_name_pinyin2, 193 AS type, "
                + "( CASE "
                + " WHEN t1.remark LIKE %1$s THEN 1 "
                + "WHEN t1.name LIKE %1$s THEN 3 "
                + "WHEN t1.search_remark_pinyin LIKE %2$s THEN 5 "
                + "WHEN t1.search_pinyin LIKE %2$s THEN 7 "
                + "WHEN t1.remark_pinyin2 LIKE %1$s THEN 8 "
                + "WHEN t1.pinyin2 LIKE %1$s THEN 10 "
                + "WHEN ( t1.phone LIKE %1$s AND t1.show_phone = 1 AND (t1.type is null OR t1.type <> 1)) THEN 14 "
                + "WHEN t1.company LIKE %1$s THEN 16 "
                + "WHEN t1.post LIKE %1$s THEN 18 END ) AS match_type"
                + ", t1.vip AS vip, t1.vip_expire_date AS expire_date, t1.starred "
                + " FROM contacts_info AS t1 WHERE t1.friend = 1 AND uid <> 11000 AND uid <> 11013 AND"
                + " NOT EXISTS (SELECT * FROM sub_phonebook AS t2 WHERE t2.raw_contact_id = linked_raw_contact_id AND t1.phone = t2.format_phone) AND"
                + " t1.blocked = 0 AND "
                + " t1.phone <> %3$s AND "
                + "( "
                + " t1.remark LIKE %1$s OR "
                + " t1.name LIKE %1$s OR "
                + " t1.search_remark_pinyin LIKE %2$s OR "
                + " t1.search_pinyin LIKE %2$s OR "
                + " t1.remark_pinyin2 LIKE %1$s OR "
                + " t1.pinyin2 LIKE %1$s OR "
                + " ( t1.phone LIKE %1$s AND t1.show_phone = 1 AND (t1.type is null OR t1.type <> 1)) OR "
                + " t1.company LIKE %1$s OR "
                + " t1.post LIKE %1$s "
                + " ) "
                + " ORDER BY type, match_type LIMIT 4 ";
        // ORDER BY type, match_type puts phonebook rows (65) before friend-only rows (193), and
        // within each sorts by the first CASE branch that matched. Those branches test phonebook
        // fields before user fields, so a row whose t1.name and t2.remark both match gets 2, not
        // 1. LIMIT 4 fetches one row past the three shown so the footer test has something to
        // find. SQLite names UNION result columns after the first SELECT, so the later expire_date
        // aliases do not rename that column.
        Cursor cursor = db.rawQuery(String.format(sql, queryString, pinyinQueryString, exceptMyNumber), null);
        // Both flags true: header, three-item cap and footer test.
        fillContactResults(searchList, cursor, searchKey, true, true);
    }

    /**
     * Same query and arguments as searchContacts without the LIMIT, so every matching contact and
     * friend is added in the same order, with no header or footer item.
     */
    public static void searchContactsAll(final List<BaseSearchItem> searchList,
                                         SQLiteDatabase db, String exceptMyNumber, String searchKey,
                                         String pinyinQueryString, String queryString) {
        if (searchList == null || db == null || TextUtils.isEmpty(queryString)) {
            return;
        }

        SystemClock.uptimeMillis();
        // Text matches the searchContacts query except that the final ORDER BY has no LIMIT;
        // keeping the two in step makes the preview show the first rows of this full list.
        String sql = "SELECT t1._id AS _id, coalesce(t1.uid, t2.uid) AS uid, t1.contact_id AS contact_id, "
                + " t1.lookup_key AS lookup_key, t1.phone AS phone, "
                + " t1.name AS name, t2.name AS user_name, t1.format_phone AS phones, "
                + " (case when t2.head_icon_url is null then '#' else t2.head_icon_url end) AS head_icon_url"
                + ", (case when t2.gender is null then '#' else t2.gender end ) AS gender"
                + ", t1.company AS p_company, t2.company AS u_company, t2.remark AS remark, "
                + " t1.search_pinyin AS search_pinyin, t1.pinyin2 AS pinyin2, t2.search_remark_pinyin AS search_remark_pinyin, "
                + " t2.remark_pinyin2 AS remark_pinyin2, t2.huanju_id AS huanju_id, t1.position AS p_title, t2.post AS u_title, "
                + " t2.search_pinyin AS user_name_search_pinyin, t2.pinyin2 AS user_name_pinyin2, 65 AS type, "
                + "( CASE "
                + " WHEN t1.name LIKE %1$s THEN 2 "
                + "WHEN t1.search_pinyin LIKE %2$s THEN 6 "
                + "WHEN t1.pinyin2 LIKE %1$s THEN 9 "
                + "WHEN (t1.format_phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) THEN 14 "
                + "WHEN t1.company LIKE %1$s THEN 15 "
                + "WHEN t1.position LIKE %1$s THEN 17 "
                + "WHEN t2.name LIKE %1$s THEN 3 "
                + "WHEN t2.search_pinyin LIKE %2$s THEN 7 "
                + "WHEN t2.pinyin2 LIKE %1$s THEN 10 "
                + "WHEN t2.remark LIKE %1$s THEN 1 "
                + "WHEN t2.search_remark_pinyin LIKE %2$s THEN 5 "
                + "WHEN t2.remark_pinyin2 LIKE %1$s THEN 8 "
                + "WHEN t2.company LIKE %1$s THEN 16 "
                + "WHEN t2.post LIKE %1$s THEN 18 END ) AS match_type"
                + ",  t2.vip AS vip, t2.vip_expire_date, t1.starred "
                + " FROM sub_phonebook AS t1 LEFT JOIN contacts_info AS t2 ON t1.format_phone = t2.phone WHERE "
                + " t1.raw_contact_id = t1.linked_raw_contact_id AND "
                + " t1.linked_primary_data_id = t1.data_id AND "
                + " t1.format_phone <> %3$s AND "
                + "( t1.name LIKE %1$s OR "
                + " t1.search_pinyin LIKE %2$s OR "
                + " t1.pinyin2 LIKE %1$s OR "
                + " (t1.format_phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) OR "
                + " t1.company LIKE %1$s OR "
                + " t1.position LIKE %1$s OR "
                + " t2.name LIKE %1$s OR "
                + " t2.search_pinyin LIKE %2$s OR "
                + " t2.pinyin2 LIKE %1$s OR "
                + " t2.remark LIKE %1$s OR "
                + " t2.search_remark_pinyin LIKE %2$s OR "
                + " t2.remark_pinyin2 LIKE %1$s OR "
                + " t2.company LIKE %1$s OR "
                + " t2.post LIKE %1$s) "
                + " UNION ALL "
                + " SELECT t1._id AS _id, coalesce(t1.uid, t2.uid) AS uid, t1.contact_id AS contact_id, "
                + " t1.lookup_key AS lookup_key, t1.phone AS phone, "
                + " t1.name AS name, t2.name AS user_name, t1.format_phone AS phones, "
                + " (case when t2.head_icon_url is null then '#' else t2.head_icon_url end) AS head_icon_url"
                + ", (case when t2.gender is null then '#' else t2.gender end ) AS gender"
                + ", t1.company AS p_company, t2.company AS u_company, t2.remark AS remark, "
                + " t1.search_pinyin AS search_pinyin, t1.pinyin2 AS pinyin2, t2.search_remark_pinyin AS search_remark_pinyin, "
                + " t2.remark_pinyin2 AS remark_pinyin2, t2.huanju_id AS huanju_id, t1.position AS p_title, t2.post AS u_title, "
                + " t2.search_pinyin AS user_name_search_pinyin, t2.pinyin2 AS user_name_pinyin2, 65 AS type, "
                + "( CASE "
                + " WHEN t1.name LIKE %1$s THEN 2 "
                + "WHEN t1.search_pinyin LIKE %2$s THEN 6 "
                + "WHEN t1.pinyin2 LIKE %1$s THEN 9 "
                + "WHEN (t1.format_phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) THEN 14 "
                + "WHEN t1.company LIKE %1$s THEN 15 "
                + "WHEN t1.position LIKE %1$s THEN 17 "
                + "WHEN t2.name LIKE %1$s THEN 3 "
                + "WHEN t2.search_pinyin LIKE %2$s THEN 7 "
                + "WHEN t2.pinyin2 LIKE %1$s THEN 10 "
                + "WHEN t2.remark LIKE %1$s THEN 1 "
                + "WHEN t2.search_remark_pinyin LIKE %2$s THEN 5 "
                + "WHEN t2.remark_pinyin2 LIKE %1$s THEN 8 "
                + "WHEN t2.company LIKE %1$s THEN 16 "
                + "WHEN t2.post LIKE %1$s THEN 18 END ) AS match_type"
                + ", t2.vip AS vip, t2.vip_expire_date AS expire_date, t1.starred "
                + " FROM sub_phonebook AS t1 LEFT JOIN contacts_info AS t2 ON t1.format_phone = t2.phone WHERE "
                + " t1.raw_contact_id = t1.linked_raw_contact_id AND "
                + " t1.linked_primary_data_id IS null AND "
                + " t1.format_phone <> %3$s AND "
                + "( t1.name LIKE %1$s OR "
                + " t1.search_pinyin LIKE %2$s OR "
                + " t1.pinyin2 LIKE %1$s OR "
                + " (t1.format_phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) OR "
                + " t1.company LIKE %1$s OR "
                + " t1.position LIKE %1$s OR "
                + " t2.name LIKE %1$s OR "
                + " t2.search_pinyin LIKE %2$s OR "
                + " t2.pinyin2 LIKE %1$s OR "
                + " t2.remark LIKE %1$s OR "
                + " t2.search_remark_pinyin LIKE %2$s OR "
                + " t2.remark_pinyin2 LIKE %1$s OR "
                + " t2.company LIKE %1$s OR "
                + " t2.post LIKE %1$s) "
                + " GROUP BY contact_id "
                + " UNION ALL "
                + " SELECT t1._id AS _id, t1.uid AS uid, 0 AS contact_id, null AS lookup_key, t1.phone AS phone, "
                + " null AS name, t1.name AS user_name, null AS phones, "
                + " t1.head_icon_url AS head_icon_url"
                + ", t1.gender AS gender"
                + ", null AS p_company, t1.company AS u_company, t1.remark AS remark, null AS search_pinyin, "
                + " null AS pinyin2, t1.search_remark_pinyin AS search_remark_pinyin, t1.remark_pinyin2 AS remark_pinyin2, "
                + " t1.huanju_id AS huanju_id, null AS p_title, t1.post AS u_title, "
                + " t1.search_pinyin AS user_name_search_pinyin, t1.pinyin2 AS user_name_pinyin2, 193 AS type, "
                + "( CASE "
                + " WHEN t1.remark LIKE %1$s THEN 1 "
                + "WHEN t1.name LIKE %1$s THEN 3 "
                + "WHEN t1.search_remark_pinyin LIKE %2$s THEN 5 "
                + "WHEN t1.search_pinyin LIKE %2$s THEN 7 "
                + "WHEN t1.remark_pinyin2 LIKE %1$s THEN 8 "
                + "WHEN t1.pinyin2 LIKE %1$s THEN 10 "
                + "WHEN ( t1.phone LIKE %1$s AND t1.show_phone = 1 AND (t1.type is null OR t1.type <> 1)) THEN 14 "
                + "WHEN t1.company LIKE %1$s THEN 16 "
                + "WHEN t1.post LIKE %1$s THEN 18 END ) AS match_type"
                + ", t1.vip AS vip, t1.vip_expire_date AS expire_date, t1.starred "
                + " FROM contacts_info AS t1 WHERE t1.friend = 1 AND uid <> 11000 AND uid <> 11013 AND"
                + " NOT EXISTS (SELECT * FROM sub_phonebook AS t2 WHERE t2.raw_contact_id = linked_raw_contact_id AND t1.phone = t2.format_phone) AND"
                + " t1.blocked = 0 AND "
                + " t1.phone <> %3$s AND "
                + "( "
                + " t1.remark LIKE %1$s OR "
                + " t1.name LIKE %1$s OR "
                + " t1.search_remark_pinyin LIKE %2$s OR "
                + " t1.search_pinyin LIKE %2$s OR "
                + " t1.remark_pinyin2 LIKE %1$s OR "
                + " t1.pinyin2 LIKE %1$s OR "
                + " ( t1.phone LIKE %1$s AND t1.show_phone = 1 AND (t1.type is null OR t1.type <> 1)) OR "
                + " t1.company LIKE %1$s OR "
                + " t1.post LIKE %1$s "
                + " ) "
                + " ORDER BY type, match_type";
        Cursor cursor = db.rawQuery(String.format(sql, queryString, pinyinQueryString, exceptMyNumber), null);
        // Both flags false: no header, no three-item cap and no footer.
        fillContactResults(searchList, cursor, searchKey, false, false);
    }

    /**
     * Turns each cursor row into a ContactAndFriendSearchItem and appends it, returning how many
     * such items were added, not counting header or footer. With needCheckLimit it stops after
     * three items and adds a footer (searchType 66) only if the cursor has another row. With
     * needThreeDot it adds a header (searchType 64) before the first item. A null cursor or one
     * with no rows adds nothing.
     */
    private static int fillContactResults(final List<BaseSearchItem> searchList, Cursor cursor,
            String searchKey, boolean needCheckLimit, boolean needThreeDot) {
        // The preview shows three rows; the query's LIMIT 4 leaves exactly one extra row for the
        // footer test.
        final int size = 3;
        int result = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The header is added only after moveToFirst has shown there is at least one row,
                // so an empty result adds no header.
                if (needThreeDot) {
                    BaseSearchItem contactHeaderSearchItem = new BaseSearchItem();
                    contactHeaderSearchItem.searchType = 64;
                    searchList.add(contactHeaderSearchItem);
                }
                try {
                    do {
                        ContactAndFriendSearchItem contact = new ContactAndFriendSearchItem(cursor);
                        // The key is trimmed and lower-cased for each item; a null searchKey
                        // leaves the item's own value as the constructor set it.
                        if (searchKey != null) {
                            contact.searchKey = searchKey.trim().toLowerCase();
                        }
                        // Both the single number and the phones column go through stripFormatting
                        // before the item is listed.
                        contact.phone = PhoneNumberFormatter
                                .stripFormatting(contact.phone);
                        contact.phones = PhoneNumberFormatter
                                .stripFormatting(contact.phones);
                        searchList.add(contact);
                        result++;
                        // Breaking right after the third add leaves the cursor on the third row,
                        // so the moveToNext in the footer test looks for a fourth.
                        if (needCheckLimit && result >= size) {
                            break;
                        }
                    } while (cursor.moveToNext());
                } catch (Exception e) {
                    // A failure while building or advancing ends the loop and is only logged.
                    // Items already added stay in the list. The count is then below three, so no
                    // footer follows.
                    SdkLog.error("textone-contact", e.toString());
                }
                // Example with 5 matching contacts: LIMIT 4 returns 4 rows, three items are added,
                // moveToNext reaches the fourth, and the footer is added. With exactly 3 rows,
                // moveToNext fails and no footer appears.
                if (needCheckLimit && result >= size && cursor.moveToNext()) {
                    BaseSearchItem contactFooterSearchItem = new BaseSearchItem();
                    contactFooterSearchItem.searchType = 66;
                    searchList.add(contactFooterSearchItem);
                }
            }
            // Closed here for both the empty and non-empty case; the callers do not close it
            // themselves.
            IoUtils.closeCursor(cursor);
        }

        // Neither caller in this class uses the returned count.
        return result;
    }

    /**
     * Adds the message preview: one row per matching chat, up to three, with header 80 and footer
     * 82 when a fourth chat matches. Unlike the contact and call methods, searchKey is raw text
     * here, since this method quotes the pattern itself.
     */
    public static void searchMessages(final List<BaseSearchItem> searchList,
                                      SQLiteDatabase db, String searchKey) {
        Cursor cursor = null;
        // The spacing transform runs before the empty check, so the check applies to its result
        // rather than to searchKey itself.
        String queryString = TextSpacingUtil.insertSpaces(searchKey);
        int size = 3;
        if (searchList == null || db == null || TextUtils.isEmpty(queryString)) {
            return;
        }
        // Each special chat id adds one more AND condition. With ids 5 and 7 the clause is " AND
        // t1.chat_id <> 5 AND t1.chat_id <> 7". With a null array it stays empty, leaving only the
        // LIKE test.
        StringBuilder excludeSystemMsg = new StringBuilder();
        final int[] chatIds = MessageUtils.getSpecialChatIds();
        if (chatIds != null) {
            for (final int id : chatIds) {
                excludeSystemMsg.append(" AND ").append("t1.chat_id <> ").append(id);
            }
        }
        // Matches the search column of stored messages, then left joins the sender's user row by
        // uid, that user's phonebook entry by phone, and the chat's name. GROUP BY chat_id gives
        // one row per chat, with count holding how many of its messages matched, sorted by time,
        // newest first. The second %s lands right after the LIKE test, so the exclusion clause
        // continues the WHERE before GROUP BY. LIMIT 4 keeps one row past the three shown.
        String sql_search_sessions = "SELECT t1._id, t1.content, t1.search, t4.chat_name, t1.chat_id, t1.uid, "
                + " t1.type as tableType, t1.time, 81 as type, count(t1.chat_id) AS count, t2.remark as remark, t2.name as username, t3.name as contactname "
                + " FROM search_messages as t1 "
                + " LEFT JOIN contacts_info as t2 ON t2.uid = t1.uid "
                + " LEFT JOIN sub_phonebook as t3 ON t2.phone = t3.format_phone "
                + " LEFT JOIN chats as t4 ON t1.chat_id = t4.chat_id "
                + " WHERE t1.search LIKE %s "
                + "%s GROUP BY t1.chat_id ORDER BY t1.time DESC LIMIT 4 ";
        // The sanitized key is wrapped in % wildcards for a substring match and then quoted by
        // sqlEscapeString, which adds the outer single quotes and doubles any quote inside; a
        // sanitized key ab becomes '%ab%'.
        String searchStr = DatabaseUtils
                .sqlEscapeString("%" + SearchTextCleaner.sanitize(queryString) + "%");
        String formattedSql = String.format(sql_search_sessions, searchStr, excludeSystemMsg);
        try {
            // The query runs inside try so the finally closes the cursor even if the query or an
            // item constructor throws; such exceptions still reach the caller, unlike in the
            // contact path.
            cursor = db.rawQuery(formattedSql, null);
            if (cursor != null && cursor.moveToFirst()) {

                BaseSearchItem messageHeaderSearchItem = new BaseSearchItem();
                messageHeaderSearchItem.searchType = 80;
                searchList.add(messageHeaderSearchItem);
                int i = 0;
                do {
                    MessageSearchItem messageItem = new MessageSearchItem(cursor);
                    // Each item keeps the original searchKey, not the spaced and sanitized form
                    // used in the SQL.
                    messageItem.searchKey = searchKey;
                    searchList.add(messageItem);
                    i++;
                    // Stops after the third chat, leaving the cursor there so the check below can
                    // look for a fourth.
                    if (i >= size) {
                        break;
                    }
                } while (cursor.moveToNext());
                // Example: 4 or more matching chats give header, three items and this footer;
                // exactly 3 give header and three items only.
                if (i >= size && cursor.moveToNext()) {
                    BaseSearchItem messageFooterSearchItem = new BaseSearchItem();
                    messageFooterSearchItem.searchType = 82;
                    searchList.add(messageFooterSearchItem);
                }
            }
        } finally {
            IoUtils.closeCursor(cursor);
        }
    }

    /**
     * Same query as searchMessages without LIMIT; adds a header and every matching chat, never a
     * footer.
     */
    public static void searchMessagesAll(final List<BaseSearchItem> searchList,
                                         SQLiteDatabase db, String searchKey) {
        Cursor cursor = null;
        String queryString = TextSpacingUtil.insertSpaces(searchKey);
        if (searchList == null || db == null || TextUtils.isEmpty(queryString)) {
            return;
        }

        // Built the same way as in searchMessages, so both methods leave out the same chats.
        StringBuilder excludeSystemMsg = new StringBuilder();
        final int[] chatIds = MessageUtils.getSpecialChatIds();
        if (chatIds != null) {
            for (final int chatId : chatIds) {
                excludeSystemMsg.append(" AND ").append("t1.chat_id <> ").append(chatId);
            }
        }

        // Differs from the searchMessages query only by having no LIMIT.
        String sql_search_sessions = "SELECT t1._id, t1.content, t1.search, t4.chat_name, t1.chat_id, t1.uid, "
                + " t1.type as tableType, t1.time, 81 as type, count(t1.chat_id) AS count, t2.remark as remark, t2.name as username, t3.name as contactname "
                + " FROM search_messages as t1 "
                + " LEFT JOIN contacts_info as t2 ON t2.uid = t1.uid "
                + " LEFT JOIN sub_phonebook as t3 ON t2.phone = t3.format_phone "
                + " LEFT JOIN chats as t4 ON t1.chat_id = t4.chat_id "
                + " WHERE t1.search LIKE %s "
                + "%s GROUP BY t1.chat_id ORDER BY t1.time DESC";
        String searchStr = DatabaseUtils
                .sqlEscapeString("%" + SearchTextCleaner.sanitize(queryString) + "%");
        String formattedSql = String.format(sql_search_sessions, searchStr, excludeSystemMsg);
        try {
            cursor = db.rawQuery(formattedSql, null);
            if (cursor != null && cursor.moveToFirst()) {
                BaseSearchItem messageHeaderSearchItem = new BaseSearchItem();
                messageHeaderSearchItem.searchType = 80;
                searchList.add(messageHeaderSearchItem);
                do {
                    MessageSearchItem messageItem = new MessageSearchItem(cursor);
                    messageItem.searchKey = searchKey;
                    searchList.add(messageItem);
                } while (cursor.moveToNext());
            }
        } finally {
            IoUtils.closeCursor(cursor);
        }
    }

    /**
     * Call-history preview: delegates with needGoFooter true, so at most three items plus a
     * footer.
     */
    public static void searchCalls(final List<BaseSearchItem> searchList,
                                   SQLiteDatabase db, String exceptMyNumber, String searchKey,
                                   String pinyinQueryString,
                                   String queryString) {
        searchCallRecords(searchList, db, exceptMyNumber, searchKey, pinyinQueryString, queryString,
                true);
    }

    /**
     * Searches call history by contact, friend or number. queryString and pinyinQueryString must
     * already be quoted SQL literals, as they are inserted verbatim. exceptMyNumber is not used by
     * this query. needGoFooter true limits output to 3 items plus an optional footer; false adds
     * every match.
     */
    public static void searchCallRecords(final List<BaseSearchItem> searchList,
                                         SQLiteDatabase db,
                                         String exceptMyNumber, String searchKey,
                                         String pinyinQueryString,
                                         String queryString, boolean needGoFooter) {
        Cursor cursor = null;
        // The cap only takes effect when needGoFooter is true.
        int size = 3;
        if (searchList == null || db == null || TextUtils.isEmpty(queryString)) {
            return;
        }
        SystemClock.uptimeMillis();
        // Two subqueries are combined with UNION, then grouped by cb_phone so each number shows
        // once, newest call first. The first covers calls tied to an app user by formatted number
        // or uid, keeping only the latest call per number or uid. It adds that user's primary
        // phonebook entry and the contact's number count, and cb_phone falls back to the user's
        // phone when the call has no formatted number. The second covers numbers not in
        // contacts_info, matched against the phonebook alone, with phone_count 1 and vip fields 0.
        // A number-only match ranks 14 in the first part but 19 in the second.
        String sql_calls = ""
                + "SELECT * "
                + " FROM ( "
                + " select t1._id AS _id, t3.uid AS uid, t2.contact_id AS contact_id, t2.name AS phone_name, t3.name AS user_name, "
                + " t2.pinyin2 AS p_pinyin2, t3.pinyin2 AS u_pinyin2, t3.remark AS remark, t3.remark_pinyin2 AS remark_pinyin2, t3.head_icon_url AS head_icon_url, "
                + " (CASE WHEN t1.cb_format_phone is null then t3.phone else t1.cb_format_phone end) AS cb_phone, t3.gender AS gender, t3.huanju_id AS huanju_id, t2.company AS p_company, t3.company AS u_company, t2.position AS p_position, t3.post AS u_position, t1.type AS call_type, "
                + " t1.direction AS direction, t1.duration AS duration, t1.date AS date, t1.end_reason, "
                + " t1.cb_bill_id AS bill_id, t1.chat_id AS chat_id, t1.seq, t1.network, t1.traffic_stat,t1.is_read, t4.phone_count, 89 AS type,"
                + " (CASE " + " WHEN t2.name LIKE %s THEN 2"
                + " WHEN t2.search_pinyin LIKE %s THEN 6"
                + " WHEN t2.pinyin2 LIKE %s THEN 9"
                + " WHEN t3.name LIKE %s THEN 3"
                + " WHEN t3.search_pinyin LIKE %s THEN 7"
                + " WHEN t3.pinyin2 LIKE %s THEN 10"
                + " WHEN t3.remark LIKE %s THEN 1"
                + " WHEN t3.search_remark_pinyin LIKE %s THEN 5"
                + " WHEN t3.remark_pinyin2 LIKE %s THEN 8"
                + " WHEN t1.cb_format_phone LIKE %s THEN 14"
                + " WHEN t2.company LIKE %s THEN 15"
                + " WHEN t2.position LIKE %s THEN 17"
                + " WHEN (t3.phone LIKE %s AND t3.show_phone=1) THEN 14"
                + " WHEN t3.company LIKE %s THEN 16"
                + " WHEN t3.post LIKE %s THEN 18"
                + " END) AS match_type"
                + ", t3.vip AS vip, t3.vip_expire_date AS vip_expire_date"
                + " FROM calls AS t1"
                + " LEFT JOIN contacts_info AS t3 ON (t1.cb_format_phone <> '' and t1.cb_format_phone = t3.phone )"
                + " OR t1.uid = t3.uid"
                + " LEFT JOIN  sub_phonebook AS t2 ON (t3.phone = t2.format_phone) AND t2.raw_contact_id = t2.linked_raw_contact_id "
                + " LEFT JOIN (SELECT contact_id, count(format_phone) AS phone_count FROM sub_phonebook GROUP BY contact_id) AS "
                + " t4 ON t4.contact_id=t2.contact_id "
                + " WHERE t1.date=(SELECT MAX(date) FROM calls AS t5 WHERE (t5.cb_format_phone=t1.cb_format_phone AND t1.cb_format_phone<>'') OR (t5.uid=t1.uid AND t1.uid<>0)) AND "
                + "  (t2.name LIKE %s OR "
                + " t2.search_pinyin LIKE %s OR "
                + " t2.pinyin2 LIKE %s OR "
                + " t3.name LIKE %s OR "
                + " t3.search_pinyin LIKE %s OR "
                + " t3.pinyin2 LIKE %s OR "
                + " t3.remark LIKE %s OR "
                + " t3.search_remark_pinyin LIKE %s OR "
                + " t3.remark_pinyin2 LIKE %s OR "
                + " t3.company LIKE %s OR "
                + " t1.cb_format_phone LIKE %s OR "
                + " (t3.phone LIKE %s AND t3.show_phone=1) OR "
                + " t2.company LIKE %s OR "
                + " t2.position LIKE %s OR "
                + " t3.company LIKE %s OR "
                + " t3.post LIKE %s) GROUP BY cb_phone "
                + " UNION " + " select t1._id AS _id, 0 AS uid, t2.contact_id AS contact_id, t2.name AS phone_name, null AS user_name, t2.pinyin2 AS p_pinyin2, null AS u_pinyin2,"
                + " null AS remark, null AS remark_pinyin2, null AS head_icon_url, "
                + " t1.cb_format_phone AS cb_phone, null AS gender, "
                + " null AS huanju_id, t2.company AS p_company, null AS u_company, t2.position AS p_title, null AS u_position, t1.type AS call_type, "
                + "  t1.direction AS direction, t1.duration AS duration, t1.date AS date, t1.end_reason AS end_reason, "
                + " t1.cb_bill_id AS bill_id, t1.chat_id AS chat_id, t1.seq AS seq, t1.network, t1.traffic_stat, t1.is_read, 1 AS phone_count, 89 AS type,"
                + " ( CASE "
                + " WHEN t2.name LIKE %s THEN 2"
                + " WHEN t2.search_pinyin LIKE %s THEN 6"
                + " WHEN t2.pinyin2 LIKE %s THEN 9"
                + " WHEN t1.cb_format_phone LIKE %s THEN 19"
                + " WHEN t2.company LIKE %s THEN 15"
                + " WHEN t2.position LIKE %s THEN 17"
                + " END) AS match_type"
                + ", 0 AS vip, 0 AS vip_expire_date"
                + " FROM calls AS t1"
                + " LEFT JOIN  sub_phonebook AS t2 ON t1.cb_format_phone=t2.format_phone AND t1.cb_format_phone<>0 "
                + " WHERE t1.cb_format_phone NOT IN (select phone FROM contacts_info) AND ( " + " t2.name LIKE %s OR "
                + " t2.search_pinyin LIKE %s OR "
                + " t2.pinyin2 LIKE %s OR "
                + " t1.cb_format_phone LIKE %s OR "
                + " t2.company LIKE %s OR "
                + " t2.position LIKE %s) " + " GROUP BY cb_phone ) GROUP BY cb_phone ORDER BY date DESC ";
        // Appended after ORDER BY, so LIMIT 4 caps the final grouped and sorted rows, one past the
        // three shown; the full list runs without a limit.
        if (needGoFooter) {
            sql_calls += " LIMIT 4 ";
        }
        // All 43 %s placeholders are positional, in SQL order: the 15 CASE and 16 WHERE tests of
        // the first part, then 6 and 6 in the second. pinyinQueryString sits at positions 2, 5, 8,
        // 17, 20, 23, 33 and 39, the search_pinyin and search_remark_pinyin tests. Adding or
        // removing a LIKE means adding or removing the argument at the same position, or every
        // later test receives the wrong string.
        String formattedSql = String.format(sql_calls, queryString, pinyinQueryString, queryString,
                queryString, pinyinQueryString, queryString, queryString, pinyinQueryString,
                queryString, queryString, queryString, queryString, queryString, queryString,
                queryString, queryString, pinyinQueryString, queryString, queryString,
                pinyinQueryString, queryString, queryString, pinyinQueryString, queryString,
                queryString, queryString, queryString, queryString, queryString, queryString,
                queryString, queryString, pinyinQueryString, queryString, queryString,
                queryString, queryString, queryString, pinyinQueryString, queryString,
                queryString, queryString, queryString);
        try {
            cursor = db.rawQuery(formattedSql, null);
            // Header 88 is added only when at least one call row matched.
            if (cursor != null && cursor.moveToFirst()) {
                BaseSearchItem callsHeaderSearchItem = new BaseSearchItem();
                callsHeaderSearchItem.searchType = 88;
                searchList.add(callsHeaderSearchItem);
                int i = 0;
                do {
                    CallRecordSearchItem callsSearchItem = new CallRecordSearchItem(cursor);
                    // Each item keeps searchKey as passed, not the quoted literals used in the
                    // SQL.
                    callsSearchItem.searchKey = searchKey;
                    // The phone is normalized only when the item built a call record from the row.
                    if (callsSearchItem.callRecord != null) {
                        callsSearchItem.callRecord.name = PhoneNumberFormatter
                                .stripFormatting(callsSearchItem.callRecord.name);
                    }
                    searchList.add(callsSearchItem);
                    i++;
                    // Same three-item cap as the other previews; with needGoFooter false the loop
                    // runs through every row.
                    if (needGoFooter && i >= size) {
                        break;
                    }
                } while (cursor.moveToNext());
                // Footer 90 needs both the cap and a fourth row; for example, 4 returned rows give
                // header, three items and footer.
                if (needGoFooter && i >= size && cursor.moveToNext()) {
                    BaseSearchItem callsFooterSearchItem = new BaseSearchItem();
                    callsFooterSearchItem.searchType = 90;
                    searchList.add(callsFooterSearchItem);
                }
            }
        } finally {
            // Runs even when an item constructor throws; the exception still reaches the caller
            // after the cursor is closed.
            IoUtils.closeCursor(cursor);
        }
    }

}
