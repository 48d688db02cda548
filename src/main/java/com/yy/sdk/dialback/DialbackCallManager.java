/*
 * Implements the dialback service stub by turning client calls into protocol requests and routing
 * the replies back to the listener that asked. Each outgoing request takes a number from
 * seqCounter, parks its listener in pendingRequests under that number, sends the packet and posts
 * a timeout on the request handler. dispatchPacket decodes each incoming packet by URI and hands
 * it to a handler that removes the same entry, so a listener hears the reply or the timeout but
 * not both. Replies and server pushes also fill the dialback_callinfo shared preferences that the
 * many getters read back, and fee and account updates end with a charge-refresh broadcast. Balance
 * figures are fetched separately through a BalanceRequest run on a thread pool.
 */
package com.yy.sdk.dialback;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cmcm.request.biz.wallet.BalanceRequest;
import com.cmcm.request.response.FeeResult;
import com.cmcm.util.ThreadPoolUtil;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.cmcm.user.api.ApiConfig;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.offline.OfflineMsgDispatcher;
import com.yy.sdk.proto.call.CallHeader;
import com.yy.sdk.proto.call.CallSetupResponse;
import com.yy.sdk.proto.common.IHostReq;
import com.yy.sdk.proto.common.IHostRes;
import com.yy.sdk.proto.common.WrappedPacket;
import com.yy.sdk.proto.dialback.ActivationCodeReq;
import com.yy.sdk.proto.dialback.ActivationCodeRes;
import com.yy.sdk.proto.dialback.AppShareGiftFeeReq;
import com.yy.sdk.proto.dialback.AppShareGiftFeeRes;
import com.yy.sdk.proto.dialback.AppShareInvitePullReq;
import com.yy.sdk.proto.dialback.AppShareInvitePullRes;
import com.yy.sdk.proto.dialback.CallBackRequest;
import com.yy.sdk.proto.dialback.CallBackResult;
import com.yy.sdk.proto.dialback.CallBillRecord;
import com.yy.sdk.proto.dialback.CallCostInfo;
import com.yy.sdk.proto.dialback.ExchangeRateQuery;
import com.yy.sdk.proto.dialback.ExchangeRateQueryRes;
import com.yy.sdk.proto.dialback.PAccountDetailsRes;
import com.yy.sdk.proto.dialback.PBillCallResult;
import com.yy.sdk.proto.dialback.PDialbackBatchReq;
import com.yy.sdk.proto.dialback.PDialbackFeeInfo;
import com.yy.sdk.proto.dialback.PDialbackResult;
import com.yy.sdk.proto.dialback.PInviteChannelReq;
import com.yy.sdk.proto.dialback.PInviteUrlRes;
import com.yy.sdk.proto.dialback.PTelRateInfo;
import com.yy.sdk.proto.dialback.PTelephoneCheck;
import com.yy.sdk.proto.dialback.PTelephoneFeeRes;
import com.yy.sdk.proto.dialback.PointsInfo;
import com.yy.sdk.proto.dialback.ThirdPartyCallRequest;
import com.yy.sdk.proto.dialback.UserAccountInfo;
import com.yy.sdk.proto.dialback.UserCallbackPullReq;
import com.yy.sdk.proto.dialback.UserDetailListReq;
import com.yy.sdk.proto.dialback.UserDetailListRes;
import com.yy.sdk.proto.dialback.UserInvitedDetail;
import com.yy.sdk.proto.dialback.UserSharedDetail;
import com.yy.sdk.service.BytesResultListener;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoCallback;
import sg.bigo.svcapi.proto.ProtoCodec;
import sg.bigo.svcapi.stat.Callback;
import sg.bigo.svcapi.stat.StatEvent;

/**
 * Shared state: pendingRequests holds waiting listeners of several interface types, so each
 * handler checks the removed object's type before casting. channelListener and pushListener each
 * keep only the latest listener registered.
 */
public class DialbackCallManager extends IDialbackCallManager.Stub {
    private static String TAG = "DialbackCallManager";
    private Context context;
    private IInvitePushListener pushListener;
    /**
     * Keys are request sequence numbers, some carried in reqId or flag fields; values are the
     * listeners passed to the request methods. An entry is removed by whichever comes first, the
     * matching reply or the timeout runnable, and the later one then finds nothing and does
     * nothing.
     */
    private HashMap<Integer, Object> pendingRequests = new HashMap();
    private UserConfig userInfo;
    private SdkConnection protocolSender;
    private DialbackCallListener channelListener;
    /**
     * Every timeout runnable is posted here, with NetworkTimeouts.readTimeout as its delay.
     */
    private Handler handler = ThreadHandlers.getReqHandler();
    /**
     * Incremented once per outgoing request. Its start comes from a long truncated to int, so
     * values can be negative or wrap, which is why the timeout logs mask them to unsigned.
     */
    private int seqCounter;
    /**
     * Receives StatEvent reports, but only for timeouts of startCall and registerMonitor.
     */
    private Callback requestQueue;
    private AppConfig appConfig;

    public DialbackCallManager(Context context, SdkConnection protocolSender, UserConfig config, OfflineMsgDispatcher offlineMsgDispatcher, Callback requestQueue, AppConfig appConfig) {
        this.context = context;
        this.userInfo = config;
        this.protocolSender = protocolSender;
        // elapsedRealtime returns a long; the cast keeps only its low 32 bits, so the first
        // sequence number may be negative.
        this.seqCounter = (int) SystemClock.elapsedRealtime();
        this.requestQueue = requestQueue;
        this.appConfig = appConfig;
        // Both callbacks forward to dispatchPacket. The last argument is true for packets from the
        // SdkConnection and false for packets from the offline message dispatcher.
        ProtoCallback onlineCallback = new ProtoCallback() {
            @Override
            public void onPacket(int uri, ByteBuffer packet, boolean fromOffline) {
                DialbackCallManager.this.dispatchPacket(uri, packet, fromOffline, true);
            }
        };
        ProtoCallback offlineCallback = new ProtoCallback() {
            @Override
            public void onPacket(int uri, ByteBuffer packet, boolean fromOffline) {
                DialbackCallManager.this.dispatchPacket(uri, packet, fromOffline, false);
            }
        };
        // Every response and push URI that dispatchPacket handles is registered here, including
        // the two bare numbers 4808 and 2340 that dispatchPacket also matches directly.
        this.protocolSender.registerCallback(CallBillRecord.uri, onlineCallback);
        this.protocolSender.registerCallback(PInviteUrlRes.uri, onlineCallback);
        this.protocolSender.registerCallback(PAccountDetailsRes.uri, onlineCallback);
        this.protocolSender.registerCallback(PTelephoneFeeRes.uri, onlineCallback);
        this.protocolSender.registerCallback(CallBackResult.uri, onlineCallback);
        this.protocolSender.registerCallback(AppShareGiftFeeRes.uri, onlineCallback);
        this.protocolSender.registerCallback(AppShareInvitePullRes.uri, onlineCallback);
        this.protocolSender.registerCallback(ActivationCodeRes.uri, onlineCallback);
        this.protocolSender.registerCallback(PDialbackResult.uri, onlineCallback);
        this.protocolSender.registerCallback(IHostRes.uri, onlineCallback);
        this.protocolSender.registerCallback(4808, onlineCallback);
        this.protocolSender.registerCallback(2340, onlineCallback);
        this.protocolSender.registerCallback(PTelRateInfo.uri, onlineCallback);
        this.protocolSender.registerCallback(PDialbackFeeInfo.uri, onlineCallback);
        this.protocolSender.registerCallback(UserDetailListRes.uri, onlineCallback);
        this.protocolSender.registerCallback(ExchangeRateQueryRes.uri, onlineCallback);
        // From the offline dispatcher, only bill records and PTelephoneFeeRes pushes are accepted;
        // all other replies come in through the connection callback.
        offlineMsgDispatcher.registerHandler(CallBillRecord.uri, offlineCallback);
        offlineMsgDispatcher.registerHandler(PTelephoneFeeRes.uri, offlineCallback);
    }

    /**
     * Wipes both preference files, after which every getter returns its default. verify_reward
     * also returns to 0, so the next push naming another uid can store a reward again (see
     * handleUserCallbackPushInvite).
     */
    public void clearCallInfo() {
        SharedPreferences.Editor editor = this.context.getSharedPreferences("dialback_callinfo", 0).edit();
        editor.clear();
        editor.commit();
        editor = this.context.getSharedPreferences("dialback_app_black_map", 0).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * need_pull_invite is set to true by handleUserCallbackPushInvite when a push names this user.
     * Within this class, only clearCallInfo resets it.
     */
    @Override
    public boolean isActive() {
        return this.context.getSharedPreferences("dialback_callinfo", 0).getBoolean("need_pull_invite", false);
    }

    /**
     * Returns the month_total that saveCallInfo stores from PAccountDetailsRes.total. Like the
     * getters below, it falls back to the given default when nothing has been saved yet.
     */
    @Override
    public int getStatus() {
        return this.context.getSharedPreferences("dialback_callinfo", 0).getInt("month_total", 0);
    }

    /**
     * month_used is stored by saveCallInfo from PAccountDetailsRes.used.
     */
    @Override
    public int getMode() {
        return this.context.getSharedPreferences("dialback_callinfo", 0).getInt("month_used", 0);
    }

    @Override
    public int getCallCount() {
        return this.context.getSharedPreferences("dialback_callinfo", 0).getInt("month_left", 0);
    }

    /**
     * toady_credits is written only by the balance callback in registerReceiver, and only when the
     * reported fee is zero or more.
     */
    @Override
    public int getLineState() {
        return this.context.getSharedPreferences("dialback_callinfo", 0).getInt("toady_credits", 0);
    }

    /**
     * balance_left has two writers, saveCallInfo (from PAccountDetailsRes.remain) and the balance
     * callback in registerReceiver, and whichever ran last wins. The stored int is widened to
     * long.
     */
    @Override
    public long getLongValue() {
        return (long) this.context.getSharedPreferences("dialback_callinfo", 0).getInt("balance_left", 0);
    }

    /**
     * donated_total is stored by saveCallInfo from PAccountDetailsRes.forever.
     */
    @Override
    public int getCallState() {
        return this.context.getSharedPreferences("dialback_callinfo", 0).getInt("donated_total", 0);
    }

    @Override
    public int getCallType() {
        return this.context.getSharedPreferences("dialback_callinfo", 0).getInt("donated_remain", -1);
    }

    /**
     * Reading a positive reward consumes it by storing -1. For example, a stored 20 is returned
     * once, later calls return -1, and handleUserCallbackPushInvite stops overwriting it until
     * clearCallInfo resets the file. Zero or negative values come back without being changed.
     */
    @Override
    public int getDialbackStatus() {
        int verifyReward = this.context.getSharedPreferences("dialback_callinfo", 0).getInt("verify_reward", 0);
        if (verifyReward > 0) {
            setVerifyReward(-1);
        }
        return verifyReward;
    }

    /**
     * invite_fee_total is set by saveCallInfo from key 2 of the account detail map.
     */
    @Override
    public int getRetryCount() {
        return this.context.getSharedPreferences("dialback_callinfo", 0).getInt("invite_fee_total", 0);
    }

    /**
     * red_packet_fee_total is set from detail key 4 in saveCallInfo and raised by addRedPacketFee
     * after a red-packet reply with a positive fee.
     */
    @Override
    public int getMaxRetries() {
        return this.context.getSharedPreferences("dialback_callinfo", 0).getInt("red_packet_fee_total", 0);
    }

    /**
     * share_gift_total is set from detail key 7 in saveCallInfo and raised by addShareGiftFee
     * after a successful share-gift reply.
     */
    @Override
    public int getNetworkType() {
        return this.context.getSharedPreferences("dialback_callinfo", 0).getInt("share_gift_total", 0);
    }

    /**
     * activation_fee_total is set from detail key 8 in saveCallInfo and raised by addActivationFee
     * after an activation reply with a positive fee.
     */
    @Override
    public int getSimState() {
        return this.context.getSharedPreferences("dialback_callinfo", 0).getInt("activation_fee_total", 0);
    }

    @Override
    public int getRoute() {
        return this.context.getSharedPreferences("dialback_callinfo", 0).getInt("vip_charge", 0);
    }

    @Override
    public int getErrorCode() {
        // Returns the vip_trial_times value that checkFlag writes.
        return this.context.getSharedPreferences("dialback_callinfo", 0).getInt("vip_trial_times", 0);
    }

    @Override
    public String getCallerId() {
        // Stays null until saveCallInfo stores the reply's purchaseFeeType.
        return this.context.getSharedPreferences("dialback_callinfo", 0).getString("purchaseFeeType", null);
    }

    @Override
    public int getTimeout() {
        // Defaults to 1 when saveCallInfo has not yet stored a purchaseFeePower.
        return this.context.getSharedPreferences("dialback_callinfo", 0).getInt("purchaseFeePower", 1);
    }

    /**
     * Stores times as vip_trial_times, which getErrorCode reads back. The commit result is ignored
     * and the method always returns true.
     */
    @Override
    public boolean checkFlag(int times) {
        SharedPreferences.Editor editor = this.context.getSharedPreferences("dialback_callinfo", 0).edit();
        editor.putInt("vip_trial_times", times);
        editor.commit();
        return true;
    }

    @Override
    public int getPriority() {
        return this.context.getSharedPreferences("dialback_callinfo", 0).getInt("vip_share_gift_fee", 0);
    }

    /**
     * commit writes synchronously, so the -1 set by getDialbackStatus is in place before that
     * getter returns.
     */
    private void setVerifyReward(int reward) {
        SharedPreferences.Editor editor = this.context.getSharedPreferences("dialback_callinfo", 0).edit();
        editor.putInt("verify_reward", reward);
        editor.commit();
    }

    private void setNeedPullInvite(boolean need) {
        SharedPreferences.Editor editor = this.context.getSharedPreferences("dialback_callinfo", 0).edit();
        editor.putBoolean("need_pull_invite", need);
        editor.commit();
    }

    /**
     * Returns the first entry whose nation is exactly "0091", skipping null items and null
     * nations. A null vector or no match gives null, and then saveCallInfo leaves the
     * userspec_india_* usage keys as they were.
     */
    private CallCostInfo findIndiaEntry(Vector<CallCostInfo> callCostInfos) {
        if (callCostInfos != null) {
            Iterator<CallCostInfo> iterator = callCostInfos.iterator();
            while (iterator.hasNext()) {
                CallCostInfo item = iterator.next();
                if (item != null && item.nation != null && item.nation.equals("0091")) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Unlike findIndiaEntry, this keeps every matching entry in order, since saveDialbackSettings
     * reads rows of more than one acctType. A null vector yields an empty list, never null.
     */
    private ArrayList<UserAccountInfo> filterIndiaEntries(Vector<UserAccountInfo> accountDetails) {
        ArrayList<UserAccountInfo> result = new ArrayList();
        if (accountDetails != null) {
            Iterator<UserAccountInfo> iterator = accountDetails.iterator();
            while (iterator.hasNext()) {
                UserAccountInfo entry = iterator.next();
                if (entry != null && entry.nation != null && entry.nation.equals("0091")) {
                    result.add(entry);
                }
            }
        }
        return result;
    }

    /**
     * Read-modify-write of the running total: with 100 stored and dFee 25, 125 is committed. The
     * broadcast that follows signals the charge-refresh action to receivers.
     */
    private void addRedPacketFee(int dFee) {
        int redPacketFeeTotal = this.context.getSharedPreferences("dialback_callinfo", 0).getInt("red_packet_fee_total", 0);
        SharedPreferences.Editor editor = this.context.getSharedPreferences("dialback_callinfo", 0).edit();
        editor.putInt("red_packet_fee_total", redPacketFeeTotal + dFee);
        editor.commit();
        this.context.sendBroadcast(new Intent("net.call2me.action.DIALBACK_CALL_CHARGE_NEED_REFRESH"));
    }

    /**
     * Same read-add-commit-broadcast steps as addRedPacketFee, applied to activation_fee_total.
     */
    private void addActivationFee(int aFee) {
        int activationFeeTotal = this.context.getSharedPreferences("dialback_callinfo", 0).getInt("activation_fee_total", 0);
        SharedPreferences.Editor editor = this.context.getSharedPreferences("dialback_callinfo", 0).edit();
        editor.putInt("activation_fee_total", activationFeeTotal + aFee);
        editor.commit();
        this.context.sendBroadcast(new Intent("net.call2me.action.DIALBACK_CALL_CHARGE_NEED_REFRESH"));
    }

    /**
     * Adds sFee to share_gift_total; for example, 40 stored plus 10 commits 50, followed by the
     * same charge-refresh broadcast.
     */
    private void addShareGiftFee(int sFee) {
        SharedPreferences sp = this.context.getSharedPreferences("dialback_callinfo", 0);
        int shareGiftFeeTotal = sp.getInt("share_gift_total", 0);
        sp.getInt("month_left", 0);
        SharedPreferences.Editor editor = this.context.getSharedPreferences("dialback_callinfo", 0).edit();
        editor.putInt("share_gift_total", shareGiftFeeTotal + sFee);
        editor.commit();
        this.context.sendBroadcast(new Intent("net.call2me.action.DIALBACK_CALL_CHARGE_NEED_REFRESH"));
    }

    /**
     * Replaces any earlier listener. This listener receives bill pushes, call-setup results and
     * link failures; handleChannelRes reports a reply only when the pending entry is this same
     * object.
     */
    @Override
    public void registerHandler(DialbackCallListener listener) {
        this.channelListener = listener;
    }

    /**
     * Only one invite-push listener is kept. With null, pushes still set need_pull_invite but
     * nobody is notified.
     */
    @Override
    public void registerFeedback(IInvitePushListener listener) {
        this.pushListener = listener;
    }

    /**
     * Sends a PInviteChannelReq with phone as inviteBy. The reply's inviteUrl goes to
     * listener.onData; if no reply removes the entry within readTimeout, onStatus(13) is called
     * and a timeout StatEvent is reported.
     */
    @Override
    public void startCall(String phone, BytesResultListener listener) {
        // Post-increments the shared counter. The final copy lets the timeout runnable look up
        // exactly this request's entry later.
        final int seqId = this.seqCounter;
        this.seqCounter = seqId + 1;
        PInviteChannelReq req = new PInviteChannelReq();
        req.appId = this.userInfo.getAppId();
        req.uid = this.userInfo.getUid();
        req.flag = AppUtil.getFlag(this.context);
        req.seqId = seqId;
        req.inviteBy = phone;
        SdkLog.verbose(TAG, "userCallbackInvite " + req.toString());
        // The listener is registered before the packet is sent, so a reply that arrives quickly
        // still finds its entry.
        this.pendingRequests.put(Integer.valueOf(req.seqId), listener);
        this.protocolSender.sendPacket(ProtoCodec.encode(PInviteChannelReq.uri, req), PInviteUrlRes.uri);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Object pending = DialbackCallManager.this.pendingRequests.remove(Integer.valueOf(seqId));
                if (pending != null && (pending instanceof BytesResultListener)) {
                    BytesResultListener listener = (BytesResultListener) pending;
                    // Masking with 4294967295 prints the sequence number as unsigned; for example,
                    // a seqId of -5 is logged as 4294967291.
                    SdkLog.verbose(DialbackCallManager.TAG, "userCallbackInvite timeout seqId(" + (((long) seqId) & 4294967295L) + ")");
                    try {
                        listener.onStatus(13);
                    } catch (RemoteException e1) {
                        e1.printStackTrace();
                    }
                    // Timeouts are counted as StatEvent(10, 1, request URI). Only this method and
                    // registerMonitor report timeouts this way.
                    StatEvent stat = new StatEvent(10, 1, PInviteChannelReq.uri);
                    DialbackCallManager.this.requestQueue.reportEvent(stat);
                }
            }
        }, NetworkTimeouts.readTimeout);
    }

    /**
     * A reply whose seqId has no pending entry, for example because it already timed out, is
     * logged and dropped.
     */
    private void handleUserCallbackInviteRes(PInviteUrlRes res) {
        SdkLog.verbose(TAG, "handleUserCallbackInviteRes " + res.toString());
        Object pending = this.pendingRequests.remove(Integer.valueOf(res.seqId));
        if (pending != null && (pending instanceof BytesResultListener)) {
            BytesResultListener listener = (BytesResultListener) pending;
            try {
                listener.onData(res.inviteUrl);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A push naming a different uid stores its fee as verify_reward, unless the stored value is -1
     * because getDialbackStatus has already consumed a reward. A push naming this user instead
     * sets need_pull_invite and notifies pushListener when one is registered.
     */
    private void handleUserCallbackPushInvite(PTelephoneFeeRes res) {
        SdkLog.verbose(TAG, "handleUserCallbackPushInvite " + res.toString());
        if (res.uid != this.userInfo.getUid()) {
            if (this.context.getSharedPreferences("dialback_callinfo", 0).getInt("verify_reward", 0) != -1) {
                setVerifyReward(res.fee);
            }
        } else {
            setNeedPullInvite(true);
            if (this.pushListener != null) {
                try {
                    this.pushListener.onInvitePushed();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Pulls account usage. The reply handler caches it through saveCallInfo before notifying the
     * listener; on timeout, onPullError(13) is called and a StatEvent is reported.
     */
    @Override
    public void registerMonitor(ICallbackPullResListener listener) {
        final int seqId = this.seqCounter;
        this.seqCounter = seqId + 1;
        UserCallbackPullReq req = new UserCallbackPullReq();
        req.appId = this.userInfo.getAppId();
        req.uid = this.userInfo.getUid();
        req.seqId = seqId;
        SdkLog.debug(TAG, "userCallbackPull " + req.toString());
        this.pendingRequests.put(Integer.valueOf(req.seqId), listener);
        this.protocolSender.sendPacket(ProtoCodec.encode(UserCallbackPullReq.uri, req), PAccountDetailsRes.uri);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Object pending = DialbackCallManager.this.pendingRequests.remove(Integer.valueOf(seqId));
                if (pending != null && (pending instanceof ICallbackPullResListener)) {
                    ICallbackPullResListener resListener = (ICallbackPullResListener) pending;
                    SdkLog.verbose(DialbackCallManager.TAG, "userCallbackPull timeout seqId(" + (((long) seqId) & 4294967295L) + ")");
                    try {
                        resListener.onPullError(13);
                    } catch (RemoteException e1) {
                        e1.printStackTrace();
                    }
                    StatEvent stat = new StatEvent(10, 1, UserCallbackPullReq.uri);
                    DialbackCallManager.this.requestQueue.reportEvent(stat);
                }
            }
        }, NetworkTimeouts.readTimeout);
    }

    public void handleUserCallbackPullRes(PAccountDetailsRes res) {
        SdkLog.verbose(TAG, "handleUserCallbackPullRes " + res.toString());
        // Figures are cached only when quota is 0, but the waiting listener gets the totals either
        // way. A reply with a non-zero quota therefore reaches the caller without changing what
        // the getters return.
        if (res.quota == 0) {
            saveCallInfo(res.total, res.used, res.remain, res.forever, res.accountDetails, res.freeBase, res.freeExtra, res.lastingBase, res.lastingExtra, res.purchasedBase, res.purchasedExtra, res.accountListItems, res.usageListItems, res.purchaseFeeType, res.purchasedFeePower);
        }
        Object pending = this.pendingRequests.remove(Integer.valueOf(res.seqId));
        if (pending != null && (pending instanceof ICallbackPullResListener)) {
            ICallbackPullResListener listener = (ICallbackPullResListener) pending;
            try {
                listener.onPullResult(res.total, res.used, res.remain, res.forever, res.accountDetails);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every bill record, online or offline, first sends a CallBackRequest carrying its billCallId,
     * even when no channelListener is registered. Only after that is the record copied into
     * DialbackCallBillPushData; fromOnline affects the log line only.
     */
    private void handleCallBillPush(CallBillRecord res, boolean fromOnline) {
        SdkLog.verbose(TAG, "handleDialbackCallBillPush " + res.toString() + " isFromOnline(" + fromOnline + ")");
        CallBackRequest req = new CallBackRequest();
        req.callerPhone = res.billCallId;
        req.uid = this.userInfo.getUid();
        req.appId = this.userInfo.getAppId();
        this.protocolSender.sendPacket(ProtoCodec.encode(CallBackRequest.uri, req));
        // Null text fields become empty strings, so the listener never receives null for
        // billCallId or either phone.
        String billCallId = res.billCallId == null ? "" : new String(res.billCallId);
        if (this.channelListener != null) {
            DialbackCallBillPushData data = new DialbackCallBillPushData();
            data.billCallId = billCallId;
            data.callerUid = res.callerUid;
            data.callerPhone = res.callerPhone == null ? "" : new String(res.callerPhone);
            data.calleeUid = res.calleeUid;
            data.calleePhone = res.calleePhone == null ? "" : new String(res.calleePhone);
            data.startTs = res.startTs;
            data.answerTs = res.answerTs;
            data.endTs = res.endTs;
            // Only answered time counts: answerTs 100 and endTs 160 give 60. An unanswered call
            // (answerTs 0), or one that ends at or before the answer, gives 0 instead of a
            // negative length.
            data.duringTs = (res.answerTs <= 0 || res.endTs <= res.answerTs) ? 0 : res.endTs - res.answerTs;
            data.state = res.state;
            SdkLog.verbose(TAG, "handleDialbackCallBillPush notify data: " + res.toString());
            try {
                this.channelListener.onBillPushed(data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The buffer is always set to little-endian, and the protocol header is skipped only when the
     * third argument is true. An InvalidProtocolData while unmarshalling is printed and the packet
     * dropped without touching pendingRequests, so the matching request can still time out.
     */
    public void dispatchPacket(int uri, ByteBuffer data, boolean isLittleEndian, boolean isFromOnline) {
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (isLittleEndian) {
            ProtoCodec.readHeader(data);
        }
        CallBillRecord billRecord;
        PInviteUrlRes inviteUrlRes;
        PAccountDetailsRes accountDetailsRes;
        PTelephoneFeeRes telephoneFeeRes;
        PDialbackResult dialbackResult;
        IHostRes hostRes;
        AppShareGiftFeeRes shareGiftFeeRes;
        AppShareInvitePullRes shareInvitePullRes;
        ActivationCodeRes activationCodeRes;
        CallSetupResponse callSetupRes;
        WrappedPacket wrappedRes;
        CallHeader header;
        PTelRateInfo telRateInfo;
        PDialbackFeeInfo dialbackFeeInfo;
        UserDetailListRes userDetailListRes;
        ExchangeRateQueryRes exchangeRateRes;
        if (uri == CallBillRecord.uri) {
            SdkLog.debug(TAG, "push callback bill");
            billRecord = new CallBillRecord();
            try {
                billRecord.unmarshall(data);
                handleCallBillPush(billRecord, isFromOnline);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == PInviteUrlRes.uri) {
            inviteUrlRes = new PInviteUrlRes();
            try {
                inviteUrlRes.unmarshall(data);
                handleUserCallbackInviteRes(inviteUrlRes);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == PAccountDetailsRes.uri) {
            accountDetailsRes = new PAccountDetailsRes();
            try {
                accountDetailsRes.unmarshall(data);
                handleUserCallbackPullRes(accountDetailsRes);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == PTelephoneFeeRes.uri) {
            telephoneFeeRes = new PTelephoneFeeRes();
            try {
                telephoneFeeRes.unmarshall(data);
                handleUserCallbackPushInvite(telephoneFeeRes);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == CallBackResult.uri) {
            // CallBackResult packets are registered but only logged here; their body is not
            // decoded.
            SdkLog.verbose(TAG, "uri == PCS_DialbackCallEndRes.mURI.");
        } else if (uri == PDialbackResult.uri) {
            dialbackResult = new PDialbackResult();
            try {
                dialbackResult.unmarshall(data);
                handleDialbackCallRedPacketRes(dialbackResult);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == IHostRes.uri) {
            hostRes = new IHostRes();
            try {
                hostRes.unmarshall(data);
                SdkLog.info(TAG, "sendIHostRequest onreceive:" + hostRes.toString());
                Object pending = this.pendingRequests.remove(Integer.valueOf(hostRes.seqId));
                if (pending != null && (pending instanceof HostRsp)) {
                    HostRsp hostRspListener = (HostRsp) pending;
                    try {
                        hostRspListener.onHostRsp(hostRes.resCode, hostRes.host, hostRes.port, hostRes.addresses);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == AppShareGiftFeeRes.uri) {
            shareGiftFeeRes = new AppShareGiftFeeRes();
            try {
                shareGiftFeeRes.unmarshall(data);
                handleAppShareGiftFeeRes(shareGiftFeeRes);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == AppShareInvitePullRes.uri) {
            shareInvitePullRes = new AppShareInvitePullRes();
            try {
                shareInvitePullRes.unmarshall(data);
                handleAppShareInvitePullRes(shareInvitePullRes);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == ActivationCodeRes.uri) {
            activationCodeRes = new ActivationCodeRes();
            try {
                activationCodeRes.unmarshall(data);
                handleActivationCodeRes(activationCodeRes);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 4808) {
            callSetupRes = new CallSetupResponse();
            try {
                callSetupRes.unmarshall(data);
                handleChannelRes(callSetupRes);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 2340) {
            wrappedRes = new WrappedPacket();
            try {
                wrappedRes.unmarshall(data);
                // Only the wrapped dialback link result is handled; other payloads are rewound untouched.
                if (wrappedRes.innerUri != 1031938) {
                    data.rewind();
                    return;
                }
                // The inner payload is parsed from its own buffer, which also needs little-endian
                // order because ByteBuffer.wrap starts big-endian.
                ByteBuffer buf = ByteBuffer.wrap(wrappedRes.payload);
                buf.order(ByteOrder.LITTLE_ENDIAN);
                header = new CallHeader();
                header.unmarshall(buf);
                handleDialbackLinkRes(header);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == PTelRateInfo.uri) {
            telRateInfo = new PTelRateInfo();
            try {
                telRateInfo.unmarshall(data);
                handleQueryTelRateRes(telRateInfo);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == PDialbackFeeInfo.uri) {
            dialbackFeeInfo = new PDialbackFeeInfo();
            try {
                dialbackFeeInfo.unmarshall(data);
                handleQueryFeeCreditsRes(dialbackFeeInfo);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == UserDetailListRes.uri) {
            userDetailListRes = new UserDetailListRes();
            try {
                userDetailListRes.unmarshall(data);
                handleInviteAndShareRes(userDetailListRes);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == ExchangeRateQueryRes.uri) {
            exchangeRateRes = new ExchangeRateQueryRes();
            try {
                exchangeRateRes.unmarshall(data);
                handleQueryExchangeRateInfoRes(exchangeRateRes);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A positive fee is added to the local red-packet total before the listener runs, so
     * getMaxRetries already includes it inside onRedPacketResult. rescode, errmsg and flag are
     * passed through as received.
     */
    private void handleDialbackCallRedPacketRes(PDialbackResult res) {
        SdkLog.verbose(TAG, "handleDialbackCallRedPacketRes " + res.toString());
        Object pending = this.pendingRequests.remove(Integer.valueOf(res.seqId));
        if (pending != null && (pending instanceof ICallbackRedPacketResListener)) {
            ICallbackRedPacketResListener listener = (ICallbackRedPacketResListener) pending;
            try {
                if (res.fee > 0) {
                    addRedPacketFee(res.fee);
                }
                listener.onRedPacketResult(res.fee, res.rescode, res.errmsg, res.flag);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requires a non-zero getBigoUid(). With zero, onRedPacketError(30) is called on the caller's
     * thread and nothing is registered or sent. Otherwise handleDialbackCallRedPacketRes answers
     * the reply, and a timeout calls onRedPacketError(13).
     */
    @Override
    public void sendData(String packId, byte[] channel, String uid, ICallbackRedPacketResListener listener) throws RemoteException {
        final int seqId = this.seqCounter;
        this.seqCounter = seqId + 1;
        ThirdPartyCallRequest req = new ThirdPartyCallRequest();
        req.seqId = seqId;
        req.uid = this.userInfo.getUid();
        req.packetId = packId;
        req.showPhone = this.userInfo.getBigoUid();
        req.appId = this.userInfo.getAppId();
        req.thirdPartyUserId = uid;
        req.channel = channel;
        SdkLog.verbose(TAG, "sendUserDialbackCallRedPacketRequest " + req.toString());
        if (req.showPhone == 0) {
            listener.onRedPacketError(30);
        } else {
            this.pendingRequests.put(Integer.valueOf(req.seqId), listener);
            this.protocolSender.sendPacket(ProtoCodec.encode(ThirdPartyCallRequest.uri, req), PDialbackResult.uri);
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Object pending = DialbackCallManager.this.pendingRequests.remove(Integer.valueOf(seqId));
                    if (pending != null && (pending instanceof ICallbackRedPacketResListener)) {
                        ICallbackRedPacketResListener listener = (ICallbackRedPacketResListener) pending;
                        SdkLog.verbose(DialbackCallManager.TAG, "sendUserDialbackCallRedPacketRequest timeout seqId(" + (((long) seqId) & 4294967295L) + ")");
                        try {
                            listener.onRedPacketError(13);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, NetworkTimeouts.readTimeout);
        }
    }

    /**
     * Sends an IHostReq with callId as host; dispatchPacket delivers the reply inline to
     * listener.onHostRsp. On timeout, onHostRsp is called with 0, null, 13 and null.
     */
    @Override
    public void requestDial(String callId, HostRsp listener) {
        final int seqId = this.seqCounter;
        this.seqCounter = seqId + 1;
        IHostReq req = new IHostReq();
        req.seqId = seqId;
        req.appId = this.userInfo.getUid();
        req.host = callId;
        String cmUidText = this.userInfo.getCmUid();
        // An empty or null cm uid sends 0. Otherwise the text is parsed as a long and its low 32
        // bits are kept; non-numeric text makes parseLong throw before any entry is registered.
        req.cmUid = TextUtils.isEmpty(cmUidText) ? 0 : (int) Long.parseLong(cmUidText);
        SdkLog.info(TAG, "sendIHostRequest " + req.toString());
        this.pendingRequests.put(Integer.valueOf(req.seqId), listener);
        this.protocolSender.sendPacket(ProtoCodec.encode(IHostReq.uri, req), IHostRes.uri);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Object pending = DialbackCallManager.this.pendingRequests.remove(Integer.valueOf(seqId));
                if (pending != null && (pending instanceof HostRsp)) {
                    HostRsp listener = (HostRsp) pending;
                    SdkLog.error(DialbackCallManager.TAG, "sendIHostRequest timeout seqId(" + (((long) seqId) & 4294967295L) + ")");
                    try {
                        listener.onHostRsp(0, null, 13, null);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, NetworkTimeouts.readTimeout);
    }

    /**
     * Sends an AppShareGiftFeeReq whose shareId is phoneNumber. A zero getBigoUid() gives an
     * immediate onShareGiftError(30, null) with nothing sent.
     */
    @Override
    public void placeCallTo(String phoneNumber, int callerId, AppShareGiftFeeListener listener) throws RemoteException {
        final int seqId = this.seqCounter;
        this.seqCounter = seqId + 1;
        AppShareGiftFeeReq req = new AppShareGiftFeeReq();
        req.seqId = seqId;
        req.uid = this.userInfo.getUid();
        req.bigoUid = this.userInfo.getBigoUid();
        req.appId = this.userInfo.getAppId();
        req.shareId = phoneNumber;
        SdkLog.verbose(TAG, "sendAppShareGiftFeeRequest " + req.toString());
        if (req.bigoUid == 0) {
            listener.onShareGiftError(30, null);
        } else {
            this.pendingRequests.put(Integer.valueOf(req.seqId), listener);
            this.protocolSender.sendPacket(ProtoCodec.encode(AppShareGiftFeeReq.uri, req), AppShareGiftFeeRes.uri);
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Object pending = DialbackCallManager.this.pendingRequests.remove(Integer.valueOf(seqId));
                    // instanceof is false for null, so this single test also covers an entry the
                    // reply has already removed.
                    if (pending instanceof AppShareGiftFeeListener) {
                        AppShareGiftFeeListener listener = (AppShareGiftFeeListener) pending;
                        SdkLog.verbose(DialbackCallManager.TAG, "sendAppShareGiftFeeRequest timeout seqId(" + (((long) seqId) & 4294967295L) + ")");
                        try {
                            listener.onShareGiftError(13, null);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, NetworkTimeouts.readTimeout);
        }
    }

    /**
     * resCode 0 is success: a positive fee is added to share_gift_total, then onShareGiftFee is
     * called. Any other code goes to onShareGiftError with the server's errmsg, and nothing is
     * stored locally.
     */
    private void handleAppShareGiftFeeRes(AppShareGiftFeeRes res) {
        SdkLog.verbose(TAG, "handlePCSAppShareGiftFeeRes " + res.toString());
        Object pending = this.pendingRequests.remove(Integer.valueOf(res.seqId));
        if (pending instanceof AppShareGiftFeeListener) {
            AppShareGiftFeeListener listener = (AppShareGiftFeeListener) pending;
            try {
                if (res.resCode == 0) {
                    if (res.fee > 0) {
                        addShareGiftFee(res.fee);
                    }
                    listener.onShareGiftFee(res.fee, res.errmsg, res.flag);
                } else {
                    listener.onShareGiftError(res.resCode, res.errmsg);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same zero-uid guard and timeout pattern as placeCallTo. Errors arrive through
     * onError: 30 at once for a zero uid, 13 after a timeout.
     */
    @Override
    public void registerSession(IAppShareInvitePullListener listener) throws RemoteException {
        final int seqId = this.seqCounter;
        this.seqCounter = seqId + 1;
        AppShareInvitePullReq req = new AppShareInvitePullReq();
        req.seqId = seqId;
        req.uid = this.userInfo.getUid();
        req.bigoUid = this.userInfo.getBigoUid();
        req.appId = this.userInfo.getAppId();
        SdkLog.verbose(TAG, "sendAppShareInvitePullRequest " + req.toString());
        if (req.bigoUid == 0) {
            listener.onError(30);
        } else {
            this.pendingRequests.put(Integer.valueOf(req.seqId), listener);
            this.protocolSender.sendPacket(ProtoCodec.encode(AppShareInvitePullReq.uri, req), AppShareInvitePullRes.uri);
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Object pending = DialbackCallManager.this.pendingRequests.remove(Integer.valueOf(seqId));
                    if (pending instanceof IAppShareInvitePullListener) {
                        IAppShareInvitePullListener listener = (IAppShareInvitePullListener) pending;
                        SdkLog.verbose(DialbackCallManager.TAG, "sendAppShareInvitePullRequest timeout seqId(" + (((long) seqId) & 4294967295L) + ")");
                        try {
                            listener.onError(13);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, NetworkTimeouts.readTimeout);
        }
    }

    /**
     * The reply's invited and shared lists go straight to onListsPulled with no local caching.
     */
    private void handleAppShareInvitePullRes(AppShareInvitePullRes res) {
        SdkLog.verbose(TAG, "handlePCSAppShareInvitePullRes " + res.toString());
        Object pending = this.pendingRequests.remove(Integer.valueOf(res.seqId));
        if (pending instanceof IAppShareInvitePullListener) {
            IAppShareInvitePullListener listener = (IAppShareInvitePullListener) pending;
            try {
                listener.onListsPulled(res.invitedList, res.sharedList);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The fee is credited on fee > 0 alone; resCode and flag are only passed on to onResult after
     * the credit.
     */
    private void handleActivationCodeRes(ActivationCodeRes res) {
        SdkLog.verbose(TAG, "handlePCSDialbackCallActivationCodeRes " + res.toString());
        Object pending = this.pendingRequests.remove(Integer.valueOf(res.seqId));
        if (pending instanceof ICallbackActivationCodeResListener) {
            ICallbackActivationCodeResListener listener = (ICallbackActivationCodeResListener) pending;
            try {
                if (res.fee > 0) {
                    addActivationFee(res.fee);
                }
                listener.onResult(res.fee, res.resCode, res.flag);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends an ActivationCodeReq with userId as the code, callerId as its type and the device id
     * from AppConfig. With getBigoUid() at 0, onResult(0, 6, 0) is called at once; a timeout calls
     * onResult(0, 13, 0).
     */
    @Override
    public void placeCall(String userId, int callerId, ICallbackActivationCodeResListener listener) throws RemoteException {
        final int seqId = this.seqCounter;
        this.seqCounter = seqId + 1;
        ActivationCodeReq req = new ActivationCodeReq();
        req.seqId = seqId;
        req.uid = this.userInfo.getUid();
        req.code = userId;
        req.bigoUid = this.userInfo.getBigoUid();
        req.appId = this.userInfo.getAppId();
        req.deviceId = this.appConfig.getDeviceId();
        req.type = callerId;
        SdkLog.verbose(TAG, "sendDialbackCallActivationCodeRequest " + req.toString());
        if (req.bigoUid == 0) {
            listener.onResult(0, 6, 0);
        } else {
            this.pendingRequests.put(Integer.valueOf(req.seqId), listener);
            this.protocolSender.sendPacket(ProtoCodec.encode(ActivationCodeReq.uri, req), ActivationCodeRes.uri);
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Object pending = DialbackCallManager.this.pendingRequests.remove(Integer.valueOf(seqId));
                    if (pending instanceof ICallbackActivationCodeResListener) {
                        ICallbackActivationCodeResListener listener = (ICallbackActivationCodeResListener) pending;
                        SdkLog.verbose(DialbackCallManager.TAG, "sendDialbackCallActivationCodeRequest timeout seqId(" + (((long) seqId) & 4294967295L) + ")");
                        if (listener != null) {
                            try {
                                listener.onResult(0, 13, 0);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }, NetworkTimeouts.readTimeout);
        }
    }

    /**
     * A setup reply is reported only when the object pending under reqId is the currently
     * registered channelListener. If that listener has since been replaced, the entry is removed
     * without notifying anyone.
     */
    private void handleChannelRes(CallSetupResponse respone) {
        SdkLog.verbose(TAG, "handleOnRequestChannelRes res ==> (" + respone.toString() + ")");
        Object pending = this.pendingRequests.remove(Integer.valueOf(respone.reqId));
        if (pending != null && (pending instanceof DialbackCallListener) && pending == this.channelListener) {
            int resCode;
            int billCallResult;
            String[] lines = null;
            // lines stays null when the reply lists no phones, so the listener gets null rather
            // than an empty array.
            if (respone.yymeetLinePhones.size() > 0) {
                lines = new String[respone.yymeetLinePhones.size()];
                int index = 0;
                Iterator<String> iterator = respone.yymeetLinePhones.iterator();
                while (iterator.hasNext()) {
                    String line = iterator.next();
                    int nextIndex = index + 1;
                    lines[index] = line;
                    index = nextIndex;
                }
            }
            // Every resCode other than 405 collapses to -1, and the result is then picked in
            // order: 405 gives CODE_TWO, otherwise sid 0 gives CODE_ONE, otherwise CODE_ZERO. For
            // example, resCode 200 with sid 0 yields CODE_ONE.
            if (respone.resCode == 405) {
                resCode = 405;
            } else {
                resCode = -1;
            }
            if (resCode == 405) {
                billCallResult = PBillCallResult.CODE_TWO;
            } else if (respone.sid == 0) {
                billCallResult = PBillCallResult.CODE_ONE;
            } else {
                billCallResult = PBillCallResult.CODE_ZERO;
            }
            if (this.channelListener != null) {
                try {
                    this.channelListener.onCallResult(respone.reqId, billCallResult, respone.sid, lines);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Every decoded link result goes to onCallFailed with its sid and resCode, whatever the code.
     * No pending entry is involved, so any wrapped result reaches the current channelListener.
     */
    private void handleDialbackLinkRes(CallHeader linkResult) {
        SdkLog.verbose(TAG, "handleOnDialbackLinkResult " + linkResult.toString());
        if (this.channelListener != null) {
            try {
                this.channelListener.onCallFailed(linkResult.sid, linkResult.resCode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For each element, looks up device_fee_total_ followed by its string form; only positive
     * values go into the bundle, keyed by String.valueOf(prop). For example, prop 3 with 50 stored
     * gives "3" -> 50, while a stored 0 is left out. A null list gives an empty bundle.
     */
    @Override
    public Bundle selectOption(List props) {
        Bundle propsBundle = new Bundle();
        SharedPreferences sp = this.context.getSharedPreferences("dialback_callinfo", 0);
        if (props != null) {
            Iterator iterator = props.iterator();
            while (iterator.hasNext()) {
                Object prop = iterator.next();
                int value = sp.getInt("device_fee_total_" + prop, 0);
                if (value > 0) {
                    propsBundle.putInt(String.valueOf(prop), value);
                }
            }
        }
        return propsBundle;
    }

    /**
     * creditType picks the pool: STATE_DIALING reads free_*, STATE_RINGING lasting_*,
     * STATE_CONNECTED purchased_*. creditClass IDLE, BUSY and FAILED read the general keys as used
     * plus surplus, used only, and surplus only; HANGUP, ENDED and TIMEOUT do the same with the
     * userspec_india_* keys. Any other pair returns 0.
     */
    @Override
    public int selectOption(int creditType, int creditClass) throws RemoteException {
        int credits = 0;
        SdkLog.debug(TAG, "getCredits(),creditType=" + creditType + ",creditClass=" + creditClass);
        SharedPreferences sp = this.context.getSharedPreferences("dialback_callinfo", 0);
        if (creditClass == DialbackState.STATE_IDLE) {
            if (creditType == DialbackState.STATE_DIALING) {
                // The sum is rounded, not each part: free_used 130 plus free_surplus 50 gives 180,
                // which is returned whole, while 130 alone would become 120.
                credits = roundDownToMinute(sp.getInt("free_used", 0) + sp.getInt("free_surplus", 0));
            } else if (creditType == DialbackState.STATE_RINGING) {
                credits = roundDownToMinute(sp.getInt("lasting_used", 0) + sp.getInt("lasting_surplus", 0));
            } else if (creditType == DialbackState.STATE_CONNECTED) {
                credits = roundDownToMinute(sp.getInt("purchased_used", 0) + sp.getInt("purchased_surplus", 0));
            }
        } else if (creditClass == DialbackState.STATE_BUSY) {
            if (creditType == DialbackState.STATE_DIALING) {
                credits = roundDownToMinute(sp.getInt("free_used", 0));
            } else if (creditType == DialbackState.STATE_RINGING) {
                credits = roundDownToMinute(sp.getInt("lasting_used", 0));
            } else if (creditType == DialbackState.STATE_CONNECTED) {
                credits = roundDownToMinute(sp.getInt("purchased_used", 0));
            }
        } else if (creditClass == DialbackState.STATE_FAILED) {
            if (creditType == DialbackState.STATE_DIALING) {
                credits = roundDownToMinute(sp.getInt("free_surplus", 0));
            } else if (creditType == DialbackState.STATE_RINGING) {
                credits = roundDownToMinute(sp.getInt("lasting_surplus", 0));
            } else if (creditType == DialbackState.STATE_CONNECTED) {
                credits = roundDownToMinute(sp.getInt("purchased_surplus", 0));
            }
        } else if (creditClass == DialbackState.STATE_HANGUP) {
            if (creditType == DialbackState.STATE_DIALING) {
                credits = roundDownToMinute(sp.getInt("userspec_india_free_surplus", 0) + sp.getInt("userspec_india_free_used", 0));
            } else if (creditType == DialbackState.STATE_RINGING) {
                credits = roundDownToMinute(sp.getInt("userspec_india_lasting_surplus", 0) + sp.getInt("userspec_india_lasting_used", 0));
            } else if (creditType == DialbackState.STATE_CONNECTED) {
                credits = roundDownToMinute(sp.getInt("userspec_india_purchased_surplus", 0) + sp.getInt("userspec_india_purchased_used", 0));
            }
        } else if (creditClass == DialbackState.STATE_ENDED) {
            if (creditType == DialbackState.STATE_DIALING) {
                credits = roundDownToMinute(sp.getInt("userspec_india_free_used", 0));
            } else if (creditType == DialbackState.STATE_RINGING) {
                credits = roundDownToMinute(sp.getInt("userspec_india_lasting_used", 0));
            } else if (creditType == DialbackState.STATE_CONNECTED) {
                credits = roundDownToMinute(sp.getInt("userspec_india_purchased_used", 0));
            }
        } else if (creditClass == DialbackState.STATE_TIMEOUT) {
            if (creditType == DialbackState.STATE_DIALING) {
                credits = roundDownToMinute(sp.getInt("userspec_india_free_surplus", 0));
            } else if (creditType == DialbackState.STATE_RINGING) {
                credits = roundDownToMinute(sp.getInt("userspec_india_lasting_surplus", 0));
            } else if (creditType == DialbackState.STATE_CONNECTED) {
                credits = roundDownToMinute(sp.getInt("userspec_india_purchased_surplus", 0));
            }
        }
        return credits;
    }

    /**
     * Integer division truncates toward zero, so 125 becomes 120, 59 becomes 0, and -90 becomes
     * -60 rather than -120.
     */
    private int roundDownToMinute(int seconds) {
        return (seconds / 60) * 60;
    }

    /**
     * All figures go through one editor and one commit. Parameter names differ from their keys:
     * balanceLeft feeds balance_left, giftUsed feeds donated_total, and firstBase and firstExtra
     * feed free_used and free_surplus.
     */
    private void saveCallInfo(int monthTotal, int monthUsed, int balanceLeft, int giftUsed, Map detail, int firstBase, int firstExtra, int lastingBase, int lastingExtra, int purchasedBase, int purchasedExtra, Vector<CallCostInfo> accountList, Vector<PointsInfo> usageList, String purchaseFeeType, int purchaseFeePower) {
        SharedPreferences.Editor editor = this.context.getSharedPreferences("dialback_callinfo", 0).edit();
        editor.putInt("month_total", monthTotal);
        editor.putInt("month_used", monthUsed);
        editor.putInt("balance_left", balanceLeft);
        editor.putInt("donated_total", giftUsed);
        editor.putInt("free_used", firstBase);
        editor.putInt("free_surplus", firstExtra);
        editor.putInt("lasting_used", lastingBase);
        editor.putInt("lasting_surplus", lastingExtra);
        editor.putInt("purchased_used", purchasedBase);
        editor.putInt("purchased_surplus", purchasedExtra);
        editor.putString("purchaseFeeType", purchaseFeeType);
        editor.putInt("purchaseFeePower", purchaseFeePower);
        // A detail total is overwritten only when its key is in the map. A missing key keeps the
        // earlier stored total, including amounts added by the add*Fee methods, and each present
        // value must be an Integer or the cast throws.
        if (detail != null) {
            if (detail.containsKey(Integer.valueOf(4))) {
                editor.putInt("red_packet_fee_total", ((Integer) detail.get(Integer.valueOf(4))).intValue());
            }
            if (detail.containsKey(Integer.valueOf(2))) {
                editor.putInt("invite_fee_total", ((Integer) detail.get(Integer.valueOf(2))).intValue());
            }
            if (detail.containsKey(Integer.valueOf(7))) {
                editor.putInt("share_gift_total", ((Integer) detail.get(Integer.valueOf(7))).intValue());
            }
            if (detail.containsKey(Integer.valueOf(8))) {
                editor.putInt("activation_fee_total", ((Integer) detail.get(Integer.valueOf(8))).intValue());
            }
        }
        // The userspec_india_* usage keys change only when accountList holds a "0091" entry.
        // Otherwise the old values stay, and selectOption keeps reporting them.
        CallCostInfo entry = findIndiaEntry(accountList);
        if (entry != null) {
            editor.putInt("userspec_india_free_used", entry.firstUsed);
            editor.putInt("userspec_india_free_surplus", entry.firstSp);
            editor.putInt("userspec_india_lasting_used", entry.lastUsed);
            editor.putInt("userspec_india_lasting_surplus", entry.lastSp);
            editor.putInt("userspec_india_purchased_used", entry.pUsed);
            editor.putInt("userspec_india_purchased_surplus", entry.pSp);
        }
        editor.commit();
        // The broadcast is sent after the commit, so receivers that read the preferences see the
        // new values.
        this.context.sendBroadcast(new Intent("net.call2me.action.DIALBACK_CALL_CHARGE_NEED_REFRESH"));
    }

    /**
     * Reads cmUid, cmToken and the phone from AppConfig. When the token is empty or getBigoUid()
     * is 0 (its string form "0"), it returns without calling callback. Otherwise it builds the
     * BalanceRequest here and runs it on a ThreadPoolUtil thread.
     */
    private void registerReceiver(final ICallbackCreditListener callback) {
        String cmUid = this.appConfig.getCmUid();
        String cmToken = this.appConfig.getCmToken();
        String uid = this.appConfig.getBigoUid() + "";
        String phoneNumber = this.appConfig.getPhone() + "";
        if (TextUtils.isEmpty(cmToken) || TextUtils.equals(uid, "0")) {
            SdkLog.error(TAG, "innnerSignIn cmtoken is null or bigoUid equals 0");
            return;
        }
        final BalanceRequest balanceRequest = new BalanceRequest(this.context);
        balanceRequest.cmUid = cmUid;
        balanceRequest.token = cmToken;
        balanceRequest.channel = ApiConfig.apiVersion;
        balanceRequest.bigouId = uid;
        balanceRequest.phone = phoneNumber;
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // The response callback is attached before initialize() is called, on the same
                // pool thread.
                balanceRequest.setCallback(new ResponseCallback() {
                    @Override
                    public void onServerResponse(int responseType, Object result) {
                        // Only responseType 0 with a FeeResult is used; anything else is ignored
                        // without a callback. For example, data 300 and fee -1 store balance_left
                        // 300, keep the old toady_credits and call onCreditChanged(300, -1). A
                        // negative balance skips both the write and the callback.
                        if (responseType == 0 && result != null && (result instanceof FeeResult)) {
                            FeeResult feeResult = (FeeResult) result;
                            int balanceLeft = feeResult.getData();
                            int todayCredits = feeResult.getFee();
                            if (balanceLeft >= 0) {
                                SharedPreferences.Editor editor = DialbackCallManager.this.context.getSharedPreferences("dialback_callinfo", 0).edit();
                                editor.putInt("balance_left", balanceLeft);
                                if (todayCredits >= 0) {
                                    editor.putInt("toady_credits", todayCredits);
                                }
                                editor.commit();
                                if (callback != null) {
                                    try {
                                        callback.onCreditChanged(balanceLeft, todayCredits);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                });
                balanceRequest.initialize();
            }
        });
    }

    /**
     * Pulls the invite and share detail lists. Unlike startCall and registerMonitor, its timeout
     * calls onPullFailed(13) without reporting a StatEvent.
     */
    @Override
    public void registerObserver(ICallbackPullInviteAndShareResListener listener) {
        final int seqId = this.seqCounter;
        this.seqCounter = seqId + 1;
        UserDetailListReq req = new UserDetailListReq();
        req.appId = this.userInfo.getAppId();
        req.uid = this.userInfo.getUid();
        req.seqId = seqId;
        SdkLog.verbose(TAG, "userCallbackPullInviteAndShare " + req.toString());
        this.pendingRequests.put(Integer.valueOf(req.seqId), listener);
        this.protocolSender.sendPacket(ProtoCodec.encode(UserDetailListReq.uri, req), UserDetailListRes.uri);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Object pending = DialbackCallManager.this.pendingRequests.remove(Integer.valueOf(seqId));
                if (pending != null && (pending instanceof ICallbackPullInviteAndShareResListener)) {
                    ICallbackPullInviteAndShareResListener listener = (ICallbackPullInviteAndShareResListener) pending;
                    SdkLog.verbose(DialbackCallManager.TAG, "userCallbackPullInviteAndShare timeout seqId(" + (((long) seqId) & 4294967295L) + ")");
                    try {
                        listener.onPullFailed(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, NetworkTimeouts.readTimeout);
    }

    /**
     * Copies both vectors into arrays of their size in iteration order, then calls onSharedDetails
     * before onInvitedDetails, each with the constant 1. A RemoteException from the first call
     * skips the second.
     */
    private void handleInviteAndShareRes(UserDetailListRes res) {
        int index;
        SdkLog.verbose(TAG, "handlePUserCallbackPullinviteAndsharedReqRes " + res.toString());
        Object pending = this.pendingRequests.remove(Integer.valueOf(res.seqId));
        if (pending != null && (pending instanceof ICallbackPullInviteAndShareResListener)) {
            UserSharedDetail[] shareList = new UserSharedDetail[res.sharedDetails.size()];
            index = 0;
            Iterator<UserSharedDetail> iterator = res.sharedDetails.iterator();
            while (iterator.hasNext()) {
                UserSharedDetail item = iterator.next();
                int nextIndex = index + 1;
                shareList[index] = item;
                index = nextIndex;
            }
            UserInvitedDetail[] inviteList = new UserInvitedDetail[res.invitedDetails.size()];
            index = 0;
            Iterator<UserInvitedDetail> invitedIterator = res.invitedDetails.iterator();
            while (invitedIterator.hasNext()) {
                UserInvitedDetail invitedItem = invitedIterator.next();
                int nextIndex = index + 1;
                inviteList[index] = invitedItem;
                index = nextIndex;
            }
            ICallbackPullInviteAndShareResListener listener = (ICallbackPullInviteAndShareResListener) pending;
            try {
                listener.onSharedDetails(1, shareList);
                listener.onInvitedDetails(1, inviteList);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds each string in reqUid to the request's telephones, with the currency fixed to USD. The
     * sequence number travels in flag and comes back as reqId in PTelRateInfo. A null array throws
     * before anything is registered.
     */
    @Override
    public void reportResults(String[] reqUid, QueryTelRateResListener listener) throws RemoteException {
        final int seqId = this.seqCounter;
        this.seqCounter = seqId + 1;
        PDialbackBatchReq req = new PDialbackBatchReq();
        req.appId = this.userInfo.getUid();
        req.uid = this.userInfo.getAppId();
        req.flag = seqId;
        req.inviteBy = "USD";
        try {
            // If the account service is unbound, the exception is printed and the request is still
            // sent, with channel not set by this method.
            req.channel = "" + AccountOutlets.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        SdkLog.debug(TAG, "currency code of tel rate request:" + req.inviteBy);

        for (String uid : reqUid) {
            req.telephones.add(uid);
        }

        // Keyed by flag because this request carries its sequence number there;
        // handleQueryTelRateRes looks it up by the reply's reqId.
        this.pendingRequests.put(Integer.valueOf(req.flag), listener);
        this.protocolSender.sendPacket(ProtoCodec.encode(PDialbackBatchReq.uri, req), PTelRateInfo.uri);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Object pending = DialbackCallManager.this.pendingRequests.remove(Integer.valueOf(seqId));
                if (pending != null && (pending instanceof QueryTelRateResListener)) {
                    QueryTelRateResListener listener = (QueryTelRateResListener) pending;
                    SdkLog.verbose(DialbackCallManager.TAG, "sendQueryTelRateRequest timeout seqId(" + (((long) seqId) & 4294967295L) + ")");
                    if (listener != null) {
                        try {
                            listener.onTelRateError(13);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, NetworkTimeouts.readTimeout);
    }

    /**
     * Flattens tel2Rate into parallel arrays in the map's iteration order, so rateKeys[i] pairs
     * with rateValues[i]; an empty map gives two empty arrays. telephone and rateInfos are passed
     * through as received.
     */
    private void handleQueryTelRateRes(PTelRateInfo res) {
        SdkLog.verbose(TAG, "handleQueryTelRateRes " + res.toString());
        Object pending = this.pendingRequests.remove(Integer.valueOf(res.reqId));
        if (pending != null && (pending instanceof QueryTelRateResListener)) {
            QueryTelRateResListener listener = (QueryTelRateResListener) pending;
            int mapSize = res.tel2Rate.size();
            String[] rateKeys = new String[mapSize];
            int[] rateValues = new int[mapSize];
            int index = 0;
            for (Map.Entry<String, Integer> entry : res.tel2Rate.entrySet()) {
                if (index < mapSize) {
                    rateKeys[index] = entry.getKey();
                    rateValues[index] = entry.getValue().intValue();
                }
                index++;
            }
            try {
                listener.onTelRates(rateKeys, rateValues, res.telephone, res.rateInfos);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each element of statesGroup is added to requestCurrency, and the reply is matched by reqId.
     * A null array throws before any entry is registered or packet sent.
     */
    @Override
    public void reportStates(String[] statesGroup, QueryExchangeRateInfoResListener listener) throws RemoteException {
        final int seqId = this.seqCounter;
        this.seqCounter = seqId + 1;
        ExchangeRateQuery req = new ExchangeRateQuery();
        req.uid = this.userInfo.getUid();
        req.appId = this.userInfo.getAppId();
        req.reqId = seqId;
        for (String stateGroup : statesGroup) {
            req.requestCurrency.add(stateGroup);
        }

        SdkLog.debug(TAG, "queryExchangeRateInfo:" + req.toString());
        this.pendingRequests.put(Integer.valueOf(req.reqId), listener);
        this.protocolSender.sendPacket(ProtoCodec.encode(ExchangeRateQuery.uri, req), ExchangeRateQueryRes.uri);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Object pending = DialbackCallManager.this.pendingRequests.remove(Integer.valueOf(seqId));
                if (pending != null && (pending instanceof QueryExchangeRateInfoResListener)) {
                    QueryExchangeRateInfoResListener listener = (QueryExchangeRateInfoResListener) pending;
                    SdkLog.verbose(DialbackCallManager.TAG, "queryExchangeRateInfo timeout seqId(" + (((long) seqId) & 4294967295L) + ")");
                    if (listener != null) {
                        try {
                            listener.onExchangeRateError(13);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, NetworkTimeouts.readTimeout);
    }

    /**
     * Goes through the BalanceRequest path rather than the packet protocol, so there is no pending
     * entry and no timeout. callback may never run if the credentials are missing or the response
     * is unusable.
     */
    @Override
    public void registerMonitor2(ICallbackCreditListener callback) {
        registerReceiver(callback);
    }

    /**
     * The reply's uid and currencyRate go straight to the listener with nothing cached.
     */
    private void handleQueryExchangeRateInfoRes(ExchangeRateQueryRes res) {
        SdkLog.verbose(TAG, "handleQueryExchageRateInfoRes " + res.toString());
        Object pending = this.pendingRequests.remove(Integer.valueOf(res.reqId));
        if (pending != null && (pending instanceof QueryExchangeRateInfoResListener)) {
            QueryExchangeRateInfoResListener listener = (QueryExchangeRateInfoResListener) pending;
            try {
                listener.onExchangeRateInfo(res.uid, res.currencyRate);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The telephone is "00" followed by getBigoUid(); for example, 12345 gives "0012345".
     * handleQueryFeeCreditsRes answers the reply, and a timeout calls onFeeCreditsError(13).
     */
    @Override
    public void registerTracker(QueryFeeCreditsListener listener) throws RemoteException {
        final int seqId = this.seqCounter;
        this.seqCounter = seqId + 1;
        PTelephoneCheck req = new PTelephoneCheck();
        req.seqId = seqId;
        req.uid = this.userInfo.getUid();
        req.telephone = "00";
        req.telephone += String.valueOf(this.userInfo.getBigoUid());
        req.appId = this.userInfo.getAppId();
        SdkLog.verbose(TAG, "sendQueryFeeCreditsRequest " + req.toString());
        if (req.telephone.isEmpty()) {
            listener.onFeeCreditsError(30);
        } else {
            this.pendingRequests.put(Integer.valueOf(req.seqId), listener);
            this.protocolSender.sendPacket(ProtoCodec.encode(PTelephoneCheck.uri, req), PDialbackFeeInfo.uri);
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Object pending = DialbackCallManager.this.pendingRequests.remove(Integer.valueOf(seqId));
                    if (pending instanceof QueryFeeCreditsListener) {
                        QueryFeeCreditsListener listener = (QueryFeeCreditsListener) pending;
                        SdkLog.verbose(DialbackCallManager.TAG, "sendQueryFeeCreditsRequest timeout seqId(" + (((long) seqId) & 4294967295L) + ")");
                        try {
                            listener.onFeeCreditsError(13);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, NetworkTimeouts.readTimeout);
        }
    }

    /**
     * result 0 saves the settings before onFeeCredits, so the cached values are current while the
     * listener runs. Any other result goes to onFeeCreditsError unchanged, and nothing is saved.
     */
    private void handleQueryFeeCreditsRes(PDialbackFeeInfo res) {
        SdkLog.verbose(TAG, "handleQueryFeeCreditsRes " + res.toString());
        Object pending = this.pendingRequests.remove(Integer.valueOf(res.seqId));
        if (pending instanceof QueryFeeCreditsListener) {
            QueryFeeCreditsListener listener = (QueryFeeCreditsListener) pending;
            try {
                if (res.result == 0) {
                    saveDialbackSettings(res.monthlyFee, res.dailyFee, res.inviteFee, res.shareFee, res.inviteEvent, res.shareEvent, res.accountInfos);
                    listener.onFeeCredits(res.monthlyFee, res.dailyFee, res.inviteFee, res.shareFee);
                } else {
                    listener.onFeeCreditsError(res.result);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the six general values, then per-type values from the "0091" rows: acctType 0 sets
     * daily and monthly fees, acctType 1 sets invite and share fees, and other types are ignored.
     * When several rows share a type, the last row's values are committed.
     */
    private void saveDialbackSettings(int monthlyFee, int dailyFee, int inviteFee, int shareFee, int inviteEvent, int shareEvent, Vector<UserAccountInfo> accountDetails) {
        SharedPreferences.Editor editor = this.context.getSharedPreferences("dialback_callinfo", 0).edit();
        editor.putInt("monthly_fee", monthlyFee);
        editor.putInt("daily_fee", dailyFee);
        editor.putInt("invite_fee", inviteFee);
        editor.putInt("share_fee", shareFee);
        editor.putInt("invite_event", inviteEvent);
        editor.putInt("share_event", shareEvent);
        ArrayList<UserAccountInfo> telephoneFees = filterIndiaEntries(accountDetails);
        for (UserAccountInfo item : telephoneFees) {
            if (item.acctType == 0) {
                editor.putInt("userspec_india_daily_fee", item.day);
                editor.putInt("userspec_india_monthly_fee", item.month);
            } else if (item.acctType == 1) {
                editor.putInt("userspec_india_invite_fee", item.invite);
                editor.putInt("userspec_india_share_fee", item.share);
            }
        }
        editor.commit();
        this.context.sendBroadcast(new Intent("net.call2me.action.DIALBACK_CALL_CHARGE_NEED_REFRESH"));
    }
}
