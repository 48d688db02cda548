/*
 * Switches the app between its number-binding setup state and normal use, through the ad client,
 * sign-in settings and the notification helper. initNumberService turns ads and sign-in off and
 * clears notifications. reopenNotify turns sign-in back on and sets ads from the account uid.
 */
package com.cmcm.xiaohao.ui;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.cmcm.biz.ad.signin.SignInSettings;
import com.cmcm.ipc.AdClient;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.service.NotificationHelper;

public class NotifyClearUtils {
    public static void initNumberService(final Context context) {
        try {
            AdClient.setAdEnabled(false);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        SignInSettings.disableSignIn();
        NotificationHelper.cancelAllNotifications(context);

        // Clears notifications a second time one second later, so ones posted just after the first
        // clear also go. The Handler runs this on the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationHelper.cancelAllNotifications(context);
            }
        }, 1000);
    }

    public static void reopenNotify() {
        Log.w("NotifyClearUtils", "reopenNotify updateVirtualNumNotifySwitch(true)");
        SignInSettings.enableSignIn();
        updateVirtualNumNotifySwitch2();
    }

    private static void updateVirtualNumNotifySwitch2() {
        try {
            String cmuid = AccountOutlets.getCmUid();
            Log.d("NotifyClearUtils", "cmuid = "+cmuid);
            // Ads stay on unless the uid ends in 0, 4 or 8. For example "1234" gives enabled true,
            // so ads are turned off. A null uid gives false, so ads are turned on.
            boolean enabled = cmuid != null && (cmuid.endsWith("0") || cmuid.endsWith("4") || cmuid.endsWith("8"));

            AdClient.setAdEnabled(!enabled);
        } catch (YYServiceUnboundException e) {
            Log.e("NotifyClearUtils", ""+e);
        }
    }
}
