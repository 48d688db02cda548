/*
 * Keeps a process-wide in-memory contact cache (ContactCache2) in step with the app's contact
 * providers. It answers phone, uid and contact-id lookups from that cache or from the
 * sub_phonebook table. attach supplies the application context; loadAll then registers content
 * observers, starts the first cache load and submits a background LoadTask. Observer callbacks run
 * on the main thread: they mark friends, users or phonebook data dirty and schedule a debounced
 * reload. The LoadTask rebuilds a copy of the cache for the dirty parts, swaps it in as mContacts
 * and notifies listeners on the main thread. Photo requests pass through to a ContactPhotoCache.
 */
package com.yy.iheima.contacts.phonebook;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cmcm.util.IoUtils;
import com.yy.iheima.contacts.ContactDetail;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactItem2;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.StringUtil;
import com.yy.iheima.util.TaskTimer;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.content.ContactProvider;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactPool {
    private static ContactPool self;
    /**
     * Compiled on first use, then rebound for each lookup.
     */
    private SQLiteStatement mGetNameStatement;
    private boolean mLoading;
    private Handler mMainHandler;
    private boolean mReady;
    private Runnable reloadTask;

    /**
     * Static, so the one-time setup in loadAll is skipped until resetAll clears it.
     */
    private static boolean sContactSyncInit = false;

    private Context mContext;
    private ContactCache2 mContacts;
    private ContactPhotoCache mPhotoCache;
    private boolean mFriendDirty;
    private boolean mUserDirty;
    private LoadTask mLoadTask;
    private Set<ContactPoolListener> mListeners;
    private ContentObserver mFriendsChanged;
    private boolean mLoaded;

    private boolean mDescDirty;
    private boolean mPauseDescObserver;
    /**
     * While true, all three observers ignore change notifications; loadAll clears it and resetAll
     * sets it again.
     */
    private boolean mPendingInit;
    private ContentObserver mUsersChanged;
    private SQLiteStatement mPhone2IdStatement;
    private ContentObserver mDescChanged;


    private ContactPool() {
        this.mReady = false;
        this.mMainHandler = new Handler(Looper.getMainLooper());

        // Friends and users start dirty, so the first LoadTask rebuilds both. Phonebook data is
        // refreshed only after a sub_phonebook change or resumeObserving(true).
        this.mFriendDirty = true;
        this.mUserDirty = true;
        this.mLoading = true;
        this.mLoaded = false;
        this.mDescDirty = false;
        this.mPendingInit = true;
        this.mPauseDescObserver = false;

        this.mContacts = new ContactCache2();
        this.mPhotoCache = new ContactPhotoCache();

        // Runs on the main thread after the debounce delay. It stores a fresh copy of the current
        // cache in the task and submits the task only if it is not already queued; a queued task
        // reads the newest snapshot when it starts.
        this.reloadTask = new Runnable() {
            @Override
            public void run() {
                if (ContactPool.this.mLoadTask == null) {
                    ContactPool.this.mLoadTask = new LoadTask();
                }
                ContactPool.this.mLoadTask.takeSnapshot(ContactPool.this.mContacts);
                if (!ExecutorManager.getInstance().isTaskQueued(ContactPool.this.mLoadTask)) {
                    ExecutorManager.getInstance().getExecutor().execute(ContactPool.this.mLoadTask);
                }
            }
        };

        this.mListeners = new HashSet();
        this.mFriendsChanged = new ContentObserver(this.mMainHandler) {

            @Override
            public boolean deliverSelfNotifications() {
                // Returning true makes changes made by this process reach onChange too.
                return true;
            }

            @Override
            public void onChange(boolean selfChange) {
                // Notifications before loadAll, or after resetAll, are dropped rather than marked
                // dirty.
                if (!ContactPool.this.mPendingInit) {
                    SdkLog.info("ContactPool", "FriendsObserver onChange");
                    ContactPool.this.mFriendDirty = true;
                    ContactPool.this.scheduleReload();
                }
            }

            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // Forwards the newer overload so both platform callbacks take one path.
                onChange(selfChange);
            }
        };
        this.mUsersChanged = new ContentObserver(this.mMainHandler) {

            @Override
            public boolean deliverSelfNotifications() {
                return true;
            }

            @Override
            public void onChange(boolean selfChange) {
                if (!ContactPool.this.mPendingInit) {
                    SdkLog.info("ContactPool", "UsersObserver onChange");
                    ContactPool.this.mUserDirty = true;
                    ContactPool.this.scheduleReload();
                }
            }

            @Override
            public void onChange(boolean selfChange, Uri uri) {
                onChange(selfChange);
            }
        };
        this.mDescChanged = new ContentObserver(this.mMainHandler) {

            @Override
            public boolean deliverSelfNotifications() {
                return true;
            }

            @Override
            public void onChange(boolean selfChange) {
                if (!ContactPool.this.mPendingInit) {
                    SdkLog.info("ContactPool", "SubPhonebookObserver onChange");
                    ContactPool.this.mDescDirty = true;
                    ContactPool.this.scheduleReload();
                }
            }

            @Override
            public void onChange(boolean selfChange, Uri uri) {
                onChange(selfChange);
            }
        };
    }

    /**
     * Returns null until attach has given a context, or when phone is null.
     */
    public String formatPhone(String phone) {
        if ((this.mContext != null) && (phone != null)) {
            return PhoneNumUtil.formatPhoneNumber(this.mContext, phone);
        }
        return null;
    }

    public String getOwnPhone() {
        return this.mContacts.getMyPhone(this.mContext);
    }

    public BitmapDrawable getPhoto(long contactId, ContactPhotoCache.PhotoListener listener) {
        return this.mPhotoCache.loadPhoto(this.mContext, contactId, listener);
    }

    public BitmapDrawable getPhoto(long contactId) {
        return this.mPhotoCache.getCachedPhoto(this.mContext, contactId);
    }

    public void evictPhotos(Collection<Long> contactIds) {
        this.mPhotoCache.evictPhotos(contactIds);
    }

    /**
     * Looks up a name by an already formatted phone, using only rows where the raw contact is its
     * contact's linked one. simpleQueryForString throws SQLiteDoneException when no row matches,
     * which yields null; any other failure does the same.
     */
    public String getNameByFormatPhone(String phone) {
        try {
            if (phone != null) {
                SQLiteDatabase db = getDatabase();
                if (db != null) {
                    if (this.mGetNameStatement == null) {
                        this.mGetNameStatement = db.compileStatement(
                                "SELECT name FROM sub_phonebook WHERE format_phone = ? AND raw_contact_id = linked_raw_contact_id LIMIT 1");
                    }
                    this.mGetNameStatement.bindString(1, phone);
                    return this.mGetNameStatement.simpleQueryForString();
                }
            }
        } catch (SQLiteDoneException e) {
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns 0 for null or the user's own phone, otherwise whatever ContactCache2.getUid gives
     * for it.
     */
    public int countByPhone(String phone) {
        int result = 0;
        if ((phone != null) && (!phone.equals(getOwnPhone()))) {
            result = this.mContacts.getUid(phone);
        }
        return result;
    }

    /**
     * Like isFriendPhone, this is false for null and for the user's own phone.
     */
    public boolean isUserPhone(String phone) {
        return (phone != null) && (!phone.equals(getOwnPhone())) && (this.mContacts.hasPhone(phone));
    }

    public boolean isFriendPhone(String phone) {
        return (phone != null) && (!phone.equals(getOwnPhone())) && (this.mContacts.isFriendPhone(phone));
    }

    public boolean containsUid(int uid) {
        return this.mContacts.isBlocked(uid);
    }

    public boolean containsSubUid(int uid) {
        return this.mContacts.isFriend(uid);
    }

    /**
     * A uid of 0 gives null without consulting the cache.
     */
    public String getPhoneById(int uid) {
        String result = null;
        if (uid != 0) {
            result = this.mContacts.getPhone(uid);
        }
        return result;
    }

    /**
     * Formats first; without a context formatPhone returns null, and the result is then -1.
     */
    public long getContactIdByPhone(String phone) {
        return getContactIdByFormatPhone(formatPhone(phone));
    }

    /**
     * Returns -1 when there is no database, when phone is null, or when no row matches
     * (SQLiteDoneException).
     */
    public long getContactIdByFormatPhone(String phone) {
        long result = -1L;
        if (phone != null) {
            SQLiteDatabase db = getDatabase();
            if (db != null) {
                if (this.mPhone2IdStatement == null) {
                    this.mPhone2IdStatement = db.compileStatement(
                            "SELECT contact_id FROM sub_phonebook WHERE format_phone = ? AND raw_contact_id = linked_raw_contact_id LIMIT 1");
                }
                this.mPhone2IdStatement.bindString(1, phone);
                try {
                    result = this.mPhone2IdStatement.simpleQueryForLong();
                } catch (SQLiteDoneException e) {
                    SdkLog.debug("ContactPool", "getContactIdByFormatPhone SQLiteDoneException");
                } catch (Exception ex) {
                    SdkLog.error("ContactPool", "getContactIdByFormatPhone failed", ex);
                }
            }
        }
        return result;
    }

    /**
     * Returns null when there is no database or the query throws; the cursor is closed either way.
     */
    public ContactDetail getContactDetail(long contactId) {
        ContactDetail detail = null;
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;
        if (db != null) {
            try {
                String[] selections = new String[1];
                selections[0] = String.valueOf(contactId);
                cursor = db.rawQuery(
                        "SELECT t1.name, t1.pinyin1, t1.phone, t1.format_phone, t1.phone_type, t1.phone_type_label, t1.company, t1.position,  t1.data_id, t1.contact_id, t1.lookup_key, t1.raw_contact_id  FROM sub_phonebook AS t1  WHERE t1.contact_id = ? and raw_contact_id = linked_raw_contact_id",
                        selections);
                if (cursor != null) {
                    detail = buildContactDetail(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeCursor(cursor);
            }
        }
        return detail;
    }

    /**
     * Each row becomes one ContactItem2. Columns are read by position with an index counting up
     * from 0, so the field order here is tied to the column order of the caller's query. The items
     * are sorted by ContactSorter only at the end.
     */
    private ContactDetail buildContactDetail(Cursor cursor) {
        ContactDetail detail = new ContactDetail();
        while (cursor.moveToNext()) {
            ContactItem2 info = new ContactItem2();
            int index = 0;
            int index2 = index + 1;
            info.name = cursor.getString(index);
            int index3 = index2 + 1;
            info.pinyin = cursor.getString(index2);
            int index4 = index3 + 1;
            info.number = cursor.getString(index3);
            int index5 = index4 + 1;
            info.sourceName = cursor.getString(index4);
            int index6 = index5 + 1;
            info.rawId = cursor.getInt(index5);
            int index7 = index6 + 1;
            info.nickname = cursor.getString(index6);
            int index8 = index7 + 1;
            info.lookupKey = cursor.getString(index7);
            int index9 = index8 + 1;
            info.email = cursor.getString(index8);
            int index10 = index9 + 1;
            info.createTime = cursor.getLong(index9);
            int index11 = index10 + 1;
            info.lastUpdated = cursor.getLong(index10);
            int index12 = index11 + 1;
            info.address = cursor.getString(index11);
            info.modifyTime = cursor.getLong(index12);
            detail.addItem(info);
            // The first non-empty value among the rows wins.
            if (TextUtils.isEmpty(detail.name)) {
                if (!TextUtils.isEmpty(info.name)) {
                    detail.name = info.name;
                }
            }
            if (TextUtils.isEmpty(detail.lookupKey)) {
                if (!TextUtils.isEmpty(info.lookupKey)) {
                    detail.lookupKey = info.lookupKey;
                }
            }
            if (TextUtils.isEmpty(detail.email)) {
                if (!TextUtils.isEmpty(info.email)) {
                    detail.email = info.email;
                }
            }
        }
        List<ContactItem2> items = detail.getContactItems();
        // Takes the first item in cursor order, since sorting happens afterwards; with no rows,
        // contactId keeps its default.
        if (items.size() > 0) {
            detail.contactId = items.get(0).lastUpdated;
        }
        ContactSorter.sortEntries(detail);
        return detail;
    }

    public void lookupContacts(long[] unRegisteredNum, int[] registeredUid, ContactCache2.RegisterCallback cb) {
        this.mContacts.updateUidPhones(this.mContext, unRegisteredNum, registeredUid, cb);
    }

    public List<SimpleContactStruct> getAllContacts() {
        return this.mContacts.getVisibleFriends();
    }

    public Set<String> getFriendPhones() {
        return this.mContacts.getAllPhones();
    }

    public Set<String> getUserPhones() {
        return this.mContacts.getNonFriendPhones();
    }

    public boolean containsContactId(long contactId) {
        return this.mContacts.isRegisteredNumber(contactId);
    }

    private SQLiteDatabase getDatabase() {
        return CallDatabaseFactory.getDatabase();
    }

    /**
     * Creates the instance on the first call; later calls return the same one.
     */
    public static ContactPool getInstance() {
        if (self == null) {
            self = new ContactPool();
        }
        return self;
    }

    /**
     * Stores the application context rather than the given one; null leaves the current context
     * unchanged.
     */
    public void attach(Context context) {
        if (context != null) {
            this.mContext = context.getApplicationContext();
        }
    }

    private boolean mRegisterObserver = false;

    /**
     * contactsUri is watched by both mFriendsChanged and mUsersChanged, so one change there marks
     * both friends and users dirty. Registration runs once; if it throws, the flag stays false and
     * a later call tries again.
     */
    private void registerObservers() {
        if ((this.mContext != null) && !mRegisterObserver) {
            try {
                ContentResolver cr = this.mContext.getContentResolver();
                cr.registerContentObserver(ContactProvider.ContactUris.contactsUri, true, this.mFriendsChanged);
                cr.registerContentObserver(ContactProvider.ContactUris.allFriendSimpleContactsUri, true, this.mFriendsChanged);
                cr.registerContentObserver(ContactProvider.ContactInfoUris.contactsInfoUri, true, this.mUsersChanged);
                cr.registerContentObserver(ContactProvider.ContactUris.contactsUri, true, this.mUsersChanged);
                cr.registerContentObserver(ContactProvider.ContactUris.simpleContactUri, true, this.mUsersChanged);
                cr.registerContentObserver(PhonebookSyncher.PHONEBOOK_URI, true, this.mDescChanged);
                mRegisterObserver = true;

                SdkLog.info("mark", "ContactPool#registerObservers");
            } catch (Exception ex) {
            }
        }
    }

    public boolean isReady() {
        return this.mReady;
    }

    /**
     * mPendingInit is cleared even when setup is skipped, so observers react from now on. The
     * setup itself runs once until resetAll clears sContactSyncInit.
     */
    public void loadAll() {
        this.mPendingInit = false;
        SdkLog.info("ContactPool", "loadAll init: " + sContactSyncInit);
        if (!sContactSyncInit) {
            registerObservers();
            this.mContacts.load(this.mContext, new ContactCache2.LoadCallback() {

                @Override
                public void onComplete() {
                    // mReady tracks only this initial ContactCache2.load; mLoaded tracks the
                    // background LoadTask.
                    ContactPool.this.mReady = true;
                }
            });
            if (this.mLoadTask == null) {
                this.mLoadTask = new LoadTask();
            }
            this.mLoadTask.takeSnapshot(this.mContacts);
            if (!ExecutorManager.getInstance().isTaskQueued(this.mLoadTask)) {
                ExecutorManager.getInstance().getExecutor().execute(this.mLoadTask);
            }
            sContactSyncInit = true;
        }
    }

    /**
     * Undoes loadAll so that the next call runs setup again. Observers stay registered but are
     * silenced by mPendingInit. Listeners are dropped and any waiting debounced reload is
     * cancelled.
     */
    public void resetAll() {
        SdkLog.info("ContactPool", "resetAll is call");
        this.mListeners.clear();

        this.mMainHandler.removeCallbacks(this.reloadTask);
        if (this.mLoadTask != null) {
            ExecutorManager.getInstance().getExecutor().remove(this.mLoadTask);
        }
        if (this.mContacts != null) {
            this.mContacts.clear(this.mContext);
        }
        sContactSyncInit = false;
        this.mFriendDirty = true;
        this.mUserDirty = true;
        this.mLoading = true;
        this.mPendingInit = true;
    }


    // Coalesces bursts of change notifications into a single reload.
    private void scheduleReload() {
        // Example: notifications at 0, 200 and 400 ms each cancel the previous post, so reloadTask
        // runs once at about 1000 ms.
        this.mMainHandler.removeCallbacks(this.reloadTask);
        this.mMainHandler.postDelayed(this.reloadTask, 600L);
    }

    public void addListener(ContactPoolListener listener) {
        if (listener != null) {
            this.mListeners.add(listener);
        }
    }

    public void removeListener(ContactPoolListener listener) {
        if (listener != null) {
            this.mListeners.remove(listener);
        }
    }

    public void notifyListeners() {
        // Iterates a copy, so a listener may add or remove listeners inside its callback.
        Set<ContactPoolListener> listeners = new HashSet(this.mListeners);
        for (ContactPoolListener l : listeners) {
            l.onPoolChanged();
        }
    }

    /**
     * Calling again while already paused does nothing. attach must have run first, since mContext
     * is used directly.
     */
    public void pauseObserving() {
        if (!this.mPauseDescObserver) {
            this.mPauseDescObserver = true;
            this.mContext.getContentResolver().unregisterContentObserver(this.mDescChanged);
            SdkLog.info("ContactPool", "Pause observe sub_phonebook.");
        }
    }

    public void resumeObserving(boolean shouldReload) {
        if (this.mPauseDescObserver) {
            this.mPauseDescObserver = false;
            // The OR keeps an earlier dirty flag set even when shouldReload is false.
            this.mDescDirty |= shouldReload;
            this.mContext.getContentResolver().registerContentObserver(PhonebookSyncher.PHONEBOOK_URI, true,
                    this.mDescChanged);
            if (shouldReload) {
                scheduleReload();
            }
            SdkLog.info("ContactPool", "Resume observe sub_phonebook.");
        }
    }

    public boolean isLoaded() {
        return this.mLoaded;
    }


    public long getStoredContactId(String phone) {
        if (this.mContacts != null) {
            return this.mContacts.getPhoneNumber(phone);
        }
        return -1L;
    }

    public long getContactIdByUid(int uid) {
        String phone = getPhoneById(uid);
        if (!StringUtil.isBlank(phone)) {
            return getStoredContactId(phone);
        }
        return -1L;
    }

    public interface ContactPoolListener {
        void onPoolChanged();
    }

    private class LoadTask implements Runnable {

        private ContactCache2 snapshot;
        /**
         * Written on the main thread by takeSnapshot and read on the executor thread in run, hence
         * volatile. run copies it into snapshot, so a takeSnapshot during a run does not change
         * the cache being rebuilt.
         */
        private volatile ContactCache2 pendingSnapshot;
        private TaskTimer timer;

        /**
         * Replaces any snapshot not yet run, so several reload requests before the task starts
         * collapse into one run on the newest copy.
         */
        public void takeSnapshot(ContactCache2 contactCache) {
            this.pendingSnapshot = new ContactCache2(contactCache);
        }

        @Override
        public void run() {
            snapshot = pendingSnapshot;
            // Stays null until the first takeSnapshot; until then a run does nothing.
            if (snapshot != null) {
                long tic = SystemClock.uptimeMillis();
                timer = new TaskTimer("ContactPool", "LoadContactTask");
                mLoading = true;
                if (mUserDirty) {
                    // The flag is cleared before loading, so a change that arrives during the load
                    // sets it again and triggers another run.
                    ContactPool.this.mUserDirty = false;
                    loadRegisteredUsers();
                    timer.addSplit("handle registered user");
                }
                if (mFriendDirty) {
                    loadFriends();
                    timer.addSplit("load friend");
                }
                if (mDescDirty) {
                    // Rereads registered numbers into the snapshot after sub_phonebook has
                    // changed.
                    this.snapshot.refreshRegistered(mContext);
                }
                timer.addSplit("loading task finish");

                timer.stop();
                timer.dump();
                // Publish the rebuilt cache in place of the current one.
                mContacts = this.snapshot;
                mLoading = false;
                ContactPool.this.mLoaded = true;
                SdkLog.info("mark", "ContactPool#LoadTask execution done:" + (SystemClock.uptimeMillis() - tic));
                // Posted to the main thread, so listeners run there and see mContacts already
                // pointing at the new cache.
                mMainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        ContactPool.this.notifyListeners();
                    }
                });

            }
        }

        private void loadFriends() {
            List<SimpleContactStruct> friends = ContactInfoUtils.getAllFriends(ContactPool.this.mContext);
            this.snapshot.setFriends(ContactPool.this.mContext, friends);
        }

        private void loadRegisteredUsers() {
            List<ContactInfoStruct> list = ContactInfoUtils.getAllContacts(ContactPool.this.mContext);
            snapshot.updateRegisteredInfos(ContactPool.this.mContext, list);
        }

    }
}
