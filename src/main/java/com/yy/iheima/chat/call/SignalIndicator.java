/*
 * Shows or hides the keypad toggle in the in-call view, or the call-out bar in the bubble layout,
 * according to call quality. updateSignal() rounds the local and remote quality values to whole
 * numbers and sorts them into levels 0, 1 or 2. Below the threshold it shows the views; on the
 * first good reading it hides them and posts mHideRunnable to hide them again after 5 seconds on
 * the given Handler. Whichever of setCallback() and setBubbleView() ran last decides which view
 * mView refers to.
 */
package com.yy.iheima.chat.call;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.cmcm.biz.callout.CallOutLayoutManager;
import com.cmcm.biz.callout.InCallView;
import com.yy.sdk.util.SdkLog;

public class SignalIndicator {

    private View mView;
    private CallOutLayoutManager mBubbleView;
    /**
     * -1 before the first reading; 0 is poor, 1 is fair and 2 is good.
     */
    private int mSignalLevel = -1;
    private boolean mVisible = true;
    private boolean mPending = true;
    private Handler mHandler;
    private InCallView mCallback;
    private boolean mAutoHide = true;
    private Context mContext;

    private Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (mView != null) {
                    mVisible = false;
                    // With the default mAutoHide of true, the runnable clears mVisible and
                    // hides the views.
                    if (mAutoHide) {
                        mView.setVisibility(View.GONE);
                        if (mBubbleView != null) {
                            mBubbleView.setCallOutBarVisible(false);
                        }
                        if (mCallback != null) {
                            mCallback.setKeypadButtonVisible(false);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * With false, mHideRunnable still clears mVisible but leaves the views as they are.
     */
    public void setAutoHide(boolean autoHide) {
        mAutoHide = autoHide;
    }

    public SignalIndicator(Handler handler, Context context) {
        mHandler = handler;
        mContext = context;
    }

    public void setCallback(InCallView inCallBaseView) {
        mCallback = inCallBaseView;
        // Replaces any view that setBubbleView() stored earlier.
        mView = mCallback.getKeypadToggleLayout();
    }

    public void setBubbleView(CallOutLayoutManager view) {
        mBubbleView = view;
        mView = mBubbleView.getCallOutLayout();
    }

    public void updateSignal(boolean mobileNetWork) {

        double localNetwork;
        double remoteNetwork;
        // On a mobile network one SIP quality value stands for both sides; otherwise the local and
        // remote qualities are read separately.
        if (mobileNetWork) {
            remoteNetwork = localNetwork = P2pCallManager.getInstance(
                    mContext.getApplicationContext()).getSipCallQuality();
        } else {
            localNetwork = P2pCallManager.getInstance(mContext.getApplicationContext())
                    .getCallQuality(true);
            remoteNetwork = P2pCallManager.getInstance(mContext.getApplicationContext())
                    .getCallQuality(false);
        }

        SdkLog.debug("signal", "updateSignal: " + localNetwork);

        // Quality is still queried and logged when no view is attached, but nothing is updated.
        if (mView == null) {
            return;
        }

        // Adds 0.5 and truncates to round, so 30.4 becomes 30 and 30.5 becomes 31.
        int remoteInt = (int) (remoteNetwork + 0.5);
        int localInt = (int) (localNetwork + 0.5);
        // Either side above 30 counts as usable. The delayed hide is scheduled only when coming
        // from level -1 or 0, so repeated good readings do not keep pushing it back.
        if (remoteInt > 30 || localInt > 30) {
            if (mSignalLevel <= 0 && mHandler != null) {
                try {
                    mHandler.removeCallbacks(mHideRunnable);
                    mHandler.postDelayed(mHideRunnable, 5000L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Both sides must be above 60 for level 2. For example, remote 65.2 and local 45.7
            // round to 65 and 46, giving level 1.
            if (remoteInt > 60 && localInt > 60) {
                mSignalLevel = 2;
                if (mBubbleView != null) {
                    mBubbleView.setCallOutBarVisible(false);
                }
                if (mCallback != null) {
                    mCallback.setKeypadButtonVisible(false);
                }
            } else {
                mSignalLevel = 1;
                if (mBubbleView != null) {
                    mBubbleView.setCallOutBarVisible(false);
                }
                if (mCallback != null) {
                    mCallback.setKeypadButtonVisible(false);
                }
            }
        } else {
            // Both sides at 30 or below: only the change into level 0 shows the views and cancels
            // a pending hide, so repeated poor readings do nothing more.
            if (mSignalLevel != 0) {
                mSignalLevel = 0;
                if (mBubbleView != null) {
                    mBubbleView.setCallOutBarVisible(true);
                }
                if (mCallback != null) {
                    mCallback.setKeypadButtonVisible(true);
                }
                if (mHandler != null) {
                    try {
                        mHandler.removeCallbacks(mHideRunnable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mVisible = true;
            }
        }
    }
}
