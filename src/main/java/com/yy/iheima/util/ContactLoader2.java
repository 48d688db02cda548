/*
 * Reads the device address book through the contacts content provider into maps keyed by
 * normalized phone number. loadPhoneNumbers maps each normalized number to its raw text.
 * loadContacts and loadContactsByNumbers run a phone query, and fillContacts then creates one
 * ContactInfo per valid phone row and also groups these by contact id. applyOrganizations and
 * applyEmails then query the organization and email rows and write company, title and email into
 * every ContactInfo of the matching contact id, and the returned map sees those changes because it
 * holds the same objects. The user's own number and rows that fail the PhoneNumUtil checks are
 * left out, and query failures are logged and give a partial or empty result.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.util.IoUtils;
import com.yy.sdk.util.SdkLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactLoader2 {
    /**
     * Organization rows carry the company in data1 and the title in data4.
     */
    private static final String[] ORG_PROJECTION = new String[]{"contact_id", "data1", "data4"};
    private static final String[] PHONE_PROJECTION = new String[]{"contact_id", "data1", "display_name"};

    /**
     * Plain holder whose fields are filled in stages: the name from the phone query, then
     * organization and email from later queries.
     */
    public static final class ContactInfo {
        public String company;
        public String email;
        public String name;
        public String position;

        public JSONObject toJson() {
            JSONObject json;
            try {
                json = new JSONObject();
                if (this.name != null) {
                    json.put("name", this.name);
                }
                if (this.company != null) {
                    json.put("company", this.company);
                }
                if (this.position != null) {
                    json.put("position", this.position);
                }
                if (this.email != null) {
                    json.put("email", this.email);
                }
            } catch (JSONException e) {
                // On failure null is returned instead of a partial object, and toJsonString passes
                // that null on.
                SdkLog.warn("", "Gen ContactUploadStruct json failed: " + e);
                json = null;
            }
            return json;
        }

        public String toJsonString() {
            JSONObject json = toJson();
            return json != null ? json.toString() : null;
        }
    }

    /**
     * Returns a map from normalized number to the raw stored text. When two rows normalize to the
     * same number, the later row wins. The map is empty when the query fails.
     */
    public static HashMap<String, String> loadPhoneNumbers(Context context, String myLocalPhoneNum) {
        HashMap<String, String> phoneMap = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{"data1"}, null, null, null);
            if (cursor != null) {
                int phoneNumCol = cursor.getColumnIndex("data1");
                while (cursor.moveToNext()) {
                    String phoneNumStr = cursor.getString(phoneNumCol);
                    if (!TextUtils.isEmpty(phoneNumStr) && PhoneNumUtil.isPhoneNum(phoneNumStr)) {
                        String nPhone = PhoneNumUtil.normalizePhone(context, phoneNumStr);
                        // myLocalPhoneNum is compared with the normalized form, so it only matches
                        // when given in that same form.
                        if (!(TextUtils.isEmpty(nPhone) || nPhone.equals(myLocalPhoneNum))) {
                            phoneMap.put(nPhone, phoneNumStr);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("ContactLoader", "read sys contacts failed", e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return phoneMap;
    }

    public static HashMap<String, ContactInfo> loadContacts(Context context, String myLocalPhoneNum) {
        HashMap<String, ContactInfo> contactMap = new HashMap();
        // Lets the later organization and email queries reach the ContactInfo objects by contact
        // id, since the result map is keyed by phone.
        LongSparseArray<List<ContactInfo>> contactSparseArray = new LongSparseArray();
        Cursor cursor = null;
        long start = System.currentTimeMillis();
        Log.v("ContactLoader", "begin load system contact");
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONE_PROJECTION, null, null, null);
            fillContacts(context, contactMap, contactSparseArray, myLocalPhoneNum, cursor);
        } catch (Exception e) {
            SdkLog.warn("ContactLoader", "read sys contacts failed", e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        // Runs even when the phone query failed; with an empty sparse array these queries change
        // nothing.
        applyOrganizations(context, contactSparseArray);
        applyEmails(context, contactSparseArray);
        Log.v("ContactLoader", "end load system contact. cost time:" + (System.currentTimeMillis() - start) + " ms");
        return contactMap;
    }

    private static void fillContacts(Context context, HashMap<String, ContactInfo> contactMap, LongSparseArray<List<ContactInfo>> contactSparseArray, String myLocalPhoneNum, Cursor cursor) {
        if (cursor != null) {
            int phoneNumCol = cursor.getColumnIndex("data1");
            int nameCol = cursor.getColumnIndex("display_name");
            int cidCol = cursor.getColumnIndex("contact_id");
            while (cursor.moveToNext()) {
                String phoneNumStr = cursor.getString(phoneNumCol);
                String contactName = cursor.getString(nameCol);
                long cid = cursor.getLong(cidCol);
                if (!TextUtils.isEmpty(phoneNumStr) && PhoneNumUtil.isPhoneNum(phoneNumStr)) {
                    String nPhone = PhoneNumUtil.normalizePhone(context, phoneNumStr);
                    if (!(TextUtils.isEmpty(nPhone) || nPhone.equals(myLocalPhoneNum))) {
                        ContactInfo contact = new ContactInfo();
                        contact.name = contactName;
                        try {
                            // If two rows normalize to the same number, the map keeps the later
                            // ContactInfo, and the earlier one stays only in its contact id list.
                            // An exception on a row is swallowed so the loop continues.
                            contactMap.put(nPhone, contact);
                            List<ContactInfo> contactList = (List) contactSparseArray.get(cid);
                            if (contactList == null) {
                                contactList = new ArrayList();
                                contactSparseArray.put(cid, contactList);
                            }
                            contactList.add(contact);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads only the phone rows whose raw data1 text equals one of the given numbers, so the
     * numbers must match the stored format rather than the normalized key.
     */
    public static HashMap<String, ContactInfo> loadContactsByNumbers(Context context, String myLocalPhoneNum, Collection<String> numbers) {
        HashMap<String, ContactInfo> contactMap = new HashMap();
        LongSparseArray<List<ContactInfo>> contactSparseArray = new LongSparseArray();
        Cursor cursor = null;
        long start = System.currentTimeMillis();
        Log.v("ContactLoader", "begin load system contact");
        StringBuilder where = new StringBuilder();
        where.append("data1").append(" IN (");
        int i = 0;
        // One placeholder is added per number: three numbers give "data1 IN (?,?,?)", with the
        // numbers bound in iteration order. An empty collection gives "data1 IN ()" with no
        // arguments.
        int size = numbers.size();
        String[] whereArgs = new String[size];
        for (String number : numbers) {
            where.append("?");
            whereArgs[i] = number;
            i++;
            if (i < size) {
                where.append(",");
            }
        }
        where.append(")");
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONE_PROJECTION, where.toString(), whereArgs, null);
            fillContacts(context, contactMap, contactSparseArray, myLocalPhoneNum, cursor);
        } catch (Exception e) {
            Log.e("ContactLoader", "read sys contacts failed", e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        applyOrganizations(context, contactSparseArray);
        applyEmails(context, contactSparseArray);
        Log.v("ContactLoader", "end load system contact. cost time:" + (System.currentTimeMillis() - start) + " ms");
        return contactMap;
    }

    private static void applyOrganizations(Context context, LongSparseArray<List<ContactInfo>> contactSparseArray) {
        Cursor cursor = null;
        try {
            // Each organization row whose contact id is known overwrites company and title in
            // every ContactInfo of that contact, so the last row returned wins, null values
            // included.
            cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, ORG_PROJECTION, "MIMETYPE = ?", new String[]{"vnd.android.cursor.item/organization"}, null);
            if (cursor != null) {
                int companyCol = cursor.getColumnIndex("data1");
                int titleCol = cursor.getColumnIndex("data4");
                int cidCol = cursor.getColumnIndex("contact_id");
                while (cursor.moveToNext()) {
                    String companyValue = cursor.getString(companyCol);
                    String titleValue = cursor.getString(titleCol);
                    long cid = cursor.getLong(cidCol);
                    List<ContactInfo> contactInfos = (List) contactSparseArray.get(cid);
                    if (contactInfos != null) {
                        for (ContactInfo contactInfo : contactInfos) {
                            contactInfo.company = companyValue;
                            contactInfo.position = titleValue;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("ContactLoader", "read sys contacts compange failed", e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
    }

    private static void applyEmails(Context context, LongSparseArray<List<ContactInfo>> contactSparseArray) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, new String[]{"contact_id", "data1"}, null, null, null);
            if (cursor != null) {
                int dataCol = cursor.getColumnIndex("data1");
                int cidCol = cursor.getColumnIndex("contact_id");
                while (cursor.moveToNext()) {
                    String dataValue = cursor.getString(dataCol);
                    long cid = cursor.getLong(cidCol);
                    List<ContactInfo> contactInfos = (List) contactSparseArray.get(cid);
                    if (contactInfos != null) {
                        for (ContactInfo contactInfo : contactInfos) {
                            // Only an empty email is filled, so the first email row returned for a
                            // contact is the one kept.
                            if (TextUtils.isEmpty(contactInfo.email)) {
                                contactInfo.email = dataValue;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("ContactLoader", "read sys contacts email failed", e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
    }
}
