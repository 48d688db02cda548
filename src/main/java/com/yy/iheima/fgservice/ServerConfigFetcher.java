/*
 * Pulls two kinds of server-side data and blocks the caller until each remote answer arrives.
 * fetchBuiltinPhones registers a callback for built-in phone numbers. It is throttled to once
 * every two weeks, is skipped once a stored deletion count reaches three, and saves results on the
 * database handler thread. fetchOfficialAccounts asks the remote side to fetch official accounts
 * and, when clearOld is set, then syncs official messages for the type-one contact uids. Both
 * methods wait on a one-count latch that either the success or the failure callback releases.
 */
package com.yy.iheima.fgservice;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.format.DateUtils;

import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.ipcoutlets.RemoteCalls;
import com.yy.iheima.outlets.MessageOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.util.BuiltinPhoneUtil;
import com.yy.sdk.module.config.ServiceCallback;
import com.yy.sdk.outlet.CallbackRegistrar;
import com.yy.sdk.service.IResultListener;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class ServerConfigFetcher {

    /**
     * Used by the callbacks and by deleteOfficialAccounts for preference and database access.
     */
    private Context context;

    public ServerConfigFetcher(Context context) {
        this.context = context;
    }
    
    /**
     * Blocks the calling thread until the service reports success or failure. It returns at once
     * when registration throws YYServiceUnboundException.
     */
    public void fetchBuiltinPhones() {
        long lastFetchBuiltinPhones = AppPrefs.getLastFetchBuiltinPhones(context);
        final long now = System.currentTimeMillis();
        // Within two weeks of the last successful save, in either direction, nothing is fetched.
        // Example: a last fetch ten days ago is within fourteen days, so the method returns here.
        if (Math.abs(now - lastFetchBuiltinPhones) <= DateUtils.WEEK_IN_MILLIS * 2) {
            return;
        }
        
        final long delCount = AppPrefs.getTimeAndMaybeUpdate(context, "WEIHUI_OFFICIAL_LINE_DEL_TIMES", false);
        if (delCount >= 3) {
            return;
        }
        
        SdkLog.debug("mark", "ServerConfigFetcher.fetchBuiltinPhones begin");
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            CallbackRegistrar.registerCallback(new ServiceCallback(){

                @Override
                public void onGetSuccess(final int phoneType, final List phoneList) throws RemoteException {
                    SdkLog.debug("mark", "ServerConfigFetcher.fetchBuiltinPhones.onGetSuccess:" + phoneType + phoneList);
                    ThreadHandlers.getDbHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The fetch time is recorded only here, after success, so a failed
                            // fetch is retried on the next call.
                            AppPrefs.setLastFetchBuiltinPhones(context, now);
                            BuiltinPhoneUtil.saveBuiltinPhones(context, phoneList, phoneType);
                            SdkLog.debug("mark", "ServerConfigFetcher.fetchBuiltinPhones.onGetSuccess again");
                        }
                    });
                    
                    // The latch is released right after posting, so fetchBuiltinPhones can return
                    // before the phone list is saved.
                    latch.countDown();
                }

                @Override
                public void onGetFailed(int errorCode) throws RemoteException {
                    SdkLog.debug("mark", "ServerConfigFetcher.fetchBuiltinPhones.onGetFailed:" + errorCode);
                    latch.countDown();
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            // Releasing here keeps the await below from waiting on a callback that was never
            // registered.
            latch.countDown();
        }
        
        SdkLog.debug("mark", "ServerConfigFetcher.fetchBuiltinPhones.waiting..");
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        SdkLog.debug("mark", "ServerConfigFetcher.fetchBuiltinPhones finished.");
    }

    /**
     * clearOld also decides whether deleteOfficialAccounts runs on success; on error nothing is
     * removed. The method waits until onSuccess or onError has run.
     */
    public void fetchOfficialAccounts(final boolean clearOld) {
        SdkLog.debug("textone-app", "fetchOfficialAccounts->" + clearOld);
        final CountDownLatch latch = new CountDownLatch(1);
        RemoteCalls.fetchWithCallback(clearOld, new IResultListener() {

            @Override
            public IBinder asBinder() {
                return null;
            }

            @Override
            public void onSuccess() throws RemoteException {
                SdkLog.info("textone-app", "fetchOfficialAccounts onOpSuccess.");
                if (clearOld) {
                    deleteOfficialAccounts();
                }
                latch.countDown();
            }

            @Override
            public void onError(int errCode) throws RemoteException {
                SdkLog.info("textone-app", "fetchOfficialAccounts onOpFailed.");
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void deleteOfficialAccounts() {
        List<Integer> uidsList = ContactInfoUtils.getTypeOneUids(context);
        // An empty uid list sends nothing; otherwise the boxed list is copied into an int array
        // for the outlet call.
        if (uidsList.size() > 0) {
            int[] uids = new int[uidsList.size()];
            for (int i = 0; i < uidsList.size(); i++) {
                uids[i] = uidsList.get(i);
            }
            try {
                MessageOutlet.syncOfficialMsgAfterRegist(uids);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }
}
