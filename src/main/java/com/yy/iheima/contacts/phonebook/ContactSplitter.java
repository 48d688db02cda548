/*
 * Keeps each contact's phone rows in sub_phonebook grouped under a primary data row, for contacts
 * whose ids are stored as not yet processed. Ids enter through addSplitContactIds, or through
 * checkNeedSplit: after 300 ms it submits SplitCheckTask, which, only while StrangerPuller reports
 * idle, copies the stored ids into pendingIds and calls runSplitCheck. processTask then takes a
 * snapshot of pendingIds and runs splitContacts on the shared executor. splitContacts queries the
 * rows in batches of 80 and hands each batch to writeSplitInfo. A batch's ids leave
 * SyncRecordStorage only after its update transaction commits, so an interrupted run is retried on
 * a later check.
 */
package com.yy.iheima.contacts.phonebook;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.cmcm.util.IoUtils;
import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class ContactSplitter implements StrangerPuller.Listener {
    private static ContactSplitter instance;
    private static final String logTag = "[" + ContactSplitter.class.getSimpleName() + "]";

    /**
     * Contact ids waiting to be processed; every read and write of this set synchronizes on the
     * set itself.
     */
    private Set<Long> pendingIds = new HashSet<Long>();
    private Context context;
    /**
     * Set while processTask is splitting, so only one split pass runs at a time.
     */
    private AtomicBoolean running = new AtomicBoolean(false);

    private Set<Object> listeners = new HashSet<Object>();

    public static ContactSplitter getInstance() {
        if (instance == null) {
            instance = new ContactSplitter();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // Registering as a StrangerPuller listener makes each onChanged call start a split check.
        // init must run first, since checkNeedSplit and splitContacts both pass context on.
        StrangerPuller.getInstance().addListener(this);
    }

    private Handler handler = new Handler(Looper.getMainLooper());
    @Override
    public void onChanged() {
        checkNeedSplit();
    }


    /**
     * Persists the union of the stored unprocessed ids and contactIds, and adds both to
     * pendingIds. The stored set lasts until writeSplitInfo removes each batch after a successful
     * commit. contactIds must not be null, since its size is read first.
     */
    public void addSplitContactIds(Collection<Long> contactIds) {
        SdkLog.debug("textone-contact", "addSplitContactIDs size:" + contactIds.size());
        synchronized (pendingIds) {
            Set<Long> unSplitContactIds = SyncRecordStorage.getInstance().getUnSplitContactIds();
            if (unSplitContactIds != null) {
                pendingIds.addAll(unSplitContactIds);
            } else {
                // With nothing stored yet, a new set sized for the incoming ids becomes the one to
                // persist.
                unSplitContactIds = new HashSet<Long>(contactIds.size());
            }
            unSplitContactIds.addAll(contactIds);
            SyncRecordStorage.getInstance().setUnSplitContactIds(unSplitContactIds);
            pendingIds.addAll(contactIds);
        }
    }

    /**
     * When the executor queue is full the task is rejected and the exception is swallowed, so the
     * ids wait in pendingIds and storage for a later check.
     */
    public void runSplitCheck() {
        try {
            ExecutorManager.getInstance().getExecutor().execute(processTask);
        } catch (Exception ex) {
            // RejectedExecution
        }
    }

    private Runnable processTask = new Runnable() {
        @Override
        public void run() {
            // compareAndSet lets only one thread into the split; a second caller takes the else
            // branch instead of blocking.
            if (running.compareAndSet(false, true)) {
                // A copy is split so that ids added during the pass don't change the set being
                // iterated; the lock is held only while copying.
                Set<Long> currentIds = new HashSet<Long>();
                synchronized (pendingIds) {
                    currentIds.addAll(ContactSplitter.this.pendingIds);
                }
                try {
                    splitContacts(currentIds);
                } finally {
                    // Cleared in finally so that an exception in splitContacts can't leave every
                    // later pass stuck in the retry branch.
                    running.set(false);
                }
            } else {
                // Removing before posting keeps at most one retry pending: several busy calls
                // within 1.5 s collapse into one runSplitCheck after the last of them.
                ThreadHandlers.getOtherHandler().removeCallbacks(splitTask);
                ThreadHandlers.getOtherHandler().postDelayed(splitTask, 1500);
            }
        }
    };

    private Runnable splitTask = new Runnable() {
        @Override
        public void run() {
            runSplitCheck();
        }
    };

    /**
     * One sub_phonebook row as read by splitContacts. writeSplitInfo fills in linkedPrimaryDataId,
     * and null there means the row is written with no primary.
     */
    private static final class ContactPhone {
        public long contactId;
        public int uid;
        public String formatPhone;
        public long dataId;
        public Long linkedPrimaryDataId;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("contactId:").append(contactId)
                    .append(" uid:").append(uid)
                    .append(" formatPhone:").append(formatPhone)
                    .append(" dataId:").append(dataId)
                    .append(" linked_primary_dataId:").append(linkedPrimaryDataId);
            return sb.toString();
        }
    }

    /**
     * Example: 170 ids are split into batches of 80, 80 and 10. Each batch gets one query and one
     * writeSplitInfo call, and a failed query skips only that batch.
     */
    private void splitContacts(Set<Long> unsplittedIds) {
        SdkLog.info("textone-contact", logTag + "begin splitContacts");
        // This check also means every batch below holds at least one id, which removing the
        // trailing comma relies on.
        if (unsplittedIds == null || unsplittedIds.size() == 0) return;
        CallDatabaseFactory.init(context);
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();

        int batchCount = 80;
        Iterator<Long> itor = unsplittedIds.iterator();
        Long[] contactIds = new Long[unsplittedIds.size()];
        int k = 0;
        while (itor.hasNext()) {
            Long contactId = itor.next();
            contactIds[k++] = contactId;
        }

        List<Long> segmentContactIds = new ArrayList<Long>();
        int p = 0;
        while (p < contactIds.length) {
            int c = 0;
            segmentContactIds.clear();
            StringBuilder sb = new StringBuilder();
            while (c < batchCount && p < contactIds.length) {
                sb.append("\"").append(contactIds[p]).append("\"").append(",");
                segmentContactIds.add(contactIds[p]);

                c++;
                p++;
            }

            // Drops the comma after the last id.
            sb.deleteCharAt(sb.length() - 1);
            // The ordering groups each contact's rows together, puts rows with a nonzero uid
            // before rows without one, and places equal phone numbers side by side; writeSplitInfo
            // depends on this order.
            String sql = String.format("select contact_id, format_phone, uid, data_id, " +
                            "(CASE WHEN uid IS NOT NULL AND uid != 0 THEN 1 ELSE 0 END) AS uid_flag " +
                            "from sub_phonebook where contact_id in (%s) " +
                            "order by contact_id, uid_flag desc, format_phone ",
                    sb.toString());
            List<ContactPhone> contactPhones;
            Cursor c2 = null;
            // Groups rows by contact id; because the rows arrive sorted, each list keeps the query
            // order.
            LongSparseArray<List<ContactPhone>> multiMap = new LongSparseArray<List<ContactPhone>>();
            int count2 = 0;
            try {
                c2 = db.rawQuery(sql, null);
                if (c2 != null) {
                    // On a query error the batch is skipped, so its ids stay stored.
                    while (c2.moveToNext()) {
                        ContactPhone contactPhone = new ContactPhone();
                        contactPhone.contactId = c2.getLong(0);
                        contactPhone.formatPhone = c2.getString(1);
                        contactPhone.uid = c2.getInt(2);
                        contactPhone.dataId = c2.getLong(3);
                        count2++;

                        contactPhones = multiMap.get(contactPhone.contactId);
                        if (contactPhones == null) {
                            contactPhones = new ArrayList<ContactPhone>();
                            multiMap.put(contactPhone.contactId, contactPhones);
                        }
                        contactPhones.add(contactPhone);
                    }
                }
            } catch (Exception ex) {
                SdkLog.warn("textone-contact", logTag + "query phone contact failed", ex);
                continue;
            } finally {
                IoUtils.closeCursor(c2);
            }

            // remain count is the number of ids not yet placed in any batch.
            SdkLog.info("textone-contact", logTag + "query phone contact completed. remain count:" + (contactIds.length - p)
                    + " contact count:" + multiMap.size()
                    + " phone count:" + count2);
            // write to db
            writeSplitInfo(db, multiMap, segmentContactIds);
        }
    }


    /**
     * Walks each contact's rows in query order and picks a primary row for each one. Example:
     * A(uid 5, phone 111, data 10), B(uid 7, 111, data 11), C(uid 9, 222, data 12), D(uid 0, 333,
     * data 13). A and C become their own primaries, B links to 10, and D links to 12, the last
     * primary seen. A contact with only uid 0 rows gets null for all of them. All rows are then
     * written in one transaction.
     */
    private void writeSplitInfo(SQLiteDatabase db, LongSparseArray<List<ContactPhone>> multiMap, List<Long> segmentContactIds) {
        List<ContactPhone> contactPhones;
        List<ContactPhone> processList = new ArrayList<ContactPhone>();
        List<Long> finishedContactIds = new ArrayList<Long>(multiMap.size());
        int makeLinkedCount = 0;
        for (int i = 0; i < multiMap.size(); i++) {
            contactPhones = multiMap.valueAt(i);
            finishedContactIds.add(multiMap.keyAt(i));

            if (contactPhones != null && contactPhones.size() > 0) {
                ContactPhone currentContactPhone = null;
                for (ContactPhone contactPhone : contactPhones) {
                    // A row with a nonzero uid starts a new primary unless its phone equals the
                    // phone of the current primary.
                    if (contactPhone.uid != 0) {
                        if (currentContactPhone == null || (currentContactPhone != null
                                && !TextUtils.equals(currentContactPhone.formatPhone, contactPhone.formatPhone))) {
                            contactPhone.linkedPrimaryDataId = contactPhone.dataId;
                            currentContactPhone = contactPhone; // replace with current
                        } else {
                            contactPhone.linkedPrimaryDataId = currentContactPhone.dataId;
                        }
                    } else {
                        // uid is 0
                        if (currentContactPhone != null) {
                            contactPhone.linkedPrimaryDataId = currentContactPhone.dataId;
                            // Counts every uid 0 row, whether or not it found a primary.
                            makeLinkedCount++;
                        } else {
                            contactPhone.linkedPrimaryDataId = null;
                            makeLinkedCount++;
                        }
                    }
                    processList.add(contactPhone);
                }
            }
        }
        int updateSize = 0;
        boolean finished = false;
        SQLiteStatement statement = null;
        try {
            statement = db.compileStatement("update sub_phonebook " +
                    "set linked_primary_data_id = ? where data_id = ?");
            db.beginTransaction();
            for (ContactPhone p : processList) {
                // Clearing leaves parameter 1 unbound when there is no primary, and SQLite treats
                // an unbound parameter as NULL, so the column is set to NULL.
                statement.clearBindings();
                if (p.linkedPrimaryDataId != null) {
                    statement.bindLong(1, p.linkedPrimaryDataId);
                }
                statement.bindLong(2, p.dataId);
                // execute() reports no row count before Honeycomb, so each statement there counts
                // as one updated row.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    statement.execute();
                    updateSize++;
                } else {
                    // Adds the number of rows this data_id actually matched.
                    updateSize += statement.executeUpdateDelete();
                }
            }
            db.setTransactionSuccessful();
            finished = true;
        } catch (Exception ex) {
            SdkLog.warn("textone-contact", "splitContactListMap update db failed", ex);
        } finally {
            try {
                db.endTransaction();
            } catch (Exception ex2) {
                SdkLog.warn("textone-contact", "splitContactListMap commit db failed", ex2);
                // A failed commit also counts as unfinished, so the batch's ids stay stored for a
                // retry.
                finished = false;
            }
            if (statement != null) {
                statement.close();
            }
        }

        // when work finished, remove contact ids from unsplited list.
        if (finished) {
            // Removes the whole batch, including ids for which the query returned no rows, so
            // those contacts are not retried either.
            SyncRecordStorage.getInstance().removeSplitedContactIds(segmentContactIds);
        }

        SdkLog.info("textone-contact", logTag + "write spilt info to db. " +
                "total size:" + processList.size() + " makeLinkedCount:" + makeLinkedCount + "actually update size:" + updateSize);
    }

    /**
     * Returns without scheduling when AppUtil.isAppReady fails; otherwise the check runs 300 ms
     * later on the other handler thread. Each call posts its own delayed check.
     */
    public void checkNeedSplit() {
        SdkLog.debug("textone-contact", logTag + "checkNeedSplit");
        if (!AppUtil.isAppReady(context)) return;

        ThreadHandlers.getOtherHandler().postDelayed(checkTask, 300);
    }

    private Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Handing off to the executor keeps the storage read off the handler thread. A
                // rejected submission is dropped, and only a later checkNeedSplit call retries.
                ExecutorManager.getInstance().getExecutor().execute(new SplitCheckTask());
            } catch (Exception e) {
                // RejectedExecution
            }
        }
    };

    private class SplitCheckTask implements Runnable {

        @Override
        public void run() {

            // While StrangerPuller is busy the check does nothing; another one has to come from a
            // later checkNeedSplit call.
            if (StrangerPuller.getInstance().isIdle()) {
                SdkLog.debug("textone-contact", "CheckNeedSplitTask#run");
                Set<Long> unsplitedContactIds = SyncRecordStorage.getInstance().getUnSplitContactIds();
                if (unsplitedContactIds == null || unsplitedContactIds.size() <= 0) {
                    return;
                }

                SdkLog.info("textone-contact", logTag + "Have unsplited contact ids. size:" + unsplitedContactIds.size());

                synchronized (pendingIds) {
                    pendingIds.addAll(unsplitedContactIds);
                }
                runSplitCheck(); // run task
            }
        }
    }


}
