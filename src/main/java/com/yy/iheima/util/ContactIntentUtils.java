/*
 * Builds Intents that open the system contacts app, either to add a new contact with a given phone
 * number or to edit an existing one. Both strip the number's formatting and any leading "+", and
 * both add NEW_TASK so they can be started from any context.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.cmcm.geo.PhoneNumberFormatter;

public final class ContactIntentUtils {
    public static Intent createInsertIntent(String number) {
        String phone = PhoneNumberFormatter.stripFormatting(number);
        // A leading "+" is dropped, so "+86 138" becomes "86138" once formatting is stripped.
        if (phone != null && phone.startsWith("+")) {
            phone = phone.substring(1);
        }
        Intent i = new Intent("android.intent.action.INSERT");
        // FLAG_ACTIVITY_NEW_TASK is needed when started from a non-activity context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setType("vnd.android.cursor.dir/raw_contact");
        i.putExtra("phone", phone);
        i.putExtra("phone_type", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        return i;
    }

    public static Intent createEditIntent(Context context, String number, long rawContactId) {
        String lookupKey = null;
        String[] projection = new String[]{"lookup"};
        String[] selectionArgs = new String[]{String.valueOf(rawContactId)};
        // The lookup key is read from the Contacts table by matching its _id against the id passed
        // in as rawContactId.
        Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, projection, "_id =? ", selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                lookupKey = cursor.getString(cursor.getColumnIndex("lookup"));
            }
            cursor.close();
        }
        String phone = PhoneNumberFormatter.stripFormatting(number);
        if (phone != null && phone.startsWith("+")) {
            phone = phone.substring(1);
        }
        // If no row matched, lookupKey stays null and the URI is built from the id alone.
        Uri contactUri = ContactsContract.Contacts.getLookupUri(rawContactId, lookupKey);
        Intent i = new Intent("android.intent.action.EDIT");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("phone", phone);
        i.setDataAndType(contactUri, "vnd.android.cursor.item/contact");
        // The extra asks the editor to close itself after saving, so control returns to the
        // caller.
        i.putExtra("finishActivityOnSaveCompleted", true);
        return i;
    }
}
