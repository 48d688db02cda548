package com.yy.sdk.module.unread;

/** The unread-count module of the service. Its getter hands out null while the service hosts none. */
interface FileModule {
}
