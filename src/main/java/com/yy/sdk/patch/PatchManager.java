/*
 * Serves patch requests that arrive through the binder stub, applying a patch file through
 * YYMobilePatch while a persisted state flag blocks further attempts after an interrupted one.
 */
package com.yy.sdk.patch;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.yy.yymobilepatch.YYMobilePatch;
import com.lorlator.mobile.util.NativeCrashLogger;

import java.io.File;

/**
 * Patch manager
 */
public class PatchManager extends IPatchManager.Stub {
   
    private Context context = null;

    public PatchManager(Context context) {
        this.context = context;
        NativeCrashLogger.init(this.context);
    }

    @Override
    public boolean applyPatch(String apkPath)
    {
        boolean ret= false;
        // The flag is committed as 1 before the patch runs and reset to 0 only after it returns.
        // If the process dies mid-patch, it stays 1, and every later call on this device then
        // returns false without trying.
        if (getPatchState() == 1){
            Log.e("PatchManager", "Patch is unavailable on the device");
        }else{
            setPatchState(1);
            ret= YYMobilePatch.applyPatch(context, new File(apkPath));
            setPatchState(0);
        }
        return ret;
    }

    @Override
    public boolean applyPatchWithParams(String apkPath, String version,
            String md5)
    {
        boolean ret= false;
        if (getPatchState() == 1) {
            Log.e("PatchManager", "Patch is unavailable on the device");
        } else {
            setPatchState(1);
            ret= YYMobilePatch.applyPatch(context, new File(apkPath), version, md5);
            setPatchState(0);
        }
        return ret;
    }
    
    /**
     * State lives in its own PATCHMANAGER preferences and reads as 0 when never written.
     */
    private int getPatchState() {
        SharedPreferences preferences = context.getSharedPreferences("PATCHMANAGER", Context.MODE_PRIVATE);
        return preferences.getInt("PATCHMANAGER_STATE", 0);
    }

    private void setPatchState(int state) {
        SharedPreferences.Editor ed = context.getSharedPreferences("PATCHMANAGER", Context.MODE_PRIVATE).edit();
        ed.putInt("PATCHMANAGER_STATE", state);
        ed.commit();
    }
}
