/*
 * Stores the privacy contact list in two content-provider tables, with one row per contact and one
 * row per contact phone, and searches them by name or number. saveContacts replaces both tables
 * with a new list and tags each contact row with the host name read from the config manager.
 * searchContacts matches only rows carrying that same tag, so both methods must read the same
 * value. The fetchPrivacyInfo overloads pass their arguments to a new RequestSender, and results
 * arrive only through the caller's callback.
 */
package com.yy.iheima.contact;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmcm.bean.PrivacyContact;
import com.cmcm.request.RequestSender;
import com.cmcm.util.IoUtils;
import com.yy.iheima.MyApplication;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.search.overall.BaseSearchItem;
import com.yy.iheima.search.overall.ContactAndFriendSearchItem;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.config.IYYConfig;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.content.PrivacyContactPhoneProvider;
import com.yy.yymeet.content.PrivacyContactProvider;

import java.util.ArrayList;
import java.util.List;

public class PrivacyContactDao {

    /**
     * Synchronized on the class, so two saves cannot interleave their clear and insert steps. A
     * null list leaves the tables untouched, while an empty list only clears them.
     */
    public static synchronized void saveContacts(List<PrivacyContact> contacts) {
        if (contacts == null) {
            return;
        }

        clearTable();

        if (contacts.isEmpty()) {
            return;
        }

        // If the config manager is missing or throws, cmUid stays null and contact rows are stored
        // with a null cm_uid.
        String cmUid = null;
        try {
            IYYConfig cm = YYGlobals.getConfigManager();
            if(cm != null){
                cmUid = cm.getHostName();
            }
        } catch (Exception e) {
            e.printStackTrace();
            cmUid = null;
        }
        int mSize = contacts.size();
        // contactSet has one slot per contact, filled in list order through mIndex. Phone rows go
        // into a growing list because their count is not known in advance.
        ContentValues[] contactSet = new ContentValues[mSize];
        ContentValues phoneValues;
        List<ContentValues> phoneSet = new ArrayList<ContentValues>();

        int mIndex = 0;
        for(PrivacyContact contact : contacts){
            ContentValues values = new ContentValues();
            values.put("contact_id", contact.getContactId());
            values.put("cm_uid", cmUid);
            values.put("contact_name", contact.getNickName());
            contactSet[mIndex++] = values;

            // A contact with a null or empty number list gets its contact row but no phone rows.
            if (contact.getNumberList() != null
                    && !contact.getNumberList().isEmpty()) {
                for (String phone : contact.getNumberList()) {
                    phoneValues = new ContentValues();
                    phoneValues.put("contact_id", contact.getContactId());
                    phoneValues.put("phone", phone);
                    phoneSet.add(phoneValues);
                }
            }
        }

        int succeed = 0;
        try {
            // The contact insert runs first. If it throws, the phone insert is skipped, succeed
            // stays 0 and the warning below also fires.
            succeed = MyApplication.getAppContext().getContentResolver().bulkInsert(PrivacyContactProvider.CONTENT_URI, contactSet);
            MyApplication.getAppContext().getContentResolver().bulkInsert(PrivacyContactPhoneProvider.CONTENT_URI, phoneSet.toArray(new ContentValues[phoneSet.size()]));
        }catch (Exception e){
            SdkLog.error("textone-database", "saveContactsToDb failed", e);
        }

        // Only the contact row count is compared. Phone rows are not counted.
        if(succeed != mSize){
            SdkLog.warn("textone-database", "saveContactsToDb succ:" + succeed + ",total:" + mSize);
        }
    }

    /**
     * Deletes every row from both tables. A failure is logged, and saveContacts goes on to insert
     * anyway.
     */
    private static void clearTable() {
        try {
            MyApplication.getAppContext().getContentResolver().delete(PrivacyContactProvider.CONTENT_URI, null, null);
            MyApplication.getAppContext().getContentResolver().delete(PrivacyContactPhoneProvider.CONTENT_URI, null, null);
        }catch (Exception e){
            SdkLog.error("textone-database", "clearTable failed", e);
        }
    }

    /**
     * Returns an empty list when db is null or the query fails, and never returns null.
     */
    public static List<BaseSearchItem> searchContacts(String search, SQLiteDatabase db) {
        List<BaseSearchItem> contactList = new ArrayList<BaseSearchItem>();
        String cmUid = null;
        try {
            IYYConfig cm = YYGlobals.getConfigManager();
            if(cm != null){
                cmUid = cm.getHostName();
            }
        } catch (Exception e) {
            e.printStackTrace();
            cmUid = null;
        }
        // The term is wrapped in % on both sides for a substring match. For example, "13" matches
        // any name or phone that contains 13.
        String likeStr = "%" + search + "%";

        if (db != null) {
            // The LEFT JOIN keeps contacts that have no phones, so they can still match by name.
            // GROUP BY contact_id folds a contact's several phone rows into one result.
            String selection = "SELECT t1._id, t1.contact_id, " +
                    "t1.cm_uid, t1.contact_name, t2.phone " +
                    "FROM privacy_contact AS t1 LEFT JOIN privacy_contact_phone AS t2 ON t1.contact_id = t2.contact_id " +
                    "WHERE t1.cm_uid = ? AND (t1.contact_name LIKE ? OR t2.phone LIKE ?) " +
                    "GROUP BY t1.contact_id";
            Cursor c = null;
            try {
                // String.valueOf turns a null cmUid into the text "null", so the filter then
                // compares cm_uid with that string.
                c = db.rawQuery(selection, new String[]{String.valueOf(cmUid), likeStr, likeStr});
                if (c != null) {
                    while (c.moveToNext()) {
                        int idIndex = c.getColumnIndex("contact_id");
                        long contactId = c.getLong(idIndex);

                        int contactNameIdx = c.getColumnIndex("contact_name");
                        String name = c.getString(contactNameIdx);

                        ContactAndFriendSearchItem item = new ContactAndFriendSearchItem();
                        item.contactId = contactId;
                        item.name = name;
                        item.searchType = 65;
                        item.searchKey = search;
                        item.contactType = 1;
                        // Index 4 is t2.phone in the select list. It is null for a contact that
                        // has no phone rows.
                        item.phone = c.getString(4);

                        contactList.add(item);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed in finally, whether the loop ends normally or through an
                // exception.
                IoUtils.closeCursor(c);
            }
        }

        return contactList;
    }

    public static void fetchPrivacyInfo(String uid, List<String> phoneSet, ResponseCallback callback){
        RequestSender sender = new RequestSender(MyApplication.getAppContext());
        sender.requestListNamed(uid, phoneSet, callback);
    }

    public static void fetchPrivacyInfo(long contactId, ResponseCallback callback){
        RequestSender sender = new RequestSender(MyApplication.getAppContext());
        sender.requestLongItem(contactId, callback);
    }

    public static void fetchPrivacyInfo(long contactId, String phone, List<String> phoneSet, ResponseCallback callback){
        RequestSender sender = new RequestSender(MyApplication.getAppContext());
        sender.requestLongListItem(contactId, phone, phoneSet, callback);
    }

}
