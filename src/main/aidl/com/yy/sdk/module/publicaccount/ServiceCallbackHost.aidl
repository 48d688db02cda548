package com.yy.sdk.module.publicaccount;

/** The public-account activity module of the service. Its getter hands out null while the service hosts none. */
interface ServiceCallbackHost {
}
