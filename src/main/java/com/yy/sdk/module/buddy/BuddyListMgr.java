/*
 * Runs the buddy sync as a chain of asynchronous steps. fetchTask asks AppUserManager for server
 * uids and versions. handleBuddyVersions compares them with local friend versions and clears
 * friend flags of uids the server no longer lists. fetchBuddyDetails pulls changed users in
 * chunks, and the last chunk to finish starts fetchBlackList, which ends in finishFetch. A failure
 * at any step goes through scheduleRetry, which queues fetchTask again after 30 seconds. A
 * need-fetch flag lives in the "buddylist" preferences; finishFetch clears it.
 */
package com.yy.sdk.module.buddy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import com.yy.iheima.content.ContactDao;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.sdk.buddy.BuddyListenerHolder;
import com.yy.sdk.module.appuser.AppUserManager;
import com.yy.sdk.module.appuser.ContactColumns;
import com.yy.sdk.module.appuser.UserInfoCallback;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.service.IResultListener;
import com.yy.sdk.util.AppLog;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.SdkLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Fetches the buddy list from the server: compares the buddy versions with the local ones, pulls the details of
 * changed buddies, then fetches the black list and asks the contact list to refresh.
 */
public class BuddyListMgr {
    private Context context;
    private AppUserManager contactFetcher;
    private Handler handler;
    private BuddyManager blackListMgr;
    /**
     * Uptime in milliseconds at the most recent start of fetchTask; 0 until it first runs.
     */
    private AtomicLong lastFetchTime = new AtomicLong(0);

    public BuddyListMgr(Context context, BuddyManager blackListMgr, AppUserManager fetcher, Handler handler) {
        this.context = context;
        this.blackListMgr = blackListMgr;
        this.contactFetcher = fetcher;
        this.handler = handler;
        prefs = this.context.getSharedPreferences("buddylist", Context.MODE_PRIVATE);
    }

    /**
     * A single Runnable instance, so removeCallbacks in startFetch, scheduleRetry and finishFetch
     * can cancel a queued run.
     */
    private Runnable fetchTask = new Runnable() {

        @Override
        public void run() {
            if (SdkLog.DEBUG)
                SdkLog.info(TAG, "BuddyListMgr#fetching buddy list begin....");
            // Recorded when a fetch starts, not when it succeeds.
            lastFetchTime.set(SystemClock.uptimeMillis());
            contactFetcher.addIdListCallback(new UserInfoCallback() {

                @Override
                public void onUserInfoFetched(int[] uids, AppUserInfoMap[] information) throws RemoteException {
                    handleBuddyVersions(uids, information);
                }

                @Override
                public void onFetchFailed(int res) throws RemoteException {
                    onVersionsFailed(res);
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }

            });
        }

    };

    /**
     * Returns false when the flag was never written.
     */
    public boolean isNeedFetch() {
        return prefs.getBoolean(KEY_NEED_FETCH, false);
    }

    public void setNeedFetch(boolean need) {
        prefs.edit().putBoolean(KEY_NEED_FETCH, need).commit();
    }

    public long getLastFetchTime() {
        return lastFetchTime.get();
    }

    /**
     * Removing before posting leaves at most one queued fetchTask, so repeated calls collapse into
     * one run.
     */
    public void startFetch() {
        handler.removeCallbacks(fetchTask);
        handler.post(fetchTask);
    }

    /**
     * Expects infos to be at least as long as buddyIds, index by index. Example: local {1=3, 2=5,
     * 9=1} against server uids [1,2,4] with versions [3,6,1] marks 2 (changed) and 4 (new) for
     * update and leaves {9=1} in versions.
     */
    private void handleBuddyVersions(final int[] buddyIds, AppUserInfoMap[] infos) {
        // 所有feiend版本信息
        final HashMap<Integer, Integer> versions = ContactInfoUtils.getFriendVersions(context);
        if (SdkLog.DEBUG)
            SdkLog.info(TAG, "BuddyListMgr:curUids:" + versions);
        // 需要更新资料的uid
        ArrayList<Integer> updateUids = new ArrayList<Integer>();
        final int total = buddyIds.length;

        for (int i = 0; i < total; i++) {
            int oUid = buddyIds[i];
            int online = infos[i].version;
            // Removing as we go leaves in versions only the uids known locally but absent from the
            // server list.
            Integer local = versions.remove(oUid);
            if (local != null) {
                if (online != local) {
                    if (SdkLog.DEBUG)
                        SdkLog.debug(TAG,
                                "handleBuddyVersion user(" + (oUid & 0xFFFFFFFFL) + ") updated:" + local + "->"
                                        + online);
                    updateUids.add(buddyIds[i]);
                }
            } else {
                updateUids.add(buddyIds[i]);
            }
        }

        // Details are fetched only for changed or new buddies; with none, the chain skips straight
        // to the black list.
        if (!updateUids.isEmpty()) {
            fetchBuddyDetails(updateUids);
        } else {
            if (SdkLog.DEBUG)
                SdkLog.info(TAG, "BuddyListMgr# no buddy updates.");
            fetchBlackList();
        }

        // 删掉本地已不是服务器好友的好友（getTypedUids 返回的除外）
        List<Integer> friends = ContactInfoUtils.getTypedUids(context);
        for (Integer uid : friends) {
            versions.remove(uid);
        }
        Set<Integer> rests = versions.keySet();
        if (!rests.isEmpty()) {
            String uids = rests.toString();
            SdkLog.error(TAG, "UserInfoPuller remove obsoleted friends:" + uids);
            ContactDao.clearFriendFlags(context, rests);
        }
    }

    private void fetchBuddyDetails(List<Integer> buddyIds) {
        // Splits the ids with AppUtil.partition at size 20 and sends one fetchUserInfo per chunk.
        List<List<Integer>> chunks = AppUtil.partition(buddyIds, 20);
        // Shared by all chunk callbacks and locked on itself; it holds the chunks still waiting
        // for a reply.
        final Set<List<Integer>> pending = new HashSet<List<Integer>>();
        synchronized (pending) {
            // All chunks are added before any request goes out, so that no reply can empty it early.
            pending.addAll(chunks);
        }
        for (final List<Integer> chunk : chunks) {
            contactFetcher.fetchUserInfo(chunk, ContactColumns.allColumns, new UserInfoCallback() {

                @Override
                public void onUserInfoFetched(int[] uids, AppUserInfoMap[] information) throws RemoteException {
                    saveUserInfos(uids, information);
                    // Only the callback that empties the set goes on to fetchBlackList. A failed
                    // chunk is never removed, so that round stops there and scheduleRetry restarts
                    // the whole fetch.
                    synchronized (pending) {
                        pending.remove(chunk);
                        if (!pending.isEmpty()) {
                            return;
                        }
                        if (SdkLog.DEBUG)
                            SdkLog.info(TAG, "fetching buddy list finished!!!");
                    }
                    // The BlackList will update after the list is fetched!
                    fetchBlackList();
                }

                @Override
                public void onFetchFailed(int ret) throws RemoteException {
                    onDetailFailed(ret);
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }

            }, false);
        }
    }

    /**
     * Builds a uid-keyed map; a repeated uid keeps its last info, and an empty input notifies no
     * one.
     */
    private void saveUserInfos(int[] uids, AppUserInfoMap[] infos) {
        int total = uids.length;
        HashMap<Integer, AppUserInfoMap> users = new HashMap<Integer, AppUserInfoMap>();
        for (int i = 0; i < total; i++) {
            users.put(uids[i], infos[i]);
        }
        if (!users.isEmpty()) { // 通知上层业务
            BuddyListenerHolder.getInstance(context).updateBuddyList(users);
        }
    }

    private void fetchBlackList() {
        blackListMgr.getBlackList(new IResultListener() {

            @Override
            public void onSuccess() throws RemoteException {
                SdkLog.info(TAG, "fetchBlackList finished!!! notify succeed!!!");
                finishFetch();
            }

            @Override
            public void onError(int code) throws RemoteException {
                onBlackListFailed(code);
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        });
    }

    private void onVersionsFailed(int ret) {
        AppLog.error(TAG, "BuddyListMgr#fetchBuddyVersions failed:" + ret);
        scheduleRetry();
    }

    private void onDetailFailed(int ret) {
        AppLog.error(TAG, "BuddyListMgr#fetchBuddyDetail failed:" + ret);
        scheduleRetry();
    }

    private void onBlackListFailed(int ret) {
        AppLog.error(TAG, "BuddyListMgr#fetchBlackList failed:" + ret);
        scheduleRetry();
    }

    /**
     * The removal keeps only one delayed fetchTask queued even when several steps fail.
     */
    private void scheduleRetry() {
        handler.removeCallbacks(fetchTask);
        handler.postDelayed(fetchTask, 30000L);
        SdkLog.info(TAG, "BuddyList# post delay fetch @30000");
    }

    /**
     * Cancels any queued fetchTask, clears the need-fetch flag and broadcasts the contact list
     * refresh.
     */
    private void finishFetch() {
        handler.removeCallbacks(fetchTask);
        prefs.edit().putBoolean(KEY_NEED_FETCH, false).commit();
        context.sendBroadcast(new Intent(ACTION_CONTACT_LIST_REFRESH));
    }

    private static final String TAG = "textone-contact";
    private static final String ACTION_CONTACT_LIST_REFRESH = "net.call2me.action.CONTACT_LIST_NEED_REFRESH";
    private static final String KEY_NEED_FETCH = "need_fetch";
    private SharedPreferences prefs;
}
