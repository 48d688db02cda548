package com.yy.sdk.update;

import com.yy.sdk.protocol.update.SDKUpdateLibInfo;

/** Answer to an update check: the versions and library updates, or an error code. */
oneway interface UpdateCallback {
    void onCheckUpdateResult(int versionCode, int configFileVersion, in SDKUpdateLibInfo[] info);
    void onCheckUpdateFailed(int err);
}
