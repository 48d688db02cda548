package com.cmcm.ad.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cmcm.bean.AdInstall;
import com.cmcm.util.config.PackageInstallPrefs;
import com.yy.sdk.util.SdkLog;

/**
 * Listens for package installs in the service process. An installed package that an offer led to
 * (recorded by AdInstallManager when the offer was opened) becomes the last offer install, which
 * the main page's offer dialog then asks the user to claim.
 */
public class PackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            return;
        }
        Uri data = intent.getData();
        String pkgName = data != null ? data.getSchemeSpecificPart() : null;
        AdInstall install = AdInstallManager.getInstance().findInstall(pkgName);
        if (install == null) {
            return;
        }
        SdkLog.debug("PackageReceiver", "offer app installed: " + pkgName);
        PackageInstallPrefs.getInstance(context).setLastInstall(pkgName,
                install.mOfferId == null ? "" : install.mOfferId,
                install.mType == null ? "" : install.mType, install.mFee, System.currentTimeMillis());
    }
}
