package com.yy.sdk.module.appuser;

import com.yy.sdk.protocol.userinfo.AppUserInfoMap;

/** Answer to a paged buddy-list fetch: the uids with their infos, the list mode and the total, or an error code. */
oneway interface BuddyListListener {
    void onBuddyList(in int[] uids, in AppUserInfoMap[] infos, int mode, int total);
    void onFetchFailed(int code);
}
