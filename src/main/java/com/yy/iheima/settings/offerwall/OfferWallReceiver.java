/*
 * Handles reward-push broadcasts. It reads a RechargePushContant from the intent, records invite
 * details, and for code 1002 also updates invite credits and syncs the account. It then either
 * shows an ad on the resumed activity or posts a notification chosen by the recharge_from code.
 * recordReward runs first, so the invite notification reads an already incremented count.
 */
package com.yy.iheima.settings.offerwall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.Pair;

import com.cmcm.invite.InviteFriendsManager;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.contacts.phonebook.ContactsReader;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.util.CreditFormatter;
import com.yy.iheima.util.TipsNotifier;
import com.yy.sdk.cmcm.user.bean.RechargePushContant;
import com.yy.sdk.service.NotificationHelper;

/**
 * 主进程服务活动接收器，广播接收后，进行中间层，分发等处理
 */
public class OfferWallReceiver extends BroadcastReceiver {

    public String showTipsKey = "show_tips_after_reward_from_offerwall";
    

    @Override
    public void onReceive(Context context, Intent intent) {

        if(intent != null){
            Log.d("OfferWall" , "接受到广播");

                //解析intent数据，获得其中的数据
            RechargePushContant rechargePushContant = parseRechargeIntent(intent);
            // A missing or wrongly typed extra yields null, and the broadcast is dropped.
            if (rechargePushContant == null) {
                Log.d("OfferWall" , "rechargePushContant:为空");
                return;
            }

            recordReward(context, rechargePushContant);

            // For 1002, the credit value from balance and unit is added and account info is
            // synced; an unbound service only prints the exception.
            if (rechargePushContant.getmRecharge_from() == 1002) {
                InviteFriendsManager.resetInviteState();
                InviteFriendsManager.addCredits(CreditFormatter.toCredits(rechargePushContant.getmCurrent_balance(), rechargePushContant.getmUnit()));
                InviteFriendsManager.getInvitedCount();
                AppPrefs.getLuckyPackageInvitePhone(context);
                try {
                    AccountOutlets.syncAccountInfo();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
            if (rechargePushContant.getmRecharge_from() == 1001 || rechargePushContant.getmRecharge_from() == 1002
                    || rechargePushContant.getmRecharge_from() == 1003 || rechargePushContant.getmRecharge_from() == 1006
                    || rechargePushContant.getmRecharge_from() == 1009 || rechargePushContant.getmRecharge_from() == 1008
                    || rechargePushContant.getmRecharge_from() == 1011 || rechargePushContant.getmRecharge_from() == 2001
                    || rechargePushContant.getmRecharge_from() == 2003 || rechargePushContant.getmRecharge_from() == 1014
                    || rechargePushContant.getmRecharge_from() == 1013 || rechargePushContant.getmRecharge_from() == 2222
                    ) {     //奖励场景

                // With a resumed activity, only an ad is shown and no notification is posted; a
                // failing cast or showAd is printed and swallowed.
                if (isActivityAvailable()) {
                    try {
                        ((BaseActivity) BaseActivity.resumedActivity).showAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // 2001, 2003 and 1013 replace the install notification with an activated one
                    // that carries the credit amount and the code. The other listed codes go to
                    // dispatchNotifications, where only 1001, 1002 and 1008 post anything, so e.g.
                    // 1003 or 2222 show nothing.
                    if (rechargePushContant.getmRecharge_from() == 2001 || rechargePushContant.getmRecharge_from() == 2003 || rechargePushContant.getmRecharge_from() == 1013) {
                        int amount = getRewardAmount(rechargePushContant);
                        NotificationHelper.clearAppInstallNotification(context);
                        NotificationHelper.showAppActivatedNotification(context, amount, rechargePushContant.getmRecharge_from());
                    } else {
                        dispatchNotifications(context, rechargePushContant);
                    }
                }
            }
        }
    }

    /**
     * Only for 1002, stores the inviter's display name and phone and bumps the lucky-package
     * counter, e.g. a stored 2 becomes 3 before the notification shows it.
     */
    private void recordReward(Context context, RechargePushContant rechargePushContant) {
        if (rechargePushContant.getmRecharge_from() == 1002) {
            AppPrefs.setLuckyPackageInviteName(context, resolveContactName(context, rechargePushContant));
            AppPrefs.setLuckyPackageInvitePhone(context, rechargePushContant.getmPhone());
            AppPrefs.setTotleTimesLuckyPackageAfterInvite(context, AppPrefs.getTotleTimesLuckyPackageAfterInvite(context) + 1);
        }
    }

    /**
     * Each dispatcher checks a different code, so at most one of the three posts a notification
     * per push.
     */
    private void dispatchNotifications(Context context, RechargePushContant rechargePushContant) {
        dispatchPointsNotification(context, rechargePushContant);
        dispatchActivityNotification(context, rechargePushContant);
        showBalanceNotification(context, rechargePushContant);
    }

    private void dispatchPointsNotification(Context context, RechargePushContant rechargePushContant) {
        if (rechargePushContant.getmRecharge_from() == 1001) {
            showPointsNotification(context, rechargePushContant);
        }
    }

    private void dispatchActivityNotification(Context context, RechargePushContant rechargePushContant) {
        if (rechargePushContant.getmRecharge_from() == 1002) {
            showActivityNotification(context, rechargePushContant);
        }
    }

    private void showPointsNotification(Context context, RechargePushContant rechargePushContant) {
        Log.d("OfferWall" , "积分墙通知栏");
        TipsNotifier.notifyReward(context, getRewardAmount(rechargePushContant));
    }

    private void showActivityNotification(Context context, RechargePushContant rechargePushContant) {
        //活动的话 显示右上角通知栏
        Log.d("OfferWall" , "活动通知栏");
        TipsNotifier.notifyInviteSuccess(context, getRewardAmount(rechargePushContant), resolveContactName(context, rechargePushContant), AppPrefs.getTotleTimesLuckyPackageAfterInvite(context));
    }

    private void showBalanceNotification(Context context, RechargePushContant rechargePushContant) {
        //根据from类型，动态显示右上角通知提示
        if (rechargePushContant.getmRecharge_from() == 1008) {

            TipsNotifier.notifyRetention(context, CreditFormatter.toCredits(rechargePushContant.getmCurrent_balance(), rechargePushContant.getmUnit()));
        }
    }

    /**
     * Any exception while reading or casting the extra is swallowed, and null is returned.
     */
    private RechargePushContant parseRechargeIntent(Intent intent) {
        RechargePushContant rechargePushContant = null;
        try {
            rechargePushContant = (RechargePushContant) intent.getSerializableExtra("rechargePushContant");
        } catch (Exception e) {
        }
        return rechargePushContant;
    }
    
    /**
     * True only when BaseActivity reports running and a resumed activity reference is set.
     */
    private boolean isActivityAvailable() {

        boolean available = false;
        available = BaseActivity.isActivityRunning() && BaseActivity.resumedActivity != null;

        return available;
    }

    private int getRewardAmount(RechargePushContant rechargePushContant) {
        return CreditFormatter.toCredits(rechargePushContant.getmCurrent_balance(), rechargePushContant.getmUnit());
    }

    /**
     * Falls back to the push's phone number. The contact name (the pair's second value) replaces
     * it only when a contact is found and the name is non-empty; a null push gives an empty
     * string.
     */
    private String resolveContactName(Context context, RechargePushContant rechargePushContant) {
        if (rechargePushContant == null) {
            return "";
        }
        String displayName = rechargePushContant.getmPhone();
        Pair<String, String> checkContactPresentInfo = ContactsReader.lookupContactByPhone(context, rechargePushContant.getmPhone());
        if (checkContactPresentInfo != null) {
            if (checkContactPresentInfo.second != null) {
                if (checkContactPresentInfo.second.length() > 0) {
                    displayName = checkContactPresentInfo.second;
                }
            }
        }
        return displayName;
    }

}
