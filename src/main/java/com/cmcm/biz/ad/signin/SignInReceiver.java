/*
 * Handles a broadcast that may post the daily sign-in notification, running its checks in a fixed
 * order and reporting a distinct code to InfocNotifyCheckinReport for each check that stops it.
 * Only when every check passes does it show the notification with the current streak. It then
 * stores the show time, so later broadcasts that day stop at the second check, and reports the
 * shown code.
 */
package com.cmcm.biz.ad.signin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmcm.infoc.report.InfocNotifyCheckinReport;
import com.cmcm.infoc.report.NotifyReport;
import com.cmcm.util.DateUtils2;
import com.cmcm.v.netconfig.NetworkConfigManager;
import com.yy.sdk.service.NotificationHelper;

import java.util.Calendar;

/**
 * 签到通知广播接收器
 */
public class SignInReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 判断是否为主动登陆请求
        if (!intent.getBooleanExtra("action_sign_in_notify_is_login", false)) {
            return;
        }
        // 已显示过签到通知
        long signNotifyShowTime = NetworkConfigManager.getInstance().getSignNotifyShowTime();
        if (signNotifyShowTime > 0
                && DateUtils2.isToday(signNotifyShowTime)) {
            // 签到提示被过滤
            InfocNotifyCheckinReport.reportCheckin((byte) 6);
            return;
        }
        // 用户没有打开签到
        try {
            // A NullPointerException here is caught and ignored, so the flow continues as though
            // sign-in were enabled.
            if (!SignInSettings.isSignInEnabled()) {
                // 签到通知过滤
                InfocNotifyCheckinReport.reportCheckin((byte) 4);
                return;
            }
        } catch (NullPointerException e) {
        }

        // 当天已经签到
        if (SignInSettings.isSignedToday()) {
            // 签到步骤过滤
            InfocNotifyCheckinReport.reportCheckin((byte) 3);
            return;
        }

        // 非 9 ~ 22 点不显示通知
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int iCurHour = calendar.get(Calendar.HOUR_OF_DAY);
        // Hours 9 through 22 pass: at 22:59 the hour is 22 and the notification can still show,
        // while at 23:00 it is filtered.
        if (iCurHour < 9 || iCurHour > 22) {
            // 签到 Hour 过滤
            InfocNotifyCheckinReport.reportCheckin((byte) 5);
            return;
        }
        // 上报通知时间
        NotifyReport.reportNotifyTime((byte) 5, (byte) 1, iCurHour);

        NotificationHelper.showSignInNotification(context, SignInSettings.getConsecutiveDays());
        // 记录通知显示时间
        NetworkConfigManager.getInstance().setSignNotifyShowTime(System.currentTimeMillis());
        // 签到通知显示
        InfocNotifyCheckinReport.reportCheckin((byte) 2);
    }
}
