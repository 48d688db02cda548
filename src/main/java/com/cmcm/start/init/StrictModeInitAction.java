package com.cmcm.start.init;

import android.os.StrictMode;

import com.cmcm.start.InitAction;
import com.yy.sdk.util.DebugHelper;

/**
 * Turns on StrictMode logging of disk/network work on the main thread and of leaked objects, in
 * debug builds only.
 */
public class StrictModeInitAction implements InitAction {
    @Override
    public boolean execute() {
        if (!DebugHelper.enabled) {
            return false;
        }
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
        return true;
    }
}
