/*
 * Reacts to the app's call-end broadcast by choosing the other party's number and opening a call
 * results page that matches how the call ended. The static receiver unregisters itself as soon as
 * a matching broadcast arrives, so each registration handles one call end. The receiver reads
 * mode, duration, end reason, both numbers and direction from the intent extras and passes them to
 * showCallResultPage. That method maps the end reason to a page type or to no page. Only end
 * reason 1 sends the page through the full-screen ad controller first.
 */
package com.yy.iheima.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmcm.biz.ad.fullad.FullAdController;
import com.cmcm.biz.callreport.CallResultsPageActivity;
import com.cmcm.xiaohao.manager.NumberManager;
import com.yy.iheima.MyApplication;
import com.yy.sdk.util.SdkLog;

public class CallEndBroadcastHandler {
    public static BroadcastReceiver callEndReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SdkLog.info("CallEndBroadcastHandler", "receive call end broadcast");
            if ("net.call2me.broadcast_action_call_end".equals(intent.getAction())) {
                try {
                    // Unregistering happens before the extras are checked, so a call that is later
                    // ignored still ends this registration.
                    MyApplication.getAppContext().unregisterReceiver(CallEndBroadcastHandler.callEndReceiver);
                } catch (Exception e) {
                    // the receiver may already be unregistered
                }
                int callMode = intent.getIntExtra("extra_call_mode", 0);
                int callDuration = intent.getIntExtra("extra_call_duration", 0);
                // A missing end reason defaults to 5, which showCallResultPage does not map, so no
                // page is shown.
                int endReason = intent.getIntExtra("extra_call_end_reason", 5);
                String peerPhone = intent.getStringExtra("extra_call_callee_phone");
                String callerPhone = intent.getStringExtra("extra_call_phone");
                boolean isOutCalling = intent.getBooleanExtra("extra_call_direction", false);
                if (callMode == 5) {
                    SdkLog.warn("CallEndBroadcastHandler", "callMode is illegal, return");
                    return;
                }
                boolean isFreeCall;
                // Only mode 1 counts as a free call; every other accepted mode reaches the page as
                // not free.
                if (1 == callMode) {
                    isFreeCall = true;
                } else {
                    isFreeCall = false;
                }
                SdkLog.debug("CallEndBroadcastHandler", "callMode = " + callMode + ", callDuration = " + callDuration + ", endReason = " + endReason + ", isFreeCall = " + isFreeCall + ", peerPhone = " + peerPhone + ", callerPhone = " + callerPhone + ", isOutCalling = " + isOutCalling);
                // An outgoing call shows the callee number, an incoming one the caller number.
                String phone = isOutCalling ? peerPhone : callerPhone;
                // A call whose caller number equals NumberManager.PHONE_NUMBER produces no page at
                // all.
                if (NumberManager.PHONE_NUMBER.equals(callerPhone)) {
                    SdkLog.warn("CallEndBroadcastHandler", "caller phone is " + callerPhone + ", return");
                    return;
                } else {
                    CallEndBroadcastHandler.showCallResultPage(context, phone, endReason, callDuration, isFreeCall);
                    return;
                }
            }
            SdkLog.warn("CallEndBroadcastHandler", "receive call end broadcast but not equal [net.call2me.broadcast_action_call_end], current action is " + intent.getAction() + ", return");
        }
    };

    /**
     * Maps the end reason to a page type. 14 gives 1, and the six reasons 10, 4, 16, 11, 3 and 19
     * give 2. Reason 1 keeps the default 3 but shows the ad first, and any other reason shows
     * nothing. For example, endReason 4 gives callType 2 with no ad, so the page launches at once.
     */
    private static void showCallResultPage(final Context context, final String phone, final int endReason, final int callDuration, final boolean isFreeCall) {
        boolean showRewardAd = false;
        int callType = 3;
        if (endReason == 14) {
            callType = 1;
        } else if (endReason == 10 || endReason == 4 || endReason == 16 || endReason == 11 || endReason == 3 || endReason == 19) {
            callType = 2;
        } else if (endReason == 1) {
            showRewardAd = true;
        } else {
            SdkLog.warn("CallEndBroadcastHandler", "endReason = " + endReason + ", return");
            if (endReason == 18) {
                SdkLog.debug("CallEndBroadcastHandler", "begin to send broadcast to call results page");
                // For reason 18 only the finish-activity broadcast is sent, which the log line
                // addresses to the results page; no new page opens.
                context.sendBroadcast(new Intent("net.call2me.action_finish_activity"));
                return;
            }
            return;
        }
        // Copied into a final local because the anonymous Runnable can only capture effectively
        // final variables, and callType is reassigned above.
        final int finalCallType = callType;
        Runnable showPage = new Runnable() {
            @Override
            public void run() {
                CallResultsPageActivity.launch(context, phone, finalCallType, callDuration, isFreeCall);
            }
        };
        if (!showRewardAd) {
            showPage.run();
        } else {
            // The page launch is handed to the ad controller as a callback, so it runs whenever
            // the controller calls it, not here.
            FullAdController.INSTANCE.showCallPageThen(showPage);
        }
    }
}
