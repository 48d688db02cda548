/*
 * Adapts a UserQueryListener: a query result or an error code is handed to MainThreadCallbacks
 * with the wrapped listener, after which this stub drops its reference.
 */
package com.yy.sdk.module.appuser;

import com.yy.iheima.outlets.MainThreadCallbacks;

public class SeqRangeCallback extends UserQueryListener.Stub {
    private UserQueryListener callback;

    public SeqRangeCallback(UserQueryListener callback) {
        this.callback = callback;
    }

    @Override
    public void onQueryResult(long[] uids, int[] seqs) {
        MainThreadCallbacks.postUserQueryLists(this.callback, uids, seqs);
        callback = null;
    }

    @Override
    public void onQueryFailed(int errCode) {
        MainThreadCallbacks.postUserUidCode(this.callback, errCode);
        callback = null;
    }
}
