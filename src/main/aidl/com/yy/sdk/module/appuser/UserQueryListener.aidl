package com.yy.sdk.module.appuser;

/** Answer to a uid lookup: the uids found with their sequence numbers, or an error code. */
oneway interface UserQueryListener {
    void onQueryResult(in long[] uids, in int[] seqs);
    void onQueryFailed(int errCode);
}
