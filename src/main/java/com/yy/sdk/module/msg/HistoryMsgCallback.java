/*
 * Relays the outcome of a history-message pull to the wrapped listener by posting it through
 * MainThreadCallbacks, then clears its reference to that listener.
 */
package com.yy.sdk.module.msg;

import android.os.RemoteException;

import com.yy.iheima.outlets.MainThreadCallbacks;
import com.yy.sdk.util.SdkLog;

public class HistoryMsgCallback extends PullHistoryMsgListener.PullHistoryMsgListenerStub {
    private PullHistoryMsgListener callback;
    
    public HistoryMsgCallback(PullHistoryMsgListener callback) {
        this.callback = callback;
    }
    
    @Override
    public void onPullMessages(long beginSeq, long endSeq, int size, int nextSeq) throws RemoteException {
        SdkLog.debug("TimelineFragment", 
                "onPullHistoryMsgSuccess count(" + size + ") remain(" + nextSeq + ")");
        MainThreadCallbacks.postHistoryPulled(callback, beginSeq, endSeq, size, nextSeq);
        // Clearing the field releases the listener after one result; a second callback on this
        // stub would pass null.
        callback = null;
    }

    @Override
    public void onPullFinished(int resCode) throws RemoteException {
        MainThreadCallbacks.postMsgCode(callback, resCode);
        callback = null;
    }
}
