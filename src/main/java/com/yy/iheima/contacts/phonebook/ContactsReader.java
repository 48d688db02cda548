/*
 * Reads phone-number rows from the Android contacts provider into ContactItem2 objects, and
 * answers lookups against both the provider and a local sub_phonebook table. parseContacts is the
 * shared step: loadContactPage and loadContactsByIds query phone data rows and hand their cursor
 * to it. It fills one item per row, then enriches the list with organization data and raw-contact
 * versions, matched by raw contact id. The methods that read sub_phonebook first call
 * CallDatabaseFactory.init and fetch its database, and return null or false when none is
 * available. Everything is static, and the only shared state is the public TAG and inClauseLimit
 * fields.
 */
package com.yy.iheima.contacts.phonebook;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Pair;

import com.cmcm.util.IoUtils;
import com.yy.iheima.contacts.ContactItem2;
import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.util.StringUtil;
import com.yy.sdk.util.SdkLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ContactsReader {

    public static String TAG = "PhoneBookReader";

    /**
     * Largest item count for which loadCompanies filters the organization query with an IN list;
     * above it, every organization row is read and matched in memory. It is public and mutable, so
     * a change affects every later parse.
     */
    public static int inClauseLimit = 10;

    /**
     * Columns read by parseContacts, which looks each one up by name, so a column dropped here
     * comes back as index -1.
     */
    public final static String[] CONTACT_PROJECTION = new String[]{

        Phone._ID, Phone.RAW_CONTACT_ID, Phone.CONTACT_ID,
        Phone.DISPLAY_NAME,Phone.DISPLAY_NAME_ALTERNATIVE, Phone.NUMBER, Phone.TYPE, Phone.LABEL,
        Phone.LOOKUP_KEY, Phone.STARRED
    };


    /**
     * Returns the cursor's row count together with the parsed items for one page. The count
     * includes rows that parseContacts later skips for a blank number, so it can exceed the list
     * size. On an exception the pair is (0 or the count so far, null).
     */
    public static Pair<Integer, List<ContactItem2>> loadContactPage(Context context, int page, int pageSize) {
        List<ContactItem2> results = null;
        int count = 0;
        try {
            StringBuilder sbSpec = new StringBuilder();
            // Paging is done by appending LIMIT and OFFSET to the sort-order argument, which the
            // provider places after ORDER BY. For example, page 2 with pageSize 50 gives "_id
            // limit 50 offset 100".
            sbSpec.append(Phone._ID)
            .append(" limit ").append(pageSize)
            .append(" offset ").append((page * pageSize));
            Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, CONTACT_PROJECTION, null, null, sbSpec.toString());
            if (cursor != null) {
                // The count is taken here because parseContacts closes the cursor.
                count = cursor.getCount();
            }
            results = parseContacts(context, cursor);
        } catch (Exception e) {
            SdkLog.error("textone-contact", "readAllContacts", e);
        }

        return new Pair<Integer, List<ContactItem2>>(count, results);
    }

    /**
     * Takes ownership of the cursor and always closes it. It returns null only for a null cursor,
     * and an empty list when there are no rows. If an exception occurs after the list is created,
     * the items added so far are returned.
     */
    public static List<ContactItem2> parseContacts(Context context, Cursor cursor) {
        if (cursor == null)
            return null;

        List<ContactItem2> results = null;

        try {
            results = new ArrayList<ContactItem2>();

            // Column indices are resolved once, before the row loop, rather than per row.
            if (cursor.moveToFirst()) {
                int idColumn = cursor.getColumnIndex(Phone._ID);
                int rawContactIdColumn = cursor.getColumnIndex(Phone.RAW_CONTACT_ID);
                int contactIdColumn = cursor.getColumnIndex(Phone.CONTACT_ID);
                int nameColumn = cursor.getColumnIndex(Phone.DISPLAY_NAME);
                int alterNameColumn = cursor.getColumnIndex(Phone.DISPLAY_NAME_ALTERNATIVE);
                int numberColumn = cursor.getColumnIndex(Phone.NUMBER);
                int typeColumn = cursor.getColumnIndex(Phone.TYPE);
                int labelColumn = cursor.getColumnIndex(Phone.LABEL);
                int lookupColumn = cursor.getColumnIndex(Phone.LOOKUP_KEY);
                int starredColumn = cursor.getColumnIndex(Phone.STARRED);

                while (!cursor.isAfterLast()) {
                    long id = cursor.getLong(idColumn);

                    String number = cursor.getString(numberColumn);
                    // Rows without a number produce no item, so a data row id can be absent from
                    // the result.
                    if (StringUtil.isBlank(number)) {
                        cursor.moveToNext();
                        continue;
                    }

                    number = number.trim();

                    ContactItem2 item = new ContactItem2();
                    // The item fields hold provider values as follows: createTime holds the data
                    // row id, modifyTime the raw contact id and lastUpdated the contact id. Later
                    // steps depend on this: loadCompanies and the version loop key on modifyTime,
                    // and setContactName falls back to lastUpdated.
                    item.createTime = id;

                    item.modifyTime = cursor.getLong(rawContactIdColumn);
                    item.lastUpdated = cursor.getLong(contactIdColumn);

                    item.number = number;

                    setContactName(context, item,cursor , nameColumn, alterNameColumn);

                    // Here rawId holds the phone type code, nickname the phone label, address the
                    // lookup key and groupId the starred flag.
                    item.rawId = cursor.getInt(typeColumn);
                    item.nickname = cursor.getString(labelColumn);
                    item.address = cursor.getString(lookupColumn);

                    item.groupId = cursor.getInt(starredColumn);
                    results.add(item);
                    cursor.moveToNext();
                }
            }

            // Enrichment runs after every row is read. It depends on modifyTime already holding
            // the raw contact id.
            loadCompanies(context, results);

            // Each item's contactType is set to its raw contact's VERSION. Items whose raw contact
            // is deleted or missing keep their default.
            Map<Long, Integer> versions = getRawContactVersions(context);
            for (ContactItem2 item : results) {
                Integer version = versions.get(item.modifyTime);
                if(version != null) {
                    item.contactType = version;
                }
            }

        } catch (Exception e) {
            SdkLog.error("textone-contact", "readContacts", e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return results;
    }

    /**
     * The ids are phone data row ids, since the filter is on Phone._ID. Like loadContactPage, this
     * hands the cursor to parseContacts, which closes it. It returns null when the query or
     * parsing throws.
     */
    public static List<ContactItem2> loadContactsByIds(Context context, Set<Long> contactIds) {
        List<ContactItem2> results = null;
        try {
            String[] inClause = toStringArray(contactIds);
            StringBuilder sbSelection = new StringBuilder();
            // There is one "?" per id, bound positionally from toStringArray. Order does not
            // matter inside an IN list.
            sbSelection.append(Phone._ID).append(" in (").append(makePlaceholders(contactIds.size())).append(")");
            Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, CONTACT_PROJECTION, sbSelection.toString(), inClause, null);
            results = parseContacts(context, cursor);
        } catch (Exception e) {
            SdkLog.error("textone-contact", "readAllContacts", e);
        }
        return results;
    }

    /**
     * Builds a comma-separated list of len "?" markers. For example, 3 gives "?,?,?" and 0 gives
     * an empty string. The capacity len*2+1 covers the worst case of len markers and commas.
     */
    private static String makePlaceholders(int len) {
        StringBuilder sb = new StringBuilder(len * 2 + 1);
        for (int i = 0; i < len; i++) {
            if (i == 0) {
                sb.append("?");
            } else {
                sb.append(",?");
            }
        }
        return sb.toString();
    }

    /**
     * Returns a new array: the given arguments first, then each contact's raw contact id
     * (modifyTime) as text. For example, ["mime"] plus items with raw ids 5, 5 and 9 gives
     * ["mime","5","5","9"]. Duplicates are kept, so the count matches the placeholders built from
     * items.size().
     */
    private static String[] appendContactIds(String[] modifier, List<ContactItem2> contacts) {
        String[] mergedStrings = new String[modifier.length + contacts.size()];
        for(int i = 0; i < modifier.length; i++) {
            mergedStrings[i] = modifier[i];
        }
        for(int i = modifier.length, j = 0; i < modifier.length + contacts.size(); i++, j++) {
            mergedStrings[i] = String.valueOf(contacts.get(j).modifyTime);
        }
        return mergedStrings;
    }
    /**
     * Iteration order of the set decides argument order. This only matters when the array feeds
     * positional "?" markers that are interchangeable.
     */
    private static String[] toStringArray(Set<Long> contactIds) {
        String[] results = new String[contactIds.size()];
        int index = 0;
        for (Long contactId : contactIds) {
            results[index] = String.valueOf(contactId);

            index++;
        }
        return results;
    }

    /**
     * Loads the company and title of each contact from its organization data
     * row. The company is stored in the lookupKey field of the contact item,
     * the title in its email field.
     *
     * @param context
     * @param items
     */
    private static void loadCompanies(Context context, List<ContactItem2> items) {
        if (items == null || items.size() == 0) {
            return;
        }

        // Counts items, not distinct raw contacts, so duplicates push the list toward the
        // inClauseLimit threshold sooner.
        int numberOfrawContacts = items.size();
        String[] queryModifier = new String[]{CommonDataKinds.Organization.CONTENT_ITEM_TYPE};

        // Groups items by raw contact id, because several phone rows can belong to one raw contact
        // and all of them receive that raw contact's organization values.
        Map<Long, List<ContactItem2>> maps = new HashMap<Long, List<ContactItem2>>(
            items.size());
        for (int i = 0; i < numberOfrawContacts; i++) {
            ContactItem2 item = items.get(i);
            List<ContactItem2> el = maps.get(item.modifyTime);
            if (el == null) {
                el = new ArrayList<ContactItem2>();
                el.add(item);
                maps.put(item.modifyTime, el);
            } else {
                el.add(item);
            }
        }

        Cursor cursor = null;
        try {
            // Small lists are filtered in SQL: the first argument binds MIMETYPE and the rest bind
            // the raw ids. For example, 3 items give "MIMETYPE = ? AND raw_contact_id IN (?,?,?)"
            // with 4 arguments. Larger lists read all organization rows and discard unmatched ones
            // through the map.
            if (numberOfrawContacts <= inClauseLimit) {
                queryModifier = appendContactIds(queryModifier, items);

                StringBuilder clauseBuilder = new StringBuilder();
                clauseBuilder.append("MIMETYPE").append(" = ?").append(" AND ").append(Data.RAW_CONTACT_ID).append(" IN (")
                .append(makePlaceholders(numberOfrawContacts))
                .append(")");

                cursor = context.getContentResolver().query(Data.CONTENT_URI,
                    new String[]{Organization.COMPANY, Organization.TITLE, Data.RAW_CONTACT_ID},
                    clauseBuilder.toString(), queryModifier, null);
            } else {
                cursor = context.getContentResolver().query(Data.CONTENT_URI,
                    new String[]{Organization.COMPANY, Organization.TITLE, Data.RAW_CONTACT_ID},
                    "MIMETYPE" + " = ?", queryModifier, null);
            }

        } catch (Exception e) {
            // A failed query leaves cursor null, so the items simply keep no company or title.
            SdkLog.warn(TAG, "read contact company failed", e);
        }

        if (cursor != null) {
            // This loop runs outside the try, so a failure while reading propagates to
            // parseContacts, which logs it. When a raw contact has several organization rows, the
            // last one read overwrites the earlier values.
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex(Data.RAW_CONTACT_ID));
                List<ContactItem2> el = maps.get(id);
                if (el != null) {
                    for (ContactItem2 item : el) {
                        item.lookupKey = cursor.getString(cursor.getColumnIndex(Organization.COMPANY));
                        item.email = cursor.getString(cursor.getColumnIndex(Organization.TITLE));
                    }
                }

            }

            cursor.close();
        }

    }

    /**
     * Maps each non-deleted raw contact id to its VERSION column. The map is empty if the query
     * fails.
     */
    private static Map<Long, Integer> getRawContactVersions(Context context) {
        Map<Long, Integer> result = new HashMap<Long, Integer>();

        String[] projection = new String[]{
            RawContacts._ID, RawContacts.VERSION
        };

        // where
        String where = RawContacts.DELETED + " <> 1";

        // source
        Uri source = RawContacts.CONTENT_URI;
        // Columns are read by position, so they must match the projection order: _ID, then
        // VERSION.
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(source, projection, where, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    int version = cursor.getInt(1);
                    result.put(id, version);
                }
            }
        } catch (Exception e) {
            SdkLog.error("textone-contact", "getRawContactVersions", e);
        } finally {
            IoUtils.closeCursor(cursor);
        }

        return result;
    }
    /**
     * @param context
     * @return map(rawContactId,pair(version,contactId))
     */
    private static Map<Long, Pair<Integer,Long>> getRawContactVersionsWithContact(Context context) {
        // The same raw-contact scan as getRawContactVersions, but it also keeps each raw contact's
        // CONTACT_ID. Columns are read by position in projection order.
        Map<Long, Pair<Integer,Long>> result = new HashMap<Long, Pair<Integer,Long>>();

        String[] projection = new String[]{
                RawContacts._ID, RawContacts.VERSION,RawContacts.CONTACT_ID
        };

        // where
        String where = RawContacts.DELETED + " <> 1";

        // source
        Uri source = RawContacts.CONTENT_URI;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(source, projection, where, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    int version = cursor.getInt(1);
                    long contactId = cursor.getLong(2);
                    result.put(id, new Pair<Integer, Long>(version,contactId));
                }
            }
        } catch (Exception e) {
            SdkLog.error("textone-contact", "getRawContactVersions", e);
        } finally {
            IoUtils.closeCursor(cursor);
        }

        return result;
    }

    /**
     * 获取数据表中数据版本和联系人contact_id的映射
     * @param context
     * @return
     */
    public static Map<Long, Pair<Integer,Long>> getContactVersionMap(Context context) {
        // This is a two-step join. First every phone data row id is mapped to its raw contact id.
        // Then each raw id is replaced by that raw contact's (version, contact_id) pair.
        Map<Long, Pair<Integer,Long>> result = new HashMap<Long, Pair<Integer,Long>>();
        Cursor cursor = null;
        String[] projection = new String[]{
                Phone._ID, Phone.RAW_CONTACT_ID,
        };
        Map<Long,Long> rawVersionMap = new HashMap<Long, Long>();
        try {
            cursor = context.getContentResolver().query(Phone.CONTENT_URI, projection,null, null,null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    long rawContactId = cursor.getLong(1);
                    rawVersionMap.put(id, rawContactId);
                }
            }
        } catch (Exception e) {
            // A failure here leaves rawVersionMap partly filled or empty; the join below still
            // runs on what was read.
            SdkLog.error("textone-contact", "retrieveDataVersion failed", e);
        } finally {
            IoUtils.closeCursor(cursor);
        }

        Map<Long, Pair<Integer,Long>> rawContactVersionMap = getRawContactVersionsWithContact(context);
        if (rawContactVersionMap != null && rawContactVersionMap.size()>0) {
            // Data rows whose raw contact is deleted or absent find no pair and are left out. For
            // example, data 7 → raw 3, with raw 3 → (12, 40), yields 7 → (12, 40).
            for (Map.Entry<Long,Long> entry : rawVersionMap.entrySet()) {

                Pair<Integer,Long> pair = rawContactVersionMap.get(entry.getValue());
                if (pair != null) {
                    result.put(entry.getKey(), pair);
                }
            }
        }

        return result;
    }
    /**
     * 解析姓名
     *
     * 1. 在当前联系人中尝试获取displayName,如果获取不到则尝试获取alternatetiveName.
     * 2: 在1中获取不到,则尝试通过contactId去获取显示名称
     * @param context
     * @param item
     * @param cursor
     * @param idxDisplayName
     * @param idxAlternateName
     */
    private static void setContactName(Context context, ContactItem2 item, Cursor cursor ,int idxDisplayName,int idxAlternateName){
        // When the display-name column is missing (index -1), the alternative name is tried next.
        // The lookup by contact id is reached only when the alternative column exists and is also
        // blank.
        String name = null;
        if(idxDisplayName != -1) {
            name = cursor.getString(idxDisplayName);
        }
        if(StringUtil.isBlank(name) && idxAlternateName != -1){
            name = cursor.getString(idxAlternateName);
            if(StringUtil.isBlank(name)) {
                // At this point item.lastUpdated holds the contact id set in parseContacts.
                name = fetchContactName(context,item.lastUpdated);
            }
        }
        item.name = name;
    }
    /**
     * Reads the data1 column of the first data row of the given contact.
     * @param context
     * @param contactId
     * @return
     */
    private static String fetchContactName(Context context, long contactId){
        Cursor cursor = null;
        String displayName = null;
        try {
            // No MIME type filter and no sort order are given, so which row counts as first is up
            // to the provider.
            cursor = context.getContentResolver().query(
                    Data.CONTENT_URI,
                    new String[]{Data.DATA1},
                    Data.CONTACT_ID + " = ?", new String[]{contactId+""},
                    null );
            SdkLog.info("textone-contact", "fetchContactName:" + contactId);
            if (cursor != null && cursor.moveToFirst()) {
                displayName = cursor.getString(0);
            }
            // Returns null when the contact has no data rows or the query throws. The finally
            // block closes the cursor on both paths.
            return displayName;
        } catch (Exception e) {
            SdkLog.error("textone-contact", "fetchContactName:" + contactId, e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return displayName;
    }
    /**
     * Load the image of one contact as a {@link BitmapDrawable}.
     * @param context
     * @param contactId
     * @return
     */
    public static BitmapDrawable loadContactPhoto(Context context, long contactId) {
        // Returns null when the contact has no photo, the stream cannot be opened, or the bytes do
        // not decode to a bitmap.
        BitmapDrawable bitmapDrawable = null;

        Uri contactUri = ContentUris.withAppendedId(Contacts.CONTENT_URI,
            contactId);

        InputStream is = null;

        try {
            is = Contacts.openContactPhotoInputStream(
                context.getContentResolver(), contactUri);
        } catch (Exception e) {
            SdkLog.error(TAG, e.toString());
        }

        if (is != null) {
            try {
                Bitmap bm = BitmapFactory.decodeStream(is);
                if (bm != null) {
                    bitmapDrawable = new BitmapDrawable(context.getResources(), bm);
                }
            } finally {
                // The stream is closed in a finally block, so a decode failure still releases it.
                // A close error is only logged.
                try {
                    is.close();
                } catch (Exception e) {
                    SdkLog.error(TAG, e.toString());
                }
            }
        }

        return bitmapDrawable;
    }

    /**
     * Returns every format_phone stored for the given data_id in the local sub_phonebook table. It
     * returns null when no database is available, and an empty list when nothing matches. Query
     * errors are not caught here.
     */
    public static List<String> getPhonesByDataId(Context context, long contactId) {
        List<String> result = null;
        Cursor c = null;
        CallDatabaseFactory.init(context);
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        if (db == null) {
            return null;
        }
        try {
            c = db.query("sub_phonebook", new String[]{"format_phone"}, "data_id = " + contactId, null, null, null, null);
            if (c != null) {
                result = new ArrayList<String>();
                while (c.moveToNext()) {
                    result.add(c.getString(0));
                }
            }
        } finally {
            IoUtils.closeCursor(c);
        }
        return result;
    }

    /**
     * Returns true if either number is stored in sub_phonebook. Otherwise it checks fromPhone
     * alone against the system contacts. When no local database is available it returns false
     * without checking the system contacts.
     */
    public static boolean isInSubPhonebook(Context context, String fromPhone, String toPhone) {
        boolean bContain = false;

        Cursor cursor = null;
        CallDatabaseFactory.init(context);
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        if (db != null) {
            String selectStr = "format_phone = ? ";
            // The second condition and argument are added only for a non-empty toPhone, so the
            // number of "?" markers always matches the argument array.
            if (!TextUtils.isEmpty(toPhone)) {
                selectStr += " OR format_phone = ? ";
            }
            try {
                cursor = db
                        .query("sub_phonebook", new String[]{"format_phone"}, selectStr,
                               TextUtils.isEmpty(toPhone) ? new String[]{fromPhone} : new String[]{fromPhone, toPhone},
                               "format_phone", null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    bContain = true;
                }
            } finally {
                IoUtils.closeCursor(cursor);
            }

            //联系人，首先判断联系人里有没有
            if (!bContain && lookupContactByPhone(context, fromPhone) != null) {
                bContain = true;
            }


        }
        return bContain;
    }


    /**
     * Lists the distinct stored numbers, de-duplicated by grouping on format_phone. It returns
     * null without a database. Any error is swallowed and leaves a partial or empty list.
     */
    public static List<String> getAllSubPhones(Context context) {
        List<String> subPhones = null;
        Cursor cursor = null;
        CallDatabaseFactory.init(context);
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        if (db != null) {
            try {
                cursor = db.query("sub_phonebook", new String[]{"format_phone"}, null, null, "format_phone", null, null);
                if (cursor != null) {
                    subPhones = new ArrayList<String>();
                    while (cursor.moveToNext()) {
                        subPhones.add(cursor.getString(0));
                    }
                }
            } catch (Exception e) {
            } finally {
                IoUtils.closeCursor(cursor);
            }
        }

        return subPhones;
    }

    /**
     * Each long is written as a double-quoted, '+'-prefixed literal, so 86123 becomes "+86123" in
     * the IN list. Matches come back as number → contact_id from sub_phonebook.
     */
    public static HashMap<String, Long> mapPhonesToContactIds(Context context,
                                                              long[] contactIds) {
        CallDatabaseFactory.init(context);
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        if (db == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        sb.append("format_phone").append(" IN (");

        for (long contactId : contactIds) {
            sb.append("\"+").append(contactId).append("\"").append(",");
        }

        // Removes the comma after the last literal before the list is closed.
        sb.deleteCharAt(sb.length() - 1);

        sb.append(")");

        HashMap<String, Long> phoneMappings = queryPhoneContactMap(
            contactIds.length, db, sb);

        return phoneMappings;
    }

    /**
     * SQLite accepts a double-quoted token as a string literal when it names no column, which
     * these IN lists rely on.
     */
    public static HashMap<String, Long> mapPhoneListToContactIds(Context context, List<String> phoneNumbers) {
        CallDatabaseFactory.init(context);
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        if (db == null) {
            return null;
        }

        // query in pages of 150 numbers
        HashMap<String, Long> phoneMappings = new HashMap<String, Long>(phoneNumbers.size());
        // index moves through the whole list, and pagingNumber marks which block of 150 the
        // current statement covers.
        int index = 0, pagingNumber = 0;
        while (index < phoneNumbers.size()) {
            StringBuilder sb = new StringBuilder();
            sb.append("format_phone").append(" IN (");
            // size restarts at the full list length on every page. Within one page it therefore
            // only reaches 0 after the overall last number, so other pages end with a trailing
            // comma. For example, 200 numbers give page 0 with items 0–149, where size falls from
            // 200 to 50.
            int size = phoneNumbers.size();
            for (; index < (pagingNumber + 1) * 150 && index < phoneNumbers.size(); index++) {
                String phoneNumber = phoneNumbers.get(index);
                // double quotes inside a quoted SQL literal are escaped by doubling them
                sb.append("\"").append(String.valueOf(phoneNumber).replace("\"", "\"\"")).append("\"");
                size--;
                if (size > 0) {
                    sb.append(",");
                }
            }
            // Strips the trailing comma left at the end of every page except one ending on the
            // list's last number.
            if (sb.charAt(sb.length() - 1) == ',') {
                sb.deleteCharAt(sb.length() - 1);
            }
            sb.append(")");
            // index is the count of numbers consumed so far, and here it only sets the map's
            // initial capacity. Results from all pages are merged, and a number seen again
            // overwrites its earlier contact id.
            phoneMappings.putAll(queryPhoneContactMap(index, db, sb));
            pagingNumber++;
        }

        return phoneMappings;
    }

    /**
     * The caller supplies the WHERE text in sb. Rows are read by position as contact_id then
     * format_phone, and blank numbers are skipped. When a number appears under several contacts,
     * the last row read wins. Errors are logged and return what was collected.
     */
    private static HashMap<String, Long> queryPhoneContactMap(int mapSize,
                                                              SQLiteDatabase db, StringBuilder sb) {
        String[] projection = new String[]{
            "contact_id", "format_phone"
        };

        HashMap<String, Long> phoneMappings = new HashMap<String, Long>(
            mapSize);

        Cursor cursor = null;
        try {
            cursor = db.query("sub_phonebook", projection, sb.toString(),
                              null, null, null, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String phoneNumber = cursor.getString(1);
                    long contactId = cursor.getLong(0);
                    if(!StringUtil.isBlank(phoneNumber))
                        phoneMappings.put(phoneNumber, contactId);
                }
            }
        } catch (Exception e) {
            SdkLog.error(TAG, "queryPhone2ContactIdMap", e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return phoneMappings;
    }

    /**
     * @param context
     * @param number
     * @return pair of the number and its display name
     */
    public static Pair<String, String> lookupContactByPhone(Context context,
                                                            String number) {
        // Empty input and the single digit "0" are rejected before querying.
        if (context == null || TextUtils.isEmpty(number)
                || number.equals("0"))
            return null;

        Cursor cursor = null;
        try {
            // The number is URL-encoded into the PhoneLookup filter path, and the provider does
            // the number matching. Only the first match's display name is returned.
            Uri requestUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            cursor = context.getContentResolver().query(requestUri, new String[]{PhoneLookup.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String name = cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));
                return new Pair<String, String>(number, name);
            }
        } catch (Exception e) {
            SdkLog.warn("textone-contact", "lookup contact via phone failed:" + number, e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return null;
    }

    // load all contacts matched given number
    public static List<Pair<String, String>> lookupAllContactsByPhone(Context context, String number) {
        // Unlike lookupContactByPhone, this keeps every match with a non-empty name. It returns an
        // empty list when there is none or the query fails, and null only for invalid input.
        if (context == null || TextUtils.isEmpty(number) || number.equals("0")) {
            return null;
        }

        List<Pair<String, String>> list = new ArrayList<Pair<String, String>>();

        Cursor c = null;

        try {
            Uri requestUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            c = context.getContentResolver().query(requestUri, new String[]{PhoneLookup.DISPLAY_NAME}, null, null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    String name = c.getString(c.getColumnIndex(PhoneLookup.DISPLAY_NAME));
                    if(!TextUtils.isEmpty(name)) {
                        list.add(new Pair<String, String>(number, name));
                    }
                }
            }
        } catch (Exception e) {
            SdkLog.warn("textone-contact", "lookup all contact via phone failed:" + number, e);
        } finally {
            IoUtils.closeCursor(c);
        }

        return list;
    }

    public static long lookupContactId(Context context, long contactId,
                                       String lookupKey) {
        // -1 is returned when the query fails or finds nothing.
        long id = -1;

        // Without a lookup key, the given contactId is returned unchanged, even when it is -1.
        if (TextUtils.isEmpty(lookupKey)) {
            return contactId;
        }

        Uri lookupUri = null;

        // With a known id, a lookup URI carrying both key and id is built. With -1, only the key
        // is appended to CONTENT_LOOKUP_URI and the provider resolves it.
        if (contactId != -1)
            lookupUri = Contacts.getLookupUri(contactId, lookupKey);
        else
            lookupUri = Uri.withAppendedPath(Contacts.CONTENT_LOOKUP_URI,
                lookupKey);

        if (lookupUri == null) {
            return contactId;
        }

        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(lookupUri,
                new String[]{Contacts._ID, Contacts.DISPLAY_NAME},
                null, null, null);

        } catch (Exception e) {
            SdkLog.error(TAG, e.toString());
        }

        // A failed query yields -1, not the incoming contactId.
        if (cursor == null) {
            return id;
        }

        try {
            if (cursor.moveToFirst()) {
                id = cursor.getLong(0);

                String name = cursor.getString(1);

                SdkLog.info(TAG, "lookUpContactID id:" + id + " name:"
                    + name);

            } else {
                SdkLog.error(TAG,
                    "Can't find contact id with lookup key:"
                        + lookupKey);
            }

        } finally {
            IoUtils.closeCursor(cursor);
        }

        return id;
    }

    /**
     * @param context
     * @param lookup
     * @return the contact ID, or -1 if it is not found
     */
    public static long getContactIdByLookupKey(Context context, String lookup) {
        // Passing -1 forces the key-only lookup URI in lookupContactId.
        return lookupContactId(context, -1, lookup);
    }

    /**
     * @param context
     * @param name
     * @return Pair<Raw_Contact_ID, DISPLAY_NAME>
     * @throws Exception
     */
    public static List<Pair<Long, String>> searchRawContactsByName(
        Context context, String name) throws Exception {
        // The list is returned empty when the cursor is null.
        List<Pair<Long, String>> contacts = new ArrayList<Pair<Long, String>>();

        Cursor cursor = null;

        try {
            // The name is wrapped in % for a substring LIKE match. Any % or _ inside name also act
            // as wildcards. Deleted raw contacts are excluded, and results are ordered by raw
            // contact id.
            cursor = context.getContentResolver().query(
                RawContacts.CONTENT_URI,
                new String[]{RawContacts._ID,
                    RawContacts.DISPLAY_NAME_PRIMARY},
                RawContacts.DISPLAY_NAME_PRIMARY + " LIKE ? and "
                    + RawContacts.DELETED + " <> '1'",
                new String[]{"%" + name + "%"}, RawContacts._ID);

            if (cursor != null) {
                contacts = new ArrayList<Pair<Long, String>>();

                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    String displayName = cursor.getString(1);

                    contacts.add(new Pair<Long, String>(id, displayName));
                }
            }

        } catch (Exception e) {
            SdkLog.error(TAG, "getRawContactsByName", e);
            // The exception is logged and then rethrown, so callers see query failures, unlike
            // most methods here.
            throw e;

        } finally {
            IoUtils.closeCursor(cursor);
        }

        return contacts;
    }

    /**
     * Copies every contact's STARRED flag from the provider onto the matching contact_id rows of
     * sub_phonebook in the given database. db must be non-null, because it is used without a
     * check.
     */
    public static void syncStarredContacts(Context context, SQLiteDatabase db) {
        if (context == null)
            return;

        String[] projection = new String[]{
            Contacts._ID, Contacts.STARRED,
        };

        // where
        String where = null;

        // source
        Uri source = Contacts.CONTENT_URI;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver()
                .query(source, projection, where, null, null);
            if (cursor != null) {
                // The provider rows are read fully into memory before the local transaction
                // starts, so the transaction spans only the local updates.
                ArrayList<Pair<Long, Integer>> list = new ArrayList<Pair<Long, Integer>>();
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor.getColumnIndex(Contacts._ID));
                    int starred = cursor.getInt(cursor.getColumnIndex(Contacts.STARRED));
                    list.add(new Pair<Long, Integer>(id, starred));
                }
                SQLiteStatement stmt = null;
                try {
                    // One statement is compiled and rebound for each contact. Contacts with no
                    // sub_phonebook row update nothing.
                    stmt = db.compileStatement("UPDATE "+ "sub_phonebook" + " SET starred=? WHERE contact_id=?");
                    db.beginTransaction();
                    for (Pair<Long, Integer> pair : list) {
                        stmt.bindLong(1, pair.second);
                        stmt.bindLong(2, pair.first);
                        stmt.execute();
                    }
                    // This is reached only if every update succeeded. Otherwise endTransaction
                    // rolls back all of them together.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    SdkLog.error(TAG, "syncAllContactStarred failed", e);
                } finally {
                    try {
                        db.endTransaction();
                    } catch (Exception e) {
                        SdkLog.error(TAG, "syncAllContactStarred failed", e);
                    }
                    if (stmt != null) {
                        stmt.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeCursor(cursor);
        }
    }
}
