/*
 * A singleton NameCache that resolves uid display names from an in-memory map of per-user holders,
 * a phone-to-contact-name map, the contact content provider and a remote user service. initialize
 * registers a broadcast receiver and schedules a delayed bulk load on the db handler.
 * getDisplayName checks the uid cache first, then reads one contact from the database, and if no
 * row exists it queues the uid for a batched remote fetch on the request handler. Updates change
 * cached holders in place and post display-name broadcasts on the other handler, while listeners
 * are called on the main thread. Database lookups need initialize first, because loadContact does
 * nothing without a context.
 */
package com.yy.yymeet.cache;

import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cmcm.util.IoUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.util.ChatTypeUtils;
import com.yy.sdk.module.appuser.AppUserManager;
import com.yy.sdk.module.appuser.ContactColumns;
import com.yy.sdk.module.appuser.UserInfoCallback;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.LruCache2;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;
import com.yy.yymeet.content.ContactProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.svcapi.UserConfig;

class NameCacheManagerImpl implements NameCache {
    /**
     * Set once by initialize and cleared by release; while it is null, contact lookups, the bulk
     * load and the broadcast tasks do nothing.
     */
    private Context context;
    /**
     * loading and loaded gate scheduleLoad: a load is posted only when neither is set, and
     * clearCache resets loaded so a later scheduleLoad can reload.
     */
    private AtomicBoolean loaded = new AtomicBoolean(false);
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Held weakly so listeners that have been collected are skipped; every read and write of this
     * list synchronizes on it.
     */
    private List<WeakReference<Listener>> listeners = new ArrayList();
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Uids waiting for the next batch fetch, guarded by their own monitor because
     * scheduleBatchFetch and batchFetchTask run on different threads.
     */
    private Set<Integer> pendingUids = new HashSet();
    private AppUserManager remoteService;
    private UserConfig serviceProxy;
    /**
     * Phone number to contact name, built with size 200; the bulk load may store an empty string
     * here for a contact without a name.
     */
    private LruCache2<String, String> phoneNameCache = new LruCache2(200);
    /**
     * Uid to UserNameHolder, built with size 200; the bulk load and clearCache synchronize on it.
     */
    private LruCache2<Integer, UserNameHolder> userCache = new LruCache2(200);
    private NameCacheReceiver receiver = new NameCacheReceiver();
    // Fetches the user info of all pending uids in a single remote request.
    private Runnable batchFetchTask = new Runnable() {
        @Override
        public void run() {
            int uids[];
            synchronized (NameCacheManagerImpl.this.pendingUids) {
                int size = NameCacheManagerImpl.this.pendingUids.size();
                if (size == 0) {
                    return;
                }
                uids = new int[size];
                int count = 0;
                for (Integer pendingUid : NameCacheManagerImpl.this.pendingUids) {
                    int uid = pendingUid.intValue();
                    // Special uids are dropped, so the array can be shorter than the set; for
                    // example, 5 pending uids with 1 special give count 4 and a 4-element copy.
                    if (!ChatTypeUtils.isSpecialUid(uid)) {
                        uids[count++] = uid;
                    }
                }
                if (count < size) {
                    uids = Arrays.copyOf(uids, count);
                }
                // The set is cleared inside the lock, so uids added after this point wait for the
                // next posted run.
                NameCacheManagerImpl.this.pendingUids.clear();
            }
            // Requests every contact column for the batch.
            String[] columns = ContactColumns.allColumns.toArray(new String[ContactColumns.allColumns.size()]);
            AppUserManager appUser = NameCacheManagerImpl.this.remoteService;
            UserInfoCallback callback = new UserInfoCallback() {
                @Override
                public IBinder asBinder() {
                    return null;
                }

                @Override
                public void onUserInfoFetched(int[] uids, AppUserInfoMap[] appusersMap) throws RemoteException {
                    // A result is announced in two ways: one broadcast per uid on the other
                    // handler, and onUidsChanged to listeners on the main thread.
                    ThreadHandlers.getOtherHandler().post(new UidChangedTask(uids));
                    NameCacheManagerImpl.this.notifyUidsChanged(uids);
                }

                @Override
                public void onFetchFailed(int reqId) throws RemoteException {
                }
            };
            appUser.fetchUserListWithNames(uids, columns, callback);
        }
    };
    // Preloads up to 200 contacts into the caches.
    private Runnable loadContactsTask = new Runnable() {
        @Override
        public void run() {
            // The flags are set around the query so that a scheduleLoad arriving mid-run is
            // ignored; loaded stays set until clearCache.
            NameCacheManagerImpl.this.loading.set(true);
            loadContacts();
            NameCacheManagerImpl.this.loaded.set(true);
            NameCacheManagerImpl.this.loading.set(false);
            // Listeners get onChanged even if the query failed or returned nothing, because
            // loadContacts swallows its exceptions.
            NameCacheManagerImpl.this.notifyLoaded();
        }

        private void loadContacts() {
            Cursor c = null;
            if (NameCacheManagerImpl.this.context != null) {
                try {
                    // A null projection returns all columns, so the positions read below (0 uid, 1
                    // name, 2 phone, 6 remark, 9 contact name) depend on the combined view's
                    // column order; rows are type 0, ordered by uid.
                    c = NameCacheManagerImpl.this.context.getContentResolver().query(ContactProvider.ContactInfoUris.contactsInfoCombineUri, null, "t1.type = 0 ", null, "t1.uid");
                    if (c != null && c.moveToFirst()) {
                        synchronized (NameCacheManagerImpl.this.userCache) {
                            int count = 0;
                            // Stops after 200 rows or at the end of the cursor, the same limit the
                            // two caches were built with.
                            do {
                                int uid = c.getInt(0);
                                UserNameHolder holder = new UserNameHolder(uid);
                                holder.name = c.getString(1);
                                holder.remark = c.getString(6);
                                holder.phone = c.getString(2);
                                String contactName = c.getString(9);
                                NameCacheManagerImpl.this.userCache.put(Integer.valueOf(uid), holder);
                                if (!TextUtils.isEmpty(holder.phone)) {
                                    LruCache2 phoneCache = NameCacheManagerImpl.this.phoneNameCache;
                                    String phone = holder.phone;
                                    // A missing contact name is stored as an empty string. The
                                    // holder then finds a non-null entry and does not reload,
                                    // treats it as empty, and falls back to the user name.
                                    if (contactName == null) {
                                        contactName = "";
                                    }
                                    phoneCache.put(phone, contactName);
                                }
                                count++;
                                if (!c.moveToNext()) {
                                    break;
                                }
                            } while (count < 200);
                        }
                    }
                    IoUtils.closeCursor(c);
                } catch (SQLiteException e) {
                    IoUtils.closeCursor(c);
                } catch (Exception e) {
                    IoUtils.closeCursor(c);
                } catch (Throwable e) {
                    IoUtils.closeCursor(c);
                    throw e;
                }
            }
        }
    };

    /**
     * Posted by cachePhoneName: maps the phone back to a uid through the contact database and
     * broadcasts that uid's display name; a uid of 0 is treated as no match and sends nothing.
     */
    private class DisplayNameLoadTask implements Runnable {
        String phone;

        public DisplayNameLoadTask(String phone) {
            this.phone = phone;
        }

        @Override
        public void run() {
            if (NameCacheManagerImpl.this.context != null) {
                int uid = ContactInfoUtils.getUidByPhone(NameCacheManagerImpl.this.context, this.phone);
                if (uid != 0) {
                    NameCacheNotifier.broadcastUserNameChange(NameCacheManagerImpl.this.context, uid);
                }
            }
        }
    }

    /**
     * Broadcasts the display name of each uid returned by a remote fetch; a null or empty array,
     * or a missing context, sends nothing.
     */
    private class UidChangedTask implements Runnable {
        int[] uids;

        public UidChangedTask(int[] uids) {
            this.uids = uids;
        }

        @Override
        public void run() {
            if (NameCacheManagerImpl.this.context != null && this.uids != null && this.uids.length > 0) {
                int[] changedUids = this.uids;
                int length = changedUids.length;
                int i = 0;
                while (i < length) {
                    NameCacheNotifier.broadcastUserNameChange(NameCacheManagerImpl.this.context, changedUids[i]);
                    i++;
                }
            }
        }
    }

    /**
     * Name fields for one uid. Updates write these fields directly on the cached instance, so
     * later lookups see them without a reload.
     */
    private class UserNameHolder {
        public String name;
        public String phone;
        public String remark;
        public final int uid;

        public UserNameHolder(int uid) {
            this.uid = uid;
        }

        // Own uid shows the user name; others prefer remark, then contact name, then user name.
        public String getDisplayName() {
            String result;
            SdkLog.verbose("NameCacheManagerImpl", "UserNameHolder:[" + toString() + "]");
            if (NameCacheManagerImpl.this.serviceProxy != null && this.uid == NameCacheManagerImpl.this.serviceProxy.uid()) {
                result = this.name;
            } else if (!TextUtils.isEmpty(this.remark)) {
                result = this.remark;
            } else {
                // With no phone there is nothing to look up. Otherwise, if the phone has no cached
                // contact name, the holder refreshes itself from the database, which also refills
                // phoneNameCache, and retries once.
                if (TextUtils.isEmpty(this.phone)) {
                    result = null;
                } else {
                    result = NameCacheManagerImpl.this.phoneNameCache.get2(this.phone);
                    if (result == null) {
                        UserNameHolder holder = NameCacheManagerImpl.this.loadContact(this.uid);
                        if (holder != null) {
                            this.remark = holder.remark;
                            this.name = holder.name;
                            this.phone = holder.phone;
                            result = NameCacheManagerImpl.this.phoneNameCache.get2(this.phone);
                        }
                    }
                }
                // An empty contact name falls back to the user name, then to "", so other users'
                // uids never get null here; for example, remark "", phone "123" mapped to "", and
                // name "Ann" give "Ann".
                if (TextUtils.isEmpty(result)) {
                    if (!TextUtils.isEmpty(this.name)) {
                        result = this.name;
                    } else {
                        result = "";
                    }
                }
            }
            return result;
        }

        @Override
        public String toString() {
            return "uid:" + this.uid + ", remark:" + this.remark + ", username:" + this.name + ", phone:" + this.phone;
        }
    }

    /**
     * Lazy holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static NameCache instance = new NameCacheManagerImpl();
    }

    private NameCacheManagerImpl() {
    }

    public static NameCache getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void initialize(Context context, AppUserManager appUser, UserConfig proxy) {
        // Only the first call with a non-null context takes effect; later calls, even with
        // different services, are ignored until release clears the context.
        if (this.context == null && context != null) {
            this.context = context;
            IntentFilter filter = new IntentFilter("net.call2me.cache.NameCacheManagerImpl.BROADCAST");
            // From Android 13 on, a dynamic receiver must declare whether it is exported; not
            // exported keeps other apps' broadcasts out, and NameCacheNotifier already targets
            // this package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.context.registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.context.registerReceiver(this.receiver, filter);
            }
            this.remoteService = appUser;
            this.serviceProxy = proxy;
            scheduleLoad();
        }
    }

    @Override
    public void release() {
        if (this.context != null) {
            // The receiver is unregistered on the same context it was registered on, before that
            // reference is dropped.
            this.context.unregisterReceiver(this.receiver);
            this.context = null;
        }
        synchronized (this.listeners) {
            if (this.listeners != null) {
                Iterator<WeakReference<Listener>> it = this.listeners.iterator();
                while (it.hasNext()) {
                    it.next().clear();
                }
                this.listeners.clear();
            }
        }
        // clearCache also resets loaded, so a later initialize schedules a fresh bulk load.
        clearCache();
    }

    @Override
    public void scheduleLoad() {
        if (!this.loading.get() && !this.loaded.get()) {
            // Remove-then-post debounces the load: repeated calls collapse into one load that runs
            // 500 ms after the last call.
            ThreadHandlers.getDbHandler().removeCallbacks(this.loadContactsTask);
            ThreadHandlers.getDbHandler().postDelayed(this.loadContactsTask, 500);
        }
    }

    @Override
    public void clearCache() {
        // Only the uid cache is emptied; cached phone names are kept.
        synchronized (this.userCache) {
            this.userCache.evictAll();
        }
        this.loaded.set(false);
    }

    @Override
    public void updateRemark(final int uid, String remark) {
        // Only a holder that is already cached is changed; an uncached uid is resolved on its next
        // lookup.
        UserNameHolder holder = this.userCache.get2(Integer.valueOf(uid));
        if (holder != null) {
            holder.remark = remark;
        }
        // The broadcast runs later on the other handler and carries the display name computed at
        // that moment.
        ThreadHandlers.getOtherHandler().post(new Runnable() {
            @Override
            public void run() {
                NameCacheNotifier.broadcastUserNameChange(NameCacheManagerImpl.this.context, uid);
            }
        });
    }

    @Override
    public void updateName(final int uid, String name) {
        UserNameHolder holder = this.userCache.get2(Integer.valueOf(uid));
        if (holder != null) {
            holder.name = name;
        }
        ThreadHandlers.getOtherHandler().post(new Runnable() {
            @Override
            public void run() {
                NameCacheNotifier.broadcastUserNameChange(NameCacheManagerImpl.this.context, uid);
            }
        });
    }

    @Override
    public void cachePhoneName(String phone, String name) {
        // An empty phone or name is not cached, but the lookup task is still posted.
        if (!(TextUtils.isEmpty(phone) || TextUtils.isEmpty(name))) {
            this.phoneNameCache.put(phone, name);
        }
        ThreadHandlers.getOtherHandler().post(new DisplayNameLoadTask(phone));
    }

    @Override
    public void updateContact(final int uid, String phone, String remark, String name) {
        // Unlike updateRemark and updateName, a missing holder is created here, so the uid is
        // cached even without a database row; all three fields are overwritten, null values
        // included.
        UserNameHolder holder = this.userCache.get2(Integer.valueOf(uid));
        if (holder == null) {
            holder = new UserNameHolder(uid);
            this.userCache.put(Integer.valueOf(uid), holder);
        }
        holder.phone = phone;
        holder.remark = remark;
        holder.name = name;
        ThreadHandlers.getOtherHandler().post(new Runnable() {
            @Override
            public void run() {
                NameCacheNotifier.broadcastUserNameChange(NameCacheManagerImpl.this.context, uid);
            }
        });
    }

    @Override
    public String getDisplayName(int uid) {
        String result = null;
        UserNameHolder holder = this.userCache.get2(Integer.valueOf(uid));
        if (holder != null) {
            result = holder.getDisplayName();
        } else {
            // On a cache miss the contact is read from the database. If no row exists, loadContact
            // queues a remote fetch and this call returns null; the name arrives later through uid
            // broadcasts and onUidsChanged.
            holder = loadContact(uid);
            if (holder != null) {
                this.userCache.put(Integer.valueOf(uid), holder);
                holder = this.userCache.get2(Integer.valueOf(uid));
            }
            if (holder != null) {
                result = holder.getDisplayName();
            }
        }
        return result;
    }

    /**
     * Callbacks are posted to the main thread while the list lock is held; entries whose listener
     * has been collected are skipped but stay in the list.
     */
    private void notifyLoaded() {
        synchronized (this.listeners) {
            for (WeakReference<Listener> lisRef : this.listeners) {
                Listener listener = lisRef.get();
                if (listener != null) {
                    this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onChanged();
                        }
                    });
                }
            }
        }
    }

    /**
     * Each live listener receives the same uids array on the main thread.
     */
    private void notifyUidsChanged(int[] uids) {
        synchronized (this.listeners) {
            for (WeakReference<Listener> lisRef : this.listeners) {
                Listener listener = lisRef.get();
                if (listener != null) {
                    this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onUidsChanged(uids);
                        }
                    });
                }
            }
        }
    }

    // Collects uids missing locally and fetches them together after a short delay.
    private void scheduleBatchFetch(int uid) {
        // Each new uid restarts the 2000 ms timer, so a burst of misses is fetched in one request
        // 2 s after the last miss; the set also absorbs duplicate uids.
        synchronized (this.pendingUids) {
            this.pendingUids.add(Integer.valueOf(uid));
            ThreadHandlers.getReqHandler().removeCallbacks(this.batchFetchTask);
            ThreadHandlers.getReqHandler().postDelayed(this.batchFetchTask, 2000);
        }
    }

    /**
     * Returns a new holder built from the contact database without caching it, leaving storage to
     * callers; a row with both a phone and a contact name also fills phoneNameCache. Without a
     * context nothing happens, not even the remote fetch.
     */
    private UserNameHolder loadContact(int uid) {
        UserNameHolder uh = null;
        if (this.context != null) {
            ContactInfoStruct contact = ContactInfoUtils.queryContactInfo(this.context, uid);
            if (contact != null) {
                uh = new UserNameHolder(contact.uid);
                uh.remark = contact.remark;
                uh.name = contact.name;
                uh.phone = contact.phone;
                if (!(TextUtils.isEmpty(uh.phone) || TextUtils.isEmpty(contact.contactName))) {
                    this.phoneNameCache.put(uh.phone, contact.contactName);
                }
            } else {
                scheduleBatchFetch(uid);
            }
        }
        return uh;
    }
}
