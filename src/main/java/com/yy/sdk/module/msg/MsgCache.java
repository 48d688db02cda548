/*
 * Takes server message deliveries grouped by message type and chat. It filters them, stamps them
 * with the client send time and keeps them in a per-type cache sorted by time, while updating
 * last-message sequence records in LastMsgManager. flushCache then empties that cache. Missed-call
 * messages become call records through saveMissCall, and type 1 messages are handed to
 * MessageSaver.saveMessages. addSorted is the shared ordered, de-duplicating insert used for the
 * cache and for the lists built during a flush.
 */
package com.yy.sdk.module.msg;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.alterel.security.util.TimeUtil;
import com.cmcm.base.storage.context.AppContextHolder;
import com.cmcm.download.util.VoiceMailReceiver;
import com.cmcm.imagecache.ImageDownloader;
import com.cmcm.util.ConfigHolder;
import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.content.ChatDbUtils;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.datatypes.MessageInfo;
import com.yy.iheima.datatypes.YYImageMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYMissCallMessage;
import com.yy.iheima.datatypes.YYUnionMessage;
import com.yy.iheima.datatypes.YYVoiceMailMessage;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.sdk.module.appuser.AppUserManager;
import com.yy.sdk.module.appuser.ContactColumns;
import com.yy.sdk.module.appuser.UserInfoCallback;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.stat.IMStatManager;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.svcapi.UserConfig;

public class MsgCache {
    private Context context;
    private Handler handler;
    private HashMap<Byte, List<YYMessage>> pendingMessages = new HashMap<>();
    private HashMap<Byte, List<YYMessage>> cachedMessages = new HashMap<>();
    private HashMap<Byte, Boolean> flags = new HashMap<>();
    private MsgReader reader = null;
    private IMStatManager statListener = null;
    private MsgManager session = null;
    private UserConfig sender = null;
    private LastMsgManager seqStore = null;
    private AppUserManager userInfoFetcher = null;
    private MessageSaver sender2 = null;

    /* Inserts the message ordered by time unless an equal message is already in the list. */
    public static boolean addSorted(List<YYMessage> list, YYMessage message) {
        // For a non-empty list, the message goes after every element whose time is less than or
        // equal to its own. With times [1, 3, 5], a new 3 passes 1 and 3, stops at 5 and lands at
        // index 2. Duplicates are checked only among the elements passed before that point. Two
        // union messages are compared with isEqual; any other pair is compared by server seq. A
        // null list or message returns false.
        boolean added = false;
        if (list != null && message != null) {
            if (list.size() > 0) {
                int i = 0;
                for (YYMessage existing : list) {
                    if (message instanceof YYUnionMessage && existing instanceof YYUnionMessage) {
                        if (((YYUnionMessage) message).isEqual((YYUnionMessage) existing)) {
                            return false;
                        }
                    } else if (existing.serverSeq == message.serverSeq) {
                        return false;
                    }
                    if (existing.time > message.time) {
                        break;
                    }
                    i++;
                }
                list.add(i, message);
                return true;
            }
            list.add(message);
            added = true;
        }
        return added;
    }

    /**
     * Creates or reuses the MessageSaver singleton; only the first creation keeps this context and
     * session.
     */
    public MsgCache(Context context, UserConfig sender, MsgManager session, LastMsgManager seqStore, AppUserManager userInfoFetcher) {
        this.context = context;
        this.session = session;
        this.sender = sender;
        this.seqStore = seqStore;
        this.userInfoFetcher = userInfoFetcher;
        this.handler = ThreadHandlers.getImMsgHandler();
        this.sender2 = MessageSaver.getInstance(this.context, this.session);
        YYGlobals.bind(AppContextHolder.getContext());
    }

    /**
     * Empties both message caches under their locks, resets the flags and clears the sequence
     * store's caches.
     */
    public void clear() {
        synchronized (this.pendingMessages) {
            this.pendingMessages.clear();
        }
        synchronized (this.cachedMessages) {
            this.cachedMessages.clear();
        }
        this.flags.clear();
        this.flags.clear();
        this.seqStore.clearCaches();
    }

    public void setStatListener(IMStatManager listener) {
        this.statListener = listener;
    }

    private void reportStat(byte type, long chatId, int messageCount) {
        // Only message type 1 is reported to the stat listener.
        if (this.statListener != null && type == 1) {
            this.statListener.onAllReceive(chatId, messageCount);
        }
    }

    public void setReader(MsgReader reader) {
        this.reader = reader;
    }

    public void resetFlag(byte type) {
        this.flags.put(Byte.valueOf(type), false);
    }

    /**
     * Messages from the user's own uid and type 0 messages are skipped. Types 25 and 24 are handed
     * to the voice-mail receiver or image downloader and are not cached. All others are sorted
     * into the per-type cache.
     */
    public void addMessages(byte messageType, HashMap<Long, List<YYMessage>> messages) {
        synchronized (this.cachedMessages) {
            List<YYMessage> cached = this.cachedMessages.get(Byte.valueOf(messageType));
            if (cached == null) {
                cached = new ArrayList<>();
                this.cachedMessages.put(Byte.valueOf(messageType), cached);
            }
            for (Map.Entry<Long, List<YYMessage>> ms : messages.entrySet()) {
                List<YYMessage> newMessages = ms.getValue();
                long chatId = ms.getKey().longValue();
                reportStat(messageType, chatId, newMessages.size());
                for (YYMessage msg : newMessages) {
                    if (this.sender.getUid() == msg.uid) {
                        SdkLog.warn("textone-im", "received self message, ignore, uid = " + msg.uid);
                    } else if (YYMessage.typeOfMessage(msg.content) == 0) {
                        SdkLog.warn("textone-im", "ignore text message, message content: " + msg.content);
                    } else {
                        long clientTime = this.session.sender().getSendTime();
                        SdkLog.warn("textone-im", "received message, seqId: " + msg.serverSeq + ", serverTime: " + TimeUtil.getSystemStyledTimeString(this.context, msg.time) + ", clientTime: " + TimeUtil.getSystemStyledTimeString(this.context, clientTime) + ", currentSystemTime: " + TimeUtil.getSystemStyledTimeString(this.context, System.currentTimeMillis()));
                        // Every accepted message in a call gets the same client time. Because
                        // addSorted places a message after equal times, arrival order is kept.
                        msg.time = clientTime;
                        if (YYMessage.typeOfMessage(msg.content) == 25) {
                            YYVoiceMailMessage voiceMail = (YYVoiceMailMessage) msg;
                            new VoiceMailReceiver().onVoiceMailReceived(voiceMail);
                        } else if (YYMessage.typeOfMessage(msg.content) == 24) {
                            new ImageDownloader(this.context).download((YYImageMessage) msg);
                        } else {
                            addSorted(cached, msg);
                            ConfigHolder.getInstance().notifyMessage(String.valueOf(chatId), msg);
                        }
                    }
                }
            }
            YYMessage lastMsg = null;
            YYMessage lastSentMsg = null;
            // Scans from the newest end of the time-sorted cache, so the first non-union message
            // found is the newest overall, and the first received one (direction 1) is the newest
            // received.
            for (int i = cached.size() - 1; i >= 0; i--) {
                YYMessage msg2 = cached.get(i);
                if (lastSentMsg == null && !(msg2 instanceof YYUnionMessage)) {
                    lastSentMsg = msg2;
                }
                if (msg2.direction == 1 && lastMsg == null && !(msg2 instanceof YYUnionMessage)) {
                    lastMsg = msg2;
                }
                if (lastSentMsg != null && lastMsg != null) {
                    break;
                }
            }
            if (lastMsg != null) {
                this.seqStore.setLastRecvMsg(messageType, lastMsg.serverSeq);
            }
            if (lastSentMsg != null) {
                if (lastSentMsg.direction == 1) {
                    this.seqStore.setLastMsgSimpleInfo(messageType, lastSentMsg.time, lastSentMsg.serverSeq, (byte) 1);
                } else {
                    this.seqStore.setLastMsgSimpleInfo(messageType, lastSentMsg.time, lastSentMsg.seq, (byte) 0);
                }
                // Keeps the session sender's send time in step with the newest cached message.
                this.session.sender().setMsgSendTime(lastSentMsg.time, true);
            }
        }
        // Runs after the lock is released; flushCache takes the lock itself.
        flushCache();
    }

    /**
     * Under the lock, missed-call messages from each type's list go to saveMissCall, and the rest
     * are copied into a sorted save list; the whole cache is then emptied. Only type 1 lists are
     * passed to MessageSaver.
     */
    private void flushCache() {
        HashMap<Byte, List<YYMessage>> bMsgs = new HashMap<>();
        HashMap<Byte, YYMessage> lastRecvMsgs = new HashMap<>();
        HashMap<Byte, YYMessage> lastSentMsgs = new HashMap<>();
        synchronized (this.cachedMessages) {
            List<Byte> removeList = new ArrayList<>();
            for (Map.Entry<Byte, List<YYMessage>> entry : this.cachedMessages.entrySet()) {
                byte messageType = entry.getKey().byteValue();
                List<YYMessage> cached = entry.getValue();
                removeList.add(Byte.valueOf(messageType));
                List<YYMessage> saveList = bMsgs.get(Byte.valueOf(messageType));
                if (saveList == null) {
                    saveList = new ArrayList<>();
                    bMsgs.put(Byte.valueOf(messageType), saveList);
                }
                for (YYMessage msg : cached) {
                    if (msg instanceof YYMissCallMessage) {
                        saveMissCall(messageType, (YYMissCallMessage) msg);
                    } else {
                        YYMessage lastRecvMsg = lastRecvMsgs.get(Byte.valueOf(messageType));
                        YYMessage lastSentMsg = lastSentMsgs.get(Byte.valueOf(messageType));
                        if ((lastRecvMsg == null || msg.time > lastRecvMsg.time) && !(msg instanceof YYUnionMessage)) {
                            lastRecvMsgs.put(Byte.valueOf(messageType), msg);
                        }
                        if (msg.direction == 1 && (lastSentMsg == null || msg.time > lastSentMsg.time) && !(msg instanceof YYUnionMessage)) {
                            lastSentMsgs.put(Byte.valueOf(messageType), msg);
                        }
                        addSorted(saveList, msg);
                    }
                }
            }
            // Keys are removed after the entry loop ends, because removing while iterating the map
            // would throw ConcurrentModificationException.
            for (Byte key : removeList) {
                this.cachedMessages.remove(key);
            }
        }
        for (Map.Entry<Byte, List<YYMessage>> bMsg : bMsgs.entrySet()) {
            byte type = bMsg.getKey().byteValue();
            List<YYMessage> msgs = bMsg.getValue();
            if (type == 1) {
                this.sender2.saveMessages(msgs);
            }
        }
    }

    /**
     * The sequence record is updated for any type, but a call record is built only for type 1. The
     * fields of MessageInfo are reused: height holds the call's id, status the call type, duration
     * the sender uid, and endTs the uid read as unsigned. endTs is passed as the chat id when the
     * record is inserted.
     */
    public void saveMissCall(byte messageType, YYMissCallMessage missCallMessage) {
        if (missCallMessage != null) {
            updateSeq(missCallMessage);
            if (messageType == 1) {
                final MessageInfo info = new MessageInfo();
                info.height = missCallMessage.getMissCallDrscId();
                info.status = missCallMessage.getMissCallType();
                info.width = 1;
                info.startTs = missCallMessage.time;
                info.sendState = 0;
                info.isRead = false;
                info.direction = CallRecordUtils.END_REASON_MISSED;
                info.duration = missCallMessage.getMissCallSenderUid();
                info.endTs = ChatDbUtils.toUnsignedLong(info.duration);
                SdkLog.verbose("textone-message", "MsgReader saveYYMissCallMessage callType(" + info.status + ") endreason(" + info.direction + ")");
                // A record is skipped when its id matches the session's current count or when the
                // same uid and id are already stored. For a sender with no contact info, the user
                // info is fetched first and the record is saved only if the fetch succeeds.
                if (this.session.getPendingCount() == info.height) {
                    SdkLog.info("textone-message", "MsgReader saveYYMissCallMessage return as the seq(" + info.height + ") is the same for last callsession curDrscId(" + this.session.getPendingCount() + ")");
                    return;
                } else if (CallRecordUtils.isP2pMissCallSeqExist(this.context, info.duration, info.height)) {
                    // The uid is masked to print as unsigned.
                    SdkLog.info("textone-message", "MsgReader saveYYMissCallMessage return uid(" + (info.duration & 4294967295L) + ") seq(" + info.height + ") curDrscId(" + this.session.getPendingCount() + ")");
                    return;
                } else if (ContactInfoUtils.queryContactInfo(this.context, info.duration) == null) {
                    this.userInfoFetcher.fetchUserInfos(new int[]{info.duration}, ContactColumns.allColumnNames, new UserInfoCallback() {
                        @Override
                        public IBinder asBinder() {
                            return null;
                        }

                        @Override
                        public void onUserInfoFetched(int[] uids, AppUserInfoMap[] userInfoMaps) throws RemoteException {
                            SdkLog.error("signup_star", "onFetchSucceed");
                            MsgCache.this.saveMissCallRecord(info);
                        }

                        @Override
                        public void onFetchFailed(int errCode) throws RemoteException {
                            SdkLog.error("textone-message", "MsgReader fetchUserInfo failed!");
                        }
                    });
                    return;
                } else {
                    saveMissCallRecord(info);
                }
            }
        }
    }

    /**
     * Insert failures are only logged, and the missed-call notification is posted either way.
     */
    public void saveMissCallRecord(MessageInfo info) {
        try {
            CallRecordUtils.insertWithChatId(this.context, info, info.endTs);
        } catch (RemoteException e) {
            SdkLog.error("textone-message", "MsgCache saveYYMissCallMessage RemoteException");
        } catch (OperationApplicationException e2) {
            SdkLog.error("textone-message", "MsgCache saveYYMissCallMessage OperationApplicationException");
        }
        NotificationHelper.notifyNewMissCall(this.context, info);
    }

    public void updateSeq(YYMessage msg) {
        if (msg != null) {
            // Always writes type 1 and direction flag 1 with the server seq, whatever the
            // message's own direction.
            LastMsgManager.updateLastRecvMsg(this.context, (byte) 1, msg.serverSeq);
            LastMsgManager.updateLastMsgInfo(this.context, (byte) 1, msg.time, msg.serverSeq, (byte) 1);
        }
    }
}
