/*
 * Mirrors the system contacts provider into the local sub_phonebook SQLite table, one row per
 * contact data id, and keeps it current by re-syncing when the provider changes. A content
 * observer on the main thread debounces change events into sync(), which submits a single reused
 * SyncTask to a background executor. SyncTask compares the version and contact id stored for each
 * data id on both sides, then inserts, updates or deletes rows. Afterwards it rebuilds
 * aggregation, reloads call logs and notifies PHONEBOOK_URI. The first sync of the process reports
 * start, percent progress and completion to an optional ProgressListener, always on the main
 * thread.
 */
package com.yy.iheima.contacts.phonebook;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Pair;

import com.android.permission.EasyPermissions;
import com.android.permission.PermissionGroups;
import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.geo.PhoneNumberFormatter;
import com.cmcm.util.IoUtils;
import com.yy.iheima.calllog.CallLogLoader;
import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.contacts.ContactItem2;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.PinyinUtils;
import com.yy.iheima.util.T9Utils;
import com.yy.iheima.util.TaskTimer;
import com.yy.sdk.util.AppOpsUtil;
import com.yy.sdk.util.DebugHelper;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.cache.NameCacheNotifier;
import sg.bigo.svcapi.util.SvcFlags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 同步通讯录数据到Sqlite数据库
 */
public final class PhonebookSyncher {
    private static final String TAG = "PhonebookSyncher";
    /**
     * Observers of this URI are told after every sync that changed local rows or refreshed starred
     * contacts.
     */
    public static final Uri PHONEBOOK_URI = Uri.parse("content://net.call2me/phonebook");
    /**
     * Created lazily by getInstance(); init(Context) is expected before syncing because SyncTask
     * reads mContext.
     */
    private static PhonebookSyncher sInstance;

    private Context mContext;
    /**
     * Bound to the main looper, so observer callbacks, the debounced sync runnable, listener
     * callbacks and creation of mSyncTask all run on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set once observing starts and not cleared in this class, so later startObserve() calls do
     * nothing.
     */
    private boolean mObserving = false;
    /**
     * Pausing is tracked separately from mObserving: a pause before startObserve() makes
     * startObserve() skip registration, and resumeObserve() registers later.
     */
    private boolean mObservePaused = false;
    /**
     * Set true on the executor thread when a task starts and reset on the main thread in
     * notifyPostExecute; sync() uses it to defer requests made while a task runs.
     */
    private boolean mSyncing = false;
    /**
     * True until the first SyncTask finishes; only that first run reports onSyncStart and
     * progress.
     */
    private boolean mInitialSync = true;
    private ProgressListener mProgressListener;
    /**
     * A single instance is reused for every run, so isTaskQueued can recognise an already queued
     * sync.
     */
    private SyncTask mSyncTask;

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized PhonebookSyncher getInstance() {
        if (sInstance == null) {
            sInstance = new PhonebookSyncher();
        }
        return sInstance;
    }

    private PhonebookSyncher() {
        // Deliberately empty
    }

    /**
     * Keeps the application context, not the caller's, so the singleton does not hold an Activity.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Requires the contacts permission group; without it this returns without marking mObserving,
     * so a later call can start once permission is granted.
     */
    public void startObserve() {
        if (!EasyPermissions.hasPermissions(mContext, PermissionGroups.CONTACTS)) {
            if (DebugHelper.enabled) {
                SdkLog.warn(TAG, "startSyncAndObserve: buildOrUpdate no Permissions --> " +
                        "PERMISSIONS_CONTACTS_GROUP");
            }
            return;
        }

        if (!mObserving) {
            mObserving = true;
            if (!mObservePaused) {
                // Falls back to the application holder when init() has not been called yet.
                if (mContext == null) {
                    mContext = AppContextHolder.getContext();
                }
                // The true flag also reports changes to descendant URIs of RawContacts.
                mContext.getContentResolver().registerContentObserver(
                        ContactsContract.RawContacts.CONTENT_URI,
                        true,
                        mContactObserver);
            }
            // Runs one full sync immediately, since the observer only reports changes made after
            // registration.
            sync();
        }
    }

    public void pauseObserve() {
        if (!mObservePaused) {
            mObservePaused = true;
            // Only unregisters when startObserve() registered the observer; otherwise there is
            // nothing to remove.
            if (mObserving) {
                mContext.getContentResolver().unregisterContentObserver(mContactObserver);
            }
            SdkLog.info(TAG, "Pause observe contacts");
        }
    }

    /**
     * forceSync catches up on changes missed while paused, because no events arrived during the
     * pause.
     */
    public void resumeObserve(boolean forceSync) {
        if (mObservePaused) {
            mObservePaused = false;
            if (mObserving) {
                // The sync is queued before the observer is registered again, but it runs later on
                // the executor.
                if (forceSync) {
                    sync();
                }
                mContext.getContentResolver().registerContentObserver(
                        ContactsContract.RawContacts.CONTENT_URI,
                        true,
                        mContactObserver);
            }
            SdkLog.info(TAG, "Resume observe contacts");
        }
    }

    public boolean isSyncing() {
        return mSyncing;
    }

    /**
     * onChange(boolean, Uri) delegates to onChange(boolean), so both callback forms end in the
     * same debounced scheduleSync().
     */
    private ContentObserver mContactObserver = new ContentObserver(mHandler) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            onChange(selfChange);
        }

        @Override
        public void onChange(boolean selfChange) {
            SdkLog.verbose(TAG, "System contact has changed.");
            scheduleSync();
        }
    };

    /**
     * Debounce: each change event pushes the pending sync back, so a burst of edits spaced under
     * 600 ms apart yields one sync 600 ms after the last event.
     */
    private void scheduleSync() {
        // Cancel scheduled sync
        mHandler.removeCallbacks(mSyncRunnable);
        mHandler.postDelayed(mSyncRunnable, 600);
    }

    private Runnable mSyncRunnable = new Runnable() {
        @Override
        public void run() {
            sync();
        }
    };

    /**
     * While a task is running, a new request is not queued; it is retried 8000 ms later and
     * replaces any retry already pending.
     */
    public void sync() {
        if (!mSyncing) {
            // Posted to the main handler so the check and creation of the shared mSyncTask happen
            // on a single thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mSyncTask == null) {
                        mSyncTask = new SyncTask();
                    }
                    // Skips submission when the same task object is still waiting in the executor
                    // queue, so repeated requests do not stack up.
                    if (!ExecutorManager.getInstance().isTaskQueued(mSyncTask)) {
                        ExecutorManager.getInstance().getExecutor().execute(mSyncTask);
                    }
                }
            });
        } else {
            mHandler.removeCallbacks(mSyncRunnable);
            mHandler.postDelayed(mSyncRunnable, 8000);
        }
    }

    /**
     * Runs on the executor thread: it posts a start notice, performs doSync, then posts the result
     * back to the main thread.
     */
    private class SyncTask implements Runnable {
        private TaskTimer logger;
        /**
         * Twenty SET columns plus the data_id in WHERE give 21 positional parameters; bindUpdate
         * must use the same order.
         */
        private final String updateSql = String.format(
                "UPDATE %s SET %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, " +
                        "%s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?,%s=? WHERE %s=?",
                "sub_phonebook",
                "contact_id",
                "name",
                "pinyin1",
                "pinyin2",
                "t91",
                "t92",
                "phone",
                "format_phone",
                "phone_type",
                "phone_type_label",
                "company",
                "position",
                "lookup_key",
                "version",
                "raw_contact_id",
                "sort_pinyin_name",
                "search_pinyin",
                "uid",
                "linked_primary_data_id",
                "starred",
                "data_id");

        /**
         * Nineteen columns and nineteen placeholders; uid and linked_primary_data_id are not part
         * of an insert, and bindInsert must follow this column order.
         */
        private final String insertSql = String.format(
                "INSERT INTO %s (%s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, " +
                        "%s, %s, %s, %s, %s, %s, %s) VALUES " +
                        "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                "sub_phonebook",
                "data_id",
                "contact_id",
                "name",
                "pinyin1",
                "pinyin2",
                "t91",
                "t92",
                "phone",
                "format_phone",
                "phone_type",
                "phone_type_label",
                "company",
                "position",
                "lookup_key",
                "version",
                "raw_contact_id",
                "sort_pinyin_name",
                "search_pinyin",
                "starred");

        /**
         * mSyncing is raised here, before doSync, so sync() calls made during the run are deferred
         * by 8 seconds instead of queued.
         */
        @Override
        public void run() {
                logger = new TaskTimer(TAG, "onPreExecute");
                mSyncing = true;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyPreExecute();
                    }
                });
                final boolean changed = doSync();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyPostExecute(changed);
                    }
                });
        }

        /**
         * Only the first sync of the process reports a start; later background syncs stay silent.
         */
        private void notifyPreExecute() {
            if (mInitialSync && mProgressListener != null) {
                mProgressListener.onSyncStart();
            }
        }

        /**
         * Runs on the main thread after every task, including one where doSync returned false
         * because no database was available.
         */
        private void notifyPostExecute(boolean changed) {
            mSyncing = false;
            logger.addSplit("onPostExecute");
            logger.dumpToLog();

            // The initial phase ends after the first task whatever its result, which also ends
            // progress reporting in updateProgress.
            if (mInitialSync) {
                mInitialSync = false;
                if (mProgressListener != null) {
                    mProgressListener.onInitialSyncDone();
                }
            }

            final Context ctx = mContext;
            if (ctx != null && changed) {
                SdkLog.verbose(TAG, "notify uri chaged");
                ctx.getContentResolver().notifyChange(PHONEBOOK_URI, null);
            }
        }

        /**
         * @return true if local contact data changed.
         */
        private boolean doSync() {
            // Records timing splits that notifyPostExecute later dumps. The versions maps are
            // keyed by data id and hold (version, contact id) pairs.
            logger.addSplit("doInBackground");

            // Initialised on every run, since the task may be the first user of the call database
            // in this process.
            CallDatabaseFactory.init(mContext);
            SQLiteDatabase db = CallDatabaseFactory.getDatabase();
            if (db == null) {
                return false;
            }
            logger.addSplit("Get database");

            // Load (phonebook) versions of all contacts
            Map<Long, Pair<Integer, Long>> phonebookVersions = ContactsReader.getContactVersionMap(mContext);
            logger.addSplit("Get phonebook versions and contact ids");

            // Load (local) versions of all contacts from local
            Map<Long, Pair<Integer, Long>> localVersions = loadLocalVersions(db);
            logger.addSplit("Get local versions and contact ids");

            Set<Long> addedIds = new HashSet<Long>();
            Set<Long> updatedIds = new HashSet<Long>();
            List<Long> removedIds = new ArrayList<Long>();
            List<Long> changedContractIds = new ArrayList<Long>();
            // Counts local rows before the loop below removes entries from localVersions;
            // decideRemoval uses this count to detect that every local row would be deleted.
            int totalContact = localVersions.size();
            // Compare data ids from phonebook with the ids from local storage. Find difference.
            for (Iterator<Map.Entry<Long, Pair<Integer, Long>>> iter = phonebookVersions.entrySet().iterator();
                 iter.hasNext();) {
                // Each phonebook id ends up in exactly one of three cases: new, unchanged (dropped
                // from phonebookVersions), or changed. Example: local (3, 10) and phonebook (4,
                // 10) is an update; phonebook (3, 11) is also an update because the contact id
                // differs.
                Map.Entry<Long, Pair<Integer, Long>> entry = iter.next();
                Long id = entry.getKey();
                if (!localVersions.containsKey(id)) {
                    // New id
                    addedIds.add(id);
                    // Contact ids of added and changed rows are collected for ContactSplitter;
                    // duplicates are possible when one contact has several data ids.
                    changedContractIds.add(entry.getValue().second);
                } else if (entry.getValue().first <= localVersions.get(id).first &&
                        entry.getValue().second.equals(localVersions.get(id).second)) {
                    // Version remains unchanged, remove this to skip further procedure
                    iter.remove();
                } else {
                    // Version changed, need to update
                    updatedIds.add(id);
                    changedContractIds.add(entry.getValue().second);
                }
                // Remove the ID from local versions, remaining ids are those to be deleted
                localVersions.remove(id);
            }
            logger.addSplit("Compare done");
            // Whatever is left in localVersions had no matching phonebook id, so those data ids
            // are the removal candidates.
            removedIds.addAll(localVersions.keySet());

            // 此时需要判断是否要删掉这些联系人
            if (removedIds.size() > 0) {
                // After the loop phonebookVersions holds only added and updated ids, so the count
                // passed here is their total, not the size of the system phonebook.
                decideRemoval(db, removedIds, phonebookVersions.size(), totalContact, addedIds.size());
            }

            // 每隔 一天 同步一次星标联系人信息
            boolean hasStarredZoone = needSyncStarred();

            // removedIds is counted here and in the return value even when decideRemoval chose to
            // keep those rows.
            logger.addSplit("Delete " + removedIds.size() + " local record");
            // Empty when nothing was added or changed, in which case no contacts are read from the
            // provider.
            if (!phonebookVersions.isEmpty()) {
                // Above inClauseLimit the ids are too many to pass to loadContactsByIds, so every
                // contact is read in pages and filtered against the id sets.
                if (phonebookVersions.size() > ContactsReader.inClauseLimit) {
                    // Read contacts info by limit and offset
                    List<String> regPhones = updateAndAddByPage(db, updatedIds, addedIds);
                    ContactSplitter.getInstance().addSplitContactIds(changedContractIds);
                    StrangerPuller.getInstance().pullForeground(regPhones);
                } else {
                    // Read all contacts info and update
                    List<ContactItem2> contacts = ContactsReader.loadContactsByIds(mContext,
                            phonebookVersions.keySet());
                    // This branch reads only the changed ids, so regPhones below holds just the
                    // numbers of added and updated contacts.
                    logger.addSplit("Read all contacts by dataIds");
                    if (contacts != null) {
                        // Updates run before inserts; both match rows through createTime, which
                        // toRecord stores as the data id.
                        if (!updatedIds.isEmpty()) {
                            updateLocal(db, updatedIds, contacts);
                        }
                        if (!addedIds.isEmpty()) {
                            addLocal(db, addedIds, contacts);
                        }
                        // Collect phones
                        List<String> regPhones = new ArrayList<String>(contacts.size());
                        for (ContactItem2 c : contacts) {
                            if (!TextUtils.isEmpty(c.number)) {
                                regPhones.add(PhoneNumUtil.formatNumber(mContext, c.number));
                            }
                        }
                        // Runs after the local writes, so ContactSplitter sees the new rows.
                        ContactSplitter.getInstance().addSplitContactIds(changedContractIds);

                        // Pull strangers
                        StrangerPuller.getInstance().pullForeground(regPhones);
                    }
                }
                logger.addSplit("Read and update all contacts");
            }

            logger.addSplit("Add " + addedIds.size() + " Update " +
                    updatedIds.size() + " local record");

            // Update call records only incremental change; the changed rows get their links to
            // the same contacts (linked_raw_contact_id, which the lists read) anew.
            if (removedIds.size() > 0 || addedIds.size() > 0 || updatedIds.size() > 0) {
                // Runs only when this run found any added, updated or removed ids; a run with no
                // differences skips the rebuild and the call log reload.
                PhonebookAggregation.getInstance(mContext).rebuild();
                CallLogLoader.getInstance().loadAll();
            }

            // needSyncStarred has already saved the new timestamp, so when totalContact is 0 the
            // day's starred sync is used up without running.
            if (totalContact > 0 && hasStarredZoone) {
                SdkLog.warn(TAG, "needSynsStarredContact");
                ContactsReader.syncStarredContacts(mContext, db);
            }

            // A daily starred sync counts as a change so PHONEBOOK_URI observers reload.
            return (addedIds.size() != 0
                    || updatedIds.size() != 0
                    || removedIds.size() != 0
                    || hasStarredZoone);
        }

        /**
         * 1--删除联系人中已删除的数据信息
         * 2--删除联系人中被删除的成员信息
         */
        private void decideRemoval(SQLiteDatabase db, List<Long> removedIds, int phonebookVersions, int totalContact, int addCount) {
            // Rate entries for the removed numbers are cleared before the deletion decision, so
            // they are cleared even when the rows are kept.
            refreshContacts(removedIds);
            // Any added or updated id means the provider returned data, so removals are applied
            // directly.
            if (phonebookVersions > 0) {
                // 如果读系统联系人成功，直接删本地联系人
                deleteLocal(db, removedIds);
                SdkLog.verbose(TAG, "[toRemoveOrNot] success read system contacts, delete local contact");
            } else if (removedIds.size() == totalContact) {
                // Reached when the provider gave no changes at all and every local row looks
                // removed. For example, 50 local rows and an empty provider read give 50 removals
                // out of 50, which could come from an unreadable provider rather than real
                // deletions.
                SdkLog.verbose(TAG, "[toRemoveOrNot] attemp to delete all local contact.");

                // Only on MIUI V6 is the app-op queried; on any other system an apparent removal
                // of all contacts is never applied.
                if (SvcFlags.isMiuiV6()) {
                    // Op 4 is reading contacts; mode 0 means allowed, -1 means unknown
                    int ret = AppOpsUtil.checkOp(mContext, 4);
                    SdkLog.verbose(TAG, "[toRemoveOrNot] is miuiv6. checkOp return mode:" + ret);
                    if (ret != -1) {
                        if (ret == 0) {
                            SdkLog.verbose(TAG, "[toRemoveOrNot] have read permission, do delete.");
                            deleteLocal(db, removedIds);
                        } else {
                            SdkLog.verbose(TAG, "[toRemoveOrNot] no have permission, no delete.");
                        }
                    } else {
                        SdkLog.verbose(TAG, "[toRemoveOrNot] unknown permission, no delete.");
                    }
                } else {
                    SdkLog.verbose(TAG, "[toRemoveOrNot] no miuiv6. unknown permission, no delete.");
                }
            } else {
                // 如果部分联系人被删除，照常删除
                SdkLog.verbose(TAG, "[toRemoveOrNot] normally delete part of contacts.");
                deleteLocal(db, removedIds);
            }
        }

        /**
         * 当联系人信息删除时，需要将相应的成员信息删除
         */
        private void refreshContacts(List<Long> removedIds) {
            // Each phone lookup uses the removed data id against the system provider; the rates of
            // the returned numbers are then removed.
            if (removedIds != null) {
                for (int i = 0; i < removedIds.size(); i++) {
                    long id = removedIds.get(i);
                    final List<String> phones = ContactsReader.getPhonesByDataId(mContext, id);
                    // 删除该联系人中的手机号码信息
                    RateInfoStore.getInstance(mContext).deleteRates(phones);
                }
            }
        }

        /**
         * Reads the system contacts page by page, updating or inserting local rows.
         *
         * @return the formatted phone numbers of all read contacts
         */
        private List<String> updateAndAddByPage(SQLiteDatabase db,
                                                Set<Long> updatedIds, Set<Long> addedIds) {
            // Both statements are compiled once and reused for every page; the finally block
            // closes them even if a page throws.
            SQLiteStatement updateStmt, insertStmt;
            updateStmt = db.compileStatement(updateSql);
            insertStmt = db.compileStatement(insertSql);

            // The initial pageSize of 300 is always replaced by the memory-based value computed
            // below.
            int page = 0;
            int pageSize = 300;
            int pageCount = 0;
            List<ContactItem2> contacts = null;
            List<String> regPhones = new ArrayList<>(updatedIds.size() + addedIds.size());

            int totalDone = 0;
            int percent = -1;

            //remainMemory 最大内存 - 已使用的可用内存
            float remainMemory = (Runtime.getRuntime().maxMemory() -
                    Runtime.getRuntime().totalMemory()) / 1024 / 1024;
            float freeMemory = Runtime.getRuntime().freeMemory() / 1024 / 1024;
            float canUseMemory = 0f;
            // Example: 3 MB free gives 2.4 MB usable and a page of 720 contacts; 10 MB free gives
            // 2400, which is capped to 900.
            if (freeMemory >= 1) {
                // 空闲内存大于1MB，则使用空闲内存的 80%
                canUseMemory = freeMemory * 0.8f;
            } else {
                // Only when under 1 MB is free: 5 MB of unclaimed heap gives 3 MB and 900
                // contacts; 0 MB gives 0, raised to 1 below.
                canUseMemory = remainMemory * 0.6f;
            }
            // 每MB内存可处理的联系人数
            int procSizePerMB = 300;
            pageSize = (int) (procSizePerMB * canUseMemory);

            // 防止pageSize过大
            int MaxPageSize = 300 * 3;
            // Upper bound of 900 contacts per page.
            if (pageSize >= MaxPageSize) {
                pageSize = MaxPageSize;
            }
            // At least one contact per page so the loop always advances.
            if (pageSize < 1) {
                pageSize = 1;
            }

            SdkLog.verbose(TAG, String.format("updateAndAddByPage freeMemory = %.2fMB, remain memory = %.2fMB, " +
                    "to used memory = %.2fMB, procSizePerMB = %d, page size = %d, max page size = %d",
                    freeMemory, remainMemory, canUseMemory, procSizePerMB, pageSize, MaxPageSize));

            try {
            // Paging stops when a read returns null or reports a count other than pageSize,
            // treating a short page as the last one.
            do {
                // Read one page
                logger.addSplit("begin read page");
                // The page is read from all system contacts, not just the changed ids; first is
                // the count the reader reports and second the loaded items.
                Pair<Integer, List<ContactItem2>> item2s = ContactsReader.loadContactPage(mContext,
                        page, pageSize);
                contacts = item2s.second;
                pageCount = item2s.first;
                logger.addSplit("end read page." + " page=" + page + " pageSize=" + pageSize + " dataSize=" + (contacts == null ? 0 : contacts.size()) + " readPageCount=" + pageCount);
                // Go to next page
                page += 1;

                // 判断是否有联系人写入到新的db
                if (contacts != null && contacts.size() > 0) {
                    // totalDone and percent travel through the pages, so progress for the initial
                    // sync covers all pages combined.
                    Pair<Integer, Integer> progress = updateOrAddPage(db, updatedIds, addedIds, contacts,
                            updateStmt, insertStmt, totalDone, percent);
                    totalDone = progress.first;
                    percent = progress.second;

                    logger.addSplit("end updateOrAdd page data");
                    // Collect phones of this page
                    for (ContactItem2 c : contacts) {
                        if (!TextUtils.isEmpty(c.number)) {
                            regPhones.add(PhoneNumUtil.formatNumber(mContext, c.number));
                        }
                    }
                    logger.addSplit("end format phone and add to list.");
                }
            } while (contacts != null && pageCount == pageSize);
            } finally {
                updateStmt.close();
                insertStmt.close();
            }

            return regPhones;
        }

        /**
         * Writes one page in its own transaction; a failure rolls back that page only, and earlier
         * pages stay committed.
         */
        private Pair<Integer, Integer> updateOrAddPage(SQLiteDatabase db,
                                                       Set<Long> updatedIds, Set<Long> addedIds,
                                                       List<ContactItem2> contacts,
                                                       SQLiteStatement updateStmt,
                                                       SQLiteStatement insertStmt,
                                                       int totalDone, int percent) {
            List<ContactRecord> toBeUpdate = new ArrayList<ContactRecord>();
            List<Long> contractsToBeEvict = new ArrayList<Long>();
            List<ContactRecord> toBeAdd = new ArrayList<ContactRecord>();
            for (ContactItem2 contact : contacts) {
                // Contacts in neither id set are unchanged and skipped.
                if (updatedIds.contains(contact.createTime)) {
                    // Update
                    toBeUpdate.add(toRecord(contact));
                    // Linear de-duplication of contact ids, so each contact's photo is evicted
                    // once.
                    if (!contractsToBeEvict.contains(contact.lastUpdated)) {
                        contractsToBeEvict.add(contact.lastUpdated);
                    }
                } else if (addedIds.contains(contact.createTime)) {
                    // Add
                    toBeAdd.add(toRecord(contact));
                }
            }

            boolean committed = false;
            // Progress is relative to all ids being added, not to this page.
            final int totalAdd = addedIds.size();

            try {
                db.beginTransaction();
                for (ContactRecord contact : toBeUpdate) {
                    bindUpdate(updateStmt, contact);
                }
                for (ContactRecord contact : toBeAdd) {
                    bindInsert(insertStmt, contact);
                    totalDone++;
                    // totalDone is counted even when progress is not reported, so the returned
                    // count stays accurate across pages.
                    if (!mInitialSync || mProgressListener == null || totalAdd <= 0) {
                        continue;
                    }
                    // The returned percent is passed back in so a notification is posted only when
                    // the integer percent changes.
                    percent = updateProgress(totalAdd, totalDone, percent);
                }
                // Without this call endTransaction rolls back, so an exception in any bind leaves
                // the page unwritten.
                db.setTransactionSuccessful();
                committed = true;
            } catch (Exception e) {
                SdkLog.warn("textone-database", "PhonebookSyncher.updateOrAdd failed", e);
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    SdkLog.warn("textone-database", "PhonebookSyncher.updateOrAdd commit failed", e);
                }
            }

            // Photo caches are cleared only when the updates really committed.
            if (committed) {
                // Evict the cache of updated contacts.
                ContactPool.getInstance().evictPhotos(contractsToBeEvict);
            }
            return new Pair<Integer, Integer>(totalDone, percent);
        }

        /**
         * Converts one provider item into a row. updatedIds and addedIds are matched against
         * createTime, which is stored as dataId, and lastUpdated is stored as the contact id used
         * for photo eviction.
         */
        private ContactRecord toRecord(ContactItem2 item) {
            // Fill contact record
            ContactRecord contact = new ContactRecord();
            contact.dataId = item.createTime;
            contact.contactId = item.lastUpdated;
            contact.name = item.name;

            // Calculate pinyin
            String[] fullPinyin = PinyinUtils.getPinyinArray(mContext, contact.name);
            // Pinyin is computed once and reused for the full spelling, initials and sort name.
            contact.pinyin1 = PinyinUtils.joinFullPinyin(fullPinyin); // full pinyin
            contact.pinyin2 = PinyinUtils.getInitials(fullPinyin); // pinyin head
            contact.sortedName = PinyinUtils.getSortName(fullPinyin, contact.name);
            // Null results become empty strings so every row has a searchable, sortable value.
            if (contact.sortedName == null) {
                contact.sortedName = "";
            }

            // Calculate t9key
            contact.t9key1 = T9Utils.toT9Key(contact.pinyin1);
            // T9 keys are derived from the pinyin strings, full and initials, not from the raw
            // name.
            contact.t9key2 = T9Utils.toT9Key(contact.pinyin2);
            contact.searchPinyin = PinyinUtils.getSearchPinyin(mContext, contact.name);
            if (contact.t9key1 == null) {
                contact.t9key1 = "";
            }
            if (contact.t9key2 == null) {
                contact.t9key2 = "";
            }
            if (contact.searchPinyin == null) {
                contact.searchPinyin = "";
            }

            contact.phone = item.number;
            // The unformatted number is kept in phone and the stripped form in format_phone.
            contact.formatPhone = PhoneNumberFormatter.stripFormatting(item.number);
            contact.phoneType = item.rawId;
            contact.phoneLabel = (item.nickname == null) ? "" : item.nickname;
            contact.company = (item.lookupKey == null) ? "" : item.lookupKey;
            contact.position = (item.email == null) ? "" : item.email;
            contact.lookUpKey = (item.address == null) ? "" : item.address;
            contact.version = item.contactType;
            contact.rawContactId = item.modifyTime;
            contact.starred = item.groupId;
            return contact;
        }

        /**
         * Binds parameters 1 to 19 in the column order of insertSql, then inserts one row.
         */
        private void bindInsert(SQLiteStatement stmt, ContactRecord c) {
            // Clearing first means a null field leaves its parameter NULL instead of carrying the
            // previous record's value.
            stmt.clearBindings();

            stmt.bindLong(1, c.dataId);
            stmt.bindLong(2, c.contactId);
            if (c.name != null) {
                stmt.bindString(3, c.name);
            }
            if (c.pinyin1 != null) {
                stmt.bindString(4, c.pinyin1);
            }
            if (c.pinyin2 != null) {
                stmt.bindString(5, c.pinyin2);
            }
            if (c.t9key1 != null) {
                stmt.bindString(6, c.t9key1);
            }
            if (c.t9key2 != null) {
                stmt.bindString(7, c.t9key2);
            }

            if (c.phone != null) {
                stmt.bindString(8, c.phone);
            }
            if (c.formatPhone != null) {
                stmt.bindString(9, c.formatPhone);
            }
            stmt.bindLong(10, c.phoneType);

            if (c.phoneLabel != null) {
                stmt.bindString(11, c.phoneLabel);
            }
            if (c.company != null) {
                stmt.bindString(12, c.company);
            }
            if (c.position != null) {
                stmt.bindString(13, c.position);
            }
            if (c.lookUpKey != null) {
                stmt.bindString(14, c.lookUpKey);
            }

            stmt.bindLong(15, c.version);
            stmt.bindLong(16, c.rawContactId);
            if (c.sortedName != null) {
                stmt.bindString(17, c.sortedName);
            }

            if (c.searchPinyin != null) {
                stmt.bindString(18, c.searchPinyin);
            }

            stmt.bindLong(19, c.starred);

            stmt.executeInsert();
        }

        /**
         * Used by the small-set path: inserts the loaded contacts whose id is in addedIds in one
         * transaction, with its own statement closed in finally.
         */
        private void addLocal(SQLiteDatabase db, Set<Long> addedIds, List<ContactItem2> contacts) {
            List<ContactRecord> toBeAdd = new ArrayList<ContactRecord>();
            for (ContactItem2 contact : contacts) {
                if (addedIds.contains(contact.createTime)) {
                    toBeAdd.add(toRecord(contact));
                }
            }
            // Progress uses totalAdd, the number of ids, while the log reports addCount, the
            // number of records actually found.
            final int addCount = toBeAdd.size();
            final int totalAdd = addedIds.size();

            StringBuilder sbs = new StringBuilder();

            SQLiteStatement stmt = null;
            try {
                stmt = db.compileStatement(insertSql);
                db.beginTransaction();
                int totalDone = 0;
                int percent = -1;
                for (ContactRecord record : toBeAdd) {
                    bindInsert(stmt, record);

                    // Progress counting runs only for the initial sync with a listener attached,
                    // matching updateProgress's own check.
                    if (mInitialSync && mProgressListener != null && totalAdd > 0) {
                        totalDone++;
                        percent = updateProgress(totalAdd, totalDone, percent);
                    }

                    if (DebugHelper.enabled) {
                        sbs.append("add").append("-- ").append(record.toLogString()).append("\n");
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                SdkLog.warn(TAG, "addLocal failed", e);
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    SdkLog.warn(TAG, "addLocal failed", e);
                }
                if (stmt != null) {
                    stmt.close();
                }

                if (DebugHelper.enabled) {
                    SdkLog.info("textone-phonebook", sbs.append("end add rows in transaction \n")
                            .append(TAG + " add local count=" + addCount).toString());
                }
            }

            SdkLog.info(TAG, TAG + " add local count=" + addCount);
        }

        /**
         * Binds the update statement: parameters 1 to 17 and 20 fill SET columns, 21 is the
         * data_id in WHERE, and the row is updated in place.
         */
        private void bindUpdate(SQLiteStatement stmt, ContactRecord c) {
            stmt.clearBindings();

            // Because of clearBindings above, the unbound uid and linked_primary_data_id
            // parameters are written as NULL on every update.
            stmt.bindLong(1, c.contactId);
            if (c.name != null) {
                stmt.bindString(2, c.name);
            }
            if (c.pinyin1 != null) {
                stmt.bindString(3, c.pinyin1);
            }
            if (c.pinyin2 != null) {
                stmt.bindString(4, c.pinyin2);
            }
            if (c.t9key1 != null) {
                stmt.bindString(5, c.t9key1);
            }
            if (c.t9key2 != null) {
                stmt.bindString(6, c.t9key2);
            }

            if (c.phone != null) {
                stmt.bindString(7, c.phone);
            }
            if (c.formatPhone != null) {
                stmt.bindString(8, c.formatPhone);
            }
            stmt.bindLong(9, c.phoneType);

            if (c.phoneLabel != null) {
                stmt.bindString(10, c.phoneLabel);
            }
            if (c.company != null) {
                stmt.bindString(11, c.company);
            }
            if (c.position != null) {
                stmt.bindString(12, c.position);
            }
            if (c.lookUpKey != null) {
                stmt.bindString(13, c.lookUpKey);
            }

            stmt.bindLong(14, c.version);
            stmt.bindLong(15, c.rawContactId);
            if (c.sortedName != null) {
                stmt.bindString(16, c.sortedName);
            }
            if (c.searchPinyin != null) {
                stmt.bindString(17, c.searchPinyin);

            }

            // uid (18) and linked_primary_data_id (19) stay unbound
            stmt.bindLong(20, c.starred);
            stmt.bindLong(21, c.dataId);
            // A data_id with no local row matches nothing, and the update silently changes no row.
            stmt.execute();
        }

        /**
         * Used by the small-set path: updates matching rows in one transaction, then evicts photos
         * and broadcasts new names only if it committed.
         */
        private void updateLocal(SQLiteDatabase db, Set<Long> updatedIds, List<ContactItem2> contacts) {
            HashMap<String, String> names = new HashMap<String, String>();
            List<ContactRecord> toBeUpdate = new ArrayList<ContactRecord>();
            List<Long> contractsToBeEvict = new ArrayList<Long>();
            for (ContactItem2 contact : contacts) {
                if (updatedIds.contains(contact.createTime)) {
                    if (!contractsToBeEvict.contains(contact.lastUpdated)) {
                        contractsToBeEvict.add(contact.lastUpdated);
                    }
                    // Names are keyed by sourceName; if two updated items share a sourceName, the
                    // later name wins.
                    names.put(contact.sourceName, contact.name);
                    toBeUpdate.add(toRecord(contact));
                }
            }

            final int count = toBeUpdate.size();

            StringBuilder sbs = new StringBuilder();
            boolean committed = false;

            SQLiteStatement stmt = null;
            try {
                stmt = db.compileStatement(updateSql);
                db.beginTransaction();
                sbs.append("begin update rows in transaction");
                for (ContactRecord record : toBeUpdate) {
                    bindUpdate(stmt, record);
                    if (DebugHelper.enabled) {
                        sbs.append("unpdate").append("-- ").append(record.toLogString()).append("\n");
                    }
                }
                db.setTransactionSuccessful();
                committed = true;
            } catch (Exception e) {
                SdkLog.warn(TAG, "updateLocal failed", e);
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    SdkLog.warn(TAG, "updateLocal failed", e);
                }
                if (stmt != null) {
                    stmt.close();
                }

                if (DebugHelper.enabled) {
                    SdkLog.info("textone-phonebook", sbs.append("end update rows in transaction \n")
                            .append(TAG + " update local count=" + count).toString());
                }
            }

            // Name and photo caches are refreshed only for a committed transaction, so listeners
            // never see names that were rolled back.
            if (committed) {
                ContactPool.getInstance().evictPhotos(contractsToBeEvict);
                NameCacheNotifier.broadcastNames(mContext, names);
            }

            SdkLog.info(TAG, TAG + " update local count=" + count);
        }

        /**
         * Deletes with one IN clause. Precondition: removedIds is non-empty, which doSync
         * guarantees before calling decideRemoval.
         */
        private void deleteLocal(SQLiteDatabase db, List<Long> removedIds) {
            // Example: ids 5 and 9 build "data_id IN (5,9)"; the trailing comma is removed before
            // the closing parenthesis.
            StringBuilder where = new StringBuilder("data_id IN (");
            for (Long id : removedIds) {
                where.append(id).append(",");
            }
            where.deleteCharAt(where.length() - 1);
            where.append(")");

            try {
                int c = db.delete("sub_phonebook", where.toString(), null);
                // A mismatch, such as ids already gone locally, is only logged; the sync
                // continues.
                if (c != removedIds.size()) {
                    SdkLog.warn(TAG, TAG + " delete count not same expect=" + removedIds.size() + ", actual=" + c);
                }

                SdkLog.info(TAG, TAG + " delete local count=" + c);
                if (DebugHelper.enabled) {
                    SdkLog.info("textone-phonebook",
                            "delete" + "-- " + where.toString());
                }
            } catch (Exception e) {
                SdkLog.warn(TAG, TAG + " fail to delete local", e);
            }
        }

        /**
         * Builds the local side of the comparison: data_id maps to (version, contact_id), read
         * from every row of sub_phonebook.
         */
        private Map<Long, Pair<Integer, Long>> loadLocalVersions(SQLiteDatabase db) {
            Cursor cursor = null;
            Map<Long, Pair<Integer, Long>> versions = new HashMap<Long, Pair<Integer, Long>>();
            String[] projection = {
                    "data_id",
                    "version",
                    "contact_id"
            };
            try {
                cursor = db.query("sub_phonebook", projection, null, null, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // A duplicate data_id keeps only the last row read.
                        versions.put(
                                cursor.getLong(0),
                                new Pair<Integer, Long>(cursor.getInt(1), cursor.getLong(2)));
                    }
                }
            } catch (Exception e) {
                // Keep whatever was read before the failure
            } finally {
                IoUtils.closeCursor(cursor);
            }
            return versions;
        }

        /**
         * Returns true at most once per 24 hours across processes, and records the time as soon as
         * it returns true.
         */
        private boolean needSyncStarred() {
            boolean result = false;
            SharedPreferences preferences = mContext.getSharedPreferences("SynsStarredContact",
                    Context.MODE_MULTI_PROCESS);
            // With no stored time the default 0 makes the first check return true.
            long lastSync = preferences.getLong("lastSync", 0);
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
            if (System.currentTimeMillis() - lastSync > 24 * 60 * 60 * 1000) {
                result = true;
                preferences.edit().putLong("lastSync", System.currentTimeMillis()).apply();
            }
            return result;
        }
    }

    /**
     * A listener set after the initial sync has finished gets onInitialSyncDone at once, on the
     * caller's thread, so it does not wait for a callback that will not come.
     */
    public void setProgressListener(ProgressListener listener) {
        mProgressListener = listener;
        if (!mInitialSync && mProgressListener != null) {
            mProgressListener.onInitialSyncDone();
        }
    }

    /**
     * Called on the executor thread; it returns the integer percent and posts onProgress to the
     * main thread only when that value changes.
     */
    private int updateProgress(int total, int done, int oldPercent) {
        if (!mInitialSync || mProgressListener == null) {
            return oldPercent;
        }
        // Integer division: with 250 to add, 3 done gives 1 and 5 done gives 2, so at most about
        // 101 notifications are posted.
        final int percent = done * 100 / total;
        if (percent != oldPercent) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is checked again on the main thread because it may have been
                    // replaced or cleared since the post.
                    if (mProgressListener != null) {
                        mProgressListener.onProgress(percent);
                    }
                }
            });
        }
        return percent;
    }

    /**
     * Callbacks are delivered only during the first sync of the process, plus onInitialSyncDone
     * for listeners set later.
     */
    public interface ProgressListener {
        public void onSyncStart();

        public void onProgress(int percent);

        public void onInitialSyncDone();
    }

    /**
     * One sub_phonebook row as built by toRecord; string fields are empty rather than null except
     * name, phone and formatPhone, which the bind methods skip when null.
     */
    private static class ContactRecord {
        long dataId;
        long contactId;
        String name;
        String pinyin1;
        String pinyin2;
        String t9key1;
        String t9key2;
        String sortedName;
        String searchPinyin;
        String phone;
        String formatPhone;
        long phoneType;
        String phoneLabel;
        String company;
        String position;
        String lookUpKey;
        long version;
        long rawContactId;
        int starred;

        /**
         * Used only for debug logging of added and updated rows.
         */
        public String toLogString() {
            StringBuilder sb = new StringBuilder();
            sb.append("dataId:").append(dataId).append(" ").append("contactId:").append(contactId)
                    .append(" ")
                    .append("version:").append(version).append(" ")
                    .append("name:").append(name).append(" ").append("phone:").append(phone)
                    .append(" ").append("phoneType").append(phoneType).append(" ")
                    .append("company:").append(company).append(" ")
                    .append("position:").append(position).append(" ")
                    .append("lookupKey:").append(lookUpKey).append(" ").append("searchPinyin:")
                    .append(searchPinyin).append(" ").append("rawContactId:")
                    .append(rawContactId).append(" ")
                    .append("starred:").append(starred);
            return sb.toString();
        }
    }

}
