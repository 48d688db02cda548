/*
 * Resets per-account state when the login user changes. A receiver registered on the application
 * context listens for the LOGIN_USER_CHANGED action and, on each broadcast, logs it, clears the
 * stored account status, and resets the VIP trial and its first-run red tip.
 */
package com.cmcm.start.init;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.cmcm.start.InitAction;
import com.yy.iheima.MyApplication;
import com.yy.iheima.prefs.AccStatusPrefs;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.sdk.util.SdkLog;

public class UserChangeInitAction implements InitAction {
    private BroadcastReceiver receiver;

    @Override
    public boolean execute() {
        registerUserChangeReceiver();
        return true;
    }

    private void registerUserChangeReceiver() {
        // The field holds only the latest receiver; each execute registers a new one, so two calls
        // would deliver every broadcast twice.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SdkLog.info("textone-app", "MyApplication receive broadcast:" + intent.getAction());

                AccStatusPrefs.clearAccStatus(context);

                AppPrefs.resetVipTrial(context);
                AppPrefs.setVipShowRedTipFirstRun(context);
            }
        };

        IntentFilter loginUserChangedFilter = new IntentFilter();
        loginUserChangedFilter.addAction("net.call2me.action.LOGIN_USER_CHANGED");
        // A registration failure is swallowed, which leaves the app without this listener.
        try {
            // From Android 13, a runtime receiver must state whether it is exported;
            // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts of this action from reaching it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                MyApplication.getAppContext().registerReceiver(receiver, loginUserChangedFilter,
                        Context.RECEIVER_NOT_EXPORTED);
            } else {
                MyApplication.getAppContext().registerReceiver(receiver, loginUserChangedFilter);
            }
        } catch (Exception e) {
            // ignore
        }
    }
}
