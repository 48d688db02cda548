package com.yy.iheima.contacts.phonebook;

import com.yy.iheima.contacts.ContactInfoStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide cache of ContactInfoStruct by uid. Thread-safe.
 */
public class ContactCache {
    private static final ContactCache INSTANCE = new ContactCache();

    private final HashMap<Integer, ContactInfoStruct> cache = new HashMap<Integer, ContactInfoStruct>();

    public static ContactCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(ContactInfoStruct info) {
        if (info != null) {
            cache.put(info.uid, info);
        }
    }

    public synchronized void put(int uid, ContactInfoStruct info) {
        if (info == null) {
            cache.remove(uid);
        } else {
            cache.put(uid, info);
        }
    }

    public synchronized void putAll(Map<Integer, ContactInfoStruct> infos) {
        if (infos != null) {
            cache.putAll(infos);
        }
    }

    public synchronized ContactInfoStruct get(int uid) {
        return cache.get(uid);
    }

    public synchronized void remove(int uid) {
        cache.remove(uid);
    }

    public synchronized void clear() {
        cache.clear();
    }
}
