/*
 * Receives one-to-one chat traffic from the connection and the offline dispatcher, turns it into
 * YYMessage objects and hands them to a OneToOneMsgCache, and also sends two kinds of message
 * requests with timeout reporting. onPush decodes the URIs 3360 (chat push), 6432 (missed-message
 * result) and 9760 (passed-message result) on the calling thread, then posts the parsing and
 * caching work to the IM message handler. Chat pushes are acknowledged at once. Payloads whose uid
 * is 11013 or 11015 also update local credits, ad counts and broadcasts. pendingRequests is shared
 * between senders, response handlers and delayed timeout checks, and is always locked on itself.
 * seqDeduper keeps per-key duplicate caches.
 */
package com.yy.sdk.module.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.cmcm.ad.AdConfig;
import com.cmcm.invite2.InviteController;
import com.cmcm.util.ConfigHolder;
import com.cmcm.util.config.ServiceSpManager;
import com.yy.iheima.content.ChatDbUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.util.ChatTypeUtils;
import com.yy.iheima.util.CreditFormatter;
import com.yy.sdk.cmcm.user.bean.RechargePushContant;
import com.yy.sdk.module.appuser.AppUserManager;
import com.yy.sdk.offline.OfflineMsgDispatcher;
import com.yy.sdk.protocol.ReqTimeoutRegistry;
import com.yy.sdk.protocol.imchat.IMChatContent;
import com.yy.sdk.protocol.imchat.IMChatMessageReq;
import com.yy.sdk.protocol.imchat.IMChatPush;
import com.yy.sdk.protocol.imchat.IMChatPushAck;
import com.yy.sdk.protocol.imchat.IMMessageReq;
import com.yy.sdk.protocol.imchat.GetMissedMessageResult;
import com.yy.sdk.protocol.imchat.GetPassedMessageResult;
import com.yy.sdk.protocol.offline.OfflineIMMessage;
import com.yy.sdk.stat.IMStatManager;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoCallback;
import sg.bigo.svcapi.proto.ProtoCodec;
import sg.bigo.svcapi.stat.Callback;
import sg.bigo.svcapi.stat.StatEvent;

public class One2OneMsgReader implements ProtoCallback {
    protected Context context;
    private UserConfig accountInfo;
    private SdkConnection sender;
    /**
     * Owns the per-chat message cache: every decoded message ends up in cacheMessage or
     * cacheMessages here.
     */
    private OneToOneMsgCache dispatcher;
    protected MsgManager peerInfo;
    private Callback reporter;

    /**
     * Keyed by the int id used when the request was added; an entry's presence means no response
     * or timeout has removed it yet, so all access holds its own monitor.
     */
    final HashMap<Integer, PendingRequest> pendingRequests;
    private Handler handler;
    /**
     * Holds the duplicate caches for keys 3360 and 180, each created with size 100; reset rebuilds
     * both.
     */
    private ReqTimeoutRegistry seqDeduper;
    /**
     * Last total balance seen in a handled recharge push; the -1 start lets the first push with
     * any other total through.
     */
    private int lastRechargeBalance = -1;

    public One2OneMsgReader(Context context, SdkConnection con, OfflineMsgDispatcher offlineDispatcher, UserConfig config, AppUserManager user, MsgManager manager, Callback callback) {
        this.context = context;
        this.sender = con;
        this.accountInfo = config;
        this.peerInfo = manager;
        this.reporter = callback;
        this.dispatcher = new OneToOneMsgCache(context, this, manager, user);
        this.pendingRequests = new HashMap();
        this.handler = ThreadHandlers.getImMsgHandler();
        // The same object handles all three push URIs, so onPush must branch on uri; 3360 is also
        // registered for offline delivery.
        this.sender.regPushHandler(3360, this);
        this.sender.regPushHandler(6432, this);
        this.sender.regPushHandler(9760, this);
        offlineDispatcher.registerHandler(3360, this);
        this.seqDeduper = new ReqTimeoutRegistry();
        this.seqDeduper.addCache(3360, 100);
        this.seqDeduper.addCache(180, 100);
    }

    public void setStatListener(IMStatManager listener) {
        this.dispatcher.setStatistics(listener);
    }

    /**
     * Removing and re-adding the two caches with the same size gives fresh caches before the
     * message cache is cleared.
     */
    public void reset() {
        this.seqDeduper.removeCache(3360);
        this.seqDeduper.removeCache(180);
        this.seqDeduper.addCache(3360, 100);
        this.seqDeduper.addCache(180, 100);
        this.dispatcher.clearAll();
    }

    public void onEvent(PublicAccountMsgManager manager) {
        this.dispatcher.setCacheListener(manager);
    }

    /**
     * Drops pushes sent by the local user, pushes from official accounts the user is not
     * subscribed to, and push-credits messages; these return before any ack is sent.
     */
    private void handleIMTextPush(IMChatPush text) {
        if (text.fromUid == this.accountInfo.uid()) {
            return;
        }
        if (!ChatTypeUtils.isOfficialAccount(text.fromUid) || this.peerInfo.isOfficialSubscribed(text.fromUid)) {
            if (!YYMessage.isPushCreditsMessage(text.fromUid)) {
                SdkLog.error("textone-message", "收到推送:" + text.fromUid);
                // the push is acknowledged before its body is parsed
                IMChatPushAck imTextAck = new IMChatPushAck();
                imTextAck.uid = text.uid;
                imTextAck.seq = text.seq;
                imTextAck.appId = this.accountInfo.appId();
                // A non-zero prevSeq sets ack flag 1, and the same condition later copies seq into
                // serverSeq.
                if (text.prevSeq != 0) {
                    imTextAck.setFlag((byte) 1);
                }
                // The ack goes out even when text is null, so an empty push is still confirmed to
                // the server.
                this.sender.send(ProtoCodec.protoToByteBuffer(3616, imTextAck));
                if (text.text == null) {
                    SdkLog.error("textone-chat", "handleMultiRouteChatMsg return for msg.text is null.");
                } else {
                    // Unmarshalling and caching run on the IM handler thread, so the ordering and
                    // caching work stays off the connection thread.
                    this.handler.post(new Runnable() {

                        @Override
                        public void run() {
                            IMChatContent chatMsg = new IMChatContent();
                            ByteBuffer buf = ByteBuffer.wrap(text.text);
                            // The inner content uses the same little-endian byte order as the
                            // outer push.
                            buf.order(ByteOrder.LITTLE_ENDIAN);
                            try {
                                chatMsg.unmarshall(buf);
                                try {
                                    long chatId = ChatDbUtils.toUnsignedLong(text.fromUid);
                                    // The inner text decides the message type; a null result means
                                    // validation failed, and the message is logged and dropped
                                    // without caching.
                                    YYMessage msg = YYMessage.getInstanceAndValidate(chatMsg.text);
                                    if (msg == null) {
                                        SdkLog.error("textone-message", "One2OneMsgReader.handleMultiRouteChatMsg parse failed:" + chatMsg.text);
                                        return;
                                    }
                                    msg.uid = text.uid;
                                    msg.chatId = chatId;
                                    msg.seq = text.seq;
                                    msg.direction = 1;
                                    // Pushed messages are always stored with status 17; only the
                                    // offline path can choose 16.
                                    msg.status = 17;
                                    msg.content = chatMsg.text;
                                    SdkLog.error("textone-message", "测试推送内容:" + chatMsg.text);
                                    msg.time = AppUtil.serverTimeToMillis(text.sendTime);
                                    if (text.prevSeq != 0) {
                                        msg.serverSeq = msg.seq;
                                        msg.prevSeq = text.prevSeq;
                                    }
                                    // Both special handlers run before caching and check msg.uid,
                                    // which here is the push's uid, not fromUid.
                                    One2OneMsgReader.this.handleSystemPayment(msg);
                                    One2OneMsgReader.this.handleRechargeMessage(msg);
                                    One2OneMsgReader.this.dispatcher.cacheMessage(chatId, msg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (InvalidProtocolData e2) {
                                e2.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Public handler for the uid 11013 case, which parses balance figures out of the text and
     * broadcasts the current balance when it is positive.
     */
    public void handleSystemPayment(YYMessage msg) {
        if (msg.uid == 11013) {
            String msgText = msg.content;
            String currentBalance = "";
            Log.d("devmsg","rex:"+"(.*)Payment Received: \\$(.*)Current Balance: \\$(.*)If you have en(.*)");
            // Newlines are removed first so the single-line pattern can match across the whole
            // text. Example: "Payment Received: $5\nCurrent Balance: $12.5\nIf you have en..."
            // gives group 3 = "12.5".
            Matcher m = Pattern.compile("(.*)Payment Received: \\$(.*)Current Balance: \\$(.*)If you have en(.*)").matcher(msgText.replace("\n", "") );
            if(m.find()) {
                String paymentReceived = m.group(2);
                currentBalance = m.group(3);
            }
            try {
                // When the pattern did not match, currentBalance is still empty, parseFloat throws
                // NumberFormatException, and the catch stops the broadcast.
                float mCurrentBalance = Float.parseFloat(currentBalance);
                // A zero or negative balance sends no broadcast.
                if(mCurrentBalance>0){
                    Intent intent = new Intent();
                    intent.putExtra("PAYMENT_RECEIVED", 0);
                    intent.putExtra("CURRENT_BALANCE", mCurrentBalance);
                    intent.setAction("show_tips_after_reward_from_offerwall");
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void handleRechargeMessage(YYMessage msg) {
        // Only parsed content with one of the listed from codes changes credits and ad counts, but
        // reporting and broadcasting happen for any parsed content.
        if (msg.uid == 11015) {
            RechargePushContant rechargePushContant = RechargePushContant.parserPushContant(msg.content);
            if (rechargePushContant != null) {
                int from = rechargePushContant.getmRecharge_from();
                SdkLog.error("One2OneMsgReader", "rechargeFrom = " + from);
                if (from == 1001 || from == 1002 || from == 1003 || from == 1006 || from == 1008 || from == 1009 || from == 1011 || from == 2001 || from == 2003 || from == 1014 || from == 1013 || from == 1021 || from == 2222) {
                    // A repeat push with the same total balance as the last one does not add
                    // credits again. Example: totals 300 then 300 add once, and 300 then 450 add
                    // twice.
                    if (rechargePushContant.getmTotle_balance()!= lastRechargeBalance) {
                        lastRechargeBalance = rechargePushContant.getmTotle_balance();
                        int last = ServiceSpManager.getInstance().getLocalCredits();
                        // The pushed current balance is converted with its unit and added to the
                        // stored local credits, so the stored value builds up across pushes.
                        int today = CreditFormatter.toCredits(rechargePushContant.getmCurrent_balance(), rechargePushContant.getmUnit());
                        int total = last + today;
                        ServiceSpManager.getInstance().setLocalCredits(total);
                        if (from == 1001) {
                            AdConfig.setAdCount(4);
                        }
                        if (from == 1002) {
                            AdConfig.setAdCount(2);
                            // Code 1002 also passes the converted amount to the invite controller
                            // along with its ad count.
                            InviteController.recordInviteAction(today);
                        }
                        if (from == 1008) {
                            AdConfig.setAdCount(0);
                        }
                        if (from == 1011) {
                            AdConfig.setAdCount(3);
                        }
                        // Codes 2001 and 2003 share the same ad count.
                        if (from == 2001 || rechargePushContant.getmRecharge_from() == 2003) {
                            AdConfig.setAdCount(5);
                        }
                        if (from == 1014) {
                            AdConfig.setAdCount(6);
                        }
                        if (from == 1013) {
                            AdConfig.setAdCount(7);
                        }
                        if (from == 2222) {
                            AdConfig.setAdCount(9);
                        }
                    }
                }
                // These two calls sit outside the code and balance checks, so duplicate or
                // unlisted pushes are still reported and broadcast.
                reportRechargePercent(rechargePushContant);
                broadcastRecharge(rechargePushContant);
            }
        }
    }

    /**
     * Scales the current balance by 100 and divides by the unit. Example: current 250, unit 100
     * gives 250; a unit of 0 skips the division and gives 25000. The value is sent under the from
     * code as a string key.
     */
    private void reportRechargePercent(RechargePushContant mRechargePushContant) {
        if (mRechargePushContant != null) {
            int current = mRechargePushContant.getmCurrent_balance();
            int total;
            if (mRechargePushContant.getmUnit() == 0) {
                total = current * 100;
            } else {
                total = (current * 100) / mRechargePushContant.getmUnit();
            }
            // getInstance is checked for null first, so the report is skipped when no holder
            // exists.
            if (ConfigHolder.getInstance() != null) {
                ConfigHolder.getInstance().notifyTextInt("" + mRechargePushContant.getmRecharge_from(), total);
            }
        }
    }

    /**
     * Uses the same action as handleSystemPayment, but carries the whole parsed object instead of
     * a balance float. It is limited to this app's package.
     */
    private void broadcastRecharge(RechargePushContant mRechargePushContant) {
        Intent rw_intent = new Intent();
        rw_intent.setAction("show_tips_after_reward_from_offerwall");
        rw_intent.putExtra("rechargePushContant", mRechargePushContant);
        rw_intent.setPackage(context.getPackageName());

        Log.d("dev","发送广播");

        context.sendBroadcast(rw_intent);
    }

    /**
     * Clears the pending entry stored under the response's requestId. The result then goes to the
     * cache on the handler thread unless the uid marks a push-credits message.
     */
    private void handleMessageAck(GetMissedMessageResult ack) {
        synchronized (this.pendingRequests) {
            this.pendingRequests.remove(Integer.valueOf(ack.requestId));
        }
        if(ack == null || !YYMessage.isPushCreditsMessage(ack.uid)){
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    One2OneMsgReader.this.dispatcher.handleMissedMessageResult(ack);
                }
            });
        }
    }

    /**
     * Works like handleMessageAck, but first checks requestId against the seqDeduper under key
     * 519811, and a duplicate is only logged.
     */
    private void handlePassedMessages(GetPassedMessageResult resp) {
        synchronized (this.pendingRequests) {
            this.pendingRequests.remove(Integer.valueOf(resp.requestId));
        }
        if(resp == null || !YYMessage.isPushCreditsMessage(resp.uid)){
            if (this.seqDeduper.isDuplicateSeq(519811, resp.requestId)) {
                SdkLog.verbose("textone-group", "handleGetPassedMessageRes return for seq is duplicate. seq:" + resp.requestId);
            } else {
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        One2OneMsgReader.this.dispatcher.handlePassedMessageResult(resp);
                    }
                });
            }
        }
    }

    @Override
    public void onPush(int uri, ByteBuffer data, boolean hasSeq) {
        // All protocol bodies here are little-endian, and the order must be set before the header
        // is skipped or unmarshalled.
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (hasSeq) {
            // Pushes that carry a sequence header have it skipped so unmarshall starts at the
            // body.
            ProtoCodec.skipHeader(data);
        }
        if (uri == 3360) {
            IMChatPush text = new IMChatPush();
            try {
                text.unmarshall(data);
                handleIMTextPush(text);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 6432) {
            GetMissedMessageResult resp = new GetMissedMessageResult();
            try {
                resp.unmarshall(data);
                handleMessageAck(resp);
            } catch (InvalidProtocolData e2) {
                e2.printStackTrace();
            }
        } else if (uri == 9760) {
            GetPassedMessageResult resp2 = new GetPassedMessageResult();
            try {
                resp2.unmarshall(data);
                handlePassedMessages(resp2);
            } catch (InvalidProtocolData e3) {
                e3.printStackTrace();
            }
        }
    }

    /**
     * Sends a URI 6176 request with the target uid in seqId and records it as pending under toUid.
     * The timer fires after NetworkTimeouts.readTimeout and reports a stat event only if the entry
     * is still there.
     */
    public void sendMessage(final int toUid, int seq, int type, short subFlag) {
        IMMessageReq req = new IMMessageReq();
        req.appId = this.accountInfo.appId();
        req.seqId = toUid;
        req.msgSeq = seq;
        req.uid = this.accountInfo.uid();
        req.msgType = type;
        req.flag = subFlag;
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.seqId = toUid;
        synchronized (this.pendingRequests) {
            // A second send to the same toUid before the first times out replaces the map entry,
            // because the key is the uid and not the sequence.
            this.pendingRequests.put(toUid, pendingRequest);
        }
        this.sender.send(ProtoCodec.protoToByteBuffer(6176, req));
        // report a timeout if no response removed the pending request in time
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingRequest request;
                synchronized (One2OneMsgReader.this.pendingRequests) {
                    // Removing under the lock means only one of the response handler and this
                    // timer can take the entry.
                    request = One2OneMsgReader.this.pendingRequests.remove(Integer.valueOf(toUid));
                }
                if (request != null) {
                    StatEvent event = new StatEvent(1, 1, 6176);
                    // The mask prints the uid as unsigned. Example: toUid -1 becomes "4294967295".
                    event.putExtra("seqId", String.valueOf(((long) toUid) & 4294967295L));
                    One2OneMsgReader.this.reporter.report(event);
                }
            }
        }, NetworkTimeouts.readTimeout);
    }

    /**
     * Like sendMessage but uses URI 9504 and a timestamp in whole seconds. It also marks the chat
     * as pending in the cache for the length of the request.
     */
    public void sendChatMessage(final long chatId, final int toUid, int seq, int type, short subFlag) {
        IMChatMessageReq req = new IMChatMessageReq();
        req.appId = this.accountInfo.appId();
        req.seqId = toUid;
        req.msgSeq = seq;
        req.uid = this.accountInfo.uid();
        req.msgType = type;
        req.flag = subFlag;
        req.timestamp = (int) (System.currentTimeMillis() / 1000);
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.seqId = toUid;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(toUid, pendingRequest);
        }
        // The pending flag is set before sending, so the cache sees it even if a reply arrives
        // quickly.
        this.dispatcher.setPending(chatId, true);
        this.sender.send(ProtoCodec.protoToByteBuffer(9504, req));
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingRequest request;
                synchronized (One2OneMsgReader.this.pendingRequests) {
                    request = One2OneMsgReader.this.pendingRequests.remove(Integer.valueOf(toUid));
                }
                // Pending is cleared when the timer fires, whether or not a response already
                // removed the request entry.
                One2OneMsgReader.this.dispatcher.setPending(chatId, false);
                if (request != null) {
                    StatEvent event = new StatEvent(1, 1, 9504);
                    event.putExtra("seqId", String.valueOf(((long) toUid) & 4294967295L));
                    One2OneMsgReader.this.reporter.report(event);
                }
            }
        }, NetworkTimeouts.readTimeout);
    }

    /**
     * Decodes a batch of offline messages on the handler thread, groups them by chat, and gives
     * each chat's list to the cache in one call.
     */
    public void processOfflineMessages(final List<OfflineIMMessage> offlineMsgs) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                Map<Long, List<YYMessage>> arrayMap = new HashMap();
                for (OfflineIMMessage msg : offlineMsgs) {
                    // Null entries or entries without data are logged and skipped, and the rest of
                    // the batch continues.
                    if (msg == null || msg.data == null) {
                        SdkLog.error("textone-message", "processIMText null msg");
                    } else {
                        IMChatContent chatMsg = new IMChatContent();
                        ByteBuffer buf = ByteBuffer.wrap(msg.data);
                        buf.order(ByteOrder.LITTLE_ENDIAN);
                        try {
                            chatMsg.unmarshall(buf);
                        } catch (InvalidProtocolData e) {
                            SdkLog.warn("textone-message", "processIMText parse failed:", e);
                            // A message that fails to unmarshall is skipped alone, so the rest of
                            // the batch still gets through.
                            continue;
                        }
                        // Messages whose text decodes as type 7 bypass the duplicate check under
                        // key 180. All others must be new for their seq and uid pair.
                        if (YYMessage.typeOfMessage(chatMsg.text) == 7 || !One2OneMsgReader.this.seqDeduper.isDuplicateFromUid(180, msg.seq, msg.uid)) {
                            // Unlike the push path, offline messages are kept only from official
                            // or public accounts.
                            if (ChatTypeUtils.isOfficialAccount(msg.uid) || ChatTypeUtils.isPublicAccount(msg.uid)) {
                                try {
                                    long chatId = ChatDbUtils.toUnsignedLong(msg.uid);
                                    YYMessage data = YYMessage.getInstanceAndValidate(chatMsg.text);
                                    if (data == null) {
                                        SdkLog.error("textone-message", "One2OneMsgReader.processOfflineIMText parse fail:" + chatMsg.text);
                                    } else {
                                        data.uid = msg.uid;
                                        data.chatId = chatId;
                                        data.seq = msg.seq;
                                        data.direction = 1;
                                        data.status = 17;
                                        data.content = chatMsg.text;
                                        data.time = AppUtil.serverTimeToMillis(msg.time);
                                        // A message for the chat open in the current session gets
                                        // status 16, and the rest keep 17.
                                        if (chatId == One2OneMsgReader.this.peerInfo.getSessionId()) {
                                            data.status = 16;
                                        } else {
                                            data.status = 17;
                                        }
                                        // Each chat's list is created the first time that chatId
                                        // appears, so messages keep their batch order within a
                                        // chat.
                                        if (!arrayMap.containsKey(Long.valueOf(chatId))) {
                                            arrayMap.put(Long.valueOf(chatId), new ArrayList());
                                        }
                                        ((List) arrayMap.get(Long.valueOf(chatId))).add(data);
                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            } else {
                                SdkLog.verbose("textone-group", "processIMText return for  not official or pubic account uid=" + (((long) msg.uid) & 4294967295L));
                            }
                        } else {
                            SdkLog.verbose("textone-group", "processIMText return for seq is duplicate, seqId:" + msg.seq + ", uid:" + msg.uid);
                        }
                    }
                }
                // A chat whose messages were all skipped gets no entry, so cacheMessages is never
                // called with an empty list.
                for (Map.Entry<Long, List<YYMessage>> entry : arrayMap.entrySet()) {
                    One2OneMsgReader.this.dispatcher.cacheMessages(entry.getKey().longValue(), (List) entry.getValue());
                }
            }
        });
    }

    /**
     * Only its presence in pendingRequests matters to the timeout check; seqId records the target
     * uid.
     */
    static class PendingRequest {
        int seqId;
    }
}
