/*
 * Reports whether the location service obtained from YYGlobals is ready; it returns false when
 * that service is null or the remote isReady call throws RemoteException.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.account.LbsService;

public class LbsChecker {
    public static boolean checkLbsReady() throws YYServiceUnboundException {
        boolean lbsReady = false;
        LbsService lbs = YYGlobals.getLbs();
        if (lbs != null) {
            try {
                lbsReady = lbs.isReady();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return lbsReady;
    }
}
