package com.yy.iheima.contacts;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.yy.iheima.contacts.phonebook.ContactCache;

/**
 * Keeps in-memory contact data in step with the contact provider.
 */
public class ContactsManager {

    /**
     * Called by the provider after it wrote rows: cached ContactInfoStructs of the changed users are
     * dropped so the next read goes to the database.
     */
    public static class Notifier {
        public static void notifyContactChanged(Integer uid) {
            if (uid != null) {
                ContactCache.getInstance().remove(uid);
            }
        }

        /** The change may touch any cached user, so the whole cache goes. */
        public static void notifyContactsChanged(Context context, Uri uri, ContentValues values,
                String selection, String[] selectionArgs) {
            ContactCache.getInstance().clear();
        }
    }
}
