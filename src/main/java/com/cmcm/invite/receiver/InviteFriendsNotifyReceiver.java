/*
 * On each broadcast, decides whether today's reminder slot is used by passing a chain of gates. It
 * skips while an app activity is resumed, when a broadcast was already handled today and during
 * the midnight hour. When sign-in is pending it shows a sign-in notification instead, and
 * otherwise it applies a day-count schedule since the last notification click. Passing every gate
 * counts a show and stamps its time in NetworkConfigManager. A static flag drops broadcasts that
 * arrive while one is being handled, and every return path clears it.
 */
package com.cmcm.invite.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmcm.biz.ad.signin.SignInSettings;
import com.cmcm.v.netconfig.NetworkConfigManager;
import com.cmcm.infoc.report.NotifyReport;
import com.cmcm.util.DateUtils2;
import com.yy.iheima.BaseActivity;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.util.SdkLog;

import java.util.Calendar;

public class InviteFriendsNotifyReceiver extends BroadcastReceiver {
    private static boolean isProcessing = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(isProcessing) {
            return;
        }
        // The flag is static, so it is shared by every receiver instance in the process.
        isProcessing = true;
        SdkLog.verbose("InviteFriendsNotify", "1.Received a InviteFriendsNotify!");
        // A non-null resumedActivity means an app screen is in front; this is reported with reason
        // 3.
        if(BaseActivity.resumedActivity != null) {
            SdkLog.verbose("InviteFriendsNotify", "2.Whatscall on the top,not show notify!");
            NotifyReport.reportNotifyReason((byte) 3);
            isProcessing = false;
            return;
        }

        // 每天只显示一次通知
        long lastTime;
        synchronized (this) {
            // The old stamp is read before it is overwritten with now, so the check below compares
            // against the previous broadcast; any broadcast that gets this far marks the day, even
            // if a later gate stops it.
            lastTime = NetworkConfigManager.getInstance().getInviteFriendsNotifyLastShowTime();
            try {
                NetworkConfigManager.getInstance().setInviteFriendsNotifyLastShowTime(System.currentTimeMillis());
            } catch (NullPointerException e) {
                // ignore
            }
            if(lastTime > 0 && DateUtils2.isToday(lastTime)) {
                SdkLog.verbose("InviteFriendsNotify", "3.Today has shown,not show notify again!");
                isProcessing = false;
                return;
            }
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // HOUR_OF_DAY runs from 0 to 23, so this skips the midnight hour.
        if(hour == 0 || hour == 24) {
            isProcessing = false;
            return;
        }

        // Sign-in takes priority: it is reported with code 5 and the hour, and it stores the sign
        // notify time rather than the invite show time.
        if(SignInSettings.isSignInEnabled() && !SignInSettings.isSignedToday()){
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            NotifyReport.reportNotifyTime((byte) 5, (byte) 1, cal.get(Calendar.HOUR_OF_DAY));
            NotificationHelper.showSignInNotification(context, SignInSettings.getConsecutiveDays());
            NetworkConfigManager.getInstance().setSignNotifyShowTime(System.currentTimeMillis());
            isProcessing = false;
            return;
        }

        long lastNotifyTime = NetworkConfigManager.getInstance().getInviteFriendsNotifyShowTime();
        // This stamp is written only at the end, once all invite gates pass.
        if(lastNotifyTime > 0 && DateUtils2.isToday(lastNotifyTime)) {
            isProcessing = false;
            return;
        }
        //获取上次召回用户点击时间
        long inviteFriendsNotifyLastClickTime = NetworkConfigManager.getInstance().getInviteFriendsNotifyLastClickTime();
        // With no click recorded, a click about 24 hours ago is assumed and stored, so the
        // schedule starts near one day.
        if(inviteFriendsNotifyLastClickTime <= 0) {
            inviteFriendsNotifyLastClickTime = System.currentTimeMillis() - 24 * 60 * 60 * 1000;
            NetworkConfigManager.getInstance().setInviteFriendsNotifyLastClickTime(inviteFriendsNotifyLastClickTime);
        }
        int days = DateUtils2.daysBetween(inviteFriendsNotifyLastClickTime, System.currentTimeMillis());
        // Days 0–2 pass; after that, only days where (days - 2) is a multiple of 3 (5, 8, 11, …)
        // or exactly 365 pass. For example, day 3 is suppressed with reason 1, day 4 with reason 2
        // since (4 - 2) % 3 = 2, and day 5 continues.
        if(days > 2 && days != 365 && ((days-2)%3 !=0)) {
            SdkLog.verbose("InviteFriendsNotify", "4."+days +"days not click,not show notify!");
            NotifyReport.reportNotifyReason(days == 3 ? (byte) 1 : (byte) 2);
            isProcessing = false;
            return;
        }

        SdkLog.verbose("InviteFriendsNotify", "5."+days +"days not click,show notify!");

        long enterLastClickTime = NetworkConfigManager.getInstance().getEnterInviteFriendsLastClickTime();
        long curTime = System.currentTimeMillis();
        Calendar notifyCal = Calendar.getInstance();
        notifyCal.setTimeInMillis(enterLastClickTime);
        notifyCal.setTimeInMillis(curTime);

        // The count and time stored here are what the check on the invite show time reads on later
        // broadcasts.
        NetworkConfigManager.getInstance().incrementInviteFriendsNotifyShowCount();
        NetworkConfigManager.getInstance().setInviteFriendsNotifyShowTime(System.currentTimeMillis());
        isProcessing = false;

    }
}
