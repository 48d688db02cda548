/*
 * Starts a query for how long a user has been offline and reports the answer through a listener.
 * requestNotOnLineTime2 wraps the phone, display name and uid in a request object whose lazily
 * built callback goes to UserOutlets. When the time arrives the callback passes those saved
 * values, with the time, to the ConfigHolder report listener; failures are only logged.
 */
package com.yy.iheima.util;

import android.os.IBinder;
import android.os.RemoteException;

import com.cmcm.callback.ReportListener;
import com.cmcm.util.ConfigHolder;
import com.yy.iheima.outlets.UserOutlets;
import com.yy.sdk.service.IQueryNotOnLineTimeListener;
import com.yy.sdk.util.SdkLog;

public class NotOnLineTimeUtil {
    public static void requestNotOnLineTime2(String phone, String dName, int reqUid) {
        SdkLog.verbose("onlinetime", "NotOnLineTimeUtil requestNotOnLineTime() reqUid : " + reqUid);
        NotOnLineTimeRequest reqNotOnLine = new NotOnLineTimeRequest(phone, dName, reqUid);

        try {
            // Any exception from starting the query is swallowed, so the caller gets no sign that
            // the query did not start.
            UserOutlets.queryUserNoOnlineTime(reqNotOnLine.getCallback(), reqUid);
        } catch (Exception e) {
        }
    }

    /**
     * Holds one request's values so the asynchronous callback can report them with the result;
     * each call of requestNotOnLineTime2 makes a new one.
     */
    private static class NotOnLineTimeRequest {
        private IQueryNotOnLineTimeListener callback;
        private String requestPhone;
        private int requestUid;
        private String displayName;

        public NotOnLineTimeRequest(String phone, String dName, int reqUid) {
            this.requestPhone = phone;
            this.displayName = dName;
            this.requestUid = reqUid;
        }

        public IQueryNotOnLineTimeListener getCallback() {
            ensureCallback();
            return callback;
        }

        /**
         * Creates the listener on first use only, so repeated getCallback calls return the same
         * object.
         */
        private void ensureCallback() {
            if (callback == null) {
                callback = new IQueryNotOnLineTimeListener() {
                    @Override
                    public void onTimeReceived(long l, int i) throws RemoteException {
                        ReportListener reportListener = ConfigHolder.getInstance();
                        if (reportListener != null) {
                            // The last argument is l divided by 86400 in whole-number division,
                            // e.g. 200000 gives 2; the one before is l cast to int, which keeps
                            // only its low 32 bits. The uid i from the service is logged but not
                            // compared with requestUid.
                            reportListener.notifyTextPairInts(requestPhone, displayName, requestUid,
                                    (int) l, (int) (l / 24 / 60 / 60));
                        }
                        SdkLog.verbose("onlinetime", "NotOnLineTimeUtil onQueryNotOnLineTimeSuccess() time : " + l + " reqUid : " + i);
                    }

                    @Override
                    public void onFailure(int i) throws RemoteException {
                        SdkLog.verbose("onlinetime", "NotOnLineTimeUtil onQueryNotOnLineTimeFail() reason : " + i);
                    }

                    // Local listener with no binder behind it
                    @Override
                    public IBinder asBinder() {
                        return null;
                    }
                };
            }
        }
    }
}
