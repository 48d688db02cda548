/*
 * Wraps a UserInfoCallback as a Stub and forwards its result, either the fetched maps or the
 * failure code, to the wrapped callback through MainThreadCallbacks, then clears its reference.
 */
package com.yy.sdk.module.appuser;

import com.yy.iheima.outlets.MainThreadCallbacks;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;

public class ContactInfoCallback extends UserInfoCallback.Stub {

    private UserInfoCallback callback;

    public ContactInfoCallback(UserInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onUserInfoFetched(int[] appUids, AppUserInfoMap[] appUserInfos) {
        MainThreadCallbacks.postUserInfoMaps(this.callback, appUids, appUserInfos);
        callback = null;
    }

    @Override
    public void onFetchFailed(int resCode) {
        MainThreadCallbacks.postUserInfoCode(this.callback, resCode);
        callback = null;
    }
}
