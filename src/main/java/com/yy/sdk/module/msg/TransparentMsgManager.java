/*
 * Exchanges short string messages with other users through a forwarding envelope, with
 * acknowledgement and resends. sendTransparentMsg wraps a payload with sendToLinkd, keeps the
 * encoded buffer in pendingMsgs and starts checkTask, which resends it on a fixed interval until
 * an ack removes it or the timeout reports failure. Incoming envelopes reach pushListener;
 * handleForwardToPeer then either completes a pending send on an ack or, for a new message,
 * filters repeats per sender, acks it, fires a dial-phone broadcast when the content carries one
 * and passes it to registered listeners.
 */
package com.yy.sdk.module.msg;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.sdk.proto.CountSource;
import com.yy.sdk.proto.call.CallStatus;
import com.yy.sdk.proto.call.PeerInfo;
import com.yy.sdk.proto.forward.ForwardHeader;
import com.yy.sdk.proto.forward.WrappedPacket;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoCallback;
import sg.bigo.svcapi.proto.ProtoCodec;

public class TransparentMsgManager {
    private static String LINKD_TAG = "lorlator-linkd";

    Context context;
    SdkConnection sender;
    /**
     * Supplies envelope seqIds; payload msg ids come from nextSeqId instead, and acks are matched
     * by msg id.
     */
    CountSource seqGenerator;
    UserConfig clientInfo;

    /**
     * Per-sender memory of recent msg ids for repeat filtering; lastTime is the truncated wall
     * clock of the last new message.
     */
    static class UserMsgRecord {
        public int lastTime;
        public LinkedList<Integer> msgIds;
    }

    /**
     * An unacknowledged send; the encoded envelope is kept so the same bytes can be resent.
     */
    static class PendingMsg {
        public ByteBuffer buffer;
        public long sentTime;
        public long nextResendTime;
        public int timeoutMillis;
        public int maxRetries;
        public int seqId;
        public int msgId;
        public boolean doubleChannel;
    }

    /**
     * Read and written only inside the synchronized startCheckTask and stopCheckTask; true while
     * checkTask is posted.
     */
    private boolean checkTaskRunning;
    /**
     * Keyed by sender uid; grows past 100 entries before filterDuplicateMsg starts evicting.
     */
    private Map<Integer, UserMsgRecord> userRecords = new HashMap<>();
    private LinkedList<PendingMsg> pendingMsgs = new LinkedList<>();
    /**
     * Binder-aware listener list; every beginBroadcast below is paired with finishBroadcast.
     */
    RemoteCallbackList<TransparentTransmitListener> callbacks;

    ProtoCallback pushListener = new ProtoCallback() {
        @Override
        public void onPush(int uri, ByteBuffer data, boolean isSeqMissed) {
            int seq = 0;
            seq = ProtoCodec.readHeaderSeq(data);

            if (uri != 2340) {
                return;
            }

            WrappedPacket warrper = new WrappedPacket();
            try {
                warrper.unmarshall(data);
            } catch (InvalidProtocolData ignored) {
                ignored.printStackTrace();
                return;
            }

            // Only the message (10696) and ack (10952) inner kinds, as split in
            // handleForwardToPeer, are handled; other envelopes are rewound to position 0 and left
            // alone.
            if (warrper.payload == null || (warrper.uri != 10696 && warrper.uri != 10952)) {
                data.rewind();
                return;
            }

            handleForwardToPeer(warrper, seq);
        }
    };

    public TransparentMsgManager(Context ctx, UserConfig uc, SdkConnection proxy, CountSource seqGen) {
        context = ctx;
        clientInfo = uc;
        sender = proxy;
        seqGenerator = seqGen;

        callbacks = new RemoteCallbackList<TransparentTransmitListener>();

        sender.registerHandler(2340, pushListener);
    }

    private void handleForwardToPeer(WrappedPacket warrper, int seqId) {
        SdkLog.verbose(LINKD_TAG, "TransparentTrasmitter handleForwardToPeer");
        ByteBuffer bb = ByteBuffer.wrap(warrper.payload);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        // The sender comes from the envelope header, not the payload; it is used for the ack reply
        // and for listeners.
        int userId = warrper.header.fromUid;
        if (warrper.uri == 10952) { // transparent msg ack
            SdkLog.verbose(LINKD_TAG, "TransparentTrasmitter PTransparentMsgAck");
            CallStatus msg = new CallStatus();
            try {
                msg.unmarshall(bb);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return;
            }

            // -1 disables matching by seqId. Listeners hear 200 only if a pending send was
            // removed, so a repeated ack or one arriving after the timeout produces no callback.
            int msgId = removeAckedMsg(-1, msg.msgId);
            if (msgId != -1) {
                int size = callbacks.beginBroadcast();
                for (int i = 0; i < size; i++) {
                    TransparentTransmitListener callback = callbacks.getBroadcastItem(i);
                    try {
                        callback.onTransmitResult(msgId, 200);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                callbacks.finishBroadcast();
            }
        } else { // transparent msg
            SdkLog.verbose(LINKD_TAG, "TransparentTrasmitter PTransparentMsg");
            PeerInfo msg = new PeerInfo();
            try {
                msg.unmarshall(bb);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return;
            }

            // null means this sender already delivered this msg id: no ack is sent and listeners
            // are not told again.
            String content = filterDuplicateMsg(msg);
            if (content != null) {
                sendTransparentMsgAck(userId, msg.msgId);
            } else {
                return;
            }

            // The broadcast goes out before listeners are called.
            sendDialPhoneBroadcast(content, userId);

            int size = callbacks.beginBroadcast();
            for (int i = 0; i < size; i++) {
                TransparentTransmitListener callback = callbacks.getBroadcastItem(i);
                try {
                    callback.onTransmitMessage(userId, content);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            callbacks.finishBroadcast();
        }
    }

    private void sendDialPhoneBroadcast(String content, int userId) {
        String fromPhone = null;
        String peerPhone = null;
        long dialCallId = 0;
        try {
            JSONObject obj = new JSONObject(content);
            // optString yields an empty string for a missing key, and invalid JSON leaves
            // fromPhone null; TextUtils.isEmpty treats both as no dial request.
            fromPhone = obj.optString("dial_phone_from_phone");
            peerPhone = obj.optString("dial_phone_peer_phone");
            dialCallId = obj.optLong("dial_phone_dial_callid");
        } catch (JSONException e) {
        }
        if (!TextUtils.isEmpty(fromPhone)) {
            SdkLog.info(LINKD_TAG, "send dial phone broad success:" + userId + "," + fromPhone + "," + peerPhone + "," + dialCallId);
            Intent intent = new Intent("net.call2me.DIAL_PHONE");
            // setPackage delivers the broadcast only to receivers in this app's package.
            intent.setPackage(context.getPackageName());
            intent.putExtra("uid", userId);
            intent.putExtra("fromPhone", fromPhone);
            intent.putExtra("peerPhone", peerPhone);
            intent.putExtra("callBillId", dialCallId);
            context.sendBroadcast(intent);
        }
    }

    public void registerCallback(TransparentTransmitListener l) {
        callbacks.register(l);
    }

    public void unregisterCallback(TransparentTransmitListener l) {
        callbacks.unregister(l);
    }

    private String filterDuplicateMsg(PeerInfo msg) {
        String content = null;
        // Wall-clock milliseconds truncated to int; ages are int differences of these values.
        int now = (int) System.currentTimeMillis();
        boolean newUser = false;
        UserMsgRecord ur = userRecords.get(msg.fromUid);

        if (ur == null) {
            newUser = true;
            ur = new UserMsgRecord();
        }

        if (ur.msgIds == null) {
            ur.msgIds = new LinkedList<Integer>();
        }

        // Up to 201 ids are kept per sender: at 201 the oldest is dropped before the new one is
        // added.
        if (!ur.msgIds.contains(msg.msgId)) {
            content = msg.content;
            if (ur.msgIds.size() > 200) {
                ur.msgIds.removeFirst();
            }
            ur.msgIds.add(msg.msgId);

            synchronized (userRecords) {
                LinkedList<Integer> trash = new LinkedList<Integer>();

                // do cleaning job.
                if (newUser && userRecords.size() > 100) {
                    int lruUser = 0;
                    int THRESHOLD = 24 * 60 * 60 * 1000; // 1 Day

                    int longest = 0;
                    for (Integer uid : userRecords.keySet()) {
                        UserMsgRecord r = userRecords.get(uid);
                        int diff = now - r.lastTime;
                        if (diff < 0 || diff > THRESHOLD) {
                            trash.add(uid);
                            continue;
                        }

                        if (diff > longest) {
                            longest = diff;
                            lruUser = uid;
                        }
                    }

                    if (trash.size() == 0) {
                        trash.add(lruUser);
                    }

                    while (trash.size() > 0) {
                        int uid = trash.removeFirst();
                        userRecords.remove(uid);
                    }
                }

                // Only new messages refresh lastTime, so a sender that only repeats old ids ages
                // toward eviction.
                ur.lastTime = now;
                userRecords.put(msg.fromUid, ur);
            }

        }
        return content;
    }

    private void sendTransparentMsgAck(int userId, int msgId) {
        SdkLog.verbose(LINKD_TAG, "transparentMsgAck to user:" + (userId & 0xFFFFFFFFL));
        // An ack gets its own envelope seqId and always takes the doubleChannel send path.
        int seqId = seqGenerator.getCount();
        CallStatus packet = new CallStatus();
        packet.msgId = msgId;
        sendToLinkd(10952, packet, seqId, userId, true);
    }

    public int sendTransparentMsg(int userId, String content, boolean doubleChannel) {
        SdkLog.verbose(LINKD_TAG, "transparentMsg userId=" + Integer.toHexString(userId) + ", msg=" + content + ", toDoubleChannel=" + doubleChannel);
        int seqId = seqGenerator.getCount();
        PeerInfo packet = new PeerInfo();
        packet.fromUid = clientInfo.uid();
        // The receiver acks this msg id, and removeAckedMsg matches on it.
        packet.msgId = nextSeqId();
        packet.content = content;

        ByteBuffer buffer = sendToLinkd(10696, packet, seqId, userId, doubleChannel);

        PendingMsg msg = new PendingMsg();
        msg.buffer = buffer;
        msg.seqId = seqId;
        msg.msgId = packet.msgId;
        msg.sentTime = System.currentTimeMillis();
        // Resend interval is timeoutMillis / maxRetries. With a 15,000 ms timeout, for example,
        // the envelope is resent about every 5,000 ms and reported failed once 15,000 ms have
        // passed; checkTask's one-second tick can add up to a second to each.
        msg.timeoutMillis = NetworkTimeouts.readTimeout;
        msg.maxRetries = 3;
        msg.nextResendTime = msg.sentTime + (msg.timeoutMillis / msg.maxRetries);
        msg.doubleChannel = doubleChannel;

        // pendingMsgs is shared with checkTask and the ack path, which both lock it.
        synchronized (pendingMsgs) {
            pendingMsgs.add(msg);
        }

        startCheckTask();
        return packet.msgId;
    }

    private ByteBuffer sendToLinkd(int transKind, Marshallable msg, int seqId, int userId, boolean doubleChannel) {
        int size = msg.size();
        WrappedPacket w = new WrappedPacket();
        // Payload buffer sized to the message's size(); the backing array of the buffer marshall
        // returns becomes the envelope payload.
        ByteBuffer payload = ByteBuffer.allocate(size);
        payload.order(ByteOrder.LITTLE_ENDIAN);
        payload = msg.marshall(payload);
        payload.rewind();
        w.payload = payload.array();

        ForwardHeader hdr = new ForwardHeader();
        hdr.setSrcType(1);
        hdr.setDstType(1);
        hdr.appId = 36;
        hdr.fromUid = clientInfo.uid();
        hdr.toUid = userId;
        hdr.seqId = seqId;
        SdkLog.verbose(LINKD_TAG, "sendToLinkd userId:" + (userId & 0xFFFFFFFFL) + ", seqId:" + hdr.seqId);

        w.uri = transKind;
        w.header = hdr;

        // The returned buffer is the one kept for resends; checkTask rewinds it before each reuse.
        ByteBuffer b = ProtoCodec.protoToByteBuffer(2340, w);
        if (doubleChannel) {
            sender.send(b, 3);
        } else {
            sender.send(b, 0);
        }
        return b;
    }

    int nextSeq = 0;

    private int nextSeqId() {
        // The first call seeds the counter from the wall clock passed through Math.abs; later ids
        // count up by one from that seed.
        if (nextSeq == 0) {
            nextSeq = (int) System.currentTimeMillis();
            nextSeq = Math.abs(nextSeq);
        }
        return nextSeq++;
    }

    /**
     * -1 for either argument disables that match; the first entry matching either field is removed
     * and its msg id returned, or -1 when none matches.
     */
    private int removeAckedMsg(int seqId, int msgId) {
        synchronized (pendingMsgs) {
            Iterator<PendingMsg> iter = pendingMsgs.iterator();
            while (iter.hasNext()) {
                PendingMsg msg = iter.next();
                if ((seqId != -1) && msg.seqId == seqId) {
                    iter.remove();
                    return msg.msgId;
                }

                if ((msgId != -1) && msg.msgId == msgId) {
                    iter.remove();
                    return msg.msgId;
                }
            }
        }
        return -1;
    }

    private synchronized void startCheckTask() {
        SdkLog.verbose(LINKD_TAG, "startSendCheckTask mCheckTaskRunning=" + checkTaskRunning);
        // The flag keeps a single checkTask chain; its first run comes 1000 ms after posting.
        if (!checkTaskRunning) {
            ThreadHandlers.getDaemonHandler().postDelayed(checkTask, 1000);
            checkTaskRunning = true;
        }
    }

    private synchronized void stopCheckTask() {
        SdkLog.verbose(LINKD_TAG, "stopSendCheckTask mCheckTaskRunning=" + checkTaskRunning);
        ThreadHandlers.getDaemonHandler().removeCallbacks(checkTask);
        checkTaskRunning = false;
    }

    private Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            synchronized (pendingMsgs) {
                Iterator<PendingMsg> iter = pendingMsgs.iterator();
                while (iter.hasNext()) {
                    PendingMsg msg = iter.next();
                    // Timeout is checked before resend, so an expired entry is reported with code
                    // 13 and never resent.
                    if (msg.sentTime + msg.timeoutMillis < now) { // Failed, timeout.
                        iter.remove();
                        int size = callbacks.beginBroadcast();
                        for (int i = 0; i < size; i++) {
                            TransparentTransmitListener callback = callbacks.getBroadcastItem(i);
                            try {
                                callback.onTransmitResult(msg.msgId, 13);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        callbacks.finishBroadcast();
                    } else if (msg.nextResendTime < now) { // re-transmitting
                        // Rewinding resets the position left by the previous send so the whole
                        // envelope goes out again.
                        msg.buffer.rewind();
                        SdkLog.verbose(LINKD_TAG, "sendCheckTask resend msgid=" + msg.msgId);
                        if (msg.doubleChannel) {
                            sender.send(msg.buffer, 3);
                        } else {
                            sender.send(msg.buffer, 0);
                        }
                        // Advancing from the previous due time rather than from now keeps resends
                        // on the original schedule.
                        msg.nextResendTime += msg.timeoutMillis / msg.maxRetries;
                    }
                }
                // The task reposts itself every 1000 ms while anything is pending and stops once
                // the list empties; the next send restarts it.
                if (pendingMsgs.isEmpty()) {
                    stopCheckTask();
                } else {
                    ThreadHandlers.getDaemonHandler().postDelayed(checkTask, 1000);
                }
            }
        }
    };

}
