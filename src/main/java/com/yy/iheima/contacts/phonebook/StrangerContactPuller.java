/*
 * Fetches user info for uids that are not yet stored locally, and notifies listeners on the main
 * thread once no uids are left to fetch. queueUids holds uids back until the app is ready, then
 * submits a PullTask. PullTask retries later while the contact pool isn't ready or a pull is
 * running, and otherwise moves the unknown uids into pendingUids. pullRunnable drains pendingUids
 * in batches of up to 80 into inFlightUids, one batch at a time, and queryAndSave fetches each
 * batch. Each fetch outcome clears inFlightUids and either schedules the next batch or notifies
 * listeners.
 */
package com.yy.iheima.contacts.phonebook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.UserInfoFetcher;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.DebugHelper;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class StrangerContactPuller {
    private static StrangerContactPuller instance;

    private Context context;
    /**
     * Uids received before the app was ready; they are merged into the next queueUids call made
     * after it is ready.
     */
    private Set<Integer> deferredUids = new HashSet<Integer>();
    private Set<PullListener> listeners = new HashSet<PullListener>();
    private List<Integer> pendingUids = Collections.synchronizedList(new ArrayList<Integer>());
    private Handler handler = new Handler(Looper.getMainLooper());
    private DelayedPullTask delayedTask;
    /**
     * True only while pullRunnable runs its synchronous part, during which PullTask defers itself;
     * the asynchronous fetch is not covered.
     */
    private AtomicBoolean pulling = new AtomicBoolean(false);
    /**
     * The batch being fetched now. pullRunnable starts no new batch while this list is non-empty,
     * and every queryAndSave outcome clears it.
     */
    private List<Integer> inFlightUids = new ArrayList<Integer>();

    private StrangerContactPuller() {
        deferredUids = new HashSet<Integer>();
    }

    public synchronized static StrangerContactPuller getInstance() {
        if (instance == null) {
            instance = new StrangerContactPuller();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    private Runnable pullRunnable = new Runnable() {
        @Override
        public void run() {
            if (pendingUids.isEmpty()) return;

            pulling.set(true);
            try {
                if (YYGlobals.isBound() && AccountOutlets.isLoggedIn()) {
                    synchronized (inFlightUids) {
                        // A batch already in flight makes this run do nothing; the fetch's
                        // completion schedules the next run.
                        if (inFlightUids.isEmpty()) {
                            // Filters again because uids may have been stored since PullTask added
                            // them.
                            Set<Integer> exists = ContactInfoUtils.getExistingUids(context, pendingUids);
                            pendingUids.removeAll(exists);
                            if (pendingUids.size() == 0) {
                                notifyListeners(); // notify contact contants has changed.
                            } else {
                                int count = 0;
                                // Example: 200 pending uids give batches of 80, 80 and 40, each
                                // started after the previous fetch completes.
                                while (count < QUERY_LIMIT && !pendingUids.isEmpty()) {
                                    Integer uid = pendingUids.remove(0);
                                    inFlightUids.add(uid);
                                    count++;
                                }
                                queryAndSave(inFlightUids);
                            }
                        }
                    }
                }
            } catch (YYServiceUnboundException e) {
                SdkLog.error("StrangerContactInfoPuller", e.getMessage());
            } finally {
                pulling.set(false);
            }
        }
    };

    /**
     * isTaskQueued sees only queued tasks, so one run may wait while another executes; the
     * inFlightUids check stops them from both starting a batch.
     */
    private void schedulePull() {
        if (!ExecutorManager.getInstance().isTaskQueued(pullRunnable)) {
            ExecutorManager.getInstance().getExecutor().execute(pullRunnable);
        }
    }

    private void submitPull(List<Integer> uids) {
        if (uids == null || uids.size() <= 0) return;

        ExecutorManager.getInstance().getExecutor().execute(new PullTask(uids));
    }

    /**
     * Merges any deferred uids with the new ones; for example, deferred {1, 2} plus [3] submits
     * all three, with the deferred ones first in set order.
     */
    public void queueUids(List<Integer> uids) {
        if (!AppUtil.isAppReady(context)) {
            deferredUids.addAll(uids);
        } else {
            if (!deferredUids.isEmpty()) {
                List<Integer> all = new ArrayList<Integer>(deferredUids);
                deferredUids.clear();
                if (uids != null) all.addAll(uids);
                uids = all;
            }
            submitPull(uids);
        }
    }

    private class PullTask implements Runnable {
        private List<Integer> uids;

        public PullTask(List<Integer> uids) {
            this.uids = uids;
        }

        @Override
        public void run() {
            // While the pool isn't ready or a pull is running, the uids are retried 1500 ms later.
            // Only one delayed task is kept: a different list replaces the pending one, and the
            // same list just moves its time back.
            if (!ContactPool.getInstance().isReady() || pulling.get()) {
                if (delayedTask != null) {
                    if (delayedTask.uids == null || (delayedTask.uids != null
                            && !delayedTask.uids.equals(this.uids))) {

                        ThreadHandlers.getOtherHandler().removeCallbacks(delayedTask);
                        delayedTask = new DelayedPullTask(uids);
                        ThreadHandlers.getOtherHandler().postDelayed(delayedTask, 1500);

                    } else {

                        ThreadHandlers.getOtherHandler().removeCallbacks(delayedTask);
                        ThreadHandlers.getOtherHandler().postDelayed(delayedTask, 1500);
                    }
                } else {
                    delayedTask = new DelayedPullTask(uids);
                    ThreadHandlers.getOtherHandler().postDelayed(delayedTask, 1500);
                }
                return;
            }

            // Locks the list itself, because it is edited in place below.
            synchronized (uids) {
                Set<Integer> exists = null;
                try {
                    exists = ContactInfoUtils.getExistingUids(context, uids);
                } catch (Exception e) {
                    SdkLog.warn("StrangerContactInfoPuller", e.getMessage() == null ? "empty message" :
                            e.getMessage(), e);
                }
                if (exists != null) {
                    SdkLog.debug("StrangerContactInfoPuller", "exists size:" + exists.size());
                    uids.removeAll(exists);
                }
                // Drops uids that are already waiting, so the same uid isn't queued twice.
                uids.removeAll(pendingUids);
                if (uids.isEmpty()) {
                    SdkLog.debug("StrangerContactInfoPuller", "mUids is empty");
                    return;
                }
                pendingUids.addAll(uids);
                schedulePull();
            }
        }
    }

    private class DelayedPullTask implements Runnable {
        private List<Integer> uids;

        public DelayedPullTask(List<Integer> uids) {
            this.uids = uids;
        }

        @Override
        public void run() {
            if (uids != null && uids.size() > 0) {
                ExecutorManager.getInstance().getExecutor().execute(new PullTask(uids));
            }
        }
    }

    public interface PullListener {
        void onPulled();
    }

    private static final int QUERY_LIMIT = 80;

    /**
     * Called only from pullRunnable, with the lock on inFlightUids held. The fetch runs
     * asynchronously and its callbacks clear inFlightUids. When the service isn't bound or the
     * call throws, the batch is cleared at once and the next run is scheduled.
     */
    private void queryAndSave(final List<Integer> uids) {
        if (!uids.isEmpty()) {
            if (DebugHelper.enabled) {
                SdkLog.info("StrangerContactInfoPuller", "StrangerContactInfoPuller#queryContactsInfoAndSaveInDb -> " +
                        AppUtil.listToString(uids));
            }

            if (YYGlobals.isBound()) {
                try {
                    UserInfoFetcher.getInstance(context).fetchUserInfo(uids, new UserInfoFetcher.UserInfoCallback() {
                        @Override
                        public void onFetchSuccess(HashMap<Integer, ContactInfoStruct> uid2ContactMap) {
                            SdkLog.debug("StrangerContactInfoPuller","onPullDone uids:" + uid2ContactMap.size());
                            if (DebugHelper.enabled) {
                                SdkLog.debug("StrangerContactInfoPuller", "onPullDone uids detail:"
                                        + Arrays.toString(uid2ContactMap.keySet().toArray()));
                            }
                            // Clearing lets the next pullRunnable start a batch.
                            inFlightUids.clear();

                            if (pendingUids.isEmpty()) {
                                notifyListeners();
                            } else {
                                schedulePull();
                            }
                        }

                        @Override
                        public void onFetchFailed() {
                            SdkLog.debug("StrangerContactInfoPuller", "onPullFailed uids:" + uids.size());
                            inFlightUids.clear();
                            // Schedules the next run for the uids still pending.
                            schedulePull();
                        }
                    });
                    return;
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }
        inFlightUids.clear();

        schedulePull();
    }

    public void addListener(PullListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(PullListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Runs the listeners on the main thread over a copy of the set, so a listener may remove
     * itself during onPulled.
     */
    public void notifyListeners() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners != null && listeners.size() > 0) {
                    Iterator<PullListener> itor = new HashSet<PullListener>(listeners).iterator();
                    while (itor.hasNext()) {
                        itor.next().onPulled();
                    }
                }
            }
        });
    }

}
