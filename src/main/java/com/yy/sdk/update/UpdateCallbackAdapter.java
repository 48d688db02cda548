/*
 * Forwards one update-check outcome, success or failure, to the wrapped callback through
 * MainThreadCallbacks. It then drops its reference, so any later call passes null.
 */
package com.yy.sdk.update;

import android.os.RemoteException;

import com.yy.iheima.outlets.MainThreadCallbacks;
import com.yy.sdk.protocol.update.SDKUpdateLibInfo;

public class UpdateCallbackAdapter extends UpdateCallback.Stub {
    private UpdateCallback callback;

    public UpdateCallbackAdapter(UpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCheckUpdateResult(int versionCode, int configFileVersion, SDKUpdateLibInfo[] info)
            throws RemoteException {
        MainThreadCallbacks.postUpdateInfo(callback, versionCode, configFileVersion, info);
        // Clearing the field means each adapter hands the wrapped callback on at most once.
        callback = null;
    }

    @Override
    public void onCheckUpdateFailed(int err) throws RemoteException {
        MainThreadCallbacks.postUpdateCode(callback, err);
        callback = null;
    }
}
