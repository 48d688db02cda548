/*
 * Reads and writes user contact records in the contacts_info table and related friend and
 * phonebook data. Most methods go through ContactProvider URIs on the ContentResolver;
 * getExistingUids and updatePinyin use the database from CallDatabaseFactory directly.
 * fillContactInfo maps a full row to ContactInfoStruct, readSimpleContact maps a friend row to
 * SimpleContactStruct by column position, and addOrUpdateContacts turns structs back into
 * ContentValues for one bulk insert. Each query closes its cursor in a finally block and catches
 * exceptions, returning a default (null, 0, false, or an empty or partly filled collection), so
 * callers cannot tell a failure from missing data.
 */
package com.yy.iheima.content;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.cmcm.geo.PhoneNumberFormatter;
import com.cmcm.util.IoUtils;
import com.yy.iheima.contacts.BusinessCard;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.util.PinyinUtils;
import com.yy.iheima.util.T9Utils;
import com.yy.sdk.util.DebugHelper;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.R;
import com.yy.yymeet.content.ContactProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds only static helpers; the one piece of shared state is the set of static column and SQL
 * constants below, so calls need no setup or ordering except the database init done inside the
 * direct-database methods.
 */
public class ContactInfoUtils {
    private static final String LOG_TAG = "ContactInfoUtils";

    /**
     * Table-qualified projection of the basic contact columns plus gender, so the names stay
     * unambiguous when contacts_info is joined with other tables.
     */
    private static final String[] contactColumns = new String[] { "contacts_info.uid", "contacts_info.name",
            "contacts_info.phone", "contacts_info.pinyin1", "contacts_info.blocked", "contacts_info.remark",
            "contacts_info.remark_pinyin1", "contacts_info.head_icon_url", "gender" };

    /**
     * Projection used by getFriendVersions: one uid and its profile version per friend row.
     */
    private static final String[] versionColumns = new String[] { "contacts_info.uid", "contacts_info.version" };
    /**
     * Joins each call log row to its contact by uid, skips calls with uid 0, collapses to one row
     * per uid and orders those rows by call date, newest first; contact columns come back null
     * when no contacts_info row matches.
     */
    private static String recentCallsSql = "select t1.uid,t1.phone,t1.head_icon_url,t1.blocked,t1.name,t1.pinyin1,t2.date from calls as t2 " + "LEFT JOIN contacts_info as t1 "
                + "  on t1.uid = t2.uid where t2.uid != 0 group by t2.uid order by t2.date desc";

    /**
     * Allocates a fresh struct per row; the caller must already have moved the cursor onto a valid
     * row.
     */
    public static ContactInfoStruct readContactInfo(Cursor cursor) {
        ContactInfoStruct info = new ContactInfoStruct();
        fillContactInfo(cursor, info);
        return info;
    }

    /**
     * Reads the current row by column name, so the projection must contain every column read
     * without a guard; a missing one makes getColumnIndex return -1 and the read fail. The caller
     * positions the cursor.
     */
    public static void fillContactInfo(Cursor cursor, ContactInfoStruct info) {
        info.huanjuId = cursor.getString(cursor.getColumnIndex("huanju_id"));
        info.phone = cursor.getString(cursor.getColumnIndex("phone"));
        info.name = cursor.getString(cursor.getColumnIndex("name"));
        info.email = cursor.getString(cursor.getColumnIndex("email"));
        info.remark = cursor.getString(cursor.getColumnIndex("remark"));
        info.namePinyin = cursor.getString(cursor.getColumnIndex("pinyin1"));
        info.remarkPinyin = cursor.getString(cursor.getColumnIndex("remark_pinyin1"));
        info.gender = cursor.getString(cursor.getColumnIndex("gender"));
        info.birthday = cursor.getString(cursor.getColumnIndex("birthday"));
        // uid and version are read as ints; a null column yields 0 from the cursor.
        info.uid = cursor.getInt(cursor.getColumnIndex("uid"));
        info.version = cursor.getInt(cursor.getColumnIndex("version"));
        info.headIconUrl = cursor.getString(cursor.getColumnIndex("head_icon_url"));
        info.headIconUrlBig = cursor.getString(cursor.getColumnIndex("head_icon_url_big"));

        // report is an int flag copied as-is, unlike the boolean columns below which are compared
        // with 1.
        info.report = cursor.getInt(cursor.getColumnIndex("report"));

        info.type = cursor.getInt(cursor.getColumnIndex("type"));
        BusinessCard card = new BusinessCard();
        card.foreignName = cursor.getString(cursor.getColumnIndex("foreign_name"));
        card.company = cursor.getString(cursor.getColumnIndex("company"));
        card.department = cursor.getString(cursor.getColumnIndex("department"));
        card.post = cursor.getString(cursor.getColumnIndex("post"));
        card.displayEmail = cursor.getString(cursor.getColumnIndex("display_email"));
        // The card's location is stored in the column named city, the same mapping
        // addOrUpdateContacts uses when writing.
        card.location = cursor.getString(cursor.getColumnIndex("city"));
        card.industry = cursor.getString(cursor.getColumnIndex("industry"));
        card.industryDomain = cursor.getString(cursor.getColumnIndex("industry_domain"));
        card.hometown = cursor.getString(cursor.getColumnIndex("hometown"));
        card.site = cursor.getString(cursor.getColumnIndex("site"));

        // extra_json holds the industry id and industry domain id as one string; getExtraJson
        // splits it into a pair, mirroring BusinessCard.setExtraJson on the write path.
        Pair<String, String> pair = BusinessCard.getExtraJson(cursor.getString(cursor.getColumnIndex("extra_json")));
        card.industryId = pair.first;
        card.industryDomainId = pair.second;

        // Boolean columns are stored as integers and count as true only when exactly 1; any other
        // value, including null read as 0, gives false.
        info.showPhone = cursor.getInt(cursor.getColumnIndex("show_phone")) == 1;
        info.allowAddMeFromPubRoom = cursor.getInt(cursor.getColumnIndex("add_me_from_pub_room")) == 1;
        info.contactDistance = cursor.getInt(cursor.getColumnIndex("contact_distance"));
        info.isInContactList = cursor.getInt(cursor.getColumnIndex("in_contact_list")) == 1;
        info.friendSrc = cursor.getInt(cursor.getColumnIndex("friend_src"));
        info.hidePhoneToRoomFriend = cursor.getInt(cursor.getColumnIndex("hide_phone_to_roomfriend")) == 1;
        info.isVip = cursor.getInt(cursor.getColumnIndex("vip")) == 1;
        info.vipExpireDate = cursor.getInt(cursor.getColumnIndex("vip_expire_date"));
        info.businessCard = card;
        
        // these columns are only present when the query joins the phonebook contacts
        final int contactNameIndex = cursor.getColumnIndex("contact_name");
        final int contactPinyinIndex = cursor.getColumnIndex("contact_pinyin");
        final int contactIdIndex = cursor.getColumnIndex("contact_id");
        
        if (contactNameIndex >= 0) {
            info.contactName = cursor.getString(contactNameIndex);
        }
        if (contactPinyinIndex >= 0) {
            info.contactPinyin = cursor.getString(contactPinyinIndex);
        }
        if (contactIdIndex >= 0) {
            info.contactId = cursor.getLong(contactIdIndex);
        }
        
        // starred has no index guard, so every query fed to this method must include it, including
        // the ones without the phonebook join.
        info.starred = cursor.getInt(cursor.getColumnIndex("starred"));
    }

    /**
     * Looks up one contact by uid through the per-uid URI and returns null when there is no row,
     * the cursor is null or the query throws. Only the first row is read.
     */
    public static ContactInfoStruct queryContactInfo(Context context, int uid) {
        // In debug builds only, a stack trace is dumped when this blocking provider query runs on
        // the main thread; release behaviour is unaffected.
        if (DebugHelper.enabled && Looper.myLooper() == Looper.getMainLooper()) {
            DebugHelper.dumpStack("mark", "contactInfoByUid in main thread");
        }
        Uri uri = ContentUris.withAppendedId(ContactProvider.ContactInfoUris.contactsInfoUidUri, uid);
        Cursor c = null;
        ContactInfoStruct info = null;
        try {
            c = context.getContentResolver().query(uri, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                info = readContactInfo(c);
            }
        } catch (Exception e) {
            SdkLog.error(LOG_TAG, "contactInfoByUid fail " + e);
        } finally {
            IoUtils.closeCursor(c);
        }
        return info;
    }

    /**
     * Returns 0 for a null context, an empty phone, no matching row or any exception, so 0 also
     * means "not found". The phone must equal the stored value exactly, and only the first
     * matching row's uid is returned.
     */
    public static int getUidByPhone(Context context, String phone) {
        if (context == null || TextUtils.isEmpty(phone)) {
            return 0;
        }
        Cursor c = null;
        int uid = 0;
        try {
            c = context.getContentResolver().query(ContactProvider.ContactInfoUris.contactsInfoUri, new String[] { "uid" }, "phone = ? ", new String[] { phone }, null);
            if (c != null && c.moveToFirst()) {
                uid = c.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeCursor(c);
        }
        return uid;
    }

    /**
     * Checks the phonebook mirror for any linked contact whose formatted phone contains the given
     * number as a substring.
     */
    public static boolean hasContactWithPhone(Context context, String phone) {
        if (context == null || TextUtils.isEmpty(phone)) {
            return false;
        }
        boolean exists = false;
        String formattedPhone = PhoneNumberFormatter.stripFormatting(phone);
        // drop a leading "+1", "+" or "1"
        if (formattedPhone.startsWith("+1")) {
            formattedPhone = formattedPhone.substring(2);
        } else if (formattedPhone.startsWith("+")) {
            formattedPhone = formattedPhone.substring(1);
        } else if (formattedPhone.startsWith("1")) {
            formattedPhone = formattedPhone.substring(1);
        }
        // With the % wildcards on both sides, a stripped value "2345" matches any stored
        // format_phone containing "2345", not only an exact number.
        formattedPhone = "%" + formattedPhone + "%";
        Cursor cursor = null;
        try {
            // raw_contact_id = linked_raw_contact_id keeps only the primary row of each linked
            // group, and "_id DESC LIMIT 1" stops at the newest match, because existence needs
            // just one row.
            cursor = context.getContentResolver().query(ContactProvider.SubPhonebookUris.subPhonebookUri,
                    new String[] { "name" }, "format_phone LIKE ? AND raw_contact_id = linked_raw_contact_id",
                    new String[] { formattedPhone }, "_id DESC LIMIT 1");
            if (cursor != null && cursor.moveToFirst()) {
                exists = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return exists;
    }

    /**
     * Resolves a display name for a phone number in three steps: the newest matching primary
     * phonebook entry, then a fixed resource name, then a nickname from PrivacyContactDao. Returns
     * null for an empty phone, or whatever the last fallback returns.
     */
    public static String getNameByPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        String name = null;
        String formattedPhone = PhoneNumberFormatter.stripFormatting(phone);
        // drop a leading "+1", "+" or "1"
        if (formattedPhone.startsWith("+1")) {
            formattedPhone = formattedPhone.substring(2);
        } else if (formattedPhone.startsWith("+")) {
            formattedPhone = formattedPhone.substring(1);
        } else if (formattedPhone.startsWith("1")) {
            formattedPhone = formattedPhone.substring(1);
        }
        // Same prefix stripping and substring LIKE pattern as hasContactWithPhone; formattedPhone
        // itself is kept without wildcards for the fallback lookup below.
        String likePattern = "%" + formattedPhone + "%";
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactProvider.SubPhonebookUris.subPhonebookUri,
                    new String[] { "name" }, 
                    "format_phone LIKE ? AND raw_contact_id = linked_raw_contact_id", 
                    new String[] { likePattern }, "_id DESC LIMIT 1");
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex("name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeCursor(cursor);
        }
        // The fallbacks run only when the phonebook gave no row, a null name or an empty name.
        if (TextUtils.isEmpty(name)) {
            // a fixed number is shown with a name from the resources
            if (phone.contains(String.valueOf(16017917500L).substring(1))) {
                name = context.getResources().getString(R.string.official);
            } else {
                // The nickname lookup receives the stripped number without the % wildcards, e.g.
                // "2345" for "+12345".
                name = PrivacyContactDao.getNickNameByPhone(context, formattedPhone);
            }
        }
        return name;
    }

    /**
     * Collects every uid in contacts_info; the set drops duplicates, and the result is empty
     * rather than null on failure.
     */
    public static HashSet<Integer> getAllUids(Context context) {
        HashSet<Integer> set = new HashSet<Integer>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactProvider.ContactInfoUris.contactsInfoUri, new String[] { "uid" }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int idx = cursor.getColumnIndex("uid");
                while (!cursor.isAfterLast()) {
                    set.add(cursor.getInt(idx));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return set;
    }

    /**
     * Returns null when the cursor is null or the query throws before the list exists, and an
     * empty list when there are no rows. Only the six projected fields are filled; all other
     * struct fields keep their defaults.
     */
    public static List<ContactInfoStruct> getAllContacts(Context context) {
        Cursor cursor = null;
        List<ContactInfoStruct> infos = null;
        try {
            cursor = context.getContentResolver().query(
                    ContactProvider.ContactInfoUris.contactsInfoUri,
                    new String[] { "uid", "phone", "head_icon_url", "blocked", "name", "gender" },
                    null,
                    null,
                    null);
            if(cursor != null) {
                infos = new ArrayList<ContactInfoStruct>();
                if(cursor.moveToFirst()) {
                    final int uidColumnNum = cursor.getColumnIndex("uid");
                    final int phoneColumnNum = cursor.getColumnIndex("phone");
                    final int headIconUrlColumnNum = cursor.getColumnIndex("head_icon_url");
                    final int blockedColumnNum = cursor.getColumnIndex("blocked");
                    final int nameColumnNum = cursor.getColumnIndex("name");
                    final int genderColumnNum = cursor.getColumnIndex("gender");
                    
                    do{
                        ContactInfoStruct info = new ContactInfoStruct();
                        info.uid = cursor.getInt(uidColumnNum);
                        info.phone = cursor.getString(phoneColumnNum);
                        info.headIconUrl = cursor.getString(headIconUrlColumnNum);
                        // Here any non-zero blocked value counts as blocked, whereas the boolean
                        // columns in fillContactInfo require exactly 1.
                        info.isBlock = cursor.getInt(blockedColumnNum) != 0;
                        info.name = cursor.getString(nameColumnNum);
                        info.gender = cursor.getString(genderColumnNum);
                        infos.add(info);  
                    }while(cursor.moveToNext());
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeCursor(cursor);
        }        
        return infos;
    }

    /**
     * A null array is ignored; otherwise the array is wrapped as a list and handed to the
     * collection overload.
     */
    public static void addOrUpdateContacts(Context context, ContactInfoStruct[] infos) {
        if (infos != null) {
            addOrUpdateContacts(context, Arrays.asList(infos));
        }
    }

    /**
     * Writes each struct as one row in a single bulkInsert call; null or empty input returns
     * without touching the provider.
     */
    public static void addOrUpdateContacts(Context context, Collection<ContactInfoStruct> infos) {
        if (infos == null || infos.isEmpty())
            return;
        ContentValues[] datas = new ContentValues[infos.size()];
        int index = 0;
        for (ContactInfoStruct info : infos) {
            ContentValues vs = new ContentValues();
            vs.put("huanju_id", info.huanjuId);
            vs.put("phone", info.phone);
            vs.put("name", info.name);

            // pinyin1 and pinyin2 are recomputed from the name on every write rather than taken
            // from the struct, so they always follow the name being stored.
            String[] pinyinArr = PinyinUtils.toPinyinArray(context, info.name);
            String pinyin1 = PinyinUtils.getPinyin1(pinyinArr);
            String pinyin2 = PinyinUtils.getPinyin2(pinyinArr);
            vs.put("pinyin1", pinyin1);
            vs.put("pinyin2", pinyin2);

            vs.put("email", info.email);
            vs.put("gender", info.gender);
            vs.put("birthday", info.birthday);
            vs.put("uid", info.uid);
            vs.put("version", info.version);
            vs.put("head_icon_url", info.headIconUrl);
            vs.put("head_icon_url_big", info.headIconUrlBig);
            vs.put("type", info.type);
            vs.put("show_phone", info.showPhone ? 1 : 0);
            vs.put("add_me_from_pub_room", info.allowAddMeFromPubRoom ? 1 : 0);
            vs.put("hide_phone_to_roomfriend", info.hidePhoneToRoomFriend ? 1 : 0);
            vs.put("contact_distance", info.contactDistance);
            vs.put("in_contact_list", info.isInContactList ? 1 : 0);
            BusinessCard card = info.businessCard;
            // Business card columns are only put when a card is present; without one, those keys
            // are absent from the row's values.
            if (card != null) {
                vs.put("company", card.company);
                vs.put("department", card.department);
                vs.put("post", card.post);
                vs.put("display_email", card.displayEmail);
                vs.put("foreign_name", card.foreignName);
                vs.put("city", card.location);
                vs.put("industry", card.industry);
                vs.put("industry_domain", card.industryDomain);
                vs.put("extra_json", BusinessCard.setExtraJson(card.industryId, card.industryDomainId));
                vs.put("site", card.site);
                vs.put("hometown", card.hometown);
            }
            // Every row carries this key set to true; it is passed to the provider's bulkInsert
            // together with the real column values.
            vs.put("__sql_insert_or_replace__", true);
            datas[index++] = vs;
        }
        int rows = 0;
        try {
            // If bulkInsert throws, rows stays 0, so the count check below also logs a mismatch
            // for that case.
            rows = context.getContentResolver().bulkInsert(ContactProvider.ContactInfoUris.contactsInfoUri, datas);
        } catch (Exception e) {
            SdkLog.warn("textone-database", "addOrUpdateUserInfos failed", e);
        }
        if (rows != datas.length) {
            Log.e("textone-database", "addOrUpdateUserInfos succ:" + rows + ",total:" + datas.length);
        }
    }

    /**
     * The list is created inside the try after the query returns, so the result is null if the
     * query throws and non-null otherwise. Rows for which readSimpleContact returns null are
     * skipped.
     */
    public static List<SimpleContactStruct> getAllFriends(Context context) {
        SdkLog.debug(LOG_TAG, "queryAllFriends");
        Cursor cursor = null;
        ArrayList<SimpleContactStruct> infos = null;
        try {
            cursor = context.getContentResolver().query(ContactProvider.ContactUris.allFriendSimpleContactsUri, null, null, null, null);
            infos = new ArrayList<SimpleContactStruct>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    SimpleContactStruct ss = readSimpleContact(cursor);
                    if (ss != null) {
                        infos.add(ss);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return infos;
    }

    /**
     * Reads by fixed column position, so it depends on the provider's column order: 0 uid, 1 name,
     * 2 phone, 3 name pinyin, 4 head icon, 5 blocked, 6 remark, 7 remark pinyin, 8 gender, then 9
     * to 11 phonebook name, its pinyin and contact id, and 12 to 13 vip flag and expiry.
     */
    private static SimpleContactStruct readSimpleContact(Cursor cursor) {
        SimpleContactStruct cs = null;
        if (cursor != null) {
            String phone = cursor.getString(2);
            cs = new SimpleContactStruct();
            cs.phone = phone;
            cs.uid = cursor.getInt(0);
            String name = cursor.getString(1);
            String remark = cursor.getString(6);
            String raw_name = "";
            String raw_name_pinyin = "";
            // The phonebook columns are read only when the cursor has more than 9 columns;
            // otherwise raw_name and raw_name_pinyin stay "" and count as absent below.
            if (cursor.getColumnCount() > 9) {
                raw_name = cursor.getString(9);
                raw_name_pinyin = cursor.getString(10);
                cs.contactId = cursor.getLong(11);
            }
            if (cursor.getColumnCount() > 12) {
                cs.isVip = cursor.getInt(12) == 1;
                cs.vipExpireDate = cursor.getInt(13);
            }
            String pinyin = cursor.getString(3);
            String remark_pinyin = cursor.getString(7);
            // display name preference: remark, then phonebook name, then user name
            if (!TextUtils.isEmpty(remark)) {
                cs.displayname = remark;
                cs.pinyin = remark_pinyin;
                if (!TextUtils.isEmpty(raw_name)) {
                    cs.othername = raw_name;
                } else if (!TextUtils.isEmpty(name)) {
                    cs.othername = name;
                }
            } else if (!TextUtils.isEmpty(raw_name)) {
                cs.displayname = raw_name;
                cs.pinyin = raw_name_pinyin;
                if (!TextUtils.isEmpty(name)) {
                    cs.othername = name;
                }
            } else if (!TextUtils.isEmpty(name)) {
                cs.displayname = name;
                cs.pinyin = pinyin;
            }
            // pinyin is never left null, because the chosen pinyin column may be null or no branch
            // above may have run.
            if (cs.pinyin == null) {
                cs.pinyin = "";
            }
            cs.headiconUrl = cursor.getString(4);
            cs.isBlocked = cursor.getInt(5) == 1;
            cs.gender = cursor.getString(8);
            cs.isVip = cursor.getInt(12) == 1;
            cs.vipExpireDate = cursor.getInt(13);
        }
        return cs;
    }

    /**
     * True when at least one contact row has this uid with friend=1; false for no rows, a null
     * cursor or any exception.
     */
    public static boolean isFriend(Context context, int uid) {
        Cursor cursor = null;
        boolean isFriend = false;
        try {
            cursor = context.getContentResolver().query(ContactProvider.ContactUris.contactsUri, null, "uid=? AND friend=1", new String[] { String.valueOf(uid) }, null);
            if (cursor != null && cursor.getCount() != 0) {
                isFriend = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return isFriend;
    }

    /**
     * True when contacts_info has a row for this uid with blocked exactly 1; a null cursor or an
     * exception yields false.
     */
    public static boolean isBlocked(Context context, int uid) {
        Cursor cursor = null;
        boolean isBlocked = false;
        try {
            cursor = context.getContentResolver().query(
                    ContactProvider.ContactInfoUris.contactsInfoUri,
                    null,
                    "uid = ? AND blocked=1",
                    new String[] { String.valueOf(uid) },
                    null);
            if (cursor != null && cursor.getCount() != 0) {
                isBlocked = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return isBlocked;
    }

    /**
     * Builds a uid-to-version map over all friend rows; if a uid appears in several rows, the last
     * one read wins. The result is empty rather than null on failure.
     */
    public static HashMap<Integer, Integer> getFriendVersions(Context context) {
        Cursor cursor = null;
        HashMap<Integer, Integer> versionMap = new HashMap<Integer, Integer>();
        try {
            cursor = context.getContentResolver().query(
                    ContactProvider.ContactUris.contactsUri,
                    versionColumns,
                    "friend=1",
                    null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                final int uidIdx = cursor.getColumnIndex("uid");
                final int versionIdx = cursor.getColumnIndex("version");
                do {
                    int uid = cursor.getInt(uidIdx);
                    int version = cursor.getInt(versionIdx);
                    versionMap.put(uid, version);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return versionMap;
    }

    /**
     * Builds the selection text "type = 1 AND uid = 42" for uid 42 and returns true when a row
     * exists. A null context returns false before any query.
     */
    public static boolean isTypeOneContact(Context context, int uid) {
        Cursor cursor = null;
        StringBuilder builder = new StringBuilder();
        builder.append("type").append(" = 1 AND ").append("uid").append(" = ").append(uid);
        boolean result = false;
        if (context == null) {
            return result;
        }
        try {
            cursor = context.getContentResolver().query(
                    ContactProvider.ContactInfoUris.contactsInfoUri,
                    new String[] { "uid" },
                    builder.toString(),
                    null,
                    null);
            // moveToFirst succeeds only when the cursor has a row, so it doubles as the existence
            // check.
            result = cursor != null ? cursor.moveToFirst() : false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return result;
    }

    /**
     * Lists the uids of all type 1 rows. On an exception the list built so far is returned, and
     * the cursor is still closed by the finally block.
     */
    public static List<Integer> getTypeOneUids(Context context) {
        List<Integer> result = new ArrayList<Integer>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    ContactProvider.ContactInfoUris.contactsInfoUri,
                    new String[] { "uid" },
                    "type=1",
                    null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                final int uidIdx = cursor.getColumnIndex("uid");
                do {
                    result.add(cursor.getInt(uidIdx));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            return result;
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return result;
    }

    /** The stored infos of the official accounts (type 1). */
    public static List<ContactInfoStruct> getOfficialContactInfos(Context context) {
        return getContactInfosOfType(context, 1);
    }

    /** The stored infos of the public accounts (type 2). */
    public static List<ContactInfoStruct> getPublicContactInfos(Context context) {
        return getContactInfosOfType(context, 2);
    }

    /**
     * Returns full rows of the given type, each mapped through readContactInfo, so the null
     * projection must supply every column fillContactInfo reads unguarded.
     */
    private static List<ContactInfoStruct> getContactInfosOfType(Context context, int type) {
        List<ContactInfoStruct> result = new ArrayList<ContactInfoStruct>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    ContactProvider.ContactInfoUris.contactsInfoUri,
                    null,
                    "type=?",
                    new String[] { String.valueOf(type) },
                    null);
            // A new cursor starts before the first row, so calling moveToNext first visits every
            // row; a null cursor simply ends the loop.
            while (cursor != null && cursor.moveToNext()) {
                result.add(readContactInfo(cursor));
            }
        } catch (Exception e) {
            SdkLog.error(LOG_TAG, "getContactInfosOfType fail " + e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return result;
    }

    /**
     * Same as getTypeOneUids for type 2, except that an exception is printed instead of returned
     * early.
     */
    public static List<Integer> getTypeTwoUids(Context context) {
        List<Integer> result = new ArrayList<Integer>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    ContactProvider.ContactInfoUris.contactsInfoUri,
                    new String[] { "uid" },
                    "type=2",
                    null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                final int uidIdx = cursor.getColumnIndex("uid");
                do {
                    result.add(cursor.getInt(uidIdx));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return result;
    }

    /**
     * type<>0 takes every row with a non-zero type, so it covers both type 1 and type 2 rows and
     * any other non-zero value. Rows with a null type do not match.
     */
    public static List<Integer> getTypedUids(Context context) {
        List<Integer> result = new ArrayList<Integer>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    ContactProvider.ContactInfoUris.contactsInfoUri,
                    new String[] { "uid" },
                    "type<>0",
                    null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                final int uidIdx = cursor.getColumnIndex("uid");
                do {
                    result.add(cursor.getInt(uidIdx));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return result;
    }

    /**
     * Returns the subset of the given uids that already have a contacts_info row; null or empty
     * input returns an empty set before any database work.
     */
    public static Set<Integer> getExistingUids(Context context, List<Integer> uids) {
        Cursor cursor = null;
        Set<Integer> exists = new HashSet<Integer>();
        if (uids == null || uids.size() == 0)
            return exists;
        StringBuilder sb = new StringBuilder();
        for (Integer i : uids) {
            // For uids [7, 9] this builds "7","9" followed by a trailing comma, which deleteCharAt
            // then removes; the early return above guarantees there is at least one comma to
            // remove.
            sb.append("\"").append(i).append("\"").append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        
        // init must run before getDatabase; a null database returns an empty set, so every uid
        // then looks missing.
        CallDatabaseFactory.init(context);
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        if (db == null) {
            return exists;
        }
        try {
            cursor = db.rawQuery(String.format("select uid from contacts_info where uid in (%s)",
                    sb.toString()), null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int uid = cursor.getInt(0);
                    exists.add(uid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return exists;
    }

    /**
     * Recomputes the stored pinyin and T9 search columns from the current name and/or remark of
     * one uid. It does nothing when both flags are false or the database is unavailable.
     */
    public static void updatePinyin(Context context, int uid, boolean name, boolean remark) {
        CallDatabaseFactory.init(context);
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        if ((name || remark) && db != null) {
            Cursor cursor = null;
            try {
                // The read and both updates share one transaction, so either all requested pinyin
                // columns change or none do.
                db.beginTransaction();
                cursor = db.rawQuery("SELECT name,remark FROM contacts_info WHERE uid = ? ",
                        new String[]{String.valueOf(uid)});
                if (cursor != null && cursor.moveToFirst()) {
                    String nameStr = cursor.getString(0);
                    String remarkStr = cursor.getString(1);
                    // Each update runs only when its flag is set and the stored text is non-null;
                    // a missing row still commits an empty transaction.
                    if (name && nameStr != null) {
                        updateNamePinyin(context, db, uid, nameStr);
                    }
                    if (remark && remarkStr != null) {
                        updateRemarkPinyin(context, db, uid, remarkStr);
                    }
                }
                // Reached only if nothing above threw. An exception from either update skips this
                // line, so endTransaction rolls the whole batch back.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                SdkLog.debug(LOG_TAG, "updatePinyin#", e);
            } finally {
                // endTransaction is guarded separately so that its own failure is logged and the
                // cursor below is still closed.
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    SdkLog.debug(LOG_TAG, "updatePinyin#", e);
                }
                IoUtils.closeCursor(cursor);
            }
        }
    }

    /**
     * Binds the six pinyin and T9 values of the given text starting at index
     * and returns the next free bind index.
     */
    private static int bindPinyinArgs(Context context, SQLiteStatement statement, String name, int index) {
        // Binds, in this order, pinyin1, pinyin2, t91, t92, sortPinyin and searchPinyin, matching
        // the SET column order of both UPDATE statements below. Starting at index 1, it fills
        // slots 1 to 6 and returns 7.
        String[] pinyinArr = PinyinUtils.toPinyinArray(context, name);
        String pinyin1 = PinyinUtils.getPinyin1(pinyinArr);
        String pinyin2 = PinyinUtils.getPinyin2(pinyinArr);
        String sortPinyin = PinyinUtils.getSortPinyin(pinyinArr, name);
        // The nullable derived values are replaced with "" before binding, because
        // SQLiteStatement.bindString rejects null.
        if (sortPinyin == null) {
            sortPinyin = "";
        }
        String t91 = T9Utils.toT9(pinyin1);
        String t92 = T9Utils.toT9(pinyin2);
        String searchPinyin = PinyinUtils.getSearchPinyin(context, name);
        if (t91 == null) {
            t91 = "";
        }
        if (t92 == null) {
            t92 = "";
        }
        if (searchPinyin == null) {
            searchPinyin = "";
        }
        statement.bindString(index++, pinyin1);
        statement.bindString(index++, pinyin2);
        statement.bindString(index++, t91);
        statement.bindString(index++, t92);
        statement.bindString(index++, sortPinyin);
        statement.bindString(index++, searchPinyin);
        SdkLog.info(LOG_TAG, "updatePinyinByName# name:" + name
                + String.format("pinyin1:%s, pinyin2:%s, t91:%s, t92:%s, sortName:%s, searchPinyin:%s", pinyin1, pinyin2, t91, t92, sortPinyin, searchPinyin));
        return index;
    }

    /**
     * Compiles a seven-placeholder UPDATE for the name pinyin columns and always closes the
     * statement. Any exception reaches updatePinyin's catch, which abandons the transaction.
     */
    private static void updateNamePinyin(Context context, SQLiteDatabase db, int uid, String name) {
        SQLiteStatement statement = db.compileStatement(String.format(
                "UPDATE %s SET %s=?, %s=?, %s=?, %s=?, %s=?, %s=? WHERE %s=?",
                "contacts_info",
                "pinyin1",
                "pinyin2",
                "name_t91",
                "name_t92",
                "sort_pinyin_name",
                "search_pinyin",
                "uid"));
        try {
            int index = bindPinyinArgs(context, statement, name, 1);
            // The uid goes into slot 7, the WHERE placeholder, using the index returned by
            // bindPinyinArgs.
            statement.bindLong(index++, uid);
            statement.execute();
        } finally {
            statement.close();
        }
    }

    /**
     * Same as updateNamePinyin, but writes the remark_ columns and the remark sort and search
     * columns, with the remark text as input.
     */
    private static void updateRemarkPinyin(Context context, SQLiteDatabase db, int uid, String remark) {
        SQLiteStatement statement = db.compileStatement(String.format(
                "UPDATE %s SET %s=?, %s=?, %s=?, %s=?, %s=?, %s=? WHERE %s=?",
                "contacts_info",
                "remark_pinyin1",
                "remark_pinyin2",
                "remark_t91",
                "remark_t92",
                "sort_pinyin_remark",
                "search_remark_pinyin",
                "uid"));
        try {
            int index = bindPinyinArgs(context, statement, remark, 1);
            statement.bindLong(index++, uid);
            statement.execute();
        } finally {
            statement.close();
        }
    }

    /**
     * Returns the uids that have no contacts_info row yet, in input order; duplicates in the input
     * are kept. If the query fails, the set of existing uids stays empty and every input uid is
     * returned as new.
     */
    public static List<Integer> filterNewUids(Context context, Collection<Integer> uids) {
        StringBuilder where = new StringBuilder();
        where.append("uid").append(" IN ").append("(");
        int i = 0;
        // For uids [3, 5] the counter adds a comma only between items, giving uid IN ('3','5').
        for (Integer uid : uids) {
            where.append("'").append(uid).append("'");
            if (++i < uids.size())
                where.append(",");
        }
        where.append(")");

        Cursor cursor = null;
        Set<Integer> existsUids = new HashSet<Integer>();
        try {
            cursor = context.getContentResolver().query(ContactProvider.ContactInfoUris.contactsInfoUri,
                    new String[] { "uid" }, where.toString(), null, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int uidIndex = cursor.getColumnIndex("uid");
                do {
                    existsUids.add(cursor.getInt(uidIndex));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeCursor(cursor);
        }
        // Each uid is tested against the set of found uids, so one pass over the input keeps its
        // original order.
        List<Integer> newUids = new ArrayList<Integer>(uids.size());
        for (Integer uid : uids) {
            if (!existsUids.contains(uid)) {
                newUids.add(uid);
            }
        }
        return newUids;
    }
}
