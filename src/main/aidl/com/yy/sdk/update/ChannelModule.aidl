package com.yy.sdk.update;

import com.yy.sdk.update.UpdateCallback;

/** The SDK update check: asks the server for the newest client version and libraries. */
interface ChannelModule {
    void request(int type, int flag, UpdateCallback callback);
}
