package com.yy.sdk.module.task;

/** The task module of the service. Its getter hands out null while the service hosts none. */
interface TaskModule {
}
