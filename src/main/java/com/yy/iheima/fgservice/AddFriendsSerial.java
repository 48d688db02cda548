/*
 * Sends add-buddy requests one at a time for the paired uid and phone arrays, blocking the caller
 * after each request until its listener reports a result or twice the network read timeout passes.
 * Successes and failures are tallied by the listener callbacks and logged with the elapsed time
 * once the loop ends.
 */
package com.yy.iheima.fgservice;

import android.content.Context;
import android.os.IBinder;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.BuddyHelper;
import com.yy.sdk.service.IResultListener;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.sdk.util.SdkLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AddFriendsSerial {
    public void addFriends(Context context, int[] uids, final String[] phones, String myName, String greetMsg, byte addFromWhere) {

        // Counts every uid, including the zero ones the loop skips, and is logged as the total.
        int addCount = uids != null ? uids.length : 0;

        // Atomic because the listener callbacks update these counters, while this thread reads
        // them for the final log.
        final AtomicInteger successCount = new AtomicInteger(0);
        final AtomicInteger failCount = new AtomicInteger(0);

        long startTime = System.currentTimeMillis();
        if (uids != null && phones != null) {
            SdkLog.info("textone-app", "[AddFriendsSerial] requestAddFriends total:" + uids.length + " myName:" + myName + " message:" + greetMsg + " fromWhere:" + addFromWhere);
            for (int i = 0; i < uids.length; i++) {
                Integer uid = uids[i];
                String phone = phones[i];

                // A zero uid sends no request and is counted as neither success nor failure.
                if (uid == 0) {
                    continue;
                }

                // A fresh single-count latch per request makes each request finish or time out
                // before the next one starts.
                final CountDownLatch latch = new CountDownLatch(1);

                try {
                    BuddyHelper.requestAddBuddy(uid, phone, myName, greetMsg, addFromWhere, new IResultListener() {
                        @Override
                        public void onSuccess() {
                            successCount.addAndGet(1);
                            latch.countDown();
                        }

                        @Override
                        public void onError(int reason) {
                            failCount.addAndGet(1);
                            latch.countDown();
                        }

                        @Override
                        public IBinder asBinder() {
                            return null;
                        }
                    });
                } catch (YYServiceUnboundException e) {
                    // An unbound service releases the latch at once, so the loop moves on without
                    // counting this uid.
                    e.printStackTrace();
                    latch.countDown();
                }

                try {
                    // The timeout result is ignored, so a timed-out request is counted only if its
                    // callback arrives before the summary is logged.
                    latch.await(NetworkTimeouts.readTimeout * 2, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restores the interrupt flag and abandons the remaining uids, but the summary
                    // below is still logged.
                    Thread.currentThread().interrupt();
                    break;
                }
            }

            long costTime = System.currentTimeMillis() - startTime;

            SdkLog.info("textone-app", "[AddFriendsSerial] requestAddFriends total:" + addCount + " success:" + successCount.intValue() + " failed:" + failCount.intValue() + " cost time:" + costTime + "millis");
        }
    }
}
