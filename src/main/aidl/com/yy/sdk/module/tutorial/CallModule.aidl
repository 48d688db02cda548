package com.yy.sdk.module.tutorial;

/** The call module of the service. Its getter hands out null while the service hosts none. */
interface CallModule {
}
