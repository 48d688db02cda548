package com.yy.sdk.module.buddy;

import com.yy.sdk.module.appuser.UserQueryCallback;
import com.yy.sdk.module.appuser.UserQueryListener;

/** The app-user lookups the service hosts: the uids (and app-uid types) of the users behind phone numbers. */
interface PushModule {
    void queryUserUidsByPhone(in long[] phones, UserQueryListener callback);
    void queryAppUidTypesByPhone(in long[] phones, UserQueryCallback callback);
}
