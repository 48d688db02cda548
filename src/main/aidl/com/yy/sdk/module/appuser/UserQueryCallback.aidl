package com.yy.sdk.module.appuser;

/** Answer to an app-uid lookup by phone: per phone its uid, account type and app uid, or an error code. */
oneway interface UserQueryCallback {
    void onQueryResult(in long[] ids, in int[] uids, in int[] types, in long[] values);
    void onQueryFailed(int errCode);
}
