package com.yy.sdk.account;

import com.yy.sdk.config.AppVersion;

interface CheckVersionListener {
    void onVersionChecked(in AppVersion version);
    void onError(int code);
}
