package com.yy.sdk.module.appuser;

import com.yy.iheima.outlets.MainThreadCallbacks;

/**
 * Posts an app-uid lookup result or failure to the main thread, like SeqRangeCallback.
 */
public class AppUidTypeAdapter extends UserQueryCallback.Stub {
    private final UserQueryCallback callback;

    public AppUidTypeAdapter(UserQueryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onQueryResult(long[] ids, int[] uids, int[] types, long[] values) {
        MainThreadCallbacks.postUserQueryResult(this.callback, ids, uids, types, values);
    }

    @Override
    public void onQueryFailed(int errCode) {
        MainThreadCallbacks.postUserQueryCode(this.callback, errCode);
    }
}
