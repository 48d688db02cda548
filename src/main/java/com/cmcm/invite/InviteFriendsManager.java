/*
 * Keeps the invited-friend count and credits in NetworkConfigManager and fetches them from the
 * server in the background. Each getter, and addCredits, first calls syncInviteFriends and then
 * reads the stored value at once, so the result may predate the fetch it just started. A
 * successful fetch stores both values and sets a status flag that stops further fetches. Until
 * that flag is set, at most five requests are started. resetInviteData clears the values, the flag
 * and the attempt counter, so syncing starts over.
 */
package com.cmcm.invite;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cmcm.bean.InviteFriendsInfo;
import com.cmcm.biz.newad.encourage.EncourageRewardUtil;
import com.cmcm.v.netconfig.NetworkConfigManager;
import com.cmcm.ipc.AdClient;
import com.cmcm.request.CMResultListener;
import com.cmcm.ui.bean.PromotionInviteBean;
import com.cmcm.util.DateTimeUtil;
import com.cmcm.util.ThreadPoolUtil;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.CreditFormatter;
import com.yy.sdk.util.SdkLog;

import java.util.Date;

/**
 * Invite friends功能的一些单据管理工具
 */

public class InviteFriendsManager {

    /**
     * 邀请人的数量
     *
     * @return the invited friends count
     */
    public static int getInvitedCount() {
        syncInviteFriends();
        return NetworkConfigManager.getInstance().getInvitedFriendsCount();
    }

    /**
     * 被邀请好友赠送的金额字符串
     *
     * @return the credits text
     */
    public static String getCreditsText() {
        syncInviteFriends();
        return CreditFormatter.format(NetworkConfigManager.getInstance().getInvitedFriendsCredits());
    }

    /**
     * 更新邀请好友赠送的可提现现金
     *
     * @param num 金额
     */
    public static void addCredits(int num) {
        syncInviteFriends();
        // Read-add-write: a stored 300 plus a num of 50 stores 350, and a sync that succeeds
        // afterwards replaces it with the server's value.
        int credits = NetworkConfigManager.getInstance().getInvitedFriendsCredits();
        credits = credits + num;
        NetworkConfigManager.getInstance().setInvitedFriendsCredits(credits);
    }

    /**
     * Invite Friends 功能的奖励金额
     *
     * @return the reward credits
     */
    public static int getRewardCredits() {
        return EncourageRewardUtil.getInviteFriendCredit();
    }

    /**
     * 获得云控邀请好友富余现金活动对应的活动值
     *
     * @return promotion credits
     */
    public static String getPromotionCreditsText() {
        PromotionInviteBean promotionInviteBean = PromotionInviteLoader.loadPromotionInfo();
        if (promotionInviteBean != null) {
            Date curDate = new Date();
            if (DateTimeUtil.isBetween(curDate,
                    DateTimeUtil.parseTime(promotionInviteBean.start_time, "yyyy-MM-dd HH:mm:ss"),
                    DateTimeUtil.parseTime(promotionInviteBean.end_time, "yyyy-MM-dd HH:mm:ss"))) { // 在活动时间内显示活动值
                return CreditFormatter.format(promotionInviteBean.credits);
            }
        }
        // Outside the promotion window, or when no promotion config is loaded, the default invite
        // reward is shown.
        return CreditFormatter.format(getRewardCredits());
    }

    public static void resetInviteState() {
        syncInviteFriends();
        // A sync that completes later overwrites this incremented count with the server's count.
        NetworkConfigManager.getInstance().incrementInvitedFriendsCount();
    }

    /**
     * 清空邀请数据
     */
    public static void resetInviteData() {
        NetworkConfigManager.getInstance().setInvitedFriendsCredits(0);
        NetworkConfigManager.getInstance().setInvitedFriendsCount(0);
        NetworkConfigManager.getInstance().setHasGotInvitedFriendsStatus(false);
        // Clearing the attempts along with the status flag lets the next getter call fetch again,
        // up to five more times.
        requestAttempts = 0;
    }

    /**
     * 从服务器获取一次邀请统计数据，只要有一次成功就不再执行
     */
    public static synchronized void syncInviteFriends() {
        // Being synchronized, the check and the set of requesting cannot interleave between
        // callers; requesting stays true until a callback or the unbound exception clears it.
        if (!requesting && canRequestSync()) {
            requesting = true;
            requestAttempts++;
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdClient.addListener(new CMResultListener() {
                            @Override
                            public IBinder asBinder() {
                                return null;
                            }

                            @Override
                            public void onOpSuccess(int opId, String jsonstring) throws RemoteException {
                                // An empty reply still clears requesting but leaves the status
                                // flag unset, so a later call may retry while attempts remain.
                                if (!TextUtils.isEmpty(jsonstring)) {
                                    SdkLog.debug("InviteFriends", jsonstring);
                                    int count = InviteFriendsInfo.getInvitedFriendsCount(jsonstring);
                                    int credits = InviteFriendsInfo.getInvitedFriendssCredits(jsonstring);
                                    NetworkConfigManager.getInstance().setInvitedFriendsCount(count);
                                    NetworkConfigManager.getInstance().setInvitedFriendsCredits(credits);
                                    NetworkConfigManager.getInstance().setHasGotInvitedFriendsStatus(true);
                                }
                                requesting = false;
                            }

                            @Override
                            public void onResultCode(int resultCode) throws RemoteException {
                                // This callback clears requesting without storing data or the
                                // status flag, so a later call may retry while attempts remain.
                                requesting = false;
                            }
                        });
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                        requesting = false;
                    }
                }
            });
        }
    }

    private static boolean isSyncDone() {
        return  NetworkConfigManager.getInstance().isHasGotInvitedFriendsStatus();
    }

    private static boolean canRequestSync() {
        // Attempts are counted when a request starts, not when it fails, so five started requests
        // end syncing until resetInviteData runs.
        return !isSyncDone() && requestAttempts < 5;
    }

    /**
     * requesting is cleared on callback threads, and volatile makes the cleared value visible to
     * the next syncInviteFriends call.
     */
    private static volatile boolean requesting = false;
    private static volatile int requestAttempts = 0;
}
