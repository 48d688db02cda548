/*
 * Keeps the phone's address book in sync with the server, running all its work on the shared
 * daemon handler. Scheduled checks feed each other: a dirty check posts a delayed delta sync
 * request if a "SYSCONTACT" marker file exists, and a sync-flag check asks the server, at most
 * once a day, whether a full sync is needed. fullUpdate uploads every contact in batches of 80,
 * awaiting each batch, and saves the SyncRecord only if all succeed. deltaUpdate diffs the current
 * numbers against the saved record, sends the changes as batches from buildTasks, updates the
 * record after each accepted batch, and falls back to fullUpdate when the record is unusable or
 * the server asks.
 */
package com.yy.iheima.fgservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.yy.iheima.contacts.SyncRecord;
import com.yy.iheima.contacts.phonebook.ContactPoolFlag;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.UserOutlets;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.ipcoutlets.RemoteCalls;
import com.yy.iheima.util.ContactLoader2;
import com.yy.iheima.util.ContactLoader2.ContactInfo;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.module.buddy.DeltaImportCallback;
import com.yy.sdk.service.IIntResultListener;
import com.yy.sdk.service.IResultListener;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ContactSyncManager {

    /**
     * Used for the "contact_sync" preferences, the files directory holding the marker file, and
     * contact loading.
     */
    private Context context;

    /**
     * The checkers and deltaSyncTask are single reused instances so removeCallbacks can find and
     * replace a pending post of the same Runnable.
     */
    private DirtyFlagChecker dirtyChecker;
    private SyncFlagChecker syncFlagChecker;


    public ContactSyncManager(Context context) {
        this.context = context;

        dirtyChecker = new DirtyFlagChecker();
        syncFlagChecker = new SyncFlagChecker();
    }

    /**
     * SyncFlagChecker compares this timestamp against a 24 hour window.
     */
    private void saveLastGetSyncFlagTime() {
        SharedPreferences storage = context.getSharedPreferences("contact_sync", Context.MODE_PRIVATE);

        long millis = System.currentTimeMillis();
        storage.edit().putLong("last_get_sync_flag_time", millis).commit();
    }

    /**
     * Asks the server whether a full sync is required; result 1 requests a full sync, any other
     * value is only logged, and failures are ignored.
     */
    private void requestContactsSyncFlag() {
        try {
            if (!YYGlobals.isBound()) {
                SdkLog.warn("textone-contact", "getContactsSyncFlag but svc not bound");
            } else {
                SdkLog.debug("textone-contact", "getContactsSyncFlag");
                UserOutlets.getContactsSyncFlag(new IIntResultListener() {
                    @Override
                    public void onSuccess(final int result) throws RemoteException {
                        // Moves the decision onto the daemon handler, where the other sync tasks
                        // also run.
                        ThreadHandlers.getDaemonHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (result == 1) {
                                    SdkLog.info("textone-contact", "[ContactSyncModule] getSyncFlag server return isRequireSync: true");
                                    FgWorkService.requestYyFullSync(context);
                                } else {
                                    SdkLog.info("textone-contact", "[ContactSyncModule] getSyncFlag server return isRequireSync: false");
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int error) throws RemoteException {
                    }

                    @Override
                    public IBinder asBinder() {
                        return null;
                    }
                });
                // Saved as soon as the request is issued, not when it answers, so a query that
                // fails still blocks another one for 24 hours.
                saveLastGetSyncFlagTime();
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行延时更新通讯录数据.
     */
    public void scheduleDirtyCheck(boolean force) {
        // The checker is shared, so if this is called twice before it runs, the last force value
        // wins.
        dirtyChecker.setForce(force);
        ThreadHandlers.getDaemonHandler().post(dirtyChecker);
    }

    /**
     * 开始检查同步标记
     */
    public void scheduleSyncFlagCheck() {
        // Removing first means repeated calls keep only one pending check, 30 seconds after the
        // latest call.
        ThreadHandlers.getDaemonHandler().removeCallbacks(syncFlagChecker);
        ThreadHandlers.getDaemonHandler().postDelayed(syncFlagChecker, 30 * 1000);
    }

    private class SyncFlagChecker implements Runnable {
        @Override
        public void run() {
            SdkLog.debug("textone-contact", "executing check need get sync flag");
            SharedPreferences storage = context.getSharedPreferences("contact_sync", Context.MODE_PRIVATE);
            long lastGetTime = storage.getLong("last_get_sync_flag_time", 0);
            // A missing timestamp reads as 0, so the first check always queries the server; after
            // that, a query 23 hours ago skips it and one 25 hours ago runs it.
            if (System.currentTimeMillis() - lastGetTime > 24 * 3600L * 1000L) {
                requestContactsSyncFlag();
            }
        }
    }

    private class DirtyFlagChecker implements Runnable {
        private boolean force;

        public void setForce(boolean force) {
            this.force = force;
        }

        @Override
        public void run() {
            SdkLog.debug("textone-contact", "executing dirty check, force:" + force);
            // The marker file is deleted by deltaUpdate, so without force a delta sync is
            // scheduled only while contacts are flagged as changed.
            if (new File(context.getFilesDir(), "SYSCONTACT").exists() || force) {
                // Re-posting debounces bursts of dirty checks into one delta sync 30 seconds after
                // the latest.
                ThreadHandlers.getDaemonHandler().removeCallbacks(deltaSyncTask);
                ThreadHandlers.getDaemonHandler().postDelayed(deltaSyncTask, 30 * 1000);
            }
        }
    }

    private Runnable deltaSyncTask = new Runnable() {
        @Override
        public void run() {
            SdkLog.debug("textone-contact", "executing delta sync task");
            FgWorkService.requestYyDeltaSync(context);
        }
    };

    /**
     * Replaces any pending delta sync; a delay of zero or less posts it to run as soon as the
     * handler is free.
     */
    public void scheduleDeltaUpdate(long delay) {
        ThreadHandlers.getDaemonHandler().removeCallbacks(deltaSyncTask);
        if (delay <= 0) {
            ThreadHandlers.getDaemonHandler().post(deltaSyncTask);
        } else {
            ThreadHandlers.getDaemonHandler().postDelayed(deltaSyncTask, delay);
        }
    }

    public void cancelDeltaUpdate() {
        ThreadHandlers.getDaemonHandler().removeCallbacks(deltaSyncTask);
    }

    /**
     * Batch limit used by buildTasks; fullUpdate passes the same value as a literal to partition.
     */
    private static final int MAX_FULL_UPDATE = 80;

    /**
     * Uploads the whole address book, saves a fresh SyncRecord only when every batch succeeds,
     * and, when readyShow is set, enables the remote feature whatever the outcome.
     */
    public void fullUpdate(boolean readyShow) {
        SdkLog.info("textone-contact", "contactSync#fullUpdate, readyShow=" + readyShow);

        final long startTime = SystemClock.uptimeMillis();
        // The record is emptied and saved before any upload, so a run that fails or returns early
        // leaves an empty record and the next deltaUpdate falls back to a full update.
        SyncRecord record = new SyncRecord(context);
        //clean all first.
        record.clear();
        record.save();

        // get Contact info from phone.
        String myPhone = null;
        try {
            myPhone = AccountOutlets.getMyPhone();
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
            return;
        }

        if (TextUtils.isEmpty(myPhone)) {
            SdkLog.warn("mark", "ContactSync#fullUpdate skipped coz myPhone invalid:" + myPhone);
            return;
        }

        HashMap<String, ContactInfo> sysContact = ContactLoader2.loadContacts(context, myPhone);
        SdkLog.debug("textone-contact", "loaded system contact:" + (sysContact == null ? 0 : sysContact.size()));
        // Loading is retried once; if the second attempt is also null or empty, nothing is
        // uploaded.
        if (sysContact == null || sysContact.size() == 0) {
            sysContact = ContactLoader2.loadContacts(context, myPhone);
            SdkLog.debug("textone-contact", "2#loaded system contact:" + (sysContact == null ? 0 : sysContact.size()));
            if (sysContact == null || sysContact.size() == 0) {
                SdkLog.error("textone-contact", "read system contact failed or empty.");
                return;
            }
        }

        final HashMap<Long, String> phoneInfo = new HashMap<>(sysContact.size());
        final long[] phoneLong = new long[sysContact.size()];

        // convert to update info.
        HashSet<String> phones = new HashSet<>(sysContact.size());

        List<Long> allPhones = new ArrayList<>();

        // Every number goes into allPhones and the record's phone set, but only numbers whose info
        // serializes to non-null JSON are sent to the server.
        for (Map.Entry<String, ContactInfo> entry : sysContact.entrySet()) {
            String key = entry.getKey();
            ContactInfo value = entry.getValue();
            long phoneLong2 = PhoneNumUtil.toPhoneKey(key);
            String jsonString = value.toJsonString();
            if (jsonString != null) {
                phoneInfo.put(phoneLong2, jsonString);
            }

            allPhones.add(phoneLong2);

            phones.add(key);
        }

        record.myPhone = String.valueOf(myPhone);
        record.lastSyncTime = System.currentTimeMillis();
        record.phoneSet = phones;

        final long myPhoneKey = PhoneNumUtil.toPhoneKey(myPhone);

        // Enabled only past the early returns above, and the remaining code has no return, so it
        // is always disabled again at the end.
        ContactPoolFlag.setEnabled(true);

        final AtomicBoolean isErr = new AtomicBoolean(false);
        // For example, 200 numbers give batches of 80, 80 and 40, sent in order with each awaited
        // before the next.
        List<List<Long>> allParts = AppUtil.partition(allPhones, 80);
        for (List<Long> part : allParts) {
            final HashMap<Long, String> phoneInfoPart = new HashMap<>(part.size());
            for (Long phone : part) {
                String info = phoneInfo.get(phone);
                if (info != null) {
                    phoneInfoPart.put(phone, info);
                }
            }
            final CountDownLatch latch = new CountDownLatch(1);
            try {
                UserOutlets.queryContactRelations(phoneInfoPart, myPhoneKey, new IResultListener() {
                    @Override
                    public void onSuccess() throws RemoteException {
                        SdkLog.info("textone-contact", "full update request success:");
                        latch.countDown();
                    }

                    @Override
                    public void onError(int err) throws RemoteException {
                        SdkLog.warn("textone-contact", "full update request fail,err=" + err);
                        isErr.set(true);
                        latch.countDown();
                    }

                    @Override
                    public IBinder asBinder() {
                        return null;
                    }
                }, readyShow);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                // An unbound service releases the wait and sets isErr, so the loop stops.
                isErr.set(true);
                latch.countDown();
            }
            try {
                // A timeout is treated as an error, and an interrupt is logged and swallowed.
                boolean b = latch.await(NetworkTimeouts.readTimeout * 2, TimeUnit.MILLISECONDS);
                SdkLog.debug("textone-contact", "full update request await done=" + b);
                if (!b) {
                    isErr.set(true);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // One failed or timed-out batch stops the rest, and the record stays empty because it
            // is not saved below.
            if (isErr.get()) {
                SdkLog.error("textone-contact", "full update cancel all due to one req fail.");
                break;
            }
        }

        if (!isErr.get()) {
            SdkLog.debug("textone-contact", "#### contact full sync done!");
            //only when all req's are ok, write sync record as stat
            //flag.
            record.save();
        }

        if (readyShow) {
            SdkLog.debug("textone-contact", "contact first full update done, enable contact sync flag.");
            RemoteCalls.enableRemoteFeature();
        }
        ContactPoolFlag.setEnabled(false);

        SdkLog.debug("textone-contact", "contact full update finished! cost time:" + (SystemClock.uptimeMillis() - startTime));
    }

    /**
     * One delta request: added numbers as phone keys with a map back to the original strings for
     * looking up their contact data, and deleted numbers as keys only.
     */
    public static class DeltaTask {
        //only record phone numbers.
        ArrayList<Long> added = new ArrayList<>();
        //added's phone number index.
        Map<Long, String> phoneByKey = new HashMap<>();
        ArrayList<Long> deleted = new ArrayList<>();


        void recordAdded(String phone) {
            // Null or empty numbers are dropped, so a task can hold fewer entries than were polled
            // for it.
            if (TextUtils.isEmpty(phone)) {
                return;
            }

            long l = PhoneNumUtil.toPhoneKey(phone);
            added.add(l);
            this.phoneByKey.put(l, phone);
        }

        void recordDeleted(String phone) {
            if (TextUtils.isEmpty(phone)) {
                return;
            }
            long l = PhoneNumUtil.toPhoneKey(phone);
            this.deleted.add(l);
        }

        @Override
        public String toString() {
            return "[delta_task]added:" + added.size() + ",deleted:" + deleted.size();
        }
    }

    /**
     * Sends only the changes since the last saved record, batch by batch, and switches to
     * fullUpdate when no record exists or the server asks for one.
     */
    public void deltaUpdate() {
        final long startTime = SystemClock.uptimeMillis();
        final SyncRecord record = new SyncRecord(context);

        //if no previous sync record, force to full update mode.
        if (!record.isValid() || record.phoneSet == null || record.phoneSet.isEmpty()) {
            SdkLog.error("textone-contact", "deltaUpdate:invalid state->do fullUpdate instead.");
            fullUpdate(false);
            return;
        }

        // The absolute value also covers a clock set backwards; for example, a record saved 30
        // seconds ago, or 30 seconds in the future, skips this run.
        final long interv = Math.abs(System.currentTimeMillis() - record.lastSyncTime);
        if (interv <= 60 * 1000L) {
            SdkLog.warn("textone-contact", "deltaUpdate: ignore this action due to interv <= 60000");
            return;
        }

        // get Contact info from phone.
        String myPhone = null;
        try {
            myPhone = AccountOutlets.getMyPhone();
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
            return;
        }

        if (TextUtils.isEmpty(myPhone)) {
            SdkLog.warn("mark", "ContactSync#deltaUpdate skipped coz myPhone invalid:" + myPhone);
            return;
        }

        final LinkedList<String> added = new LinkedList<>();
        final LinkedList<String> deleted = new LinkedList<>();
        // makeDiff returns null without touching the lists when nothing is loaded, so that case
        // ends at the empty-change check below.
        final Map<String, String> curContactInfo = makeDiff(record, added, deleted);

        if (added.isEmpty() && deleted.isEmpty()) {
            SdkLog.info("textone-contact", "deltaUpdate:no change happens after last update, do nothing.");
            return;
        }

        SdkLog.debug("textone-contact", "added:" + added);
        SdkLog.debug("textone-contact", "deleted:" + deleted);

        final List<DeltaTask> tasks = buildTasks(added, deleted);

        SdkLog.info("textone-contact", "deltaUpdate:tasks:" + tasks);

        final long myPhoneKey = PhoneNumUtil.toPhoneKey(myPhone);

        ContactPoolFlag.setEnabled(true);

        // One count per task; each callback or bind failure releases one, and a full-sync demand
        // releases all of them.
        final CountDownLatch allDone = new CountDownLatch(tasks.size());
        final AtomicBoolean cancel = new AtomicBoolean(false);

        for (DeltaTask task : tasks) {
            final long[] addedLongs = new long[task.added.size()];
            final long[] deletedLongs = new long[task.deleted.size()];

            //convert the added original phone set.
            Set<String> addedSet = new HashSet<>();
            int count = 0;
            for (long phone : task.added) {
                addedLongs[count++] = phone;
                String phoneKeyOrig = task.phoneByKey.get(phone);
                if (phoneKeyOrig != null) {
                    String s = curContactInfo.get(phoneKeyOrig);
                    if (s != null) {
                        addedSet.add(s);
                    }
                }
            }

            count = 0;
            for (Long phone : task.deleted) {
                deletedLongs[count++] = phone;
            }

            //load the contacts added in this task.
            HashMap<String, ContactInfo> sysContactPart = ContactLoader2.loadContactsByNumbers(context, myPhone, addedSet);

            final HashMap<Long, String> phoneInfoPart = new HashMap<>(sysContactPart.size());

            // convert to update info.
            for (Map.Entry<String, ContactInfo> entry : sysContactPart.entrySet()) {
                String key = entry.getKey();
                ContactInfo value = entry.getValue();
                long phoneLong2 = PhoneNumUtil.toPhoneKey(key);
                String jsonString = value.toJsonString();
                if (jsonString != null) {
                    phoneInfoPart.put(phoneLong2, jsonString);
                }
            }

            try {
                // Deleted numbers are sent as phone keys, added ones as serialized contact info
                // keyed by phone key.
                UserOutlets.importContactsDelta(deletedLongs, myPhoneKey, phoneInfoPart, new DeltaImportCallback() {

                    @Override
                    public IBinder asBinder() {
                        return null;
                    }

                    @Override
                    public void onSuccess(boolean requireFullSync) throws RemoteException {
                        // Once a full sync has been demanded, later callbacks leave the record
                        // untouched.
                        if (cancel.get()) {
                            SdkLog.info("textone-contact", "deltaUpdate task was canceled through fullSync required.");
                            return;
                        }

                        // Draining the latch lets the final await return at once, and fullUpdate
                        // runs at the end of deltaUpdate.
                        if (!cancel.get() && requireFullSync) {
                            cancel.set(true);
                            SdkLog.info("textone-contact", "deltaUpdate success and server require a full update.");
                            while (allDone.getCount() > 0) {
                                allDone.countDown();
                            }
                            return;
                        }

                        // The record is updated and saved after each accepted task, so progress
                        // persists even if a later task fails; numbers are stored as toPhoneString
                        // of their keys.
                        try {
                            record.myPhone = AccountOutlets.getMyPhone();
                        } catch (YYServiceUnboundException e1) {
                            e1.printStackTrace();
                        }
                        record.lastSyncTime = System.currentTimeMillis();
                        for (long phone : addedLongs) {
                            record.phoneSet.add(PhoneNumUtil.toPhoneString(phone));
                        }
                        for (long phone : deletedLongs) {
                            record.phoneSet.remove(PhoneNumUtil.toPhoneString(phone));
                        }
                        record.save();

                        SdkLog.info("textone-contact", "deltaUpdate success @ " + record.lastSyncTime);

                        allDone.countDown();
                    }

                    @Override
                    public void onFailed(int err) throws RemoteException {
                        SdkLog.error("textone-contact", "deltaUpdate failed,error:" + err);
                        //record nothing.
                        allDone.countDown();
                    }
                });
            } catch (YYServiceUnboundException e) {
                // An unbound service releases this task's count, so the final await does not wait
                // for it.
                e.printStackTrace();
                allDone.countDown();
            }


            // Only stops sending if a callback has already reported a full-sync demand before the
            // next task is built.
            if (cancel.get()) {
                SdkLog.info("textone-contact", "deltaUpdate task was break through fullSync required.");
                break;
            }
        }

        {
            // The marker file is removed once the tasks are sent, whether or not they succeed.
            File f = new File(context.getFilesDir(), "SYSCONTACT");
            if (f.exists()) {
                SdkLog.info("textone-contact", "deltaUpdate remove dirty flag file.");
                f.delete();
            }
        }

        try {
            // A single bounded wait covers all tasks together, not twice the read timeout per
            // task.
            allDone.await(NetworkTimeouts.readTimeout * 2, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        ContactPoolFlag.setEnabled(false);

        SdkLog.debug("textone-contact", "deltaUpdate cost time:" + (SystemClock.uptimeMillis() - startTime));

        if (cancel.get()) {
            //cancel all delta and turn to fullUpdate.
            fullUpdate(false);
        }
    }

    /**
     * Drains both lists into tasks of at most MAX_FULL_UPDATE entries, filling oversized lists
     * first and combining the remainder. For example, 200 added and 50 deleted give tasks of 80
     * added, 80 added, then 40 added with 40 deleted, then 10 deleted.
     */
    public static List<DeltaTask> buildTasks(LinkedList<String> added, LinkedList<String> deleted) {

        final List<DeltaTask> tasks = new ArrayList<>();

        while (!added.isEmpty() || !deleted.isEmpty()) {

            DeltaTask task = new DeltaTask();
            int size = added.size();
            int size2 = deleted.size();
            //if added > max, put max added into this task; try next task.
            if (size > MAX_FULL_UPDATE) {
                for (int i = 0; i < MAX_FULL_UPDATE; i++) {
                    task.recordAdded(added.poll());
                }
                tasks.add(task);
                continue;
            }
            //if deleted > max, put max deleted into this task; try next task.
            if (size2 > MAX_FULL_UPDATE) {
                for (int i = 0; i < MAX_FULL_UPDATE; i++) {
                    task.recordDeleted(deleted.poll());
                }
                tasks.add(task);
                continue;
            }

            //if left added/deleted is normal. try to combine one task.
            int count = 0;
            for (int i = 0; i < size; i++) {
                task.recordAdded(added.poll());
                count++;
            }

            for (int i = 0; i < size2; i++) {
                // Added entries always go in first, so deletions only fill the space left.
                if (count >= MAX_FULL_UPDATE) {
                    // task is full; remaining deleted go into the next task.
                    break;
                } else {
                    task.recordDeleted(deleted.poll());
                    count++;
                }
            }
            tasks.add(task);
        }
        return tasks;
    }

    /**
     * Fills deleted with recorded numbers no longer present and added with new numbers, and
     * returns the loaded map reduced to the added numbers. For example, record {A, B} and current
     * {B, C} give deleted {A}, added {C} and a map holding only C.
     */
    private Map<String, String> makeDiff(SyncRecord record, List<String> added, List<String> deleted) {
        String myPhone = null;
        try {
            myPhone = AccountOutlets.getMyPhone();
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }
        // If the service is unbound, myPhone stays null and is still passed to the loader.
        HashMap<String, String> sysPhones = ContactLoader2.loadPhoneNumbers(context, myPhone);
        // A copy, so removeAll below does not change the saved record's phone set.
        HashSet<String> recordPhones = new HashSet<>(record.phoneSet);
        // Both null returns happen before the lists are touched, so the caller sees no changes.
        if (sysPhones == null || sysPhones.isEmpty()) {
            SdkLog.error("textone-contact", "ContactSync.makeDiff no sys contact loaded, skip delta sync.");
            return null;
        }

        if (recordPhones == null || recordPhones.isEmpty()) {
            SdkLog.error("textone-contact", "ContactSync.makeDiff no previous sync record, do full update.");
            return null;
        }


        // Numbers present both now and in the record; they are neither added nor deleted.
        final Set<String> retained = new HashSet<>(sysPhones.keySet());
        retained.retainAll(recordPhones);


        recordPhones.removeAll(retained);
        deleted.addAll(recordPhones);


        for (String num : retained) {
            sysPhones.remove(num);
        }

        added.addAll(sysPhones.keySet());

        return sysPhones;
    }

}
