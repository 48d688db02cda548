/*
 * Handles the broadcast actions sent by the call notification's buttons. Refuse, handoff and
 * handoffmsg end the call, and mute and speaker toggle audio state. Each action goes through the
 * P2pCallManager singleton. The optional CallStateListener is told of a change only when the
 * manager reports a full-screen notification. When the notification is not full-screen, the
 * hang-up actions call endCall on the manager instead.
 */
package com.yy.iheima.ipcoutlets;

import com.yy.iheima.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.yy.iheima.chat.call.P2pCallManager;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.SdkLog;

public class NotifiCationBr extends BroadcastReceiver {

    /**
     * Callbacks to the on-screen call UI. onReceive invokes them only in full-screen notification
     * mode and only when a listener was given.
     */
    public interface CallStateListener {
        void onHangupFromNotification();

        void onSpeakerChanged(boolean isSpeakerOn);

        void onMuteChanged(boolean isHeld);
    }

    /**
     * May be null; every callback use checks for null first.
     */
    private CallStateListener callStateUi = null;

    public NotifiCationBr(CallStateListener requestor) {
        callStateUi = requestor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        SdkLog.info("yymeet-call-ui", intent.getAction() + " mISynCallStateUI=" + callStateUi);
        // Read before any action is handled, so the handoffmsg branch saves its message with the
        // ring start time as it stood before hangupCall ran.
        long ringTime = P2pCallManager.getInstance(context).getRingStartTime();
        String action = intent.getAction();

        // The log line above concatenates the action, so a null action prints "null" there and
        // returns here.
        if (action == null) return;
        if (action.equals("com.yy.iheima.ipcoutlets.notificationbr.refuse")) {
            P2pCallManager.getInstance(context).hangupCall();
            // Three cases follow. Full-screen with a listener: the UI is notified. Full-screen
            // without a listener: nothing more happens. Not full-screen: the manager ends the call
            // itself.
            if (P2pCallManager.getInstance(context).isFullScreenNotif() && callStateUi != null) {
                callStateUi.onHangupFromNotification();
            } else if (!P2pCallManager.getInstance(context).isFullScreenNotif()) {
                P2pCallManager.getInstance(context).endCall();
            }

        } else if (action.equals("com.yy.iheima.ipcoutlets.notificationbr.handoff")) {
            P2pCallManager.getInstance(context).hangupCall();
            if (P2pCallManager.getInstance(context).isFullScreenNotif() && callStateUi != null) {
                callStateUi.onHangupFromNotification();
            } else if (!P2pCallManager.getInstance(context).isFullScreenNotif()) {
                P2pCallManager.getInstance(context).endCall();
            }

        } else if(action.equals("com.yy.iheima.ipcoutlets.notificationbr.handoffmsg")) {
            P2pCallManager.getInstance(context).hangupCall();
            if (P2pCallManager.getInstance(context).isFullScreenNotif() && callStateUi != null) {
                callStateUi.onHangupFromNotification();
            } else if (!P2pCallManager.getInstance(context).isFullScreenNotif()) {
                P2pCallManager.getInstance(context).endCall();
            }
            // Takes the auto-reply text from the setting_pref preferences and falls back to the
            // default string resource when it is missing or empty. The text is then saved in
            // encoded form together with the ring time.
            SharedPreferences sp = context.getSharedPreferences("setting_pref", Context.MODE_PRIVATE);
            String msg = sp.getString("handoff_auto_msg", null);
            if(TextUtils.isEmpty(msg)) {
                msg = context.getResources().getString(R.string.setting_handoff_auto_msg_default);
            }
            try {
                P2pCallManager.getInstance(context).saveCallMessage(ringTime, AppUtil.encodeText(msg));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else if (action.equals("com.yy.iheima.ipcoutlets.notificationbr.mute")) {
            // Mute is set to the inverse of isHeld, and the UI then receives isHeld as read after
            // the change.
            P2pCallManager.getInstance(context).setMuted(!P2pCallManager.getInstance(context).isHeld());
            if (P2pCallManager.getInstance(context).isFullScreenNotif() && callStateUi != null) {
                callStateUi.onMuteChanged(P2pCallManager.getInstance(context).isHeld());
                SdkLog.info("textone-notify", "onReceive");
                // Unlike the speaker branch, the notification is redrawn here only in full-screen
                // mode with a listener.
                P2pCallManager.getInstance(context).showCallNotification();
            }
        } else if (action.equals("com.yy.iheima.ipcoutlets.notificationbr.speaker")) {
            // Flips the speaker from its current value. The notification is redrawn in every case.
            P2pCallManager.getInstance(context).setSpeakerOn(!P2pCallManager.getInstance(context).isSpeakerOn());
            if (P2pCallManager.getInstance(context).isFullScreenNotif() && callStateUi != null) {
                callStateUi.onSpeakerChanged(P2pCallManager.getInstance(context).isSpeakerOn());
            }
            SdkLog.info("textone-notify", "onReceive");
            P2pCallManager.getInstance(context).showCallNotification();
        }
    }
}
