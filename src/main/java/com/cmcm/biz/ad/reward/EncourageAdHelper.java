package com.cmcm.biz.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.cmcm.ipc.AdClient;
import com.cmcm.request.AddFeeResultListener;
import com.cmcm.reward.dialog.RewardDialogFactory;
import com.yy.iheima.R;
import com.yy.iheima.call.AdFeeDialog;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.SdkLog;

/**
 * Claims the encourage reward of a watched reward ad: the service reports the finished ad
 * (AdClient.requestAd, /mission/confirm/5) with the credits it grants, and on success the encourage
 * reward dialog (type 5) shows the amount granted.
 */
public class EncourageAdHelper {
    private static final String TAG = EncourageAdHelper.class.getSimpleName();

    /** The position the finished ad is reported under. */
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
            AdClient.requestAd(platform, REQUEST_TAG, credits, new AddFeeResultListener.Stub() {
                @Override
                public void onAddFeeResult(final int resultCode) throws RemoteException {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (resultCode == 0) {
                                onRewarded(activity, platform, credits);
                            } else {
                                onFailed(activity, resultCode);
                            }
                        }
                    });
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            onFailed(activity, -1);
        }
    }

    void onRewarded(Activity activity, String platform, int credits) {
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
