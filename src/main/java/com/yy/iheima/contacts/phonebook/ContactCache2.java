/*
 * Keeps an in-memory cache of phone-to-uid and uid-to-phone links, the friend list, blocked users
 * and a phone-keyed lookup built by ContactsReader. The two link maps are mirrored into the
 * "cache_phones" and "cache_uids" SharedPreferences files with a seconds timestamp, so load can
 * restore them and drop entries older than four hours. Data enters through load, setFriends,
 * updateRegisteredInfos and updateUidPhones, and setPhoneNumbers then rebuilds the ContactsReader
 * lookups from the phones involved. Writers and the list-returning readers synchronize on the
 * instance itself, while single-key readers rely on the concurrent maps and the volatile blocked
 * set. The own account's phone and uid are removed from both link maps whenever getMyPhone or
 * updateRegisteredInfos learns them.
 */
package com.yy.iheima.contacts.phonebook;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.UserOutlets;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.StringUtil;
import com.yy.sdk.module.appuser.UserQueryListener;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;
import com.yy.yymeet.content.ContactProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

public class ContactCache2 {
    public static interface LoadCallback {
        public void onComplete();
    }

    public static interface RegisterCallback {
        public void onComplete();
    }

    /**
     * Seconds since the epoch of the last server answer in deleteDuplicateUids; starting at 0
     * means the first eligible update always queries the server.
     */
    long lastSyncTime = 0L;

    /**
     * Formatted own phone, computed lazily by getMyPhone and reset by clear.
     */
    private String myPhone;

    /**
     * Keys are phones in the form used by callers of getUid and hasPhone; load assigns a new map
     * to this field rather than filling the current one.
     */
    Map<String, Integer> phoneToUid = new ConcurrentHashMap<>();
    Map<Integer, String> uidToPhone = new ConcurrentHashMap<>();
    /**
     * Holds the Long values of the last map given to setPhoneNumbers, which isRegisteredNumber
     * searches.
     */
    Set< Long > registeredNumbers = new ConcurrentSkipListSet<Long>();
    Map<String, Long> phoneToNumber = new ConcurrentHashMap<>();

    /**
     * Sorted friend list kept by reference from setFriends, so it is the caller's own list object.
     */
    List<SimpleContactStruct> friends;
    SparseArray<SimpleContactStruct> friendsByUid;
    /**
     * Only ever replaced as a whole in updateRegisteredInfos, so readers of the volatile field see
     * a finished set.
     */
    volatile Set<Integer> blockedUids;
    SparseArray<SimpleContactStruct> blockedContacts;

    /**
     * Locking on this means any outside code that synchronizes on the instance also blocks these
     * methods.
     */
    private final Object lock = this;

    public ContactCache2() {
    }

    /**
     * The four friend and block collections are shared by reference with other, so clear on either
     * instance empties them for both; the concurrent maps and set are copied into this instance's
     * own containers.
     */
    public ContactCache2(final ContactCache2 other) {
        if (other != null) {
            friends = other.friends;
            friendsByUid = other.friendsByUid;
            blockedUids = other.blockedUids;
            blockedContacts = other.blockedContacts;
            if (!other.phoneToUid.isEmpty()) {
                phoneToUid.putAll(other.phoneToUid);
            }
            if (!other.registeredNumbers.isEmpty()) {
                registeredNumbers.addAll(other.registeredNumbers);
            }
            if (!other.uidToPhone.isEmpty()) {
                uidToPhone.putAll(other.uidToPhone);
            }
            if (!other.phoneToNumber.isEmpty()) {
                phoneToNumber.putAll(other.phoneToNumber);
            }
            lastSyncTime = other.lastSyncTime;
        }
    }

    /**
     * Returns at once and runs on the shared executor; the callback runs on that worker thread
     * while the lock is still held, after both link maps are replaced by maps read from the
     * preference files. A null context makes it do nothing, not even call back.
     */
    public void load(final Context context, final LoadCallback callback) {
        if (context == null) {
            return;
        }
        ExecutorManager.getInstance().getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis();
                synchronized (lock) {
                    phoneToUid = loadPhoneMapFromLocal(context);
                    uidToPhone = loadUidMapFromLocal(context);
                    callback.onComplete();

                }
                elapsed = SystemClock.uptimeMillis() - elapsed;
                SdkLog.info("mark", "ContactCache#loadCache:" + elapsed);
            }
        });
    }

    /**
     * Only the first successful lookup does work; later calls return the cached value until clear
     * resets it. An exception thrown before myPhone is assigned is swallowed and leaves it null,
     * so the next call tries again.
     */
    String getMyPhone(Context context) {
        if (myPhone == null) {
            try {
                // An account with no phone (signed up by mail) has no own phone: null, as the
                // searches that leave the own number out expect, not the empty text.
                String phone = AccountOutlets.getPhoneNo();
                myPhone = TextUtils.isEmpty(phone) ? null : PhoneNumUtil.formatPhone(context, phone);
                if (myPhone != null) {
                    // The uid is read before removePhone drops the phone entry, since afterwards
                    // the lookup would find nothing.
                    Integer uid = phoneToUid.get(myPhone);
                    removePhone(context, myPhone);
                    if (uid != null) {
                        removeUid(context, uid);
                    }
                }
            } catch (Exception e) {

            }
        }
        return myPhone;
    }

    /**
     * Empties collections in place, so lists handed out earlier by reference, and any copy built
     * by the copy constructor, see the change; both preference files are wiped with synchronous
     * commits.
     */
    void clear(Context context) {
        synchronized (lock) {
            if (friends != null) {
                friends.clear();
            }
            if (friendsByUid != null) {
                friendsByUid.clear();
            }
            if (blockedUids != null) {
                blockedUids.clear();
            }

            if (blockedContacts != null) {
                blockedContacts.clear();
            }

            clearPhoneMap(context);
            clearUidMap(context);
            registeredNumbers.clear();

            phoneToNumber.clear();

            myPhone = null;
        }
    }

    /**
     * The given list is kept and sorted in place, so the caller's list is reordered. A null list
     * clears friendsByUid and blockedUids but leaves the link maps and blockedContacts untouched.
     */
    void setFriends(final Context context, List<SimpleContactStruct> friends) {
        synchronized (lock) {
            SdkLog.info("ContactCache", "SetFriends");
            this.friends = friends;
            if (this.friends == null) {
                friendsByUid = null;
                blockedUids = null;
            } else {
                // Entries whose pinyin startsWithLetter accepts come before those it rejects;
                // within each group the order is plain String.compareTo. Example: "li" against
                // "#3" gives -1, so "li" sorts first, while "#3" against "#1" compares as strings.
                Collections.sort(this.friends, new Comparator() {

                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return compareByPinyin((SimpleContactStruct) lhs,
                                (SimpleContactStruct) rhs);
                    }

                    public int compareByPinyin(SimpleContactStruct lhs, SimpleContactStruct rhs) {
                        return !StringUtil.startsWithLetter(lhs.pinyin)
                                && !StringUtil.startsWithLetter(rhs.pinyin) ? lhs.pinyin
                                .compareTo(rhs.pinyin)
                                : !StringUtil.startsWithLetter(lhs.pinyin) ? 1 : !StringUtil
                                        .startsWithLetter(rhs.pinyin) ? -1 : lhs.pinyin
                                        .compareTo(rhs.pinyin);
                    }

                });
                friendsByUid = new SparseArray<SimpleContactStruct>();
                SharedPreferences uidSp = context.getSharedPreferences("cache_uids",
                        Context.MODE_PRIVATE);
                SharedPreferences phoneSp = context.getSharedPreferences(
                        "cache_phones", Context.MODE_PRIVATE);
                Editor uidEditor = uidSp.edit();
                Editor phoneEditor = phoneSp.edit();
                // Seconds since the epoch, stored after the colon so the loaders can expire
                // entries after four hours.
                long time = System.currentTimeMillis() / 1000L;
                for (SimpleContactStruct friend : this.friends) {
                    friendsByUid.put(friend.uid, friend);
                    // Friends without a usable phone are still indexed by uid but get no phone
                    // links.
                    if ("0".equals(friend.phone) || TextUtils.isEmpty(friend.phone)) {
                        continue;
                    }
                    phoneToUid.put(friend.phone, friend.uid);
                    // Saved as "uid:seconds" under the phone key, and as "phone:seconds" under the
                    // uid key below; the loaders split on the colon and accept only exactly two
                    // fields.
                    String phoneIfo = friend.uid + ":" + time;
                    phoneEditor.putString(friend.phone, phoneIfo);
                    uidToPhone.put(friend.uid, friend.phone);
                    String uidInfo = friend.phone + ":" + time;
                    uidEditor.putString(String.valueOf(friend.uid), uidInfo);
                }
                // apply writes asynchronously, after the in-memory maps are already updated.
                uidEditor.apply();
                phoneEditor.apply();
            }
        }
    }

    /**
     * Needs a non-null context when registeredInfos is non-null. Merges each entry into both link
     * maps and files, rebuilds the blocked collections from scratch, refreshes the ContactsReader
     * lookups, drops the own account and, when over four hours have passed since the last server
     * answer, asks the server about phones whose cached uid changed.
     */
    public void updateRegisteredInfos(final Context context,
            List<ContactInfoStruct> registeredInfos) {
        synchronized (lock) {
            SdkLog.info("ContactCache", "setRegisteredInfos");
            if (registeredInfos != null) {
                List<String> phones = new ArrayList<String>();
                SharedPreferences uidSp = context.getSharedPreferences("cache_uids",
                        Context.MODE_PRIVATE);
                SharedPreferences phoneSp = context.getSharedPreferences(
                        "cache_phones", Context.MODE_PRIVATE);
                Editor uidEditor = uidSp.edit();
                Editor phoneEditor = phoneSp.edit();
                long time = System.currentTimeMillis() / 1000L;
                List<Long> needUpdates = new ArrayList<Long>();
                Set<Integer> newBlockedUids = new HashSet<Integer>();
                // Replaced before the loop so blocked contacts from an earlier call never survive;
                // a null registeredInfos leaves both blocked collections as they were.
                blockedContacts = new SparseArray<SimpleContactStruct>();
                for (ContactInfoStruct info : registeredInfos) {
                    if ("0".equals(info.phone) || TextUtils.isEmpty(info.phone)) {
                        continue;
                    }
                    // The same phone is now bound to another uid
                    if (phoneToUid.get(info.phone) != null
                            && info.uid != phoneToUid.get(info.phone)) {
                        // phoneToLong yields 0 for a phone that isValidPhone rejects, so several
                        // such phones collapse into one 0 entry.
                        Long number = phoneToLong(info.phone);
                        if (!needUpdates.contains(number)) {
                            SdkLog.info("ContactCache", "add need update phone where have multi uid:"
                                    + number);
                            needUpdates.add(number);
                        }
                    }
                    phoneToUid.put(info.phone, info.uid);
                    String phoneIfo = info.uid + ":" + time;
                    phoneEditor.putString(info.phone, phoneIfo);
                    uidToPhone.put(info.uid, info.phone);
                    String uidInfo = info.phone + ":" + time;
                    uidEditor.putString(String.valueOf(info.uid), uidInfo);
                    phones.add(info.phone);
                    // The set check keeps only the first blocked entry for a uid.
                    if (info.isBlock && !newBlockedUids.contains(info.uid)) {
                        newBlockedUids.add(info.uid);
                        SimpleContactStruct blocked = toSimpleStruct(info);
                        blockedContacts.put(blocked.uid, blocked);
                    }
                }
                // One assignment to the volatile field means isBlocked sees either the old set or
                // the complete new one.
                blockedUids = newBlockedUids;
                uidEditor.apply();
                phoneEditor.apply();
                // The lookup covers only phones from this call, yet setPhoneNumbers replaces the
                // whole previous lookup with it.
                if (!phones.isEmpty()) {
                    HashMap<String, Long> phoneNumberMap = ContactsReader
                            .mapPhoneListToContactIds(context, phones);
                    setPhoneNumbers(phoneNumberMap);

                }
                // Own-account cleanup needs the service bound; if getUid throws, myId stays 0 and
                // nothing is removed.
                if (YYGlobals.isBound()) {
                    int myId = 0;
                    try {
                        myId = AccountOutlets.getUid();
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                    if (myId != 0) {
                        String myPhone = uidToPhone.get(myId);
                        if (!TextUtils.isEmpty(myPhone)) {
                            removePhone(context, myPhone);
                        }
                        removeUid(context, myId);
                    }
                    // 4 * 60 * 60 is 14400 seconds. With lastSyncTime 0 the first call passes;
                    // after an answer at time T, calls before T + 14400 skip the query.
                    if (Math.abs(System.currentTimeMillis() / 1000L - lastSyncTime) > 4 * 60 * 60) {
                        deleteDuplicateUids(context, needUpdates);
                    }
                }
            }
        }
    }

    private SimpleContactStruct toSimpleStruct(ContactInfoStruct info) {
        SimpleContactStruct struct = new SimpleContactStruct();
        struct.displayname = info.name;
        struct.othername = info.contactName;
        struct.uid = info.uid;
        struct.headiconUrl = info.headIconUrl;
        struct.phone = info.phone;
        struct.isBlocked = info.isBlock;
        struct.contactId = info.contactId;
        struct.pinyin = info.contactPinyin;
        struct.gender = info.gender;
        return struct;
    }

    /**
     * Returns a boxed 0 for phones that isValidPhone rejects.
     */
    private Long phoneToLong(String phone) {
        Long phoneLong = 0L;
        if (PhoneNumUtil.isValidPhone(phone)) {
            phoneLong = PhoneNumUtil.toLong(phone);
        }
        return phoneLong;
    }

    /**
     * Does nothing for an empty list or an unbound service. The answer arrives through the
     * listener; a failure leaves lastSyncTime unchanged, so the next eligible update retries.
     */
    private void deleteDuplicateUids(final Context context, List<Long> phones) {
        if (phones == null || phones.size() <= 0 || !YYGlobals.isBound()) {
            return;
        }
        try {
            UserOutlets.queryUserUidsViaPhoneList(phones, new UserQueryListener() {

                @Override
                public void onQueryFailed(int resCode) throws RemoteException {
                }

                @Override
                public void onQueryResult(long[] phones, int[] uids) throws RemoteException {
                    // Recorded before the emptiness check, so even an empty answer postpones the
                    // next query by four hours.
                    lastSyncTime = System.currentTimeMillis() / 1000L;
                    if (phones == null || phones.length <= 0 || uids == null || uids.length <= 0) {
                        return;
                    }
                    int length = phones.length;
                    for (int ix = 0; ix < length; ix++) {
                        // phones and uids are paired by index; phones beyond the end of uids are
                        // skipped.
                        if (uids.length > ix) {
                            // Remove rows that bind this phone to any other uid
                            final String selection = "phone = \"" + PhoneNumUtil.fromLong(phones[ix])
                                    + "\""
                                    + " and " + "uid" + " !=" + uids[ix];
                            // Each delete runs on the database handler thread after this callback
                            // returns; failures are only logged.
                            ThreadHandlers.getDbHandler().post(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        if (context.getContentResolver().delete(
                                                ContactProvider.ContactInfoUris.contactsInfoUri,
                                                selection, null) > 0) {
                                            SdkLog.info("ContactCache",
                                                    "delete multi uid of phone success");
                                        }
                                    } catch (Exception e) {
                                        SdkLog.error("ContactCache",
                                                "delete phone has diffrent uid in contactinfo failed:"
                                                        + e.toString());
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queued on the shared executor; the callback runs on the worker thread under the lock, also
     * when either array is null. phones and uids are paired by index, with the loop bounded by
     * uids.
     */
    public void updateUidPhones(final Context context, final long[] phones, final int[] uids,
            final RegisterCallback callback) {
        try {
            ExecutorManager.getInstance().getExecutor().execute(new Runnable() {

                @Override
                public void run() {
                    synchronized (lock) {

                        SdkLog.info("ContactCache", "setRegisteredInfos");
                        if (phones != null && uids != null) {
                            SharedPreferences uidSp = context.getSharedPreferences("cache_uids",
                                    Context.MODE_PRIVATE);
                            SharedPreferences phoneSp = context.getSharedPreferences(
                                    "cache_phones", Context.MODE_PRIVATE);
                            Editor uidEditor = uidSp.edit();

                            Editor phoneEditor = phoneSp.edit();
                            long time = System.currentTimeMillis() / 1000L;
                            for (int ix = 0; ix < uids.length; ix++) {
                                // A phone that fromLong cannot convert is left out of both maps
                                // and their files.
                                String phone = PhoneNumUtil.fromLong(phones[ix]);
                                if (phone != null) {
                                    phoneToUid.put(phone, uids[ix]);
                                    String phoneIfo = uids[ix] + ":" + time;
                                    phoneEditor.putString(phone, phoneIfo);
                                    uidToPhone.put(uids[ix], phone);
                                    String uidInfo = phone + ":" + time;
                                    uidEditor.putString(String.valueOf(uids[ix]), uidInfo);
                                }
                            }
                            // Unlike updateRegisteredInfos, this passes the raw long phones to
                            // ContactsReader, and the result replaces the previous lookup.
                            if (phones.length > 0) {
                                HashMap<String, Long> phoneNumberMap = ContactsReader
                                        .mapPhonesToContactIds(context, phones);
                                setPhoneNumbers(phoneNumberMap);

                            }

                            // The files are applied only after the in-memory maps and lookups are
                            // updated.
                            uidEditor.apply();
                            phoneEditor.apply();
                        }
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                }

            });

        } catch (Exception e) {
        }
    }

    /**
     * Logs, but still proceeds, when called on the main thread. Example of expiry: an entry stored
     * at 1,000,000 seconds is kept while the clock reads up to 1,014,399 and removed from the file
     * at 1,014,400; since the difference is absolute, a timestamp over four hours ahead is dropped
     * too. Values that are not two colon-separated fields stay in the file but are not loaded.
     */
    private Map<String, Integer> loadPhoneMapFromLocal(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            SdkLog.error("ContactCache", "getFormatPhone2UidFromLocal in ui thread");
        }
        SharedPreferences sp = context.getSharedPreferences("cache_phones",
                 Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        Map<String, ?> map = sp.getAll();
        Set<String> keys = map.keySet();
        Map<String, Integer> phone2uid = new ConcurrentHashMap<String, Integer>();
        long time = (System.currentTimeMillis() / 1000);
        for (String phone : keys) {
            Object stored = map.get(phone);
            if (stored instanceof String) {
                // Stored as "uid:seconds"; entries older than four hours are dropped
                String value = (String) stored;
                String[] fields = value.split(":");
                if (fields != null && fields.length == 2) {
                    try {
                        if (Math.abs(time - Long.valueOf(fields[1])) < 4 * 60 * 60) {
                            phone2uid.put(phone, Integer.valueOf(fields[0]));
                        } else {
                            editor.remove(phone);
                        }
                    } catch (NumberFormatException ne) {
                        SdkLog.warn("textone-biz", "getFormatPhone2UidFromLocal error", ne);
                    }
                }
            }
        }
        editor.apply();
        return phone2uid;
    }

    /**
     * commit writes synchronously on the calling thread, which is why a main-thread call is
     * logged.
     */
    public void removePhone(Context context, String phone) {
        synchronized (lock) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                SdkLog.error("ContactCache", "removeFormatPhone2Uid in ui thread");
            }
            phoneToUid.remove(phone);
            SharedPreferences sp = context.getSharedPreferences("cache_phones",
                     Context.MODE_PRIVATE);
            Editor editor = sp.edit();
            editor.remove(phone);
            editor.commit();
        }
    }

    /**
     * A null context clears only the in-memory map.
     */
    public void clearPhoneMap(Context context) {
        synchronized (lock) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                SdkLog.error("ContactCache", "clearFormatPhone2Uid in ui thread");
            }
            phoneToUid.clear();
            if (context != null) {
                SharedPreferences sp = context.getSharedPreferences("cache_phones",
                         Context.MODE_PRIVATE);
                Editor editor = sp.edit();
                editor.clear();
                editor.commit();
            }
        }
    }

    /**
     * Keys that do not parse as integers leave uid at 0 and are skipped, as is a stored uid of 0;
     * both stay in the file. Expiry works as in loadPhoneMapFromLocal.
     */
    private Map<Integer, String> loadUidMapFromLocal(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            SdkLog.error("ContactCache", "getUid2PhoneFromLocal in ui thread");
        }
        SharedPreferences sp = context
                .getSharedPreferences("cache_uids", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        Map<String, ?> map = sp.getAll();
        Set<String> keys = map.keySet();
        Map<Integer, String> uid2phone = new ConcurrentHashMap<Integer, String>();
        long time = System.currentTimeMillis() / 1000L;
        int uid;
        for (String key : keys) {
            uid = 0;
            try {
                uid = Integer.valueOf(key);
            } catch (Exception e) {

            }

            Object stored = map.get(key);
            if (map != null && stored instanceof String) {
                // Stored as "phone:seconds"; entries older than four hours are dropped
                String value = (String) stored;
                if (value != null) {
                    String[] fields = value.split(":");
                    if (fields != null && fields.length == 2 && uid != 0) {
                        if (Math.abs(time - Long.valueOf(fields[1])) < 4 * 60 * 60) {
                            uid2phone.put(uid, fields[0]);
                        } else {
                            editor.remove(key);
                        }
                    }
                }
            }

        }
        editor.apply();
        return uid2phone;
    }

    /**
     * Removes one uid from memory and from "cache_uids" with a synchronous commit.
     */
    public void removeUid(Context context, int uid) {
        synchronized (lock) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                SdkLog.error("ContactCache", "removeUid2Phone in ui thread");
            }
            uidToPhone.remove(uid);
            SharedPreferences sp = context.getSharedPreferences("cache_uids",
                     Context.MODE_PRIVATE);
            Editor editor = sp.edit();
            editor.remove(String.valueOf(uid));
            editor.commit();
        }
    }

    /**
     * A null context clears only the in-memory map.
     */
    public void clearUidMap(Context context) {
        synchronized (lock) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                SdkLog.error("ContactCache", "clearUid2Phone in ui thread");
            }
            uidToPhone.clear();
            if (context != null) {
                SharedPreferences sp = context.getSharedPreferences("cache_uids",
                         Context.MODE_PRIVATE);
                Editor editor = sp.edit();
                editor.clear();
                editor.commit();
            }
        }
    }

    /**
     * Rebuilds the ContactsReader lookups from every cached phone, unlike updateRegisteredInfos,
     * which covers only the phones of one call.
     */
    public void refreshRegistered(Context context) {
        synchronized (lock) {
            Set<String> mobs = phoneToUid.keySet();
            if (mobs.size() > 0) {
                List<String> phones = new ArrayList<String>();
                Iterator<String> si = mobs.iterator();
                while (si != null && si.hasNext()) {
                    String phone = si.next();
                    if (phone != null) {
                        phones.add(phone);
                    }
                }
                HashMap<String, Long> phoneNumberMap = ContactsReader
                        .mapPhoneListToContactIds(context, phones);
                setPhoneNumbers(phoneNumberMap);

            }
        }
    }

    /**
     * A null map keeps the previous lookups; otherwise both are replaced wholesale, not merged.
     * Callers hold the lock.
     */
    private void setPhoneNumbers(HashMap<String, Long> phoneNumbers) {
        if (phoneNumbers == null) {
            return;
        }
        registeredNumbers.clear();
        registeredNumbers.addAll(phoneNumbers.values());
        phoneToNumber.clear();
        phoneToNumber.putAll(phoneNumbers);
    }

    /**
     * Returns 0 for a null or unknown phone.
     */
    int getUid(String phone) {
        int uid = 0;

        if (phone == null) {
            uid = 0;
        } else {
            Integer inUid = phoneToUid.get(phone);
            uid = (inUid != null ? inUid : 0);
        }
        return uid;
    }

    boolean hasPhone(String phone) {
        return (phone == null ? false : phoneToUid.containsKey(phone));
    }

    /**
     * True only when the phone is a phoneToUid key and a friend with that uid exists in
     * friendsByUid.
     */
    boolean isFriendPhone(String phone) {
        if (friendsByUid == null || phone == null) {
            return false;
        }

        Integer uid = phoneToUid.get(phone);
        if (uid != null) {
            return friendsByUid.get(uid) != null;
        }
        return false;
    }

    public boolean isBlocked(int uid) {
        return (blockedUids == null ? false : blockedUids.contains(uid));
    }

    public boolean isFriend(int uid) {
        return (friendsByUid == null ? false : friendsByUid.get(uid) != null);
    }

    /**
     * Returns a new list in the sorted friend order without blocked entries, or null before
     * setFriends or after setFriends(null).
     */
    public List<SimpleContactStruct> getVisibleFriends() {
        synchronized (lock) {
            if (friends != null) {
                List<SimpleContactStruct> cs = new ArrayList<SimpleContactStruct>();
                for (SimpleContactStruct friend : friends) {
                    if (friend.isBlocked) {
                        continue;
                    }
                    cs.add(friend);
                }
                return cs;
            } else {
                return null;
            }
        }
    }

    public Set<String> getAllPhones() {
        synchronized (lock) {
            Set<String> phones = new HashSet<String>();
            phones.addAll(phoneToUid.keySet());
            return phones;
        }
    }

    /**
     * Phones in the link map minus those of friends; a new set is returned, so callers may change
     * it freely.
     */
    public Set<String> getNonFriendPhones() {
        synchronized (lock) {
            Set<String> phones = new HashSet<String>();
            phones.addAll(phoneToUid.keySet());
            if (friends != null) {
                for (SimpleContactStruct friend : friends) {
                    phones.remove(friend.phone);
                }
            }
            return phones;
        }
    }

    public String getPhone(int uid) {
        return uidToPhone.get(uid);
    }

    public boolean isRegisteredNumber(long number) {
        return registeredNumbers.contains(number);
    }

    /**
     * Returns -1 when the phone has no entry.
     */
    public long getPhoneNumber(String phone) {
        Long number = phoneToNumber.get(phone);
        return (number == null ? -1 : number);
    }
}
