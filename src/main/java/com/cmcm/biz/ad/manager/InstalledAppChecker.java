package com.cmcm.biz.ad.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cmcm.util.PackageUtil;
import com.cmcm.v.netutil.IntentUtils;

/**
 * Checks whether the app of an install offer is on the device and opens it if so, so the user
 * starts the app the offer pays for.
 */
public class InstalledAppChecker {

    /**
     * @return true when the package is installed (its launcher activity is then started)
     */
    public boolean check(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        if (!PackageUtil.isAppInstalled(context, packageName)) {
            return false;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentUtils.startActivitySafely(context, launch);
        }
        return true;
    }
}
