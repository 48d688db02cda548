/*
 * Builds and optionally shows the reward dialog that matches a numeric type, and reports most of
 * those showings to InfocCmFreecallsAd. Before choosing, create reads the credits balance from
 * AdClient and pauses ads, and picks a title string by type. Each type chooses its dialog class
 * and its amount: the passed rewardAmount, the credits balance or the ad click limit. Unknown
 * types fall back to a plain BaseRewardDialog.
 */
package com.cmcm.reward.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.cmcm.biz.ad.manager.AdManager;
import com.cmcm.infoc.report.InfocCmFreecallsAd;
import com.cmcm.ipc.AdClient;
import com.yy.iheima.call.AdFeeDialog;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.util.TipsNotifier;
import com.yy.sdk.service.NotificationHelper;

public class RewardDialogFactory {
    public static Dialog show(final Activity activity, int type, int rewardAmount) {
        // A null activity returns null before create runs, so in that case no balance is read and
        // ads are not paused.
        if (activity == null) {
            return null;
        }
        Dialog dialog = create(activity, type, rewardAmount);
        dialog.show();
        return dialog;
    }

    /**
     * Returns a new dialog without showing it; the default branch covers every other type, so a
     * non-null activity never yields null.
     */
    public static Dialog create(final Activity activity, int type, int rewardAmount) {

        Dialog dialog = null;

        // Called for every type, so creating any dialog also pauses ads through AdClient.
        int creditsBalance = getCreditsBalance();

        String message = getTitleForType(activity, type);

        switch (type) {
            // sign-in reward
            case 1:
                // Default used if the service is unbound; SignInRewardDialog later replaces the
                // shown amount with its own sign-in config value, so this number is what gets
                // reported.
                int clickAmount = 100;
                try {
                    clickAmount = AdClient.getAdClickLimit();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }

                SignInRewardDialog signInDialog = new SignInRewardDialog(activity, message, clickAmount);
                dialog = signInDialog;

                InfocCmFreecallsAd.reportWithCount(AdManager.getInstance().getSource(),
                        InfocCmFreecallsAd.PageView.SignInReward,
                        InfocCmFreecallsAd.ShowStatus.GetRewardByShow,
                        clickAmount);
                break;
            // invite reward
            case 2:
                NotificationHelper.cancelNotification(activity, TipsNotifier.inviteNotifyId);
                // The title source for type 2 is the saved invite name, then the saved phone if
                // the name is empty.
                message = AppPrefs.getLuckyPackageInviteName(activity);
                if (TextUtils.isEmpty(message)) {
                    message = AppPrefs.getLuckyPackageInvitePhone(activity);
                }
                // The amount passed here is the credits balance, not the rewardAmount argument.
                InviteRewardDialog inviteDialog = new InviteRewardDialog(activity, creditsBalance, message);
                dialog = inviteDialog;
                InfocCmFreecallsAd.reportWithCount(AdManager.getInstance().getSource(),
                        InfocCmFreecallsAd.PageView.InviteReward,
                        InfocCmFreecallsAd.ShowStatus.GetRewardByShow,
                        creditsBalance);
                break;
            case 3:
                // Only types 3, 10, 12 and 13 use the rewardAmount argument.
                CreditsDialog askAirtimeDialog = new CreditsDialog(activity, message, rewardAmount);
                dialog = askAirtimeDialog;


                break;
            case 10:
                // Types 10, 12 and 13 are identical plain dialogs whose button shows one fixed
                // string; buttonText is set without a null check.
                BaseRewardDialog yoyoReward = new BaseRewardDialog(activity, message, rewardAmount) {
                    @Override
                    public void setButtonText(String text) {
                        buttonText.setText(2131231458);
                    }
                };
                dialog = yoyoReward;
                break;
            case 12:
                BaseRewardDialog declinePayment = new BaseRewardDialog(activity, message, rewardAmount) {
                    @Override
                    public void setButtonText(String text) {
                        buttonText.setText(2131231458);
                    }
                };
                dialog = declinePayment;
                break;
            case 13:
                BaseRewardDialog pauseAdsDialog = new BaseRewardDialog(activity, message, rewardAmount) {
                    @Override
                    public void setButtonText(String text) {
                        buttonText.setText(2131231458);
                    }
                };
                dialog = pauseAdsDialog;
                break;
            // reward after an encourage ad
            case 5:
                // The amount shown is the credits balance, and the title comes from the type 5
                // string.
                EncourageRewardDialog encourageRewardDialog = new EncourageRewardDialog(activity, message, creditsBalance);
                dialog = encourageRewardDialog;
                String source = AdFeeDialog.platform;
                InfocCmFreecallsAd.AdPlatfromSource platformSource = InfocCmFreecallsAd.AdPlatfromSource.Default;
                InfocCmFreecallsAd.PageView pageView = InfocCmFreecallsAd.PageView.RewardPageEncourage;
                // Maps the fee dialog platform to a report source; "inner_push" also changes the
                // page view, and any other value keeps Default.
                if (TextUtils.equals(source, "supersonic")) {
                    platformSource = InfocCmFreecallsAd.AdPlatfromSource.Supersonic;
                } else if (TextUtils.equals(source, "fyber")) {
                    platformSource = InfocCmFreecallsAd.AdPlatfromSource.Fyber;
                } else if (TextUtils.equals(source, "inner_push")) {
                    platformSource = InfocCmFreecallsAd.AdPlatfromSource.InnerPush;
                    pageView = InfocCmFreecallsAd.PageView.INNERPUSHREWARDPAGE;
                }
                // Reports 0 and AdFeeDialog.money, with money passed in both count positions.
                InfocCmFreecallsAd.reportPlatformWithCount(AdManager.getInstance().getSource(),
                        InfocCmFreecallsAd.Action.Default,
                        pageView,
                        0,
                        AdFeeDialog.money,
                        AdFeeDialog.packageName,
                        platformSource,
                        AdFeeDialog.money);

                break;
            case 6:
                // Types 6 and 7 build the same notice dialog and differ only in the page view they
                // report.
                RewardNoticeDialog adNoticeDialog = new RewardNoticeDialog(activity, message, creditsBalance);
                dialog = adNoticeDialog;
                InfocCmFreecallsAd.reportWithCount(AdManager.getInstance().getSource(),
                        InfocCmFreecallsAd.PageView.COMPLETEPROFILE,
                        InfocCmFreecallsAd.ShowStatus.GetRewardByShow,
                        creditsBalance);
                break;
            case 7:
                // Type 7 has no case in getTitleForType, so it gets the default title.
                RewardNoticeDialog noticeDialog = new RewardNoticeDialog(activity, message, creditsBalance);
                dialog = noticeDialog;
                InfocCmFreecallsAd.reportWithCount(AdManager.getInstance().getSource(),
                        InfocCmFreecallsAd.PageView.INNERPUSHREWARDPAGE,
                        InfocCmFreecallsAd.ShowStatus.GetRewardByShow,
                        creditsBalance);
                break;
            default:
                // Also used for type 4, which gets its own title string but no extra reporting.
                BaseRewardDialog commonDialog = new BaseRewardDialog(activity, message, creditsBalance);
                dialog = commonDialog;
                break;
        }




        return dialog;
    }

    /**
     * Maps a type to its dialog title; type 2 returns an empty string, and types 7, 10, 13 and
     * unknown types share the default resource used for type 4.
     */
    private static String getTitleForType(Context context, int type) {
        String message = "";
        switch (type) {
            case 1:
                message = context.getResources().getString(2131231904);
                break;
            // the invite dialog builds its own title
            case 2:
                break;
            case 3:
                message = context.getResources().getString(2131231912);
                break;
            case 4:
                message = context.getResources().getString(2131231073);
                break;
            case 5:
                message = context.getResources().getString(2131231074);
                break;
            case 6:
                message = context.getResources().getString(2131231075);
                break;
            case 12:
                message = context.getResources().getString(2131231978);
                break;
            default:
                message = context.getResources().getString(2131231073);
                break;
        }
        return message;
    }

    private static int getCreditsBalance() {
        int creditsBalance = 0;
        try {
            // If the service is unbound, the exception is ignored and the balance stays 0.
            creditsBalance = AdClient.getAdStatus();
        } catch (YYServiceUnboundException e) {

        }
        try {
            // Runs whether or not the balance read succeeded.
            AdClient.pauseAds();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        return creditsBalance;
    }
}
