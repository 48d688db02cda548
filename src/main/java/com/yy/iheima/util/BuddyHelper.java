/*
 * Sends a friend request for a user id, first taking that user off the block list when the local
 * contact data marks them as blocked. All of the work runs later on the database handler thread,
 * so the method returns at once and results arrive only through the listener. For a blocked user
 * the add request is made inside the unblock success callback, so it is sent only after the
 * unblock succeeds. Each failure path reports to the listener when one is given: the unblock error
 * code as received, 9 when the service is unbound at the chained add, and 12 when it is unbound at
 * the first outlet call.
 */
package com.yy.iheima.util;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.MyApplication;
import com.yy.iheima.outlets.UserOutlets;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.sdk.service.IResultListener;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

public class BuddyHelper {
    public static void requestAddBuddy(final int uid, final String name, final String phone, final String message, final byte source, final IResultListener listener) throws YYServiceUnboundException {
        ThreadHandlers.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                boolean isBlocked = ContactInfoUtils.isBlocked(MyApplication.getAppContext(), uid);
                // The mask prints the id as an unsigned 32-bit value, so a uid of -1 is logged as
                // 4294967295.
                SdkLog.debug("BuddyHelper", "requestAddBuddy uid: " + (((long) uid) & 4294967295L) + " blocked: " + isBlocked);
                if (isBlocked) {
                    // A blocked user has to be removed from the black list before being added
                    int[] uids = new int[]{uid};
                    SdkLog.debug("BuddyHelper", "requestAddBuddy call updateBlackList");
                    try {
                        UserOutlets.updateBlackList(uids, false, new IResultListener() {
                            @Override
                            public void onError(int errCode) throws RemoteException {
                                SdkLog.warn("BuddyHelper", "requestAddBuddy updateBlackList failed: " + errCode);
                                if (listener != null) {
                                    listener.onError(errCode);
                                }
                            }

                            @Override
                            public void onSuccess() throws RemoteException {
                                SdkLog.debug("BuddyHelper", "requestAddBuddy updateBlackList success, call requestAddBuddy");
                                try {
                                    // The caller's listener goes straight to the add call, so its
                                    // outcome reaches the caller without further handling here.
                                    UserOutlets.requestAddBuddy(uid, name, phone, message, source, listener);
                                } catch (YYServiceUnboundException e) {
                                    e.printStackTrace();
                                    if (listener != null) {
                                        // An unbound service at this stage is reported as 9,
                                        // unlike the 12 used when the first outlet call fails,
                                        // which keeps the two stages apart for the caller.
                                        listener.onError(9);
                                    }
                                }
                            }

                            @Override
                            public IBinder asBinder() {
                                // The listener is a local object, so no binder is returned.
                                return null;
                            }
                        });
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                        SdkLog.warn("BuddyHelper", "requestAddBuddy updateBlackList failed: YYServiceUnboundException");
                        if (listener != null) {
                            try {
                                // A RemoteException from the caller's listener is only printed
                                // here, because Runnable.run cannot throw it.
                                listener.onError(12);
                            } catch (RemoteException re) {
                                re.printStackTrace();
                            }
                        }
                    }
                } else {
                    SdkLog.warn("BuddyHelper", "requestAddBuddy call requestAddBuddy directly");
                    try {
                        // When the user is not blocked, the add request goes out with no unblock
                        // step.
                        UserOutlets.requestAddBuddy(uid, name, phone, message, source, listener);
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                        SdkLog.warn("BuddyHelper", "requestAddBuddy directly failed: YYServiceUnboundException");
                        if (listener != null) {
                            try {
                                listener.onError(12);
                            } catch (RemoteException re) {
                                re.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }
}
