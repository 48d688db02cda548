/*
 * Maps an app-op check into three states: 2 when fullscreen is unsupported or the check returns
 * -1, 0 when it returns 0, and 1 for any other result.
 */
package com.yy.yymeet.util;

import android.content.Context;

import com.cmcm.ad.toast.DeviceFeatures;
import com.yy.sdk.util.AppOpsUtil;

public class PermissionStateUtil {
    public static int getPermissionState(Context context){
        if(DeviceFeatures.getFullscreenSupported()) {
            int op = AppOpsUtil.checkOp(context, 6);
            if(op == -1) {
                return  2;
            } else if(op == 0) {
                return  0;
            } else {
                return 1;
            }
        }
        return 2;
    }
}
