/*
 * Forwards tel-rate results and errors, together with the wrapped listener, to
 * MainThreadCallbacks, then clears that listener. Only the first callback carries it, and any
 * later one passes null.
 */
package com.yy.sdk.dialback;

import android.os.RemoteException;

import com.yy.iheima.outlets.MainThreadCallbacks;

import java.util.Map;

public class QueryTelRateResListenerAdapter extends QueryTelRateResListener.QueryTelRateResListenerStub {
    QueryTelRateResListener listener;

    public QueryTelRateResListenerAdapter(QueryTelRateResListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTelRates(String[] nicNames, int[] codes, String timeStamp, Map areaMap) throws RemoteException {
        MainThreadCallbacks.postRateInfo(this.listener, nicNames, codes, timeStamp, areaMap);
        this.listener = null;
    }

    @Override
    public void onTelRateError(int serial) throws RemoteException {
        MainThreadCallbacks.postRateCode(this.listener, serial);
        this.listener = null;
    }
}
