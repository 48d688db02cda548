package com.yy.sdk.module.buddy;

interface DeltaImportCallback {
    void onSuccess(boolean requireSync);
    void onFailed(int code);
}
