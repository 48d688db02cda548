package com.yy.sdk.module.appuser;

/** Answer to a phone number update: success, or the server's status code with its extra value. */
oneway interface TokenCallback {
    void onSuccess();
    void onError(int code, String extra);
}
