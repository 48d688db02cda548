/*
 * Builds maps from the device contacts provider, keyed by the phone number in the form
 * PhoneNumUtil.formatPhone returns, and skips the caller's own number. loadPhoneNumbers maps each
 * formatted number to the raw stored number. loadContacts and loadContactsByPhones first run
 * fillContacts over the phone rows, which makes one ContactUploadInfo per accepted number and also
 * groups those records by contact id. fillCompanies and fillEmails then query organization and
 * email rows and copy values into every record listed under a matching contact id. fillContacts
 * has to run first, because the later passes only touch ids it recorded. Each query failure is
 * logged, and whatever was gathered so far is still returned.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.cmcm.bean.ContactUploadInfo;
import com.cmcm.util.IoUtils;
import com.yy.sdk.util.SdkLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class ContactLoader {
    /**
     * Phone-row columns: the contact id links each number to the later organization and email
     * passes, the number becomes the key, and the display name is stored on the record.
     */
    private static final String[] NAME_PROJECTION = new String[] {
            Phone.CONTACT_ID,
            Phone.NUMBER,
            Phone.DISPLAY_NAME,
    };

    /**
     * Organization columns read from the generic Data table; fillCompanies keeps only organization
     * rows by filtering on the MIME type.
     */
    private static final String[] ORG_PROJECTION = new String[] {
            Organization.CONTACT_ID,
            Organization.COMPANY,
            Organization.TITLE,
    };

    /**
     * 获取本地电话号码列表
     */
    public static HashMap<String, String> loadPhoneNumbers(Context context, String selfPhone) {
        // Key is the formatted number and value is the raw number as stored. If two rows format to
        // the same number, the later row overwrites the earlier one. The map is empty when the
        // query throws or returns no cursor.
        HashMap<String, String> map = new HashMap<String, String>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Phone.CONTENT_URI, new String[] {Phone.NUMBER}, null, null, null);
            if (null != cursor) {
                int indexPhone = cursor.getColumnIndex(Phone.NUMBER);
                while (cursor.moveToNext()) {
                    String phone = cursor.getString(indexPhone);
                    if (!TextUtils.isEmpty(phone)) {
                        if (PhoneNumUtil.isPhoneNumber(phone)) {
                            String formatPhoneNum = PhoneNumUtil.formatPhone(context, phone);
                            if (!TextUtils.isEmpty(formatPhoneNum) && !formatPhoneNum.equals(selfPhone)) {
                                map.put(formatPhoneNum, phone);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkLog.warn("UserContactLoader", "read sys contacts failed", e);
        } finally {
            // Runs on every path, including when the query threw before a cursor was assigned.
            IoUtils.closeCursor(cursor);
        }
        return map;
    }

    public static HashMap<String, ContactUploadInfo> loadContacts(Context context, String selfPhone) {
        HashMap<String, ContactUploadInfo> map = new HashMap<String, ContactUploadInfo>();
        // A contact can have several numbers, so each contact id maps to a list of records and the
        // company and email passes update all of them.
        LongSparseArray<List<ContactUploadInfo>> contactIdMap = new LongSparseArray<List<ContactUploadInfo>>();
        Cursor cursor = null;
        long beginTime = System.currentTimeMillis();
        SdkLog.verbose("UserContactLoader", "begin load system contact");

        try {
            cursor = context.getContentResolver().query(Phone.CONTENT_URI, NAME_PROJECTION, null, null, null);
            if (null != cursor) {
                fillContacts(context, map, contactIdMap, selfPhone, cursor);
            }
        } catch (Exception e) {
            SdkLog.warn("UserContactLoader", "read sys contacts failed", e);
        } finally {
            IoUtils.closeCursor(cursor);
        }

        // These passes run even if the phone query failed; with an empty contactIdMap they still
        // query but change nothing.
        fillCompanies(context, contactIdMap);
        fillEmails(context, contactIdMap);

        long endTime = System.currentTimeMillis();
        SdkLog.verbose("UserContactLoader", "end load system contact. cost time:" + (endTime - beginTime) + " ms");
        return map;
    }

    /**
     * Expects a cursor carrying the NAME_PROJECTION columns and reads them by index. Rows with an
     * empty or invalid number, an unformattable number, or a number equal to selfPhone are
     * skipped.
     */
    private static void fillContacts(Context context, HashMap<String, ContactUploadInfo> map, LongSparseArray<List<ContactUploadInfo>> contactIdMap, String selfPhone, Cursor cursor) {
        if (null != cursor) {
            int indexPhone = cursor.getColumnIndex(Phone.NUMBER);
            int indexName = cursor.getColumnIndex(Phone.DISPLAY_NAME);
            int indexContactId = cursor.getColumnIndex(Phone.CONTACT_ID);
            while (cursor.moveToNext()) {
                String phone = cursor.getString(indexPhone);
                String name = cursor.getString(indexName);
                long contactId = cursor.getLong(indexContactId);

                if (!TextUtils.isEmpty(phone)) {
                    if (PhoneNumUtil.isPhoneNumber(phone)) {
                        // key此处使用标准化电话
                        String formatPhoneNum = PhoneNumUtil.formatPhone(context, phone);
                        if (!TextUtils.isEmpty(formatPhoneNum) && !formatPhoneNum.equals(selfPhone)) {
                            // A new record for each accepted number, so a contact with two numbers
                            // gets two records with the same name, both listed under its id.
                            ContactUploadInfo contactInfo = new ContactUploadInfo();
                            contactInfo.name = name;
                            try {
                                // On a repeated formatted number the map keeps only the later
                                // record, but the earlier record stays in its contact's list and
                                // still receives company and email.
                                map.put(formatPhoneNum, contactInfo);

                                List<ContactUploadInfo> contacts = contactIdMap.get(contactId);
                                if (null == contacts) {
                                    contacts = new ArrayList<>();
                                    contactIdMap.put(contactId, contacts);
                                }
                                contacts.add(contactInfo);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取本地通讯信息列表
     */
    public static HashMap<String, ContactUploadInfo> loadContactsByPhones(Context context, String userPhone, Collection<String> phones) {
        HashMap<String, ContactUploadInfo> map = new HashMap<String, ContactUploadInfo>();
        LongSparseArray<List<ContactUploadInfo>> contactIdMap = new LongSparseArray<List<ContactUploadInfo>>();
        Cursor cursor = null;
        long beginTime = System.currentTimeMillis();
        SdkLog.verbose("UserContactLoader", "begin load system contact");

        // Builds a selection such as Phone.NUMBER IN ('123','456'). It matches the raw stored
        // text, so callers must pass numbers exactly as they are stored, not in the formatted
        // form. appendEscapedSQLString quotes each value and doubles any single quotes inside it.
        StringBuilder selection = new StringBuilder();
        selection.append(Phone.NUMBER).append(" IN (");
        final int length = phones.size();
        int c = 0;
        for (String item : phones) {
            DatabaseUtils.appendEscapedSQLString(selection, String.valueOf(item));
            ++ c;
            // Counting against size() puts commas only between items, with none after the last.
            if (c < length) {
                selection.append(",");
            }
        }
        selection.append(")");

        try {
            cursor = context.getContentResolver().query(Phone.CONTENT_URI, NAME_PROJECTION, selection.toString(), null, null);
            if (null != cursor) {
                // userPhone plays the role of selfPhone, so the user's own number is left out here
                // too.
                fillContacts(context, map, contactIdMap, userPhone, cursor);
            }
        } catch (Exception e) {
            SdkLog.warn("UserContactLoader", "read sys contacts failed", e);
        } finally {
            IoUtils.closeCursor(cursor);
        }

        fillCompanies(context, contactIdMap);
        fillEmails(context, contactIdMap);

        long endTime = System.currentTimeMillis();
        SdkLog.verbose("UserContactLoader", "end load system contact. cost time:" + (endTime - beginTime) + " ms");
        return map;
    }

    /**
     * For each organization row whose contact id was collected, company and title are set on every
     * record of that contact. A contact with several organization rows ends with the values of the
     * last one in cursor order, null values included.
     */
    private static void fillCompanies(Context context, LongSparseArray<List<ContactUploadInfo>> contactIdMap) {
        // 公司数据
        Cursor cursor = null;
        try {
            String selection = "MIMETYPE = ?";
            cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, ORG_PROJECTION,
                    selection, new String[]{Organization.CONTENT_ITEM_TYPE}, null);
            if (null != cursor) {
                int indexDept = cursor.getColumnIndex(Organization.COMPANY);
                int indexTitle = cursor.getColumnIndex(Organization.TITLE);
                int indexContactId = cursor.getColumnIndex(Organization.CONTACT_ID);
                while (cursor.moveToNext()) {
                    String dept = cursor.getString(indexDept);
                    String title = cursor.getString(indexTitle);
                    long contactId = cursor.getLong(indexContactId);
                    List<ContactUploadInfo> contacts = contactIdMap.get(contactId);
                    if (contacts != null) {
                        for (ContactUploadInfo contact : contacts) {
                            contact.company = dept;
                            contact.position = title;
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkLog.warn("UserContactLoader", "read sys contacts compange failed", e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
    }

    /**
     * Reads every email row on the device and attaches addresses to the collected contacts by
     * contact id.
     */
    private static void fillEmails(Context context, LongSparseArray<List<ContactUploadInfo>> contactIdMap) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.CommonDataKinds.Email.DATA},
                    null, null, null);

            if (cursor != null ) {
                int indexEmail = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
                int indexContactId = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID);
                while(cursor.moveToNext()){
                    String email = cursor.getString(indexEmail);
                    long contactId = cursor.getLong(indexContactId);
                    List<ContactUploadInfo> contacts = contactIdMap.get(contactId);
                    if (contacts != null) {
                        for (ContactUploadInfo contact : contacts) {
                            // A record keeps the first non-empty address it receives; later rows
                            // only fill records whose email is still empty.
                            if (TextUtils.isEmpty(contact.email)) {
                                contact.email = email;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkLog.warn("UserContactLoader", "read sys contacts email failed", e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
    }


}
