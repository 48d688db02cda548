package com.yy.sdk.module.appuser;

import com.yy.sdk.protocol.userinfo.AppUserInfoMap;

interface UserInfoCallback {
    void onUserInfoFetched(in int[] uids, in AppUserInfoMap[] infos);
    void onFetchFailed(int code);
}
