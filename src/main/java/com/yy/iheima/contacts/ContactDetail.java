package com.yy.iheima.contacts;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A phonebook contact with all of its phone entries. name, lookupKey and email are the first
 * non-empty values among the entries; refresh recomputes them after entries were removed.
 */
public class ContactDetail {
    public long contactId;
    public String name;
    public String pinyin;
    public String lookupKey;
    public String email;

    private final List<ContactItem2> items = new ArrayList<ContactItem2>();

    public void addItem(ContactItem2 item) {
        items.add(item);
    }

    public List<ContactItem2> getItems() {
        return items;
    }

    public List<ContactItem2> getContactItems() {
        return items;
    }

    /** The entries that carry a phone number. */
    public List<ContactItem2> getPhoneContacts() {
        List<ContactItem2> result = new ArrayList<ContactItem2>();
        for (ContactItem2 item : items) {
            if (!TextUtils.isEmpty(item.number)) {
                result.add(item);
            }
        }
        return result;
    }

    /** The phonebook lookup key, used to find the contact again after its id changed. */
    public String getAccountKey() {
        return lookupKey;
    }

    public void refresh() {
        name = null;
        pinyin = null;
        lookupKey = null;
        email = null;
        for (ContactItem2 item : items) {
            if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(item.name)) {
                name = item.name;
                pinyin = item.pinyin;
            }
            if (TextUtils.isEmpty(lookupKey) && !TextUtils.isEmpty(item.lookupKey)) {
                lookupKey = item.lookupKey;
            }
            if (TextUtils.isEmpty(email) && !TextUtils.isEmpty(item.email)) {
                email = item.email;
            }
        }
    }
}
