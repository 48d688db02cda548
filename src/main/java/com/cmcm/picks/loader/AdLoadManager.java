/*
 * Runs ad requests for position ids through one shared manager. loadAd checks its input right
 * away, then posts work that builds an AdLoadTask and submits it. Submission lets at most one task
 * run per position id, tracked in pendingTasks, and keeps later tasks for that id in a first-in
 * first-out list in queuedTasks. Each task result goes to the listener, is reported through
 * CMAdManager's factory, and then starts the next queued task for that id. Input errors are
 * reported the same way but never touch the queue, because no task was ever submitted for them.
 */
package com.cmcm.picks.loader;

import com.cmcm.adsdk.CMAdManager;
import com.cmcm.picks.internal.loader.Ad;
import com.cmcm.picks.internal.loader.AdLoadTask;
import com.cmcm.picks.internal.loader.AdResponse;
import com.cmcm.picks.internal.loader.ReportFlags;
import com.cmcm.util.AdUtils;
import com.cmcm.util.AsyncTaskUtils;
import com.cmcm.util.Logger;
import com.cmcm.util.NetworkUtils;
import com.cmcm.util.ThreadUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Manage all ad request actions. Requests are queued per ad position id, so
 * only one request for a position id runs at a time.
 */
public abstract class AdLoadManager {
    /**
     * volatile makes the fully built instance visible to threads that read it in getInstance
     * without taking the lock.
     */
    private static volatile AdLoadManager instance;

    /**
     * Double-checked locking: the second null test runs under the class lock, so two first callers
     * racing here cannot each create an AdLoadManagerImpl.
     */
    public static AdLoadManager getInstance() {
        if (instance == null) {
            synchronized (AdLoadManager.class) {
                if (instance == null) {
                    instance = new AdLoadManagerImpl();
                }
            }
        }
        return instance;
    }

    public void release() {

    }

    /**
     * Request for ad. Response will be notified by listener.
     * 
     * @param posId Ad position id.
     * @param listener Ad request listener. May be null.
     * @param count Ad count requested.
     * @param isApp Passed on to the load task.
     */
    public void loadAd(String posId, final AdLoadListener listener,
            final int count, final boolean isApp) {
        // Fixed values are type 0, cache mode 1, no extra map and a jump timeout of -1. startLoad
        // ignores that timeout because it only applies values above zero.
        startLoad(0, posId, listener, count, isApp, 1, null,
                -1L);
    }

    private boolean isPosIdValid(String posId) {
        return AdUtils.isValidPosId(posId);
    }

    private void startLoad(final int type, final String posId,
            final AdLoadListener listener, final int count,
            final boolean isApp, final int cacheMode,
            final Map<String, String> map, final long jumpTimeOut) {

        // The checks run in this order: position id, then count and type, then network. The first
        // failure sends its code (100, 101 or 115) to the listener and returns before any task
        // exists.
        if (!isPosIdValid(posId)) {
            Logger.warn("CMCMADSDK", "posid is unvalid");
            notifyInputError(listener, 100, posId);
            return;
        }

        // Limit ad count within 30.
        if (count <= 0 || count > 30 || type < 0) {
            notifyInputError(listener, 101, posId);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(CMAdManager.getContext())) {
            notifyInputError(listener, 115, posId);
            return;
        }

        // Building and submitting the task is handed to ThreadUtils.post, so loadAd returns before
        // the task is queued or started.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {

                AdLoadTask task = new AdLoadTask(type, count, posId, isApp,
                        cacheMode, map) {
                    @Override
                    public void onLoadFailed(int errorCode) {
                        // Duration runs from the task's startTime to this callback, and fromCache
                        // picks the report flag.
                        notifyError(listener, errorCode, posId, System.currentTimeMillis() - this.startTime,
                                fromCache ? ReportFlags.CACHE : ReportFlags.NORMAL);
                    }

                    @Override
                    public void onLoadFinished(AdResponse response) {
                        super.onLoadFinished(response);
                        // A null response, a null ad list and an empty ad list all end as error
                        // 114 instead of success.
                        if (response != null && response.getAds() != null && response.getAds().size() > 0) {
                            // The listener gets a new list holding the response's ads, so changes
                            // it makes to that list leave the response's own list as it was.
                            List<Ad> list = new ArrayList<Ad>();
                            list.addAll(response.getAds());
                            notifySuccess(listener, list, posId, System.currentTimeMillis() - this.startTime,
                                    fromCache ? ReportFlags.CACHE : ReportFlags.NORMAL);
                        } else {
                            notifyError(listener, 114, posId, System.currentTimeMillis() - this.startTime,
                                    fromCache ? ReportFlags.CACHE : ReportFlags.NORMAL);
                        }
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // onLoadStart fires from the task's onPreExecute, that is, when the task
                        // actually starts. For a queued task this is after the earlier task for
                        // the same id has finished.
                        if (listener != null) {
                            listener.onLoadStart();
                        }
                    }
                };

                if (jumpTimeOut > 0L) {
                    task.setJumpTimeout(jumpTimeOut);
                }

                submitTask(posId, task);

            }
        });

    }

    /**
     * Maps a position id to the task running for it. While an id is present here, new tasks for it
     * must wait.
     */
    private Map<String, AdLoadTask> pendingTasks = new Hashtable<String, AdLoadTask>();
    /**
     * Maps a position id to its waiting tasks in arrival order; executeNextTask starts the head of
     * the list.
     */
    private Map<String, List<AdLoadTask>> queuedTasks = new Hashtable<String, List<AdLoadTask>>();

    /**
     * This method and executeNextTask share the instance lock, so the check-then-put on
     * pendingTasks cannot interleave with draining the queue. Example: two loads for id "A"
     * arrive; the first runs and is stored in pendingTasks, and the second goes into queuedTasks
     * for "A".
     */
    synchronized private void submitTask(String posId, AdLoadTask task) {
        if (!pendingTasks.containsKey(posId)) {
            AsyncTaskUtils.execute(task, new Void[0]);
            pendingTasks.put(posId, task);
        } else {
            List<AdLoadTask> queue = null;
            if (queuedTasks.get(posId) == null) {
                queue = new ArrayList<AdLoadTask>();
            } else {
                queue = queuedTasks.get(posId);
            }
            queue.add(task);
            queuedTasks.put(posId, queue);
        }
    }

    synchronized private void executeNextTask(String posId) {
        List<AdLoadTask> queue = queuedTasks.get(posId);
        // The running entry is cleared first, so when nothing is queued the id is free and the
        // next submitTask starts its task at once.
        pendingTasks.remove(posId);
        if (queue != null && queue.size() > 0) {
            // Takes the oldest waiting task, which keeps first-in first-out order per id.
            AdLoadTask task = queue.remove(0);
            queuedTasks.put(posId, queue);

            // This is logged after the removal and before the put, so the loading flag it prints
            // is always false.
            Logger.debug("picksRequest", "extra--posid:" + posId + ", task num "
                    + queue.size() + "\n" + "-------loading:"
                    + pendingTasks.containsKey(posId) + "  hashCode:"
                    + task.hashCode());

            pendingTasks.put(posId, task);

            AsyncTaskUtils.execute(task, new Void[0]);
        }
    }

    private void notifyError(AdLoadListener listener, int errorCode,
            String posId, long duration, int flag) {
        if (listener != null) {
            listener.onLoadError(errorCode);
        }

        // The report code is the error code.
        CMAdManager.createFactory().doReportPicks(posId, errorCode, duration,
                flag);

        // Every task error advances the queue for this pos id.
        executeNextTask(posId);
    }

    private void notifyInputError(AdLoadListener listener, int errorCode,
            String posId) {
        if (listener != null) {
            listener.onLoadError(errorCode);
        }
        // Input errors report zero duration and the NORMAL flag. They skip executeNextTask because
        // the failed request never entered the queue.
        CMAdManager.createFactory().doReportPicks(posId, errorCode, 0L,
                ReportFlags.NORMAL);
    }

    private void notifySuccess(AdLoadListener listener, List<Ad> ads,
            String posId, long duration, int flag) {
        if (listener != null) {
            listener.onLoadSuccess(ads);
        }

        // Success is reported with code 0, and then the position id is freed for its next queued
        // task.
        CMAdManager.createFactory().doReportPicks(posId, 0, duration, flag);

        executeNextTask(posId);
    }
}
