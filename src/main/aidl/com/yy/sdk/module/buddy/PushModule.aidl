package com.yy.sdk.module.buddy;

import com.yy.sdk.module.appuser.UserQueryListener;

/** The app-user lookups the service hosts: the uids of the users behind phone numbers. */
interface PushModule {
    void queryUserUidsByPhone(in long[] phones, UserQueryListener callback);
}
