/*
 * Handles incoming broadcasts by their action string. An inbound call starts a SIP call. A direct
 * inbound call is reported and starts a direct SIP call. A missed call passes the caller number to
 * the P2P call manager on a background handler. For every action, onReceive also runs the
 * dial-phone and clean-notify handlers, and each of these acts only when the action matches its
 * own string. The dial-phone path saves the signal, stores the call start time, and sets up the
 * global dial-back statistics once per bill id.
 */
package com.yy.iheima.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.cmcm.infoc.report.SipCallActionReport;
import com.cmcm.pseudophone.SipService;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.P2pCallManager;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.stat.DialCallStat;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

public class CallReceiver extends BroadcastReceiver {

    /**
     * Fills the global dial-back statistics for a new call, and returns early if the stat already
     * carries this bill id, so a repeated broadcast for the same call does not reset it.
     */
    private void initDialBackStat(Context context, String callerNumber, String calleeNumber, int calluid, long callUidPlatformUuid) {
        DialCallStat stat = DialCallStat.globalDialBackCallStat();
        if (stat.callUidPlatformUuid == callUidPlatformUuid) {
            SdkLog.info("DialCallStat", "initDialCallStat return callUidPlatformUuid(" + callUidPlatformUuid + ")");
            return;
        }
        // The stat is fetched again after init, so the fields below are written to whatever object
        // init leaves as the global one.
        DialCallStat.initGlobalDialBackCallStat(context);
        stat = DialCallStat.globalDialBackCallStat();
        // This device is the callee of a dial-back call, and the peer is taken to be online.
        stat.isCaller = false;
        stat.isCalleeOnline = true;
        stat.peerUid = calluid;
        stat.callUidPlatformUuid = callUidPlatformUuid;
        // Numbers starting with '+' go through PhoneNumUtil.toPhoneKey; others are parsed as plain
        // decimal longs. A parse failure is logged and skips every later field in this block, but
        // the timer below still starts.
        try {
            if (callerNumber != null) {
                if (callerNumber.startsWith("+")) {
                    stat.callerPhone = PhoneNumUtil.toPhoneKey(callerNumber);
                } else {
                    stat.callerPhone = Long.valueOf(callerNumber);
                }
            }
            if (calleeNumber != null) {
                if (calleeNumber.startsWith("+")) {
                    stat.calleePhone = PhoneNumUtil.toPhoneKey(calleeNumber);
                } else {
                    stat.calleePhone = Long.valueOf(calleeNumber);
                }
            }
            stat.appId = AccountOutlets.getAppId();
            stat.uid = AccountOutlets.getUid();
            // Sequence id is the current wall-clock time in whole seconds, cast to int.
            stat.sequenceId = (int) (System.currentTimeMillis() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DialCallStat.startDialBackCallStatTimer();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        SdkLog.info("CallReceiver", "CallReceiver handling->" + action);
        // The action checks are separate ifs, but each action string can match only one of them.
        if ("net.call2me.action.SIP_INBOUND_CALL".equals(action)) {
            handleInboundCall(context, intent);
        }
        if ("net.call2me.action.SIP_INBOUND_CALL_DIRECT".equals(action)) {
            SdkLog.warn("CallReceiver", "received inbound call directly, begin to start sip server");
            SipCallActionReport.getInstance().reportActionWithError((byte) 17, "");
            startDirectCall(context, intent);
        }
        if ("net.call2me.action.SIP_MISS_CALL".equals(action)) {
            handleMissCall(context, intent);
        }
        // Runs for every action and filters on its own action string inside, so it needs a
        // non-null action.
        handleDialPhone(intent, context);
        cleanNotify(intent, context);
    }

    private void handleMissCall(final Context context, final Intent intent) {
        // Posted to a background handler, so the call manager work runs off the receiver's thread.
        ThreadHandlers.getOtherHandler().post(new Runnable() {
            @Override
            public void run() {
                String from = intent.getStringExtra("extra_sip_miss_number");
                P2pCallManager.getInstance(context).onCallIdAssigned(from);
            }
        });
    }

    private void handleInboundCall(Context context, Intent intent) {
        String from = intent.getStringExtra("extra_sip_inbound_number");
        String to = intent.getStringExtra("extra_sip_inbound_call");
        long time = intent.getLongExtra("extra_sip_inbound_time", 0);
        // The call id extra is passed before the caller number; a missing time extra defaults to
        // 0.
        SipService.startSipCall(context, to, from, time);
    }

    private void cleanNotify(Intent intent, Context context) {
        if (intent.getAction().equals("net.call2me.action.ACTION_CLEAN_NOTIFY")) {
            String phone = intent.getStringExtra("notify_phone");
            // Strips a recognised country code, otherwise keeps the raw extra. The notification id
            // is the hashCode of the resulting number, so only a notification posted under that
            // same hash is cancelled.
            Pair<String, String> pairResult = PhoneNumUtil.stripCountryCode(context, phone);
            if (pairResult != null) {
                phone = pairResult.second;
            }
            if (!TextUtils.isEmpty(phone)) {
                NotificationHelper.cancelNotification(context, phone.hashCode());
            }
        }
    }

    private void handleDialPhone(Intent intent, Context context) {
        if (intent.getAction().equals("net.call2me.DIAL_PHONE")) {
            SdkLog.info("DialCallStat","handleDialBackSignal com.yy.yymeet.DIAL_PHONE.");
            // Missing extras default to uid 0, bill id 0 and null numbers.
            int calluid = intent.getIntExtra("uid", 0);
            String fromPhone = intent.getStringExtra("fromPhone");
            String peerPhone = intent.getStringExtra("peerPhone");
            long callUidPlatformUuid = intent.getLongExtra("callBillId", 0);
            saveDialPhoneSignal(context, calluid, fromPhone, peerPhone);
            // call_start_time uses elapsedRealtime (time since boot), so it can only be compared
            // with other elapsedRealtime values from the same boot.
            SharedPreferences sp = MyApplication.getAppContext()
                    .getSharedPreferences("dialback_calllog", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("call_start_time", SystemClock.elapsedRealtime());
            editor.apply();
            // Statistics set-up runs last, after the signal and the start time have been saved.
            initDialBackStat(context, fromPhone, peerPhone, calluid, callUidPlatformUuid);
        }
    }

    private void saveDialPhoneSignal(Context context, int uid, String fromPhone, String peerPhone) {
        SdkLog.info("CallReceiver", "save dial Phone signal,uid:" + uid + " fromPhone:" + fromPhone + " peerPhone:" + peerPhone);
        AppPrefs.setDialPhoneSignalUid(context, uid);
        AppPrefs.setDialPhoneSignalFromPhone(context, fromPhone);
        AppPrefs.setDialPhoneSignalPeerPhone(context, peerPhone);
        // Stored as wall-clock millis, unlike the elapsed-realtime start time written by
        // handleDialPhone.
        AppPrefs.setDialPhoneSignalTime(context, System.currentTimeMillis());
    }

    private void startDirectCall(Context context, Intent intent) {
        // The direct call uses only the call id extra.
        String callId = intent.getStringExtra("extra_sip_inbound_call");
        SipService.startDirectCall(context, callId);
    }
}
