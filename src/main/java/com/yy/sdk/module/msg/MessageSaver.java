/*
 * Buffers incoming chat messages, writes them to the message database in groups, and forwards them
 * through an OutboxSender as size-limited MessageBatch chunks. saveMessages filters and
 * de-duplicates messages into cachedMessages and records the newest per chat in pendingByChatId.
 * It then hands the new messages to the MessageSink it registered on, and asks
 * scheduleOrPerformSave whether to save now or after maxInterval. performSave drains the cache
 * into the database and puts it back on failure; on success it updates last-message and sequence
 * records and sends the stored messages out. Group chats, multi-chats and messages without a valid
 * seq skip the buffer through persistAndNotify. Locking uses the instance monitor plus separate
 * locks on cachedMessages and pendingByChatId.
 */
package com.yy.sdk.module.msg;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;

import com.yy.iheima.content.ChatDbUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYUnionMessage;
import com.yy.iheima.util.ChatTypeUtils;
import com.yy.sdk.module.outbox.OutboxSender;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;
import com.yy.yymeet.message.MessageDispatcher;
import com.yy.yymeet.message.MessageSink;
import com.yy.yymeet.message.SearchMsgManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageSaver implements MessageSink.MessageListener {
    private static MessageSaver instance = null;
    /**
     * Byte budget for one batch built by takeBatch; a single message larger than this is still
     * sent alone.
     */
    private static int MAX_BATCH_BYTES = 4096;
    private static final String TAG = MessageSaver.class.getSimpleName();
    private OutboxSender sender = new OutboxSender();
    /**
     * Newest added message per chat id, read by flushAll; performSave drops an entry only when it
     * writes a message with the same time.
     */
    private HashMap<Long, YYMessage> pendingByChatId = new HashMap<>();
    /**
     * Save at once when more than this many messages are cached; maxInterval is in milliseconds.
     */
    private int maxCount = 10;
    private int maxInterval = 5000;
    private ArrayList<YYMessage> cachedMessages = new ArrayList<>();
    private Handler handler = null;
    /**
     * Truncated elapsedRealtime taken when the save timer is armed; 0 means no timer is pending.
     */
    private int lastSaveTime = 0;
    /**
     * Runs after maxInterval; because lastSaveTime is set by then and the interval has passed,
     * scheduleOrPerformSave saves.
     */
    private Runnable saveTask = new Runnable() {
        @Override
        public void run() {
            MessageSaver.this.scheduleOrPerformSave();
        }
    };
    private MessageSink listener = null;
    private Context context = null;
    private MsgManager session = null;

    private MessageSaver(Context context, MsgManager session) {
        this.context = context;
        this.session = session;
        this.sender.init(context);
        this.handler = ThreadHandlers.getImMsgHandler();
        this.listener = new MessageDispatcher();
        this.listener.addListener(this);
    }

    /**
     * The first call's context and session are kept; later arguments are ignored. The null check
     * is not synchronized.
     */
    public static MessageSaver getInstance(Context context, MsgManager session) {
        if (instance == null) {
            instance = new MessageSaver(context, session);
        }
        return instance;
    }

    /**
     * Returns null until the two-argument overload has been called.
     */
    public static MessageSaver getInstance() {
        return instance;
    }

    public void setLimits(int maxCount, int maxInterval) {
        this.maxCount = maxCount;
        this.maxInterval = maxInterval;
        scheduleSave();
    }

    /**
     * Forces a save on the handler thread, cancels the pending timer and resets lastSaveTime, so
     * the next incoming message arms a fresh interval.
     */
    public void scheduleSave() {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (MessageSaver.this) {
                    MessageSaver.this.performSave();
                    MessageSaver.this.handler.removeCallbacks(MessageSaver.this.saveTask);
                    MessageSaver.this.lastSaveTime = 0;
                }
            }
        });
    }

    /**
     * Copies the pending values under their lock, then sends them with code 1 in chunks. takeBatch
     * removes from the copy, so the loop ends; an empty map still sends one empty batch marked
     * finished.
     */
    public void flushAll() {
        List<YYMessage> msgList = new ArrayList<>();
        synchronized (this.pendingByChatId) {
            msgList.addAll(this.pendingByChatId.values());
        }
        boolean finished = false;
        while (!finished) {
            MessageBatch batch = takeBatch(msgList);
            finished = batch.isFinished;
            this.sender.send(1, batch);
        }
    }

    public synchronized void saveMessages(Collection<YYMessage> msgList) {
        if (msgList != null) {
            if (msgList.size() != 0) {
                SdkLog.verbose(TAG, "saveMessages size=" + msgList.size());
                List<YYMessage> addedMsgs = new ArrayList<>();
                synchronized (this.cachedMessages) {
                    for (YYMessage msg : msgList) {
                        // Non-IM messages and unknown types (-1) are dropped. Type 21 only
                        // advances the last received server seq and is never cached.
                        int msgType = YYMessage.typeOfMessage(msg.content);
                        if (!YYMessage.isNotImMsgType(msg) && msgType != -1) {
                            if (msgType == 21) {
                                LastMsgManager.updateLastRecvMsg(this.context, (byte) 1, msg.serverSeq);
                            } else {
                                boolean isExisted = false;
                                Iterator<YYMessage> it = this.cachedMessages.iterator();
                                while (it.hasNext()) {
                                    YYMessage savedMsg = it.next();
                                    // A message counts as a duplicate if a cached one has the same
                                    // chat and uid and either both are union messages that are
                                    // isEqual, or the message is not a union message and the seq
                                    // matches.
                                    if (savedMsg.chatId == msg.chatId && savedMsg.uid == msg.uid) {
                                        if (msg instanceof YYUnionMessage) {
                                            if ((savedMsg instanceof YYUnionMessage) && ((YYUnionMessage) msg).isEqual((YYUnionMessage) savedMsg)) {
                                                isExisted = true;
                                                break;
                                            }
                                        } else if (savedMsg.seq == msg.seq && savedMsg.uid == msg.uid && savedMsg.chatId == msg.chatId) {
                                            isExisted = true;
                                            break;
                                        }
                                    }
                                }
                                if (!isExisted) {
                                    this.cachedMessages.add(msg);
                                    addedMsgs.add(msg);
                                }
                            }
                        }
                    }
                }
                // When one call adds several messages for the same chat, the last one in iteration
                // order wins.
                synchronized (this.pendingByChatId) {
                    for (YYMessage msg2 : addedMsgs) {
                        this.pendingByChatId.put(Long.valueOf(msg2.chatId), msg2);
                    }
                }
                if (this.listener != null) {
                    this.listener.dispatch(addedMsgs);
                }
                // Runs even when nothing new was added, so a call can still arm the timer or
                // trigger a save.
                scheduleOrPerformSave();
            }
        }
    }

    public synchronized void saveMessage(YYMessage msg) {
        if (msg != null) {
            // Statuses 7, 8, 16 and 17 collapse to 16 for the chat currently open in the session
            // and 17 otherwise. notifyNotifications later treats 17 as unread-notifiable.
            if (msg.status == 7 || msg.status == 8 || msg.status == 16 || msg.status == 17) {
                if (msg.chatId == this.session.getSessionId()) {
                    msg.status = 16;
                } else {
                    msg.status = 17;
                }
            }
            int msgType = YYMessage.typeOfMessage(msg.content);
            int chatType = ChatDbUtils.toInt(msg.chatId);
            // Group, multi-chat and invalid-seq messages are written at once; other messages are
            // buffered only when their type is known, so a type -1 direct message is dropped.
            if (ChatTypeUtils.isGroupChat(chatType) || ChatTypeUtils.isMultiChat(chatType) || !MessageUtils.isValidTimestamp(msg.seq)) {
                ArrayList<YYMessage> msgList = new ArrayList<>();
                msgList.add(msg);
                persistAndNotify(msgList);
            } else if (msgType != -1) {
                List<YYMessage> msgList2 = new ArrayList<>();
                msgList2.add(msg);
                saveMessages(msgList2);
            }
        }
    }

    /**
     * Sends a one-message batch with code 2, always marked finished.
     */
    public synchronized void notifyStateChanged(YYMessage msg) {
        if (msg != null) {
            SdkLog.verbose(TAG, "notifyMessageStateChange state=" + msg.status);
            MessageBatch batch = new MessageBatch();
            batch.messages.add(msg);
            batch.isFinished = true;
            this.sender.send(2, batch);
        }
    }

    public synchronized void notifyMessagesChanged(List<YYMessage> msgList) {
        if (msgList != null) {
            if (!msgList.isEmpty()) {
                MessageBatch batch = new MessageBatch();
                batch.messages.addAll(msgList);
                batch.isFinished = true;
                this.sender.send(2, batch);
            }
        }
    }

    /**
     * Groups messages by chat, each list kept ascending by time, then writes the last element of
     * each as that chat's last message. A message goes after every earlier-listed one with time
     * less than or equal to its own. For times 5a, 3, 5b: [5a], then [3, 5a], then 5b passes both
     * entries for [3, 5a, 5b], so 5b, the later arrival, wins a tie.
     */
    private void updateLastMessages(List<YYMessage> msgList) {
        Map<Long, List<YYMessage>> maps = new HashMap<>();
        for (YYMessage msg : msgList) {
            List<YYMessage> list = maps.get(Long.valueOf(msg.chatId));
            if (list == null) {
                list = new ArrayList<>();
                maps.put(Long.valueOf(msg.chatId), list);
            }
            if (list.isEmpty()) {
                list.add(msg);
            } else {
                int i = 0;
                Iterator<YYMessage> it = list.iterator();
                while (it.hasNext() && it.next().time <= msg.time) {
                    i++;
                }
                list.add(i, msg);
            }
        }
        for (Map.Entry<Long, List<YYMessage>> entry : maps.entrySet()) {
            List<YYMessage> list2 = entry.getValue();
            if (list2 != null && !list2.isEmpty()) {
                ChatDbUtils.updateChatLastMsg(this.context, list2.get(list2.size() - 1));
            }
        }
    }

    /**
     * The second argument is the newest message overall. If it was received (direction 1), its
     * server seq is stored with flag 1; otherwise its local seq is stored with flag 0.
     */
    private void updateSeqs(YYMessage lastRecvMsg, YYMessage lastSentMsg) {
        if (lastRecvMsg != null) {
            LastMsgManager.updateLastRecvMsg(this.context, (byte) 1, lastRecvMsg.serverSeq);
        }
        if (lastSentMsg != null) {
            if (lastSentMsg.direction == 1) {
                LastMsgManager.updateLastMsgInfo(this.context, (byte) 1, lastSentMsg.time, lastSentMsg.serverSeq, (byte) 1);
            } else {
                LastMsgManager.updateLastMsgInfo(this.context, (byte) 1, lastSentMsg.time, lastSentMsg.seq, (byte) 0);
            }
        }
    }

    private void persistAndNotify(ArrayList<YYMessage> list) {
        // Database errors are swallowed, and the search index is updated only when the insert
        // reports success.
        try {
            if (MessageUtils.insertMessagesAndNotify(this.context, list)) {
                SearchMsgManager.getInstance().addMessages(list);
            }
        } catch (RemoteException | OperationApplicationException e) {
        }
        ArrayList<YYMessage> dispatchedMsgList = new ArrayList<>();
        for (YYMessage msg : list) {
            // Only messages whose id is neither -1 nor 0 are treated as stored, dispatched and
            // used for the chat's last message.
            if (msg.id != -1 && msg.id != 0) {
                dispatchedMsgList.add(msg);
                ChatDbUtils.updateChatLastMsg(this.context, msg);
            }
        }
        if (this.listener != null && dispatchedMsgList.size() > 0) {
            this.listener.dispatch(dispatchedMsgList);
        }
    }

    protected void performSave() {
        YYMessage lastRecvMsg = null;
        SdkLog.verbose(TAG, "doPerformSaveMessage");
        ArrayList<YYMessage> list = new ArrayList<>();
        // Drains under the lock so new messages can be cached while the slow insert runs.
        synchronized (this.cachedMessages) {
            list.addAll(this.cachedMessages);
            this.cachedMessages.clear();
        }
        try {
            MessageUtils.insertMixedMessages(this.context, list);
        } catch (RemoteException | OperationApplicationException | RuntimeException e) {
            // Puts the drained messages back at the front, ahead of anything cached since, and
            // returns before any bookkeeping or sending.
            restoreCachedMessages(list);
            return;
        }
        synchronized (this.pendingByChatId) {
            for (YYMessage msg : list) {
                YYMessage rmmsg = this.pendingByChatId.get(Long.valueOf(msg.chatId));
                // Removes the pending entry only when the time matches, so a newer message for the
                // same chat stays pending.
                if (rmmsg != null && rmmsg.time == msg.time) {
                    this.pendingByChatId.remove(Long.valueOf(msg.chatId));
                }
            }
        }
        ArrayList<YYMessage> dispatchMsgs = new ArrayList<>();
        YYMessage lastMsg = null;
        for (YYMessage msg2 : list) {
            if (msg2.id != -1 && msg2.id != 0) {
                dispatchMsgs.add(msg2);
                // Only messages with a valid server seq or local seq can become lastMsg or
                // lastRecvMsg, and union messages never do.
                if (MessageUtils.isValidTimestamp(msg2.serverSeq) || MessageUtils.isValidTimestamp(msg2.seq)) {
                    if ((lastMsg == null || msg2.time > lastMsg.time) && !(msg2 instanceof YYUnionMessage)) {
                        lastMsg = msg2;
                    }
                    if (msg2.direction == 1 && (lastRecvMsg == null || msg2.time > lastRecvMsg.time) && !(msg2 instanceof YYUnionMessage)) {
                        lastRecvMsg = msg2;
                    }
                }
            }
        }
        SearchMsgManager.getInstance().addMessages(dispatchMsgs);
        updateLastMessages(dispatchMsgs);
        updateSeqs(lastRecvMsg, lastMsg);
        // Must come last, because takeBatch empties dispatchMsgs while sending.
        sendBatchToOutbox(dispatchMsgs);
    }

    private void restoreCachedMessages(List<YYMessage> list) {
        synchronized (this.cachedMessages) {
            this.cachedMessages.addAll(0, list);
        }
    }

    /**
     * The first call only arms the timer and does not save, even with many messages cached. Later
     * calls save when maxInterval has passed or the count exceeds maxCount. With maxCount 10, the
     * call that sees 11 cached messages saves, cancels the timer and resets lastSaveTime to 0.
     */
    private synchronized void scheduleOrPerformSave() {
        boolean isTimeout;
        if (this.lastSaveTime == 0) {
            this.lastSaveTime = (int) SystemClock.elapsedRealtime();
            this.handler.removeCallbacks(this.saveTask);
            this.handler.postDelayed(this.saveTask, this.maxInterval);
            return;
        }
        int cmsgs = 0;
        synchronized (this.cachedMessages) {
            cmsgs = this.cachedMessages.size();
        }
        if (Math.abs(SystemClock.elapsedRealtime() - this.lastSaveTime) >= this.maxInterval) {
            isTimeout = true;
        } else {
            isTimeout = false;
        }
        SdkLog.verbose(TAG, "performSaveMessage maxMsgCount=" + this.maxCount + " maxMsgInterval=" + this.maxInterval + " cacheMsgs=" + cmsgs + " lastSaveMsgs=" + this.lastSaveTime + " isTimeout=" + isTimeout + " ");
        if (isTimeout || cmsgs > this.maxCount) {
            performSave();
            this.handler.removeCallbacks(this.saveTask);
            this.lastSaveTime = 0;
            return;
        }
        SdkLog.verbose(TAG, "it has existed a timer task.");
    }

    /**
     * Callback from the MessageSink. sendToSender removes the elements of the list it is given, so
     * the list is empty afterwards.
     */
    @Override
    public void dispatchMessages(List<YYMessage> messages) {
        notifyNotifications(messages);
        sendToSender(messages);
    }

    /**
     * Takes messages from the front of msgList, removing them, and always takes the first one. It
     * stops before a message that would push the total past MAX_BATCH_BYTES. With sizes 3000,
     * 1000, 200: 3000 + 1000 = 4000 fits, but adding 200 gives 4200, so the batch holds two
     * messages and isFinished is false. An empty list gives an empty, finished batch.
     */
    private synchronized MessageBatch takeBatch(List<YYMessage> msgList) {
        MessageBatch batch;
        batch = new MessageBatch();
        batch.isFinished = true;
        if (msgList.size() != 0) {
            YYMessage msg = msgList.remove(0);
            batch.messages.add(msg);
            int currentSize = msg.size();
            while (true) {
                if (currentSize >= MAX_BATCH_BYTES || msgList.size() == 0) {
                    break;
                }
                currentSize += msgList.get(0).size();
                if (currentSize > MAX_BATCH_BYTES) {
                    break;
                }
                batch.messages.add(msgList.remove(0));
            }
            if (msgList.size() == 0) {
                batch.isFinished = true;
            } else {
                batch.isFinished = false;
            }
        }
        return batch;
    }

    /**
     * Walks from the last message to the first. It caches each unread-notifiable message (status 8
     * or 17) that is not from the chat open in the session.
     */
    private void notifyNotifications(List<YYMessage> messages) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            YYMessage msg = messages.get(i);
            if (msg != null && msg.chatId != this.session.getSessionId() && ((msg.status == 8 || msg.status == 17) && msg.isCanNotification())) {
                this.session.cacheLatestUnread(msg);
            }
        }
    }

    /**
     * Code 3 for dispatched messages; the loop ends once takeBatch reports the list is used up.
     */
    private void sendToSender(List<YYMessage> msgList) {
        boolean finished = false;
        while (!finished) {
            MessageBatch batch = takeBatch(msgList);
            finished = batch.isFinished;
            this.sender.send(3, batch);
        }
    }

    /**
     * Code 4 for messages just written by performSave.
     */
    private void sendBatchToOutbox(ArrayList<YYMessage> list) {
        boolean finished = false;
        while (!finished) {
            MessageBatch batch = takeBatch(list);
            finished = batch.isFinished;
            this.sender.send(4, batch);
        }
    }
}
