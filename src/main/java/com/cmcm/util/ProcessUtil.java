/*
 * Shuts down the app's processes in three steps. First it finds a running YYService and unbinds
 * and stops it through YYGlobals. Then it kills every running process named "net.call2me:service".
 * Last it kills its own process. The order matters because nothing after killing itself can run.
 * Any exception is logged and the remaining steps are skipped.
 */
package com.cmcm.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.yy.iheima.MyApplication;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.sdk.service.YYService;
import com.yy.sdk.util.SdkLog;

import java.util.Arrays;
import java.util.List;

public class ProcessUtil {
    public static void killAppProcesses(Context context) {
        if (context == null)
            return;

        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null)
                return;
            // At most 200 running services are examined.
            List<ActivityManager.RunningServiceInfo> srvs = am.getRunningServices(200);
            if (srvs == null)
                return;
            for (ActivityManager.RunningServiceInfo s : srvs) {
                if (TextUtils.equals(YYService.class.getName(), s.service.getClassName())) {
                    SdkLog.error("ProcessUtil",
                            "### found YYService-> pid:" + s.pid + ",process:" + s.process + ",clientCount:"
                                    + s.clientCount + ",clientPack:" + s.clientPackage + "," + s.started + ","
                                    + s.restarting);
                    // Uses the application context rather than the context passed in; the loop
                    // stops after the first matching service.
                    YYGlobals.unbindAndStop(MyApplication.getAppContext());
                    break;
                }
            }

            List<ActivityManager.RunningAppProcessInfo> appProcs = am.getRunningAppProcesses();
            if (appProcs != null) {
                for (ActivityManager.RunningAppProcessInfo apps : appProcs) {
                    if (TextUtils.equals(apps.processName, "net.call2me:service")) {
                        SdkLog.error("ProcessUtil",
                                "### got service pid:" + apps.pid + ",pkgs:" + Arrays.toString(apps.pkgList));
                        // killProcess can only end processes running under this app's user id.
                        Process.killProcess(apps.pid);
                    }
                }
            }
            SdkLog.error("ProcessUtil", "### killing my self:" + Process.myPid());
            // This comes last because no code after it runs.
            Process.killProcess(Process.myPid());
        } catch (Exception e) {
            SdkLog.error("ProcessUtil", "" + e);
        }
    }
}
