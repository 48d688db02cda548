/*
 * Shows a floating call bubble over other apps while a call runs outside the calling screen, and
 * tapping it reopens P2pCallingActivity. initialize() binds the bubble view and reads the screen
 * lock state, onValue() feeds in the call duration, and showBubbleView() checks the overlay
 * permission and then calls addBubbleView() to put the bubble on screen. removeBubble() takes it
 * down and recycle() unbinds it. startCountDown() runs a 60 second timer that polls for the
 * overlay permission and, once it is granted, reopens the calling screen and notifies the
 * PermissionCallback.
 */
package com.yy.iheima.chat.call;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.cmcm.callback.ValueCallback;
import com.cmcm.c.foreground.ForegroundAppDetector;
import com.cmcm.infoc.report.PopupWindowReport;
import com.cmcm.util.CallbackCountDownTimer;
import com.renretor.bubbles.BubbleClickListener;
import com.renretor.bubbles.BubbleInitListener;
import com.renretor.bubbles.BubbleLayoutParam;
import com.renretor.bubbles.BubbleMoveListener;
import com.renretor.bubbles.CallBubble;
import com.yy.iheima.MyApplication;
import com.yy.sdk.cmcm.error.DeviceInfo;
import com.yy.sdk.util.SdkLog;

/**
 * Singleton owning the floating call bubble. The onInitialized() callback from BubbleInitListener
 * marks the bubble view initialized.
 */
public class CallBubbleManager implements ValueCallback, BubbleInitListener {

    /**
     * volatile so the double-checked locking in getInstance() never hands out a half-built
     * instance.
     */
    private static volatile CallBubbleManager sInstance;

    private static final String sTag = CallBubbleManager.class.getSimpleName();

    private BubbleLayoutParam mBubbleParams;

    private CallBubble mBubbleView;

    private Context mContext;

    /**
     * -1 after recycle(), 0 after initialize() binds, then the latest value from onValue();
     * addBubbleView() shows the call mode while this is 0 or less and the duration once it is
     * positive.
     */
    private int mCallDuration = -1;

    /**
     * Keeps addBubbleView() from adding a second bubble; only removeBubble() sets it back to
     * false.
     */
    private boolean mBubbleAdded;

    private boolean mInitialized;

    /**
     * Last position reported by the move listener, passed back to addBubble() so a re-added bubble
     * reappears where the user left it.
     */
    private int mBubbleX, mBubbleY;

    private CallStateListener mStateListener;

    private PermissionCallback mPermissionListener;

    /**
     * Passed to the bubble only while no positive duration has arrived yet.
     */
    private int mCallMode = -1;

    private boolean mScreenLocked = false;

    private CallbackCountDownTimer mCountDown;

    /**
     * Tapping the bubble reopens the calling screen and reports popup action code 5.
     */
    BubbleClickListener mBubbleClickListener = new BubbleClickListener() {

        @Override
        public void onClick() {
            startCallActivity();
            PopupWindowReport.reportPopupAction((byte) 5);
        }
    };

    /**
     * Records each drag so the position survives removeBubble() and the next add.
     */
    BubbleMoveListener mBubblePositionListener = new BubbleMoveListener() {
        @Override
        public void onMoved(int x, int y) {
            mBubbleX = x;
            mBubbleY = y;
        }
    };

    private CallbackCountDownTimer.TickListener mCountDownListener = new CallbackCountDownTimer.TickListener() {
        @Override
        public void onFinish() {
            SdkLog.info(sTag, "count down onFinish");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick polls the permission. Below API 23 this test is false, so the timer just
            // runs out without acting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(mContext)) {
                if (!isCallingPageShowing(mContext)) {
                    startCallActivity();
                }
                // Cancels and drops the timer so later ticks do not relaunch the screen or notify
                // the listener again.
                if (mCountDown != null) {
                    mCountDown.cancel();
                    mCountDown = null;
                }
                SdkLog.info(sTag, "user allowed permition");
                if (mPermissionListener != null) {
                    mPermissionListener.onPermissionGranted();
                }
            }
        }
    };

    public void setCallMode(int callMode) {
        mCallMode = callMode;
    }

    private void startCallActivity() {
        // mContext is the application context, and starting an activity from a non-activity
        // context needs FLAG_ACTIVITY_NEW_TASK.
        Intent i = new Intent(mContext, P2pCallingActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        //set resume call flag
        i.putExtra("extra_resume_call", true);
        mContext.startActivity(i);
    }

    public static CallBubbleManager getInstance() {
        if (sInstance == null) {
            synchronized (CallBubbleManager.class) {
                if (sInstance == null) {
                    sInstance = new CallBubbleManager();
                }
            }
        }
        return sInstance;
    }

    private CallBubbleManager() {
        mContext = MyApplication.getAppContext();
        // Registers this as the init listener, so CallBubble later calls onInitialized() to set
        // mInitialized.
        mBubbleView = (new CallBubble.Builder(mContext)).setInitListener(this).build();
    }

    public void initialize() {
        SdkLog.info(sTag, "initialize, has init ? " + mInitialized);
        if (!mInitialized) {
            // mInitialized only becomes true in the onInitialized() callback, so calls before that
            // callback runs repeat bind().
            mBubbleView.bind();
            // Resets the duration to 0 so the bubble shows the call mode until onValue() delivers
            // a real duration.
            mCallDuration = 0;
        }

        // The lock state is read again on every initialize() and pushed to the state listener,
        // which keeps addBubbleView() and showBubbleView() from acting while the screen is locked.
        mScreenLocked = DeviceInfo.isScreenLocked(mContext);
        SdkLog.info(sTag, "initialize, screen locked ? " + mScreenLocked);
        if (mStateListener != null) {
            mStateListener.onScreenLockChanged(mScreenLocked);
        }
    }

    @Override
    public void onInitialized() {
        SdkLog.info(sTag, "onInitialized");
        mInitialized = true;
    }

    @Override
    public void onValue(int duration) {
        SdkLog.info(sTag, "call duration = "+ duration);
        // Stored so that a bubble added later starts with the current duration, not only the one
        // already on screen.
        mCallDuration = duration;
        mBubbleView.setCallDuration(duration);
    }

    private synchronized void addBubbleView() {
        // No bubble while the calling screen is in the foreground, since the user is already
        // there, or while the screen is locked.
        if (isCallingPageShowing(mContext) || mScreenLocked) {
            SdkLog.debug(sTag, "addBubbleView, is showing calling page, return");
            return;
        }
        if (mBubbleParams == null) {
            mBubbleParams  = new BubbleLayoutParam();
            // Id 1 must match the id that removeBubble() removes.
            mBubbleParams.bubbleId = 1;
        }
        SdkLog.debug(sTag, "addBubbleView, mAddView = " + mBubbleAdded);
        if (!mBubbleAdded) {
            mBubbleView.addBubble(mBubbleParams, mBubbleClickListener, mBubblePositionListener, mBubbleX, mBubbleY);
            PopupWindowReport.reportPopupAction((byte) 4);
            // For example, just after initialize() the duration is 0, so setCallMode(mCallMode) is
            // used; after onValue(42), setCallDuration(42) is used.
            if (mCallDuration <= 0) {
                mBubbleView.setCallMode(mCallMode);
            } else {
                mBubbleView.setCallDuration(mCallDuration);
            }
            mBubbleAdded = true;
        }
    }

    public synchronized void recycle() {
        if (mBubbleView != null) {
            SdkLog.info(sTag, "recycle");
            // Unbinds and resets the init flag, the duration and the timer, so the next
            // initialize() binds again. mBubbleAdded is left as it is; removeBubble() is what
            // takes the bubble off screen.
            mBubbleView.unbind();
            mInitialized = false;
            mCallDuration = -1;
            if (mCountDown != null) {
                mCountDown.cancel();
                mCountDown = null;
            }
        }
    }

    public synchronized void removeBubble() {
        if (mBubbleView != null) {
            SdkLog.info(sTag, "removeBubble, mAddView = " + mBubbleAdded);
            if (mBubbleAdded) {
                mBubbleView.removeBubble(1);
                mBubbleAdded = false;
            }
        }
    }

    public void setStateListener(CallStateListener l) {
        mStateListener = l;
    }

    /**
     * Notified when the bubble is shown, the overlay permission is needed or the screen lock changes.
     */
    public interface CallStateListener {
        void onBubbleShown();
        void onOverlayPermissionNeeded();
        void onScreenLockChanged(boolean locked);
    }

    public interface PermissionCallback {
        void onPermissionGranted();
    }

    public void showBubbleView() {
        // Does nothing unless the view is bound and the screen is unlocked.
        if (mBubbleView.isBound() && !mScreenLocked) {
            SdkLog.info(sTag, "showBubbleView, isBounded");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(mContext)) {
                    if (mStateListener != null) {
                        mStateListener.onBubbleShown();
                    }
                    addBubbleView();
                } else {
                    SdkLog.info(sTag, "showBubbleView, disabled permition, show dialog guide");
                    // Without the permission, the listener is asked for a permission guide only
                    // while the calling screen is in the foreground; otherwise the call has no
                    // effect.
                    if (isCallingPageShowing(mContext)) {
                        if (mStateListener != null) {
                            mStateListener.onOverlayPermissionNeeded();
                        }
                    }
                }
            } else {
                // Below API 23 there is no runtime overlay check, so the bubble is added directly.
                if (mStateListener != null) {
                    mStateListener.onBubbleShown();
                }
                addBubbleView();
            }
        }
    }

    public void updateScreenStatus(boolean screenLocked) {
        SdkLog.info(sTag, "updateScreenStatus, locked ? " + screenLocked);
        // Only records the state and notifies the listener; a bubble that is already shown is not
        // added or removed here.
        mScreenLocked = screenLocked;
        if (mStateListener != null) {
            mStateListener.onScreenLockChanged(mScreenLocked);
        }
    }

    public static boolean isCallingPageShowing(Context context) {
        ComponentName foregroundActivity = ForegroundAppDetector.getForegroundComponent(context);
        // False when no foreground component can be found or its class is not P2pCallingActivity.
        return foregroundActivity != null && P2pCallingActivity.class.getName().equals(foregroundActivity.getClassName());
    }

    public void startCountDown() {
        // 60,000 ms timer whose listener polls the overlay permission on each tick.
        mCountDown = new CallbackCountDownTimer(1000 * 60, mCountDownListener);
        mCountDown.start();
    }

    public void setPermissionListener(PermissionCallback l) {
        mPermissionListener = l;
    }

    /**
     * Dropping the listeners means later ticks and state changes no longer reach an object that
     * has gone away.
     */
    public void clearPermissionListener() {
        mPermissionListener = null;
    }

    public void clearStateListener() {
        mStateListener = null;
    }
}
