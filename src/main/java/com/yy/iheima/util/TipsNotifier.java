/*
 * Posts three kinds of credit notification: an offer-wall reward, a successful friend invite and a
 * retention bonus. Each one builds an intent to MainPage with the keypad tab and from_login set,
 * and wraps it in a PendingIntent with request code 0 and FLAG_UPDATE_CURRENT. It then shows the
 * notification through NotificationHelper under that kind's own id. The reward and retention posts
 * also send a report, before and after showing respectively.
 */
package com.yy.iheima.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cmcm.infoc.report.NotifyReport;
import com.cmcm.infoc.report.WallReport;
import com.yy.iheima.mainpage.MainPage;
import com.yy.sdk.service.NotificationHelper;

public class TipsNotifier {
    public static int rewardNotifyId = 0x01;
    public static int inviteNotifyId = 0x02;
    public static int retentionNotifyId = 0x03;

    /**
     * Key of the extra that reward and invite intents set to offerwallNotifyValue or
     * inviteNotifyValue. Retention intents leave it out.
     */
    public static String showCreditNotifyKey = "show_credit_notify_for_report_key";
    public static String offerwallNotifyValue = "notify_for_report_offerwall";
    public static String inviteNotifyValue = "notify_for_report_invite";

    public static void notifyReward(Context context, int credit) {
        WallReport.report((byte) 6, 0);

        String title = context.getString(2131231059, CreditFormatter.format(credit));
        String content = context.getString(2131231700);
        Intent intent = new Intent(context, MainPage.class);
        intent.putExtra("tab", "keypad");
        intent.putExtra("from_login", true);
        intent.putExtra(showCreditNotifyKey, offerwallNotifyValue);
        intent.setAction("show_tips_after_reward_from_offerwall");
        // All three builders share request code 0 and the MainPage component but set different
        // actions. Since PendingIntent matching compares the action and ignores extras, each kind
        // gets its own PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras on repeat.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        int icon = NotificationHelper.getNotificationIcon();
        NotificationHelper.showNotification(context, rewardNotifyId, true, icon, 2130837925, title, content, pendingIntent, false);
    }

    public static void notifyInviteSuccess(Context context, int credit, String friendName, int masterinviteFlag) {
        String title = context.getString(2131231059, CreditFormatter.format(credit));
        // friendName is inserted into the body text, and credit goes into the title.
        String content = context.getString(2131231482, friendName);
        Intent intent = new Intent(context, MainPage.class);
        intent.putExtra("tab", "keypad");
        intent.putExtra("from_login", true);
        intent.putExtra(showCreditNotifyKey, inviteNotifyValue);
        intent.setAction("show_tips_after_invite_friends_success");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        int icon = NotificationHelper.getNotificationIcon();
        NotificationHelper.showNotification(context, inviteNotifyId, true, icon, 2130837925, title, content, pendingIntent, false);
    }

    public static void notifyRetention(Context context, int credit) {
        String title = context.getString(2131231062, CreditFormatter.format(credit));
        String content = context.getString(2131231061);
        Intent intent = new Intent(context, MainPage.class);
        intent.putExtra("tab", "keypad");
        intent.putExtra("from_login", true);
        intent.setAction("show_tips_after_retention");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        int icon = NotificationHelper.getNotificationIcon();
        NotificationHelper.showNotification(context, retentionNotifyId, true, icon, 2130837925, title, content, pendingIntent, false);
        // The report is sent only after the notification has been posted.
        NotifyReport.reportNotifyNow((byte) 4, (byte) 1);
    }
}
