package com.yy.sdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;

import com.cmcm.v.netutil.NetworkUtils;
import com.yy.sdk.util.SdkLog;

public class YYReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {

        String action = intent.getAction();

        SdkLog.v("textone-biz", "YYReceiver:" + action);

        // BOOT_COMPLETED 启动完成
        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            SharedPreferences settings = context.getSharedPreferences(
                    "auto_start_settings",
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE
                            : Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor settings_editor = settings.edit();

            settings_editor.putBoolean("have_received_boot_completed", true);
            settings_editor.commit();
        }

        // ACTION_SHUTDOWN 系统关闭广播
        if (action.equals(Intent.ACTION_SHUTDOWN)) {
            SharedPreferences settings = context.getSharedPreferences(
                    "auto_start_settings",
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE
                            : Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor settings_editor = settings.edit();

            settings_editor.putBoolean("have_received_boot_completed", false);
            settings_editor.putBoolean("have_set_auto_start", false);
            settings_editor.putBoolean("had_been_activated", true);
            settings_editor.putLong("app_activated_time",System.currentTimeMillis());
            settings_editor.commit();
        }

        boolean isConnectAction = TextUtils
                .equals(ConnectivityManager.CONNECTIVITY_ACTION, action);

        if (isConnectAction) {
            // 监听网络状态变化
            boolean notNetwork = NetworkUtils.getNetworkClass(context) == 0;
            SdkLog.e("textone-biz","onReceive: notNetwork = "+ notNetwork);
            if (notNetwork) {
                VirtualNumNotificationManager.getInstance().updateRemoteViews(false);
            } else {
                VirtualNumNotificationManager.getInstance().reset();
            }
        }
        YYService.checkNetwork(context, isConnectAction);

    }
}
