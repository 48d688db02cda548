/*
 * Returns fixed preference file names, each tied to one process. Called from the wrong process,
 * each getter throws IllegalStateException when DebugHelper.enabled is set. Otherwise it logs the
 * error with a stack trace and still returns the same name, so the caller keeps working while the
 * misuse is recorded.
 */
package com.yy.iheima.prefs;

import android.util.Log;

import com.yy.iheima.MyApplication;
import com.yy.sdk.util.DebugHelper;
import com.yy.sdk.util.SdkLog;

public class PrefNames {

    public static final String getUiPrefName() {
        if (!MyApplication.isUiProcess) {
            if (DebugHelper.enabled) {
                throw new IllegalStateException("This prefname must use in ui process!!!");
            } else {
                SdkLog.error("prefname", "getUiPrefName !!!!!! must be ui process !!!!!  " 
                            + Log.getStackTraceString(new Throwable()));
                return "app_status";
            }
        }
        return "app_status";
    }

    public static final String getServicePrefName() {
        if (!MyApplication.isBackgroundProcess) {
            if (DebugHelper.enabled) {
                throw new IllegalStateException("This prefname must use in SERVICE process!!!");
            } else {
                SdkLog.error("prefname", "getServicePrefName !!!!!! must be SERVICE process !!!!!  "
                            + Log.getStackTraceString(new Throwable()));
                return "service_process_sp_file";
            }
        }
        return "service_process_sp_file";
    }
}
