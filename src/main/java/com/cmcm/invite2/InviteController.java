/*
 * Runs a timed invite-friends countdown whose state lives in the ServiceSpManager preference
 * store, so it outlasts any one call. requestInvite is the entry point: on a pool thread it marks
 * the countdown as joined and stamps its start time. It then posts a message that makes the
 * main-thread handler start a one-second InviteTimer, and sends a RushRewardRequest whose result
 * goes to the caller's CMResultListener. Timer ticks and the finish event go to the single
 * InviteCountDownListener, each tick carrying a points value from calcProgress. The query methods
 * read those stored flags plus the sampling and time-of-day checks, and recordInviteAction adds to
 * the invite counters only inside a started countdown's window.
 */
package com.cmcm.invite2;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.cmcm.invite2.config.SamplingConfig;
import com.cmcm.request.CMResultListener;
import com.cmcm.util.ThreadPoolUtil;
import com.cmcm.util.config.ServiceSpManager;
import com.yy.sdk.cmcm.error.DeviceInfo;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.RushRewardRequest;
import com.yy.sdk.config.AppConfig;

import java.util.Calendar;

/**
 * 30分钟倒计时，输入好友控制类
 *
 */
public class InviteController {
    
    /**
     * Static, so it needs no controller; it counts one invite and adds points only when the
     * countdown is joined and the time since its start is above 0 and at most the speed-up time.
     * Example: with start T and a speed-up time of 1,800,000 ms, a call at T+60,000 is counted,
     * one at T+1,800,001 is ignored, and one with the clock before T gives a non-positive
     * difference and is ignored.
     */
    public static final void recordInviteAction(int points) {
        if(!ServiceSpManager.getInstance().isPartaked30m()) {
            return;
        }
        
        long startTime = ServiceSpManager.getInstance().get30mStartTime();
        long curTime = System.currentTimeMillis();
        int speedTime = ServiceSpManager.getInstance().get30mSpeedupTime();
        if(curTime - startTime <= 0 || curTime - startTime > speedTime) {
            return;
        }
        
        ServiceSpManager.getInstance().add30mInviteCount(1);
        ServiceSpManager.getInstance().add30mInviteGetPoints(points);
        
    }
    
    /**
     * With the one-argument constructor config stays null, so requestInvite reports code 2 and
     * isInSamplingRate uses uid 0.
     */
    private Context context = null;
    private AppConfig config = null;
    
    public InviteController(Context context) {
        this.context = context;
    }
    
    public InviteController(Context context, AppConfig config) {
        this.context = context;
        this.config = config;
    }
    
    /**
     * The red-dot flag checked here is the one setInviteEnabled writes, so setInviteEnabled(true)
     * makes this return false.
     */
    public boolean isInviteAvailable() {
        // 侦测可用性
        return isInSamplingRate() && !ServiceSpManager.getInstance().isMinuteCountDownInviteFriendDialog()
               && !ServiceSpManager.getInstance().isShowTab30mReddot();
    }
    
    public void setInviteEnabled(boolean enabled) {
        ServiceSpManager.getInstance().setShowTab30mReddot(enabled);
    }
    
    /**
     * 是否在邀请倒计时中
     */
    public boolean isCountingDown() {
        // 是否在邀请倒计时中
        return ServiceSpManager.getInstance().isPartaked30m();
    }
    
    /**
     * Holds one listener, read by the timer on the main thread; a later call replaces it and null
     * stops tick and finish callbacks.
     */
    private InviteCountDownListener listener = null;
    public void setCountDownListener(InviteCountDownListener listener) {
        // 增加倒计时监听
        this.listener = listener;
    }
    
    /**
     * Without a token, a cmuid or a listener the call ends at once, reporting code 2 when a
     * listener exists and nothing when it is null. Otherwise the work runs on a ThreadPoolUtil
     * thread and this method returns before any server answer.
     */
    public void requestInvite(final CMResultListener resultListener) {
        final String cmuid = null != this.config ? this.config.getCmuid() : null;
        final String token = null != this.config ? this.config.getToken() : null;
        
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(cmuid) || null == resultListener) {
            if (null != resultListener) {
                try {
                    resultListener.onResultCode(2);
                } catch (Exception e) {
                    
                }
            }
            return;
        }
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                RushRewardRequest requestRush = new RushRewardRequest(context);
                requestRush.cmuid = cmuid;
                requestRush.token = token;
                // The stored speed-up time is in milliseconds and the request carries seconds:
                // 1,800,000 ms gives a duration of 1800, with any remainder dropped.
                int speedTime =  ServiceSpManager.getInstance().get30mSpeedupTime();
                requestRush.duration = speedTime / 1000;
                // 重置倒计时激活
                ServiceSpManager.getInstance().set30mSpeedupTime(speedTime);
                // These flags and the start time are saved before the server answers, so
                // isCountingDown and isCountdownExpired treat the countdown as started even if the
                // request later fails; the notify flag makes canStart false from here on.
                ServiceSpManager.getInstance().setPartaked30m(true);
                ServiceSpManager.getInstance().set30mStartTime(System.currentTimeMillis());
                ServiceSpManager.getInstance().setMinuteCountDownInviteFriendNotify(true);
                // The timer is started through the main-looper handler, not on this pool thread,
                // with the speed-up time in arg1 as its length.
                handler.obtainMessage(1, speedTime, 0).sendToTarget();
                
                // The stored maximum points become the request's initial points and are written
                // back unchanged; calcProgress reads the same value.
                requestRush.initPoints =  ServiceSpManager.getInstance().get30mMaxPotions();
                // 分数记录
                ServiceSpManager.getInstance().set30mMaxPotions(requestRush.initPoints);
                
                requestRush.setCallback(new ResponseCallback() {
                    @Override
                    public void onServerResponse(int status, Object result) {
                        // Status 0 with an ApiResponse reports onOpSuccess with the error code as
                        // text; status 0 with any other result reports nothing; any other status
                        // goes to onResultCode.
                        if (status == 0) {
                            if (null != result && result instanceof ApiResponse) {
                                ApiResponse res = (ApiResponse) result;
                                try {
                                    resultListener.onOpSuccess(status, res.getErrorCode() + "");
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                resultListener.onResultCode(status);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                requestRush.initialize();
            }
        });
    }
    
    /**
     * Example: with start T and a speed-up time of 1,800,000 ms this is true from T+1,800,000 and
     * false at T+1,799,999; without the joined flag it is false whatever the time.
     */
    public boolean isCountdownExpired() {
        long spent = System.currentTimeMillis() - ServiceSpManager.getInstance().get30mStartTime();
        long speedupTime = ServiceSpManager.getInstance().get30mSpeedupTime();
        boolean speedup = (spent - speedupTime) >= 0;
        // 判断是否过期
        if (speedup && ServiceSpManager.getInstance().isPartaked30m()) {
            return true;
        }
        return false;
    }
    
    public void resetState() {
        ServiceSpManager.getInstance().markInviteFriendDialogShown();
    }
    
    /**
     * 尚未通知过时，判断是否满足启动条件
     */
    public boolean canStart() {
        // After requestInvite has set the notify flag this is false whatever the other conditions
        // are.
        if (!ServiceSpManager.getInstance().isMinuteCountDownInviteFriendNotify()) {
            return shouldShowInvite();
        }
        return false;
    }
    
    /**
     * 是否满足启动倒计时的全部条件
     */
    public boolean shouldShowInvite() {
        // Conditions stop at the first false one, so DeviceInfo.isSupported and the click-count
        // read run only when the earlier checks pass; the click count is raised by setDelayTime in
        // InviteFriendService.
        if (!ServiceSpManager.getInstance().isPartaked30m()
                && !ServiceSpManager.getInstance().isMinuteCountDownInviteFriendDialog()
                && isInSamplingRate() //采样匹配 
                && wasActiveYesterdayEvening() //首次运行在昨天，且当前为17点-21点
                && DeviceInfo.isSupported(context)
                && ServiceSpManager.getInstance().getLuckyWheelClickCount() >= 2
                ) {
            return true;
        }
        return false;
    }
    
    /**
     * 是否在采样率之内
     */
    private boolean isInSamplingRate() {
        int rate = SamplingConfig.getSamplingRate();
        // A non-negative uid maps to a bucket from 1 to 100, admitted when at or below the rate
        // and sampling is enabled. Example: uid 1234 gives 34 + 1 = 35, which passes a rate of 50
        // and fails a rate of 30; with no config the bucket is 1.
        int per = (config!=null ? config.getUid() : 0) % 100 + 1;
        if (per <= rate && SamplingConfig.isSamplingEnabled()) {
            return true;
        }
        return false;
    }
    
    /**
     * 首次运行是否在昨天，且当前时间在17到21点之间
     */
    private boolean wasActiveYesterdayEvening() {
        long firstTime = ServiceSpManager.getInstance().getAppFirstRunTime();
        Calendar firstTimeCal = Calendar.getInstance();
        firstTimeCal.setTimeInMillis(firstTime);
        int firstDay = firstTimeCal.get(Calendar.DAY_OF_YEAR);
        
        //当前时间
        Calendar curTimeCal = Calendar.getInstance();
        long curTime = System.currentTimeMillis();
        curTimeCal.setTimeInMillis(curTime);
        final int currentDay = curTimeCal.get(Calendar.DAY_OF_YEAR);
        
        // Only day-of-year numbers are compared, and the hour test is inclusive, so 17:00 to 21:59
        // qualify. Example: first run on day 100 and now day 101 at 18:30 gives true; 22:05, or
        // day 102, gives false.
        final boolean before17To21Click = (firstDay == currentDay -1 
                && curTimeCal.get(Calendar.HOUR_OF_DAY) >= 17
                && curTimeCal.get(Calendar.HOUR_OF_DAY) <= 21);
        return before17To21Click;
    }
    
    /**
     * Turns each tick into whole remaining seconds and a points value for the listener and
     * forwards the finish event; listener exceptions, RemoteException from a remote listener
     * included, are swallowed so they cannot stop the countdown.
     */
    private class InviteTimer extends CountDownTimer {

        /**
         * Cleared by startTimer and set by onFinish.
         */
        protected boolean finished = false;
        
        public InviteTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void startTimer() {
            finished = false;
            super.start();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: 1,799,400 ms remaining gives 1799 seconds.
            int second = (int) (millisUntilFinished / DateUtils.SECOND_IN_MILLIS);
            try {
                if(null != listener) {
                    int percent = calcProgress(second);
                    listener.onCountDownTick(second, percent);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onFinish() {
            finished = true;
            try {
                if(null != listener) {
                    listener.onCountDownFinish();
                }
            } catch (Exception e) {
            }
        }

    }
    
    private InviteTimer countdownTimer;
    
    /**
     * Falls linearly from the stored maximum points to 1000 as remaining seconds reach 0. Example:
     * a speed-up time of 1,800,000 ms gives 1800 s; with a maximum of 2000 and 900 s left, 900 ×
     * 1000 / 1800 = 500, so 1500 is returned, and at 0 s it is 1000.
     */
    private int calcProgress(int second) {
        int totalSeconds = ServiceSpManager.getInstance().get30mSpeedupTime()/1000;
        int pointsRange = ServiceSpManager.getInstance().get30mMaxPotions() - 1000;
        float percent = (float)(second * pointsRange) / (float)totalSeconds;
        return (int)percent + 1000;
    }
    
    /**
     * Bound to the main looper, so timers built in handleMessage and their callbacks run on the
     * main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
            case 1:
                int time = msg.arg1;
                // 启动倒计时
                if (null != countdownTimer) {
                    // Cancelling the previous timer keeps a single countdown running when
                    // requestInvite is called again.
                    countdownTimer.cancel();
                }
                countdownTimer = new InviteTimer(time, 1000);
                countdownTimer.startTimer();
                break;
            default:
                break;
            }
        }
        
    };

}
