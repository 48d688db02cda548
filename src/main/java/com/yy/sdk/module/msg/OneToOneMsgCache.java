/*
 * Orders incoming one-to-one chat messages by server sequence number before they are stored, and
 * fetches the messages missing from gaps. Each chat has a last received seq (loaded lazily from
 * the chat database), a sorted list of messages that arrived beyond a gap, and a pending flag.
 * cacheMessage and cacheMessages store messages whose prevSeq links to the last seq, park the rest
 * and send fetch requests through the One2OneMsgReader. Responses come back through
 * handleMissedMessageResult and handlePassedMessageResult, matched by request id; these relink the
 * fetched messages, merge them into the parked list and store whatever now forms an unbroken
 * chain. Every store in this class goes through saveMessage, which sends missed-call messages to
 * the call log instead.
 */
package com.yy.sdk.module.msg;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.content.ChatDbUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.MessageInfo;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYMissCallMessage;
import com.yy.sdk.module.appuser.AppUserManager;
import com.yy.sdk.module.appuser.ContactColumns;
import com.yy.sdk.module.appuser.UserInfoCallback;
import com.yy.sdk.protocol.imchat.ChatMessage;
import com.yy.sdk.protocol.imchat.GetMissedMessageResult;
import com.yy.sdk.protocol.imchat.GetPassedMessageResult;
import com.yy.sdk.protocol.imchat.MessageItem;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.stat.IMStatManager;
import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.SdkLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;

public class OneToOneMsgCache {

    private Context context;
    /**
     * Per chat id, the messages that arrived beyond a gap, kept ascending by seq through
     * insertSorted; the entry is removed once the chat is flushed or caught up.
     */
    private Map<Long, ArrayList<YYMessage>> messageCacheMap = new HashMap();
    /**
     * Per chat id, the highest seq stored in order, read from ChatDbUtils.getReceiveSeq on first
     * use; -1 is treated as no known position, so any message is accepted.
     */
    private Map<Long, Integer> lastSeqMap = new HashMap();
    private One2OneMsgReader missedFetcher;
    /**
     * Holds only true values, because setPending(false) removes the key; a missing key means not
     * pending.
     */
    private Map<Long, Boolean> pendingFlagMap = new HashMap();
    /**
     * Outstanding fetches keyed by request id; both result handlers ignore a response whose id is
     * not in this map.
     */
    private Map<Integer, PendingRequest> pendingRequests = new HashMap();
    private int requestCounter = 0;
    private IMStatManager statistics;

    /**
     * Told about each stored message whose uid it reports through hasUid. saveMessage calls it
     * without a null check, so setCacheListener has to run before any message is saved.
     */
    PublicAccountMsgManager cacheListener;

    private AppUserManager userInfoFetcher;

    private MsgManager callSessionState;

    /**
     * One outstanding fetch. The request methods search on sessionId and prevSeq to find
     * duplicates, and sentTime, in uptime millis, decides whether a repeat within 5000 ms is
     * suppressed.
     */
    static class PendingRequest {
        long sentTime;
        int prevSeq;
        int sessionId;
        long chatId;
        int requestId;
    }

    public OneToOneMsgCache(Context context, One2OneMsgReader missedFetcher, MsgManager callSessionState, AppUserManager uif) {
        this.context = context;
        this.missedFetcher = missedFetcher;
        this.userInfoFetcher = uif;
        this.callSessionState = callSessionState;
    }

    @Deprecated
    public void setStatistics(IMStatManager st) {
        this.statistics = st;
    }

    /**
     * Drops all per-chat state and outstanding requests, so responses arriving later are ignored;
     * the request counter keeps counting.
     */
    public void clearAll() {
        this.messageCacheMap.clear();
        this.lastSeqMap.clear();
        this.pendingFlagMap.clear();
        this.pendingRequests.clear();
    }

    /**
     * Seeds the counter from the low 32 bits of the wall clock whenever it is not positive, then
     * hands out consecutive ids; a seed of 1000 yields 1000, 1001, 1002.
     */
    private int nextRequestId() {
        if (this.requestCounter <= 0) {
            this.requestCounter = (int) System.currentTimeMillis();
        }
        int i = this.requestCounter;
        this.requestCounter = i + 1;
        return i;
    }

    public void setPending(long chatId, boolean flag) {
        if (flag) {
            this.pendingFlagMap.put(Long.valueOf(chatId), Boolean.valueOf(true));
        } else {
            this.pendingFlagMap.remove(Long.valueOf(chatId));
        }
    }

    public boolean isPending(long chatId) {
        Boolean pending = this.pendingFlagMap.get(Long.valueOf(chatId));
        return pending == null ? false : pending.booleanValue();
    }

    public void cacheMessage(long chatId, YYMessage message) {
        // A zero prevSeq marks a message outside the sequence chain: it is stored at once and
        // lastSeq is left untouched.
        if (message.prevSeq == 0) {
            saveMessage(message);
            return;
        }
        if (!this.lastSeqMap.containsKey(Long.valueOf(chatId))) {
            this.lastSeqMap.put(Long.valueOf(chatId), Integer.valueOf(ChatDbUtils.getReceiveSeq(this.context, chatId)));
        }
        int lastSeq = this.lastSeqMap.get(Long.valueOf(chatId)).intValue();
        // The message is in order (its prevSeq links to lastSeq), or there is no known position.
        // It is stored, and lastSeq moves forward but never back before being persisted.
        if (message.prevSeq == ((long) lastSeq) || lastSeq == -1) {
            saveMessage(message);
            if (((long) lastSeq) < message.seq) {
                lastSeq = (int) message.seq;
            }
            this.lastSeqMap.put(Long.valueOf(chatId), Integer.valueOf(lastSeq));
            ChatDbUtils.setReceiveSeq(this.context, chatId, lastSeq);
        } else {
            // Out of order: only messages newer than lastSeq are parked, and older ones are
            // dropped as already seen. With overwrite true, a duplicate seq keeps the entry
            // already parked.
            if (message.seq > ((long) lastSeq)) {
                ArrayList<YYMessage> mMessageList = (ArrayList) this.messageCacheMap.get(Long.valueOf(chatId));
                if (mMessageList == null) {
                    mMessageList = new ArrayList();
                    this.messageCacheMap.put(Long.valueOf(chatId), mMessageList);
                }
                insertSorted(message, mMessageList, true);
                // While a fetch for this chat is pending no new one is sent, and the parked
                // message waits for that fetch's result.
                if (isPending(chatId)) {
                    return;
                }
                // With lastSeq 10 and a message with seq 15 and prevSeq 14, this requests 14 - 10
                // = 4 messages anchored at seq 14.
                requestMissedRange(chatId, lastSeq, (int) message.prevSeq);
            }
            SdkLog.verbose("textone-message", "One2OneMsgCache checkMessageCache mMessageCacheMap size:" + this.messageCacheMap.size());
        }
    }

    public void cacheMessages(long chatId, List<YYMessage> mMessageList) {
        int i;
        if (!this.lastSeqMap.containsKey(Long.valueOf(chatId))) {
            this.lastSeqMap.put(Long.valueOf(chatId), Integer.valueOf(ChatDbUtils.getReceiveSeq(this.context, chatId)));
        }
        int lastSeq = this.lastSeqMap.get(Long.valueOf(chatId)).intValue();
        int maxSeq = lastSeq;
        if (lastSeq == -1) {
            // With no known position, every message is stored, and lastSeq does not move in this
            // branch. A message that fillExistingId matches to an existing row is stored without a
            // notification.
            for (YYMessage message : mMessageList) {
                if (MessageUtils.fillExistingId(this.context, message)) {
                    message.setCanNotification(false);
                }
                saveMessage(message);
            }
        } else {
            // The comparator subtracts the seqs and narrows the result to int, which gives
            // ascending seq order.
            Collections.sort(mMessageList, new Comparator<YYMessage>() {
                @Override
                public int compare(YYMessage lhs, YYMessage rhs) {
                    return compareBySeq(lhs, rhs);
                }

                public int compareBySeq(YYMessage lhs, YYMessage rhs) {
                    return (int) (lhs.seq - rhs.seq);
                }
            });
            if (!mMessageList.isEmpty()) {
                // Relinks the batch into one chain: the first message's prevSeq becomes the old
                // lastSeq, and each later one points at its predecessor. With lastSeq 10 and seqs
                // 12 and 13, the prevSeqs become 10 and 12. Each message is stored, and lastSeq is
                // persisted whenever it grows.
                for (i = 0; i < mMessageList.size(); i++) {
                    YYMessage message = mMessageList.get(i);
                    message.prevSeq = (long) maxSeq;
                    maxSeq = (int) message.seq;
                    saveMessage(message);
                    if (message.seq > ((long) lastSeq)) {
                        lastSeq = (int) message.seq;
                        this.lastSeqMap.put(Long.valueOf(chatId), Integer.valueOf(lastSeq));
                        ChatDbUtils.setReceiveSeq(this.context, chatId, lastSeq);
                    }
                }
                YYMessage mMessage = mMessageList.get(0);
                if (mMessage.prevSeq != ((long) lastSeq) && lastSeq != -1 && mMessage.seq > ((long) lastSeq)) {
                    requestMissedRange(chatId, lastSeq, (int) mMessage.prevSeq);
                }
            }
        }
    }

    /**
     * Asks for the gap between curSeq and prevSeq, anchored at prevSeq and capped at 150 messages;
     * curSeq 10 and prevSeq 300 give 290, which is capped to 150. An empty gap clears the pending
     * flag instead of sending anything.
     */
    private void requestMissedRange(long chatId, int curSeq, int prevSeq) {
        int count = prevSeq - curSeq;
        if (count > 150) {
            count = 150;
        }
        if (count == 0) {
            setPending(chatId, false);
        } else {
            requestMissedMessageLimit(ChatDbUtils.toInt(chatId), prevSeq, (short) count);
        }
    }

    public void handleMissedMessageResult(GetMissedMessageResult res) {
        long chatId = ChatDbUtils.toUnsignedLong(res.uid);
        // Responses with a request id that is not outstanding are ignored, for example after
        // clearAll or a repeated reply.
        if (this.pendingRequests.containsKey(Integer.valueOf(res.requestId))) {
            int prevSeq;
            Collections.sort(res.items, new Comparator<MessageItem>() {
                @Override
                public int compare(MessageItem lhs, MessageItem rhs) {
                    return compareBySeq(lhs, rhs);
                }

                public int compareBySeq(MessageItem lhs, MessageItem rhs) {
                    return lhs.seq - rhs.seq;
                }
            });
            // The chain starts at the seq the request was sent with. 0, which the request methods
            // send in place of -1, is mapped back to -1.
            prevSeq = this.pendingRequests.get(Integer.valueOf(res.requestId)).prevSeq;
            if (prevSeq == 0) {
                prevSeq = -1;
            }
            int fromSeq = prevSeq;
            // Removing the entry here means a second response with the same id is ignored.
            this.pendingRequests.remove(Integer.valueOf(res.requestId));
            if (!this.lastSeqMap.containsKey(Long.valueOf(chatId))) {
                this.lastSeqMap.put(Long.valueOf(chatId), Integer.valueOf(ChatDbUtils.getReceiveSeq(this.context, chatId)));
            }
            int lastSeq = this.lastSeqMap.get(Long.valueOf(chatId)).intValue();
            ArrayList<YYMessage> messageCache = (ArrayList) this.messageCacheMap.get(Long.valueOf(chatId));
            if (messageCache == null) {
                messageCache = new ArrayList();
                this.messageCacheMap.put(Long.valueOf(chatId), messageCache);
            }
            ArrayList<YYMessage> messageCacheTemp = new ArrayList();
            int i = 0;
            int maxSeq = -1;
            while (i < res.items.size()) {
                MessageItem item = res.items.get(i);
                ChatMessage chatMessage = new ChatMessage();
                // Each item's payload is decoded as a little-endian ChatMessage, and its extraInfo
                // text is parsed into a YYMessage. Items that fail either step are logged and
                // skipped, and the chain continues from the last decoded message.
                ByteBuffer bb = ByteBuffer.wrap(item.data);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                try {
                    chatMessage.unmarshall(bb);
                    YYMessage message = YYMessage.getInstanceAndValidate(chatMessage.extraInfo);
                    if (message == null) {
                        SdkLog.error("textone-message", "One2OneMsgCache.handleGetMissedMessageResult parse failed:" + chatMessage.extraInfo);
                    } else {
                        // Fetched messages are marked incoming (direction 1) with status 8. Each
                        // prevSeq links to the previous decoded item, so the batch forms one
                        // chain; a start of -1 and seqs 5 and 6 give prevSeqs -1 and 5.
                        message.uid = res.uid;
                        message.chatId = chatId;
                        message.seq = (long) item.seq;
                        message.direction = 1;
                        message.status = 8;
                        message.content = chatMessage.extraInfo;
                        message.time = AppUtil.toMillis(item.time);
                        message.serverSeq = message.seq;
                        message.prevSeq = (long) prevSeq;
                        prevSeq = (int) message.seq;
                        maxSeq = Math.max(prevSeq, maxSeq);
                        messageCacheTemp.add(message);
                    }
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                }
                i++;
            }
            // Only messages newer than lastSeq are merged. With overwrite false, a message already
            // parked takes the fetched prevSeq, which repairs its link.
            for (i = messageCacheTemp.size() - 1; i >= 0; i--) {
                if (messageCacheTemp.get(i).seq > ((long) lastSeq)) {
                    insertSorted(messageCacheTemp.get(i), messageCache, false);
                }
            }
            // When the batch's highest seq equals lastSeq, nothing new arrived; an empty batch
            // also leaves -1. Passing -1 makes retrieveMissedMessages store everything that is
            // parked.
            if (maxSeq == lastSeq) {
                maxSeq = -1;
            }
            retrieveMissedMessages(chatId, fromSeq, maxSeq);
        }
    }

    public void handlePassedMessageResult(GetPassedMessageResult res) {
        long chatId = ChatDbUtils.toUnsignedLong(res.uid);
        if (this.pendingRequests.containsKey(Integer.valueOf(res.requestId))) {
            Collections.sort(res.items, new Comparator<MessageItem>() {
                @Override
                public int compare(MessageItem lhs, MessageItem rhs) {
                    return compareBySeq(lhs, rhs);
                }

                public int compareBySeq(MessageItem lhs, MessageItem rhs) {
                    return lhs.seq - rhs.seq;
                }
            });
            this.pendingRequests.remove(Integer.valueOf(res.requestId));
            if (!this.lastSeqMap.containsKey(Long.valueOf(chatId))) {
                this.lastSeqMap.put(Long.valueOf(chatId), Integer.valueOf(ChatDbUtils.getReceiveSeq(this.context, chatId)));
            }
            // Unlike the missed-message path, the chain here starts at the chat's current lastSeq
            // (0 mapped to -1), not at the seq the request was sent with.
            int prevSeq = this.lastSeqMap.get(Long.valueOf(chatId)).intValue();
            if (prevSeq == 0) {
                prevSeq = -1;
            }
            int i;
            int lastSeq = this.lastSeqMap.get(Long.valueOf(chatId)).intValue();
            ArrayList<YYMessage> messageCache = (ArrayList) this.messageCacheMap.get(Long.valueOf(chatId));
            if (messageCache == null) {
                messageCache = new ArrayList();
                this.messageCacheMap.put(Long.valueOf(chatId), messageCache);
            }
            ArrayList<YYMessage> messageCacheTemp = new ArrayList();
            for (i = 0; i < res.items.size(); i++) {
                MessageItem item = res.items.get(i);
                ChatMessage chatMessage = new ChatMessage();
                ByteBuffer bb = ByteBuffer.wrap(item.data);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                try {
                    chatMessage.unmarshall(bb);
                    YYMessage message = YYMessage.getInstanceAndValidate(chatMessage.extraInfo);
                    if (message == null) {
                        SdkLog.error("textone-message", "One2OneMsgCache.handleGetPassedMessageResult parse failed:" + chatMessage.extraInfo);
                    } else {
                        message.uid = res.uid;
                        message.chatId = chatId;
                        message.seq = (long) item.seq;
                        message.direction = 1;
                        message.status = 8;
                        message.content = chatMessage.extraInfo;
                        message.time = AppUtil.toMillis(item.time);
                        message.serverSeq = message.seq;
                        message.prevSeq = (long) prevSeq;
                        prevSeq = (int) message.seq;
                        messageCacheTemp.add(message);
                    }
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                }
            }
            for (i = messageCacheTemp.size() - 1; i >= 0; i--) {
                if (messageCacheTemp.get(i).seq > ((long) lastSeq)) {
                    insertSorted(messageCacheTemp.get(i), messageCache, false);
                }
            }
            // Looks for the first break in the parked chain; on a break it requests that gap and
            // returns, leaving everything parked. Seqs 11, 12 and 15 with prevSeqs 10, 11 and 14
            // request the range from 12 to 14, which is 2 messages.
            int messageCacheTempIndex = 0;
            while (messageCacheTempIndex < messageCache.size() - 1) {
                if (messageCache.get(messageCacheTempIndex).seq != messageCache.get(messageCacheTempIndex + 1).prevSeq) {
                    requestMissedRange(chatId, (int) messageCache.get(messageCacheTempIndex).seq, (int) messageCache.get(messageCacheTempIndex + 1).prevSeq);
                    return;
                }
                messageCacheTempIndex++;
            }
            // With no break, every parked message is stored.
            for (YYMessage message : messageCache) {
                saveMessage(message);
            }
            // lastSeq moves to the last parked seq in memory only, without
            // ChatDbUtils.setReceiveSeq, and the pending flag is cleared.
            if (!messageCache.isEmpty()) {
                this.lastSeqMap.put(Long.valueOf(chatId), Integer.valueOf((int) messageCache.get(messageCache.size() - 1).seq));
                this.messageCacheMap.remove(Long.valueOf(chatId));
                setPending(chatId, false);
            }
        }
    }

    /**
     * Stores every parked message for the chat regardless of gaps, moves the in-memory lastSeq to
     * the last parked seq and clears the pending flag; it does nothing when no message is parked.
     */
    public void flushMessages(long chatId) {
        ArrayList<YYMessage> messageCache = (ArrayList) this.messageCacheMap.get(Long.valueOf(chatId));
        if (messageCache != null && !messageCache.isEmpty()) {
            for (YYMessage message : messageCache) {
                saveMessage(message);
            }
            this.lastSeqMap.put(Long.valueOf(chatId), Integer.valueOf((int) messageCache.get(messageCache.size() - 1).seq));
            this.messageCacheMap.remove(Long.valueOf(chatId));
            setPending(chatId, false);
        }
    }

    /**
     * Stores the parked messages that now continue the chain from lastSeq, and fetches again if
     * any remain. Its caller creates the parked list first, so lastMsgList is not null here. seq
     * is the seq the answered request started from, and maxSeq is the highest fetched seq, or -1.
     */
    private void retrieveMissedMessages(long chatId, int seq, int maxSeq) {
        if (!this.lastSeqMap.containsKey(Long.valueOf(chatId))) {
            this.lastSeqMap.put(Long.valueOf(chatId), Integer.valueOf(ChatDbUtils.getReceiveSeq(this.context, chatId)));
        }
        int curLastSeq = this.lastSeqMap.get(Long.valueOf(chatId)).intValue();
        ArrayList<YYMessage> lastMsgList = (ArrayList) this.messageCacheMap.get(Long.valueOf(chatId));
        ArrayList<YYMessage> mMessageList = new ArrayList();
        int writeDbLastSeq = 0;
        for (YYMessage message : lastMsgList) {
            // Entries with prevSeq -2 are taken without a link check unless maxSeq is 0. An entry
            // linked to the running lastSeq is taken and advances it, stopping at maxSeq, and the
            // first unlinked entry ends the walk. With curLastSeq 10, parked entries 11/10, 12/11
            // and 20/19, and maxSeq 12, the walk takes 11 and 12 and leaves 20.
            if (message.prevSeq == -2) {
                if (maxSeq == 0) {
                    break;
                }
                mMessageList.add(message);
            } else if (message.prevSeq == ((long) curLastSeq)) {
                writeDbLastSeq = (int) message.seq;
                mMessageList.add(message);
                curLastSeq = (int) message.seq;
                if (message.seq == ((long) maxSeq)) {
                    break;
                }
            } else {
                break;
            }
        }
        // maxSeq -1 means the fetch brought nothing beyond lastSeq, so every parked message is
        // taken whatever its link.
        if (maxSeq == -1 && lastMsgList.size() > 0) {
            SdkLog.warn("textone-message", "All messages retrieved, but cached " + lastMsgList.size());
            mMessageList.clear();
            mMessageList.addAll(lastMsgList);
        }
        // The taken messages are stored and removed from the parked list only if the walk advanced
        // lastSeq, which is then persisted, or if maxSeq is -1. Otherwise they stay parked.
        if (writeDbLastSeq != 0) {
            this.lastSeqMap.put(Long.valueOf(chatId), Integer.valueOf(writeDbLastSeq));
            ChatDbUtils.setReceiveSeq(this.context, chatId, writeDbLastSeq);
            for (YYMessage message : mMessageList) {
                saveMessage(message);
                lastMsgList.remove(message);
            }
        } else if (maxSeq == -1) {
            for (YYMessage message : mMessageList) {
                saveMessage(message);
                lastMsgList.remove(message);
            }
        }
        // If messages remain, another fetch starts from the new lastSeq. If that equals the seq
        // this round started from, no progress was made, and the parked list is discarded unstored
        // instead of being requested again. In the earlier example, the remaining seq 20 triggers
        // a fetch from 12.
        if (lastMsgList.size() > 0) {
            if (seq != curLastSeq) {
                requestMissedMessage(ChatDbUtils.toInt(chatId), curLastSeq);
            } else {
                this.messageCacheMap.remove(Long.valueOf(chatId));
                SdkLog.error("textone-message", "Get missed message always from " + curLastSeq);
            }
        } else {
            this.messageCacheMap.remove(Long.valueOf(chatId));
        }
    }

    /**
     * Walks past entries whose seq is not above the new one, and past any with a negative prevSeq,
     * then inserts at that point, which keeps seqs ascending; seqs 11, 12 and 15 with a new 13
     * insert at index 2. An equal seq counts as a duplicate and is not inserted; with overwrite
     * false, the existing entry takes the new prevSeq.
     */
    private void insertSorted(YYMessage message, List<YYMessage> messageCache, boolean overwrite) {
        boolean find = false;
        int size = messageCache.size();
        int i = 0;
        while (i < size) {
            if (message.seq >= messageCache.get(i).seq || messageCache.get(i).prevSeq < 0) {
                if (message.seq == messageCache.get(i).seq) {
                    find = true;
                    if (!overwrite) {
                        messageCache.get(i).prevSeq = message.prevSeq;
                    }
                }
                i++;
            } else {
                break;
            }
        }
        if (!find) {
            messageCache.add(i, message);
        }
    }

    /**
     * Sends a fetch of up to 150 messages from seq, with the chat id as an int for the session,
     * and -1 sent as 0. A request with the same session and seq sent under 5000 ms ago suppresses
     * this one. An older one is sent again under its first request id with a fresh time, so a
     * response to either send matches it.
     */
    private void requestMissedMessage(int id, int seq) {
        if (seq == -1) {
            seq = 0;
        }
        long now = SystemClock.uptimeMillis();
        PendingRequest pendingRequest = null;
        for (Map.Entry<Integer, PendingRequest> entry : this.pendingRequests.entrySet()) {
            if (entry.getValue().sessionId == id && entry.getValue().prevSeq == seq) {
                pendingRequest = entry.getValue();
                if (pendingRequest.sentTime + 5000 > now) {
                    SdkLog.verbose("textone-message", "One2OneMsgCache requestGetMissedMessage already send");
                    return;
                }
                break;
            }
        }
        if (pendingRequest != null) {
            pendingRequest.sentTime = now;
        } else {
            pendingRequest = new PendingRequest();
            pendingRequest.requestId = nextRequestId();
            pendingRequest.chatId = ChatDbUtils.toUnsignedLong(id);
            pendingRequest.sessionId = id;
            pendingRequest.prevSeq = seq;
            pendingRequest.sentTime = now;
            this.pendingRequests.put(Integer.valueOf(pendingRequest.requestId), pendingRequest);
        }
        this.missedFetcher.sendMessage(pendingRequest.requestId, pendingRequest.sessionId, seq, (short) 150);
    }

    /**
     * Follows the same duplicate and timing rules as requestMissedMessage, but sends through
     * sendChatMessage with the chat id and the caller's count.
     */
    private void requestMissedMessageLimit(int id, int seq, short count) {
        if (seq == -1) {
            seq = 0;
        }
        long now = SystemClock.uptimeMillis();
        PendingRequest pendingRequest = null;
        for (Map.Entry<Integer, PendingRequest> entry : this.pendingRequests.entrySet()) {
            if (entry.getValue().sessionId == id && entry.getValue().prevSeq == seq) {
                pendingRequest = entry.getValue();
                if (pendingRequest.sentTime + 5000 > now) {
                    SdkLog.verbose("textone-message", "One2OneMsgCache requestGetMissedMessage already send");
                    return;
                }
                break;
            }
        }
        if (pendingRequest != null) {
            pendingRequest.sentTime = now;
        } else {
            pendingRequest = new PendingRequest();
            pendingRequest.requestId = nextRequestId();
            pendingRequest.chatId = ChatDbUtils.toUnsignedLong(id);
            pendingRequest.sessionId = id;
            pendingRequest.prevSeq = seq;
            pendingRequest.sentTime = now;
            this.pendingRequests.put(Integer.valueOf(pendingRequest.requestId), pendingRequest);
        }
        this.missedFetcher.sendChatMessage(pendingRequest.chatId, pendingRequest.requestId, pendingRequest.sessionId, seq, count);
    }

    /**
     * Missed-call messages are handled by saveMissCallMessage and never reach MessageSaver. Other
     * messages are saved, and then cacheListener gets the uid and seq if it tracks that uid.
     */
    public void saveMessage(YYMessage message) {
        if (saveMissCallMessage(message)) {
            return;
        }
        MessageSaver.getInstance(context, this.callSessionState).saveMessage(message);
        int uid = ChatDbUtils.toInt(message.chatId);
        if (this.cacheListener.hasUid(uid)) {
            this.cacheListener.onPushMsg(uid, (int) message.seq);
        }
    }

    public void setCacheListener(PublicAccountMsgManager smsSender) {
        this.cacheListener = smsSender;
    }

    /**
     * Returns false only for messages that are not a YYMissCallMessage. Every missed-call message
     * returns true, including ones skipped or stored later, so the caller never saves it as a chat
     * message.
     */
    public boolean saveMissCallMessage(YYMessage message) {
        if (!(message instanceof YYMissCallMessage)) {
            return false;
        }
        YYMissCallMessage missCallMessage = (YYMissCallMessage) message;
        // The MessageInfo fields carry missed-call data: height holds the drsc id, status the call
        // type, duration the sender uid, and endTs that uid as an unsigned long, which also serves
        // as the record's chat id.
        final MessageInfo info = new MessageInfo();
        info.height = missCallMessage.getMissCallDrscId();
        info.status = missCallMessage.getMissCallType();
        info.width = 1;
        info.startTs = missCallMessage.time;
        info.sendState = 0;
        // Status 8 marks the record unread; any other status marks it read.
        info.isRead = missCallMessage.status != 8;
        info.direction = CallRecordUtils.END_REASON_MISSED;
        info.duration = missCallMessage.getMissCallSenderUid();
        info.endTs = ChatDbUtils.toUnsignedLong(info.duration);
        SdkLog.verbose("textone-message", "MsgReader saveYYMissCallMessage callType(" + info.status + ") endreason(" + info.direction + ")");
        // The call is skipped when its drsc id equals the count reported by callSessionState, or
        // when the call log already holds this sender and seq.
        if (this.callSessionState.getPendingCount() == info.height) {
            SdkLog.info("textone-message", "MsgReader saveYYMissCallMessage return as the seq(" + info.height + ") is the same for last callsession curDrscId(" + this.callSessionState.getPendingCount() + ")");
        } else if (CallRecordUtils.isP2pMissCallSeqExist(this.context, info.duration, info.height)) {
            SdkLog.info("textone-message", "MsgReader saveYYMissCallMessage return uid(" + (((long) info.duration) & 4294967295L) + ") seq(" + info.height + ") curDrscId(" + this.callSessionState.getPendingCount() + ")");
        } else if (ContactInfoUtils.queryContactInfo(this.context, info.duration) == null) {
            // Unknown sender: fetch the user info first, then store the missed call record
            this.userInfoFetcher.fetchUserListWithNames(new int[]{info.duration}, ContactColumns.allColumnNames, new UserInfoCallback() {
                @Override
                public IBinder asBinder() {
                    return null;
                }

                @Override
                public void onUserInfoFetched(int[] uids, AppUserInfoMap[] result) throws RemoteException {
                    SdkLog.error("signup_star", "onFetchSucceed");
                    // The record is written only after user info arrives, whatever the result
                    // contains. onFetchFailed only logs, so in that case the missed call is never
                    // recorded.
                    OneToOneMsgCache.this.saveMissCallRecord(OneToOneMsgCache.this.context, info, info.endTs);
                }

                @Override
                public void onFetchFailed(int errCode) throws RemoteException {
                    SdkLog.error("textone-message", "MsgReader fetchUserInfo failed!");
                }
            });
        } else {
            saveMissCallRecord(this.context, info, info.endTs);
        }
        return true;
    }

    /**
     * The missed-call notification is posted even when the insert fails, since both exceptions are
     * caught and only logged.
     */
    public void saveMissCallRecord(Context context, MessageInfo info, long threadId) {
        try {
            CallRecordUtils.insertWithChatId(this.context, info, info.endTs);
        } catch (RemoteException e) {
            SdkLog.error("textone-message", "MsgReader saveYYMissCallMessage RemoteException");
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            SdkLog.error("textone-message", "MsgReader saveYYMissCallMessage OperationApplicationException");
            e.printStackTrace();
        }
        NotificationHelper.notifyNewMissCall(this.context, info);
    }
}
