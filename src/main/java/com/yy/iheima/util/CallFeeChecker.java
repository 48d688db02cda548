/*
 * Runs a once-per-day set of dialback rate checks when start is called while LinkdStatus reports
 * connection status 2. start marks the checker as triggered, stores today's date in AppPrefs,
 * passes a null dialback credit callback and reports the remaining minutes to the Callback. One
 * second later, on the request handler thread, it asks the server for the rate of the user's own
 * number. The rate reply is formatted, kept in DialbackOutlet.sessionToken and saved in AppPrefs
 * under that phone. needTrigger lets a later start through only after the stored date differs from
 * the current one.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.LinkdStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.sdk.dialback.ICallbackCreditListener;
import com.yy.sdk.dialback.QueryTelRateResListener;
import com.yy.sdk.outlet.DialbackOutlet;
import com.yy.sdk.proto.dialback.RateInfo;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

import java.util.Iterator;
import java.util.Map;

public class CallFeeChecker {
    private static String tag = "CallFeeChecker";
    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Callback listener;
    private int pendingCount = 0;
    private long lastTriggerTime = 0;
    /**
     * Set by start and cleared only when the service is unbound; while it is set, start runs again
     * only on a new day.
     */
    private boolean triggered = false;

    public interface Callback {
        void onMinutesLeft(int minutes);
    }

    public CallFeeChecker(Callback callback, Context context) {
        this.listener = callback;
        this.context = context;
    }

    public void start() {
        if (2 == LinkdStatus.getConnStatus() && needTrigger()) {
            this.triggered = true;
            AppPrefs.setTodayDate(this.context);
            try {
                requestRateTable();
                notifyRemaining();
                ThreadHandlers.getReqHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CallFeeChecker.this.triggerMyphoneRate();
                    }
                }, 1000);
            } catch (YYServiceUnboundException e) {
                // Clearing the flag lets the next start run again on the same day, even though
                // today's date was already stored.
                this.triggered = false;
            }
        }
    }

    /**
     * Returns true before the first successful start. After that it compares the current date,
     * formatted as yyyy-MM-dd, with the date start saved, and returns true only when they differ.
     */
    private boolean needTrigger() {
        if (!this.triggered) {
            return true;
        }
        CharSequence format = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis());
        if (format.toString().equals(AppPrefs.getToday(this.context))) {
            return false;
        }
        SdkLog.debug(tag, "needTriggerUserActive a new day came, return true");
        return true;
    }

    private void requestRateTable() {
        try {
            // A failure from an unbound service is only printed, so start goes on to
            // notifyRemaining.
            DialbackOutlet.setDialbackCallback((ICallbackCreditListener) null);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void triggerMyphoneRate() {
        try {
            final String phone = AccountOutlets.getPhoneNo();
            int uid = AccountOutlets.getUid();
            SdkLog.debug(tag, "triggerMyphoneRate:" + phone + " uid:" + uid);
            if (!TextUtils.isEmpty(phone)) {
                // The plus sign is rewritten to the 00 prefix, so "+1555" is sent as "001555",
                // while the result is still saved under the unmodified phone.
                DialbackOutlet.requestDialbackBatch(new String[]{phone.replace("+", "00")}, new QueryTelRateResListener() {
                    @Override
                    public void onTelRates(String[] phones, int[] codes, String info, Map rates) throws RemoteException {
                        RateInfo rateInfo = null;
                        // Only the first rate in the map's iteration order is used; an empty map
                        // leaves the saved rate untouched.
                        Iterator it = rates.values().iterator();
                        if (it != null && it.hasNext()) {
                            rateInfo = (RateInfo) it.next();
                        }
                        if (rateInfo != null) {
                            DialbackOutlet.sessionToken = RateFormatUtil.formatRate(CallFeeChecker.this.context, rateInfo, rateInfo.currency);
                            AppPrefs.setRateInfo(CallFeeChecker.this.context, phone, DialbackOutlet.sessionToken);
                        }
                    }

                    @Override
                    public IBinder asBinder() {
                        return null;
                    }

                    @Override
                    public void onTelRateError(int errCode) throws RemoteException {
                    }
                });
            }
        } catch (YYServiceUnboundException e) {
            SdkLog.warn(tag, "YYServiceUnboundEx", e);
        }
    }

    /**
     * The status is divided by 60 and reported as whole minutes, rounding down: 150 gives 2. Zero
     * or a negative status reports nothing. The callback runs on the caller's thread.
     */
    public void notifyRemaining() throws YYServiceUnboundException {
        int dialbackStatus = DialbackOutlet.getDialbackStatus();
        if (dialbackStatus > 0) {
            this.listener.onMinutesLeft(dialbackStatus / 60);
        }
    }
}
