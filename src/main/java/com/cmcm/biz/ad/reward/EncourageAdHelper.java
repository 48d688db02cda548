package com.cmcm.biz.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.cmcm.bean.LuckyWheelCreditsRemainInfo;
import com.cmcm.ipc.AdClient;
import com.cmcm.request.CMResultListener;
import com.cmcm.reward.dialog.RewardDialogFactory;
import com.yy.iheima.R;
import com.yy.iheima.call.AdFeeDialog;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.SdkLog;

/**
 * Claims the encourage reward of a watched reward ad: the server is asked for the credits of the
 * platform's ad, and on success the remaining quota is stored and the encourage reward dialog
 * (type 5) is shown.
 */
public class EncourageAdHelper {
    private static final String TAG = EncourageAdHelper.class.getSimpleName();

    /** Tag the server records the request under. */
    static final String REQUEST_TAG = "encourage";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EncourageAdHelper() {
    }

    public static EncourageAdHelper getInstance() {
        return InstanceHolder.instance;
    }

    public void requestEncourageAd(final Activity activity, final String platform) {
        if (activity == null || TextUtils.isEmpty(platform)) {
            return;
        }
        final int credits = CreditsManager.getRewardCount();
        SdkLog.debug(TAG, "requestEncourageAd " + platform + ", credits " + credits);
        try {
            AdClient.requestAdForSlot(platform, REQUEST_TAG, credits, "", new CMResultListener.Stub() {
                @Override
                public void onOpSuccess(int code, String report) throws RemoteException {
                    final int remain = LuckyWheelCreditsRemainInfo.getLuckyWheelCreditsRemain(report);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onRewarded(activity, platform, credits, remain);
                        }
                    });
                }

                @Override
                public void onResultCode(final int resultCode) throws RemoteException {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onFailed(activity, resultCode);
                        }
                    });
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            onFailed(activity, -1);
        }
    }

    void onRewarded(Activity activity, String platform, int credits, int remain) {
        CreditsManager.getInstance().setRemainingCredits(remain);
        CreditsManager.refreshCredits();
        AdFeeDialog.platform = platform;
        AdFeeDialog.money = credits;
        if (!activity.isFinishing()) {
            RewardDialogFactory.show(activity, 5, credits);
        }
    }

    void onFailed(Activity activity, int resultCode) {
        SdkLog.warn(TAG, "encourage reward failed: " + resultCode);
        if (!activity.isFinishing()) {
            Toast.makeText(activity, R.string.encourage_reward_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private static class InstanceHolder {
        private static EncourageAdHelper instance = new EncourageAdHelper();
    }
}
