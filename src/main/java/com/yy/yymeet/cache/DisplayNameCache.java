package com.yy.yymeet.cache;

/**
 * Public entry to the process-wide display-name cache (NameCacheManagerImpl). The put* calls are
 * the writes made by the contact storage when friend rows change.
 */
public class DisplayNameCache {
    private static final DisplayNameCache INSTANCE = new DisplayNameCache();

    private final NameCache cache = NameCacheManagerImpl.getInstance();

    private DisplayNameCache() {
    }

    public static DisplayNameCache getInstance() {
        return INSTANCE;
    }

    /** Starts the cache in the service process: it looks unknown uids up through appUserManager. */
    public void initialize(android.content.Context context, com.yy.sdk.module.appuser.AppUserManager appUserManager,
            sg.bigo.svcapi.UserConfig userConfig) {
        cache.initialize(context, appUserManager, userConfig);
    }

    public String getDisplayName(int uid) {
        return cache.getDisplayName(uid);
    }

    public void cachePhoneName(String phone, String name) {
        cache.cachePhoneName(phone, name);
    }

    public void updateName(int uid, String name) {
        cache.updateName(uid, name);
    }

    public void updateRemark(int uid, String remark) {
        cache.updateRemark(uid, remark);
    }

    public void putName(int uid, String name) {
        cache.updateName(uid, name);
    }

    public void putRemark(int uid, String remark) {
        cache.updateRemark(uid, remark);
    }

    public void putContact(int uid, String phone, String remark, String name) {
        cache.updateContact(uid, phone, remark, name);
    }

    /** The phonebook name of a number. */
    public void putContactName(String phone, String contactName) {
        cache.cachePhoneName(phone, contactName);
    }
}
