/*
 * Provides a process-wide contact lookup that tries an in-memory cache, then the local database,
 * and batches uids missing from both into one server fetch. queryContactInfo returns the cached
 * entry at once and posts a database read to the db thread. That read refreshes the cache, or
 * queues the uid and reschedules the fetch task on the request thread. Fetched results are cached
 * and pushed to listeners on the main thread. init must supply a context before any lookup.
 */
package com.yy.iheima.contactinfo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.phonebook.ContactCache;
import com.yy.iheima.contacts.phonebook.ContactPool;
import com.yy.iheima.contacts.phonebook.ContactsReader;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.outlets.UserInfoFetcher;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.DisplayNameUtil;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.StringUtil;
import com.yy.sdk.util.ThreadHandlers;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ContactInfoHelper {

    public interface ContactInfoListener {
        void onContactsChanged(HashMap<Integer, ContactInfoStruct> contactMap);
    }

    /**
     * Drains every pending uid into an array and requests them in one fetcher call. If pendingInfo
     * is set and its uid is in the reply, the reply's blank remark and contact name are filled
     * from it before the results are cached and broadcast.
     */
    class MissingContactFetchTask implements Runnable {

        private ContactInfoStruct pendingInfo;

        MissingContactFetchTask(ContactInfoStruct info) {
            pendingInfo = info;
        }

        public void setPending(ContactInfoStruct info) {
            pendingInfo = info;
        }

        @Override
        public void run() {
            int[] uids;
            synchronized (lock) {
                // An empty set means no uid is waiting, for example because a prior run took them
                // all, so nothing is fetched.
                int size = pendingUids.size();
                if (size == 0)
                    return;
                uids = new int[size];
                int i = 0;
                for (int id : pendingUids)
                    uids[i++] = id;
                // Clearing while the lock is still held means a uid added during the fetch lands
                // in a fresh batch with its own scheduled run.
                pendingUids.clear();
            }

            try {
                UserInfoFetcher.getInstance(context).fetchUserInfo(uids,
                        new UserInfoFetcher.UserInfoCallback() {
                            @Override
                            public void onFetchSuccess(final HashMap<Integer, ContactInfoStruct> userInfos) {
                                if (userInfos != null && !userInfos.isEmpty()) {
                                    if (pendingInfo != null && userInfos.containsKey(pendingInfo.uid)) {
                                        ContactInfoStruct info = userInfos.get(pendingInfo.uid);
                                        if (info != null) {
                                            if (StringUtil.isBlank(info.remark) && !StringUtil.isBlank(pendingInfo.remark)) {
                                                info.remark = pendingInfo.remark;
                                            }
                                            if (StringUtil.isBlank(info.contactName) && !StringUtil.isBlank(pendingInfo.contactName)) {
                                                info.contactName = pendingInfo.contactName;
                                            }
                                        }
                                    }

                                    cacheContacts(userInfos);
                                    notifyListeners(userInfos);
                                }
                                pendingInfo = null;
                            }

                            @Override
                            public void onFetchFailed() {
                                pendingInfo = null;
                            }
                        });
            } catch (YYServiceUnboundException e) {
                // The drained uids are not put back on this failure, so they are fetched only if a
                // later query queues them again.
                e.printStackTrace();
            }
        }

    }

    /**
     * Volatile lets the double-checked creation in getInstance publish a fully built object.
     */
    private static volatile ContactInfoHelper instance;
    /**
     * This empty array serves only as a monitor. It guards singleton creation, and it makes
     * copying and clearing the pending set one step against concurrent adds.
     */
    private static byte[] lock = new byte[0];
    private Context context;
    private HashSet<ContactInfoListener> listeners = new HashSet<ContactInfoHelper.ContactInfoListener>();
    /**
     * Uids unknown to both the cache and the database, waiting for the next server fetch. Being a
     * set, repeated misses for one uid are fetched once.
     */
    private Set<Integer> pendingUids = Collections.synchronizedSet(new HashSet<Integer>());
    private Handler mainHandler;
    private MissingContactFetchTask fetchTask;

    private ContactInfoHelper() {
        mainHandler = new Handler(Looper.getMainLooper());
        fetchTask = new MissingContactFetchTask(null);
    }

    public static ContactInfoHelper getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ContactInfoHelper();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void addListener(ContactInfoListener l) {
        listeners.add(l);
    }

    public boolean removeListener(ContactInfoListener l) {
        return listeners.remove(l);
    }

    /**
     * Delivery is on the main looper, so listeners may touch views, and each listener gets the
     * same map object.
     */
    private void notifyListeners(final HashMap<Integer, ContactInfoStruct> contacts) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ContactInfoListener l : listeners) {
                    l.onContactsChanged(contacts);
                }
            }
        });
    }

    /**
     * With the peer as owner it returns the peer's plain cached name. When myUid is 0 or -1 it
     * returns the name DisplayNameUtil picks from remark, name and contact name. In all other
     * cases, or with no cached peer, it returns an empty string. Example: myUid 5, peer 7, owner 9
     * gives an empty string with no cache lookup.
     */
    public String getDisplayName(int myUid, int peerUid, int ownerUid) {
        String name = "";

        if (peerUid == ownerUid) {
            ContactInfoStruct info = getCachedContact(peerUid);
            if (null != info) {
                name = info.name;
            }
        } else if (myUid == 0 || myUid == -1) {
            ContactInfoStruct info = getCachedContact(peerUid);
            if (null != info) {
                name = DisplayNameUtil.getContactName(context, info.remark, info.name, info.contactName);
            }
        }

        return name;
    }

    /**
     * Returns true only when the number, raw and normalized, is missing from the friend phone set
     * and the sub phonebook check also misses. So a raw number whose normalized form is in the
     * friend set returns false.
     */
    public boolean isNotInContacts(String phone) {
        boolean contains = false;
        String simPhone = PhoneNumUtil.normalizePhone(context, phone) ;
        Set<String> accountInfoSets = ContactPool.getInstance().getFriendPhones();

        contains = accountInfoSets.contains(phone);

        if (null != simPhone) {
            if (contains || accountInfoSets.contains(simPhone)) {
                contains = true;
            }
        }

        if (!contains) {
            contains = ContactsReader.isInSubPhonebook(context, phone, simPhone);
        }

        return !contains;
    }

    public void saveContact(ContactInfoStruct info) {
        ContactCache.getInstance()
                .put(info);
    }

    public void cacheContact(int uid, ContactInfoStruct info) {
        ContactCache.getInstance()
                .put(uid, info);
    }

    public void cacheContacts(Map<Integer, ContactInfoStruct> contacts) {
        ContactCache.getInstance()
                .putAll(contacts);
    }

    public ContactInfoStruct getCachedContact(int uid) {
        return ContactCache.getInstance()
                .get(uid);
    }

    public ContactInfoStruct getContactInfo(int uid) {
        ContactInfoStruct info = ContactCache.getInstance()
                .get(uid);
        // A cache miss falls through to a synchronous database read on the calling thread, which
        // fills the cache when a record is found.
        return info == null ? loadContactInfo(uid) : info;
    }

    public ContactInfoStruct loadContactInfo(int uid) {
        ContactInfoStruct info = ContactInfoUtils.queryContactInfo(context, uid);
        if (info != null)
            saveContact(info);
        return info;
    }

    public ContactInfoStruct queryContactInfo(int uid, QueryCallback<ContactInfoStruct> callback, String key) {
        return queryContactInfoAsync(uid, callback, key, false);
    }

    /**
     * Returns the cached value, possibly null, at once. The callback later gets the database
     * result on the main thread, tagged with key so replies can be matched to requests.
     */
    private ContactInfoStruct queryContactInfoAsync(int uid, QueryCallback<ContactInfoStruct> callback,
            String key, boolean checkDirty) {
        ContactInfoStruct lastInfo = getCachedContact(uid);
        ThreadHandlers.getDbHandler()
                .post(new QueryContactInfoTask(context, lastInfo, uid, callback, key, checkDirty));
        return lastInfo;
    }

    public interface QueryCallback<T> {
        void onResult(T t, String key);
    }

    private class QueryContactInfoTask implements Runnable {

        private Context context;
        private int uid;
        private QueryCallback<ContactInfoStruct> callback;
        private String key;
        private ContactInfoStruct result;
        private boolean forceUpdate;
        private ContactInfoStruct cachedInfo;

        public QueryContactInfoTask(Context context, ContactInfoStruct last, int uid,
                QueryCallback<ContactInfoStruct> cb, String key, boolean checkDirty) {
            this.context = context;
            this.uid = uid;
            cachedInfo = last;
            callback = cb;
            this.key = key;
            forceUpdate = checkDirty;
        }

        @Override
        public void run() {
            result = ContactInfoUtils.queryContactInfo(context, uid);
            if (result != null) {
                // When the database row equals the cached one and no forced update was asked, the
                // task returns early. Neither the cache nor the callback is touched, and the
                // caller keeps the value it got synchronously.
                if (cachedInfo != null && result.compareTo(cachedInfo) == 0 && !forceUpdate)
                    return;
                saveContact(result);
            } else if (uid != 0) {
                // The lock keeps this add from landing between the fetch task copying the set and
                // clearing it.
                synchronized (lock) {
                    if (!pendingUids.contains(uid))
                        pendingUids.add(uid);
                }

                // batch missing uids and fetch them from the server after a short delay
                ThreadHandlers.getReqHandler()
                        .removeCallbacks(fetchTask);
                // Cancelling the queued run and posting it again 500 ms later restarts the delay
                // on each miss, so misses arriving within 500 ms of each other go out as one
                // batch.
                fetchTask.setPending(null);
                ThreadHandlers.getReqHandler()
                        .postDelayed(fetchTask, 500);
            }

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result, key);
                }
            });
        }

        @Override
        public String toString() {
            return "ContactInfoHelper#QueryContactInfoStructTask";
        }
    }

}
