/*
 * Keeps recent messages for up to eight chats in memory and reports every change to one
 * ChatCacheListener on the main thread. A single shared instance must get init before use; init
 * creates the page loader and registers the cache with both the loader and ChatHistoryLoader.
 * enterChat selects the current chat, and the loader's page callbacks fill that chat's list.
 * Batches of updated, removed and added messages are merged into every cached chat, except the
 * current chat in search mode, which gets a refresh action instead. Every read or change of a
 * cached list happens while holding the lock on mMsgCache.
 */
package com.yy.iheima.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.yy.iheima.chat.ChatHistoryLoader;
import com.yy.iheima.content.ChatDbUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.TextOneFreeSMSMessage;
import com.yy.iheima.datatypes.YYHistoryItem;
import com.yy.iheima.datatypes.YYImageMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYUnionMessage;
import com.yy.iheima.outlets.MessageOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.AvatarUtil;
import com.yy.sdk.module.msg.MessageBatch;
import com.yy.sdk.protocol.report.ReportEvent;
import com.yy.sdk.util.DebugHelper;
import com.yy.sdk.util.LruCache2;
import com.yy.sdk.util.SdkLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts both as the listener for message batches from ChatHistoryLoader and as the listener for
 * pages from the MessageLoader, so data reaches the cache through the callback methods further
 * down.
 */
public class ChatMessageCache implements ChatHistoryLoader.ChatMessageListener, OnMsgLoadedListener<YYMessage> {
    /**
     * Only one listener is held; setListener replaces it, and every notify method reads the field
     * when the callback is delivered.
     */
    public interface ChatCacheListener {

        /**
         * chatId is the current chat when the callback runs, so for a posted callback it is read
         * on the main thread, not when the loader reported.
         */
        void onLoadStatusChanged(long chatId, OnMsgLoadedListener.MsgLoadDirection direction, MsgLoadStatus status);

        /**
         * changedSize is usually a message count, but for TypeLoadSpecialPageMsg it is the index
         * of the requested message in the loaded page.
         */
        void onCacheChanged(long chatId, ChatMessageCache.MsgCacheChangedType changeType, int changedSize);

        void onCallBackAction(long chatId, ChatMessageCache.MsgCacheCallBackAction action);

        /**
         * 缓存有清空数据
         */
        void onCacheCleared();

        /**
         * uids are taken from the sender field of messages just loaded or received; in merged
         * batches, union messages are left out of the set.
         */
        void onUidsUpdated(long chatId, HashSet<Integer> uids);
    }

    /**
     * Passed to onCacheChanged to say which path changed a chat's list.
     */
    public enum MsgCacheChangedType {
        TypeLoadFirstPageMsg,
        TypeLoadPrePageMsg,
        TypeLoadNextPageMsg,
        TypeLoadSpecialPageMsg,
        TypeLoadLaterMsg,
        TypeSendMsg,
        TypeMsgStatusChange,
        TypeDelMsg,
        TypeRevMsg,
        TypeRemove,
        TypeSavedSendMsg
    }

    /**
     * Passed to onCallBackAction for events that are not plain list changes, such as a reload
     * request or a failed page load.
     */
    public enum MsgCacheCallBackAction {
        MsgStatusChangedAction,
        ReloadAction,
        MsgLoadFailedAction,
        LoadUnreadInSearchModeAction
    }

    /**
     * Holds the chat the UI has entered; a chatId of 0 means no chat is open, which is what
     * exitChat stores.
     */
    private class CurChatState {
        final long chatId;
        /**
         * Only the current chat can be in search mode; isSearchMode checks the chatId before
         * reading this flag.
         */
        boolean searchMode;

        public CurChatState(long chatId) {
            this(chatId, false);
        }

        public CurChatState(long chatId, boolean searchMode) {
            this.chatId = chatId;
            this.searchMode = searchMode;
        }

        @Override
        public String toString() {
            return "chatId=" + chatId + ", searchMode=" + searchMode;
        }
    }

    /**
     * Also serves as the flag that init has run; init sets it only once.
     */
    private Context mContext;
    /**
     * Null until init. loadFirstPage, isPreLoadable, isNextLoadable and the batch merges call it
     * without a null check, so init must run before them.
     */
    private MessageLoader<YYMessage> mLoader;
    private ChatCacheListener listener;

    private CurChatState mCurChat;

    /**
     * Bound to the main looper so the notify methods can hand listener calls to the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    // ids of outgoing messages that were loaded before their sending was done
    private HashSet<Long> mSendingIds = new HashSet<>();
    /**
     * Maps chat id to its message list, ordered oldest first, with at most 8 chats kept. The lists
     * are changed in place, and this object is also the lock for all of them.
     */
    private LruCache2<Long, List<YYMessage>> mMsgCache = new LruCache2<>(8);

    /**
     * Created eagerly when the class loads; the private constructor keeps getInstance as the only
     * way to reach it.
     */
    private static ChatMessageCache sInstance = new ChatMessageCache();

    private ChatMessageCache() {
    }

    public static ChatMessageCache getInstance() {
        return sInstance;
    }

    /**
     * Only the first call takes effect; later calls, even with another context, are ignored so the
     * listeners are not registered twice.
     */
    public void init(Context context) {
        if (mContext == null) {
            mContext = context;
            mLoader = MessageLoaderManager.create(mContext, (byte) 1);
            mLoader.addListener(this);
            ChatHistoryLoader.getInstance().addMessageListener(this);
        }
    }

    public void setListener(ChatCacheListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the chat's list without telling the listener.
     */
    public void removeChat(long chatId) {
        synchronized (mMsgCache) {
            mMsgCache.remove(chatId);
        }
    }

    /**
     * Notifies after leaving the lock, so a listener running on the main thread sees the cache
     * already empty.
     */
    public void clearAll() {
        synchronized (mMsgCache) {
            mMsgCache.evictAll();
        }
        notifyCacheCleared();
    }

    /**
     * Keeps only the chats named in the array, and a null or empty array clears everything. The
     * keys come from a snapshot, so removeChat can change the cache while the loop runs; it takes
     * the same lock again, which Java monitors allow. For example, cached chats {1, 2, 3} and
     * chats [2] remove 1 and 3.
     */
    public void retainChats(long[] chats) {
        if (chats == null || chats.length <= 0) {
            clearAll();
            return;
        }
        HashSet<Long> set = new HashSet<>();
        for (long chat : chats) {
            set.add(chat);
        }
        synchronized (mMsgCache) {
            Map<Long, List<YYMessage>> map = mMsgCache.snapshot();
            Set<Long> cacheKeySet = map.keySet();
            for (long cacheChatId : cacheKeySet) {
                if (!set.contains(cacheChatId)) {
                    removeChat(cacheChatId);
                }
            }
        }
    }

    /**
     * Returns silently before init. The loader is reset before the state switches so that it
     * starts fresh for the new chat.
     */
    public void enterChat(long chatId, byte subAccId, boolean searchMode) {
        SdkLog.debug("ChatMessageCache", "enterChat(" + chatId + ", " + subAccId + ", " + searchMode + ")");
        if (mLoader == null) {
            return;
        }
        mLoader.reset();
        mCurChat = new CurChatState(chatId, searchMode);
        mLoader.enterChat(chatId);
        // The page size is chosen from subAccId.
        mLoader.setPageSize(subAccId);
        // Makes sure a list exists for the chat, because onPrePageLoaded and onNextPageLoaded
        // fetch it without creating one.
        synchronized (mMsgCache) {
            List<YYMessage> cacheMsgs = mMsgCache.get(chatId);
            if (cacheMsgs == null) {
                cacheMsgs = new ArrayList<>();
                mMsgCache.put(chatId, cacheMsgs);
            }
        }
    }

    /**
     * Has an effect only when chatId is the current chat; other ids are ignored.
     */
    public void setSearchMode(long chatId, boolean searchMode) {
        SdkLog.debug("ChatMessageCache", "setSearchMode(" + chatId + ", " + searchMode + ")");
        if (mCurChat == null) {
            SdkLog.error("ChatMessageCache", "setSearchMode error. mCurChat is null");
            return;
        }
        SdkLog.debug("ChatMessageCache", "setSearchMode mCurChat:" + mCurChat.toString());
        if (mCurChat.chatId == chatId)
            mCurChat.searchMode = searchMode;
    }

    /**
     * Exiting a chat that is not current does nothing. For the current chat, the state becomes
     * chat 0 and the loader is reset. In search mode the whole list is dropped; otherwise it is
     * cut to its last 50 messages.
     */
    public void exitChat(long chatId) {
        SdkLog.debug("ChatMessageCache", "exitChat(" + chatId + ")");
        if (mCurChat == null) {
            SdkLog.error("ChatMessageCache", "exitChat error. mCurChat is null");
            return;
        }
        SdkLog.debug("ChatMessageCache", "exitChat mCurChat:" + mCurChat.toString());
        if (mCurChat.chatId == chatId) {
            boolean searchMode = mCurChat.searchMode;
            mCurChat = new CurChatState(0);
            if (mLoader != null) {
                mLoader.reset();
            }
            synchronized (mMsgCache) {
                if (searchMode) {
                    mMsgCache.remove(chatId);
                } else {
                    List<YYMessage> cacheMsgs = mMsgCache.get(chatId);
                    cacheMsgs = trimMsgList(cacheMsgs);
                    if (cacheMsgs != null) {
                        mMsgCache.put(chatId, cacheMsgs);
                    }
                }
            }
        }
    }

    /**
     * Resets the loader so pending page requests for the chat are dropped, without touching the
     * cached lists.
     */
    public void cancelLoad() {
        if (mLoader != null) {
            mLoader.reset();
        }
    }

    /**
     * The list is created even in search mode, but the message is only inserted and announced
     * outside search mode. Because modifyExistedMsg is true, a message that is already cached with
     * the same id or uid and seq only has its status updated.
     */
    public void addSendingMessage(YYMessage message) {
        if (message == null) {
            SdkLog.error("ChatMessageCache", "addSendingMessage error message is null");
            return;
        }
        SdkLog.debug("ChatMessageCache", "addSendingMessage:" + message.toString());
        synchronized (mMsgCache) {
            List<YYMessage> cacheMsgs = mMsgCache.get(message.chatId);
            if (cacheMsgs == null) {
                cacheMsgs = new ArrayList<>();
                mMsgCache.put(message.chatId, cacheMsgs);
            }
            if (!isSearchMode(message.chatId)) {
                addMessageWithSort(cacheMsgs, message, true);
                notifyChanged(message.chatId, MsgCacheChangedType.TypeSendMsg, 1);
            }
        }
    }

    /**
     * An id above 0 means the message was stored. In search mode that causes a posted reload,
     * which clears the list and leaves search mode. Otherwise, the loader's tail moves to this
     * message when there is no tail yet or the tail's id is lower.
     */
    public void onSendingMsgSaved(YYMessage msg) {
        if (msg == null) {
            SdkLog.error("ChatMessageCache", "savedSendingMsg error message is null");
            return;
        }
        if (isSearchMode(msg.chatId)) {
            if (msg.id > 0) {
                reloadChat(msg.chatId);
            }

        } else {
            if (msg.id > 0) {
                if (mLoader != null && (mLoader.getTailMsg() == null || mLoader.getTailMsg().id < msg.id))
                    mLoader.setLastMsg(msg);
                notifyChanged(msg.chatId, MsgCacheChangedType.TypeSavedSendMsg, 1);
            } else {
                // A message that got no positive id is marked with status 5, and listeners are
                // asked to refresh statuses.
                msg.status = 5;
                notifyAction(msg.chatId, MsgCacheCallBackAction.MsgStatusChangedAction);
            }
        }
    }

    /**
     * Messages with status 1 or 2 are first taken back from the service; if the service is not
     * bound, the error is logged and the message is still removed from the cache.
     */
    public void deleteMsg(YYMessage msg) {
        if (msg == null) {
            SdkLog.error("ChatMessageCache", "deleteMsg error. message is null");
            return;
        }

        // 尝试取消发送
        if (msg.status == 1 || msg.status == 2) {
            SdkLog.debug("ChatMessageCache", "try to callback sending msg");
            try {
                MessageOutlet.takebackMessage(msg);
            } catch (YYServiceUnboundException e) {
                SdkLog.warn("ChatMessageCache", "try to callback sending msg error.", e);
            }
        }

        synchronized (mMsgCache) {
            List<YYMessage> cacheMsgs = mMsgCache.get(msg.chatId);
            if (cacheMsgs == null) {
                SdkLog.error("ChatMessageCache", "putMsg error. cacheMsgs is null");
                return;
            }
            boolean deleted = false;
            // A match is by nonzero id, or else by uid and nonzero seq. The loop breaks right
            // after the remove, because stepping the for-each iterator again after removing would
            // throw ConcurrentModificationException.
            for (YYMessage cachedMsg : cacheMsgs) {
                if (cachedMsg.id == msg.id && msg.id != 0) {
                    cacheMsgs.remove(cachedMsg);
                    deleted = true;
                    break;
                }
                if (cachedMsg.uid == msg.uid && cachedMsg.seq == msg.seq && msg.seq != 0) {
                    cacheMsgs.remove(cachedMsg);
                    deleted = true;
                    break;
                }
            }
            if (deleted) {
                notifyChanged(msg.chatId, MsgCacheChangedType.TypeDelMsg, 1);
            }
        }
    }

    /**
     * Returns false when no chat is current. When the chat already has cached messages, the page
     * is served from the cache: the loader's head and tail are set to the first and last entries,
     * and no request is made. Otherwise the loader's answer arrives later through
     * onFirstPageLoaded.
     */
    public boolean loadFirstPage() {
        long chatId = getCurChatId();
        if (chatId == 0) {
            SdkLog.error("ChatMessageCache", "loadFirstPage error. chatId=" + chatId);
            return false;
        }
        synchronized (mMsgCache) {
            List<YYMessage> cacheMsgs = mMsgCache.get(chatId);
            if (cacheMsgs != null && !cacheMsgs.isEmpty()) {

                mLoader.setHeadMsg(cacheMsgs.get(0));
                mLoader.setLastMsg(cacheMsgs.get(cacheMsgs.size() - 1));
                mLoader.updateHasMore(cacheMsgs);

                notifyChanged(chatId, MsgCacheChangedType.TypeLoadFirstPageMsg, cacheMsgs.size());
                return true;
            }
            return mLoader.loadFirstPage();
        }
    }

    /**
     * Calls loadPrePage on the loader and returns its result; before init it returns false.
     */
    public boolean hasMorePre() {
        return mLoader == null ? false : mLoader.loadPrePage();
    }

    /**
     * Calls loadNextPage on the loader and returns its result; before init it returns false.
     */
    public boolean hasMoreNext() {
        return mLoader == null ? false : mLoader.loadNextPage();
    }

    /**
     * Calls loadPage with the seq and returns its result; before init it returns false.
     */
    public boolean isMsgLoaded(long seq) {
        return mLoader == null ? false : mLoader.loadPage(seq);
    }

    public void setLoadBoundary(YYMessage last) {
        if (mLoader != null) {
            mLoader.setLastMsg(last);
        }
    }

    public MsgLoadStatus getLoadStatus() {
        return mLoader == null ? null : mLoader.getLoadStatus();
    }

    /**
     * Returns a new list, so the caller can iterate without the lock, but its elements are the
     * same message objects the cache holds. An unknown or empty chat gives an empty list.
     */
    @NonNull
    public List<YYMessage> getMsgList(long chatId) {
        List<YYMessage> list = new ArrayList<>();
        synchronized (mMsgCache) {
            List<YYMessage> cacheMsgs = mMsgCache.get(chatId);
            if (cacheMsgs == null || cacheMsgs.isEmpty()) {
                return list;
            }
            for (YYMessage msg : cacheMsgs) {
                list.add(msg);
            }
            return list;
        }
    }

    /**
     * Only messages whose content has type 17 are checked, and only the first one whose path
     * equals path gets the status. A null path throws NullPointerException as soon as a type-17
     * message is reached.
     */
    public void updateSendStatusByPath(long chatId, String path, int status) {
        synchronized (mMsgCache) {
            List<YYMessage> cacheMsgs = mMsgCache.get(chatId);
            if (cacheMsgs == null) {
                return;
            }
            int len = cacheMsgs.size();
            for (int i = 0; i < len; i++) {
                YYMessage msg = cacheMsgs.get(i);
                if (YYMessage.typeOfMessage(msg.content) == 17) {
                    if (path.equals(msg.path)) {
                        msg.status = status;
                        return;
                    }
                }
            }
        }
    }

    public boolean isPreLoadable() {
        return mLoader.canLoadPrePage();
    }

    public boolean isNextLoadable() {
        return mLoader.canLoadNextPage();
    }

    /**
     * update send status
     */
    @Override
    public void onMessagesUpdated(MessageBatch batch) {
        // Each cached chat takes the batch entries for its own id. The current chat in search mode
        // is only asked to refresh, and chats with nothing cached or nothing in the batch are
        // skipped.
        if (batch == null || batch.messages == null || batch.messages.isEmpty()) {
            SdkLog.error("ChatMessageCache", "onMsgSendStateChanged invalid element");
            return;
        }

        if (DebugHelper.enabled)
            SdkLog.debug("ChatMessageCache", "onMsgSendStateChanged:" + batch.toString());

        synchronized (mMsgCache) {
        for (Map.Entry<Long, List<YYMessage>> entry : mMsgCache.snapshot().entrySet()) {
            long chatId = entry.getKey();
            if (isSearchMode(chatId)) {
                // 通知刷新
                notifyAction(chatId, MsgCacheCallBackAction.LoadUnreadInSearchModeAction);
                continue;
            }
            List<YYMessage> revMsgs = batch.filterByChatId(chatId);
            List<YYMessage> cacheMsgs = entry.getValue();

            if (revMsgs == null || revMsgs.isEmpty() || cacheMsgs == null || cacheMsgs.isEmpty()) {
                continue;
            }
            boolean anyChanged = false;
            List<YYMessage> mergedMsgs = new ArrayList<>();
            List<Long> needDeleteMsg = new ArrayList<>();
            // Walks the cached list from the end. For each cached message it finds the first
            // outgoing (direction 0) batch entry that matches by id or by uid and seq. The
            // replacement, or the old entry, is then inserted into mergedMsgs in sorted order.
            for (int i = cacheMsgs.size() - 1; i >= 0; i--) {
                boolean changed = false;
                YYMessage revMsg = null;
                YYMessage oldMsg = cacheMsgs.get(i);
                for (int j = 0; j < revMsgs.size(); j++) {
                    revMsg = revMsgs.get(j);
                    // && binds tighter than ||, so the test reads id equal, or uid and seq both
                    // equal.
                    if (revMsg.direction == 0 && (revMsg.id == oldMsg.id || revMsg.uid == oldMsg.uid && revMsg.seq == oldMsg.seq)) {
                        // A late waiting (1) or handed-on (2) from the service doesn't undo a sent
                        // (3) that the send request's answer already set.
                        if (oldMsg.isOutStatusDone() ? revMsg.status >= 3 : oldMsg.status != revMsg.status) {
                            changed = true; // 只有状态变了才需要处理
                            anyChanged = true;
                        }
                        break;
                    }
                }
                // changed can only be true after a match and break, so revMsg is then the matching
                // batch entry and not just the last one looked at.
                if (changed && revMsg != null) {
                    if (oldMsg.isOutStatusDone()) {
                        needDeleteMsg.add(revMsg.id);
                    }
                    addMessageWithSort(mergedMsgs, revMsg, false);
                } else {
                    addMessageWithSort(mergedMsgs, oldMsg, false);
                }
            }

            // mergedMsgs is not empty, because chats with empty lists were skipped. The loader's
            // head and tail are set for every chat that reaches this point, changed or not.
            mLoader.setHeadMsg(mergedMsgs.get(0));
            mLoader.setLastMsg(mergedMsgs.get(mergedMsgs.size() - 1));

            // The merged list replaces the cached one only when a status changed. The reported
            // size is the number of batch entries for the chat, not the number of changed
            // messages.
            if (anyChanged) {
                mMsgCache.put(chatId, mergedMsgs);
                notifyChanged(chatId, MsgCacheChangedType.TypeMsgStatusChange, revMsgs.size());
            }
        }
        }
    }

    @Override
    public void onMessagesRemoved(MessageBatch batch) {
        if (batch == null || batch.messages == null || batch.messages.isEmpty()) {
            SdkLog.error("ChatMessageCache", "onMsgReceviced invalid element");
            return;
        }

        if (DebugHelper.enabled)
            SdkLog.debug("ChatMessageCache", "onMsgReceviced:" + batch.toString());

        synchronized (mMsgCache) {
            for (Map.Entry<Long, List<YYMessage>> entry : mMsgCache.snapshot().entrySet()) {
                long chatId = entry.getKey();
                if (isSearchMode(chatId)) {
                    notifyAction(chatId, MsgCacheCallBackAction.LoadUnreadInSearchModeAction);
                    continue;
                }

                List<YYMessage> cacheMsgs = entry.getValue();
                List<YYMessage> revMsgs = batch.filterByChatId(chatId);
                if (cacheMsgs == null || revMsgs == null || revMsgs.isEmpty()) {
                    SdkLog.debug("ChatMessageCache", "onMsgReceviced cacheMsgs or revMsgs is null");
                    continue;
                }
                mergeReceivedMsgs(chatId, cacheMsgs, revMsgs, TYPE_RECEIVE);
            }
        }
    }

    @Override
    public void onMessagesAdded(MessageBatch batch) {
        if (batch == null || batch.messages == null || batch.messages.isEmpty()) {
            SdkLog.error("ChatMessageCache", "onMsgSavedChanged invalid element");
            return;
        }

        synchronized (mMsgCache) {
            for (Map.Entry<Long, List<YYMessage>> entry : mMsgCache.snapshot().entrySet()) {
                long chatId = entry.getKey();
                if (isSearchMode(chatId)) {
                    // 通知刷新
                    notifyAction(chatId, MsgCacheCallBackAction.LoadUnreadInSearchModeAction);
                    continue;
                }

                List<YYMessage> cacheMsgs = entry.getValue();
                List<YYMessage> revMsgs = batch.filterByChatId(chatId);
                if (cacheMsgs == null || revMsgs == null || revMsgs.isEmpty()) {
                    SdkLog.debug("ChatMessageCache", "onMsgSavedChanged cacheMsgs or revMsgs is null");
                    continue;
                }
                mergeReceivedMsgs(chatId, cacheMsgs, revMsgs, TYPE_SAVE);
            }
        }
    }

    @Override
    public void onFirstPageLoaded(int errorCode, List<YYMessage> newList) {
        if (errorCode != 0 || newList == null) {
            return;
        }
        checkMsgs(getCurChatId(), newList, true, true);
        synchronized (mMsgCache) {
            List<YYMessage> cachedMsgs = mMsgCache.get(getCurChatId());
            if (cachedMsgs == null) {
                cachedMsgs = new ArrayList<>();
                mMsgCache.put(getCurChatId(), cachedMsgs);
            }
            cachedMsgs.clear();
            cachedMsgs.addAll(newList);

            // handle sending messages.
            List<YYMessage> sendingList = filterExisted(cachedMsgs, ChatHistoryLoader.getInstance().getMessages(getCurChatId()));
            if (sendingList != null && !sendingList.isEmpty()) {
                List<YYMessage> sorted = new ArrayList<>();
                // Each remaining message is rebuilt as a new instance and filled with copy, so the
                // cache does not hold ChatHistoryLoader's objects. Then both sets are merged into
                // one ordered list.
                for (int i = sendingList.size() - 1; i >= 0; i--) {
                    YYMessage sendingMsg = sendingList.get(i);
                    YYMessage msg = YYMessage.getInstance(sendingMsg.content);
                    msg.copy(sendingMsg);
                    addMessageWithSort(sorted, msg, false);
                }

                for (int i = newList.size() - 1; i >= 0; i--) {
                    YYMessage msg = newList.get(i);
                    addMessageWithSort(sorted, msg, false);
                }
                cachedMsgs.clear();
                cachedMsgs.addAll(sorted);
            }

            // The reported size counts only the loaded page, not the sending messages added to it.
            notifyChanged(getCurChatId(), MsgCacheChangedType.TypeLoadFirstPageMsg, newList.size());

            // A separate list is handed to reportMsgSeqs, built from the loaded page.
            List<YYMessage> loadedMsgs = new ArrayList<>();
            loadedMsgs.addAll(newList);
            reportMsgSeqs(getCurChatId(), loadedMsgs);
        }
    }

    @Override
    public void onPrePageLoaded(int errorCode, List<YYMessage> newList) {
        if (errorCode != 0 || newList == null) {
            notifyAction(getCurChatId(), MsgCacheCallBackAction.MsgLoadFailedAction);
            return;
        }
        checkMsgs(getCurChatId(), newList, true, false);

        if (newList.size() > 0) {
            synchronized (mMsgCache) {
                List<YYMessage> cachedMsgs = mMsgCache.get(getCurChatId());
                for (YYMessage msg : newList) {
                    addMessageWithSort(cachedMsgs, msg, false);
                }
                notifyChanged(getCurChatId(), MsgCacheChangedType.TypeLoadPrePageMsg, newList.size());
                reportMsgSeqs(getCurChatId(), newList);
            }
            return;
        }

        notifyChanged(getCurChatId(), MsgCacheChangedType.TypeLoadPrePageMsg, 0);
    }

    @Override
    public void onNextPageLoaded(int errorCode, List<YYMessage> newList) {
        if (errorCode != 0 || newList == null) {
            notifyAction(getCurChatId(), MsgCacheCallBackAction.MsgLoadFailedAction);
            return;
        }
        synchronized (mMsgCache) {
            List<YYMessage> cachedMsgs = mMsgCache.get(getCurChatId());

            List<YYMessage> filtered = filterExisted(cachedMsgs, newList);
            int size = filtered == null ? 0 : filtered.size();

            if (size > 0) {
                for (YYMessage msg : filtered) {
                    addMessageWithSort(cachedMsgs, msg, false);
                }
                notifyChanged(getCurChatId(), MsgCacheChangedType.TypeLoadNextPageMsg, size);
                reportMsgSeqs(getCurChatId(), filtered);
            }
        }
    }

    @Override
    public void onSpecialPageLoaded(int errorCode, List<YYMessage> newList, long specialId, YYMessage lastMsg) {
        if (errorCode != 0 || newList == null) {
            return;
        }

        checkMsgs(getCurChatId(), newList, true, true);

        // index of the special message, or the list size if it is absent
        int position = 0;
        while (position < newList.size() && newList.get(position).id != specialId) {
            position++;
        }

        synchronized (mMsgCache) {
            List<YYMessage> cachedMsgs = mMsgCache.get(getCurChatId());

            if (cachedMsgs == null) {
                cachedMsgs = new ArrayList<>();
                mMsgCache.put(getCurChatId(), cachedMsgs);
            }
            cachedMsgs.clear();

            cachedMsgs.addAll(newList);
            notifyChanged(getCurChatId(), MsgCacheChangedType.TypeLoadSpecialPageMsg, position);
            reportMsgSeqs(getCurChatId(), newList);
        }
    }

    @Override
    public void onLoadStatusChanged(final MsgLoadDirection direction, final MsgLoadStatus status) {
        // 都回调到主线程
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onLoadStatusChanged(getCurChatId(), direction, status);
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onLoadStatusChanged(getCurChatId(), direction, status);
            }
        }
    }

    /**
     * On the main thread the listener runs at once, often while the caller still holds the
     * mMsgCache lock. From other threads the call is posted and runs after the lock is released.
     */
    private void notifyChanged(final long chatId, final MsgCacheChangedType changeType, final int changedSize) {
        // 都回调到主线程
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onCacheChanged(chatId, changeType, changedSize);
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onCacheChanged(chatId, changeType, changedSize);
            }
        }
    }

    /**
     * Same delivery rule as notifyChanged; the posted runnable keeps the set that was passed in.
     */
    private void notifyUids(final long chatId, final HashSet<Integer> uids) {

        // 都回调到主线程
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onUidsUpdated(chatId, uids);
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onUidsUpdated(chatId, uids);
            }
        }
    }

    /**
     * 通知一些非常规的动作
     */
    private void notifyAction(final long chatId, final MsgCacheCallBackAction action) {
        // 都回调到主线程
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onCallBackAction(chatId, action);
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onCallBackAction(chatId, action);
            }
        }
    }

    /**
     * Same delivery rule as notifyChanged, with no chat id, because clearAll empties every chat.
     */
    private void notifyCacheCleared() {
        // 都回调到主线程
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onCacheCleared();
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onCacheCleared();
            }
        }
    }

    /**
     * True only for the current chat with its flag set, so merges treat every other cached chat
     * normally.
     */
    private boolean isSearchMode(long chatId) {
        return mCurChat != null && mCurChat.chatId == chatId && mCurChat.searchMode;
    }

    /**
     * Returns 0 when no chat is current or after exitChat; loadFirstPage treats 0 as an error.
     */
    private long getCurChatId() {
        return mCurChat != null ? mCurChat.chatId : 0;
    }

    /**
     * Always posts, even from the main thread. When it runs, it clears the list in place, leaves
     * search mode if the chat is still current, and asks the listener to reload.
     */
    private void reloadChat(final long chatId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mMsgCache) {
                    List<YYMessage> cacheMsgs = mMsgCache.get(chatId);
                    if (cacheMsgs != null)
                        cacheMsgs.clear();
                    setSearchMode(chatId, false);
                    notifyAction(chatId, MsgCacheCallBackAction.ReloadAction);
                }
            }
        });
    }

    /**
     * Scans from the newest end for the entry with this chat id and seq. Only the first such entry
     * counts: if it is a TextOneFreeSMSMessage, its status, server tag, path, result code and text
     * are updated and it is saved. Any other type ends the search unchanged.
     */
    public void updateFreeSmsMsg(Context context, long fakeChatId, long fakeSeq, int status, String path, int apiResultCode) {
        synchronized (mMsgCache) {
            List<YYMessage> cacheMsgs = mMsgCache.get(fakeChatId);
            if (cacheMsgs == null || cacheMsgs.isEmpty()) {
                return;
            }
            for (int i = cacheMsgs.size() - 1; i >= 0; i--) {
                YYMessage msg = cacheMsgs.get(i);

                SdkLog.info("ChatMessageCache", "message.chatId = " + msg.chatId + ", fakeChatId = " + fakeChatId);
                if (msg.chatId != fakeChatId || msg.seq != fakeSeq)
                    continue;

                if (msg instanceof TextOneFreeSMSMessage) {
                    ((TextOneFreeSMSMessage) msg).status = status;
                    ((TextOneFreeSMSMessage) msg).setFreeSmsServerTag(path);
                    ((TextOneFreeSMSMessage) msg).setPathInsteadServerTag(path);
                    ((TextOneFreeSMSMessage) msg).setApiResultCode(apiResultCode);
                    ((TextOneFreeSMSMessage) msg).genMessageText();

                    // The save runs on the caller's thread while the lock is held, and any
                    // exception from it is dropped, so the cached copy can differ from the stored
                    // one.
                    try {
                        MessageUtils.updateMessage(context, msg);
                    } catch (Exception e) {
                    }
                    SdkLog.info("ChatMessageCache", " update message, status: " + status);
                }
                return;
            }
        }

    }

    /**
     * Same search as updateFreeSmsMsg; only a YYImageMessage gets the new status and is saved. The
     * path argument is not used.
     */
    public void updateImageMsg(Context context, long fakeChatId, long fakeSeq, int status, String path) {
        SdkLog.info("ChatMessageCache", "update message, chatId = " + fakeChatId);
        synchronized (mMsgCache) {
            List<YYMessage> cacheMsgs = mMsgCache.get(fakeChatId);
            if (cacheMsgs == null || cacheMsgs.isEmpty()) {
                return;
            }

            for (int i = cacheMsgs.size() - 1; i >= 0; i--) {
                YYMessage msg = cacheMsgs.get(i);
                if (msg.chatId != fakeChatId || msg.seq != fakeSeq)
                    continue;

                if (msg instanceof YYImageMessage) {
                    ((YYImageMessage) msg).status = status;

                    try {
                        MessageUtils.updateMessage(context, msg);
                    } catch (Exception e) {
                    }
                    SdkLog.info("ChatMessageCache", " update Free Mms Message, status = " + status);
                }
                return;
            }
        }
    }

    /**
     * Values for the type argument of mergeReceivedMsgs; TYPE_SAVE switches on the reload and
     * always-sort paths there.
     */
    private static int TYPE_LOAD = 1;
    private static int TYPE_RECEIVE = 2;
    private static int TYPE_SAVE = 3;

    /**
     * Returns true when the chat was reloaded or its list changed. The uid set is sent before any
     * check, so listeners hear about senders even when every message was already cached.
     */
    private boolean mergeReceivedMsgs(long chatId, @NonNull List<YYMessage> cacheMsgs, @NonNull List<YYMessage> revMsgs, int type) {
        if (revMsgs == null || revMsgs.isEmpty() || cacheMsgs == null) {
            return false;
        }
        boolean isReload = false;
        boolean changed = false;
        List<YYMessage> filtered = null;

        HashSet<Integer> uids = new HashSet<>();
        boolean hasUnionMsg = false;
        for (int i = 0; i < revMsgs.size(); i++) {
            YYMessage msg = revMsgs.get(i);
            if (msg instanceof YYUnionMessage) {
                hasUnionMsg = true;
            } else {
                uids.add(msg.uid);
            }
        }
        notifyUids(chatId, uids);

        // A saved union message empties the list and clears the loader's head and tail, and the
        // listener is told to reload instead of getting a merge.
        if (hasUnionMsg && type == TYPE_SAVE) {
            cacheMsgs.clear();
            mLoader.setLastMsg(null);
            mLoader.setHeadMsg(null);
            notifyAction(chatId, MsgCacheCallBackAction.ReloadAction);
            isReload = true;
        } else {
            // filtered is the revMsgs list itself, with already-cached messages removed in place,
            // so the batch's list for this chat is changed too.
            filtered = filterExisted(cacheMsgs, revMsgs);

            if (filtered != null && filtered.size() > 0) {
                cacheMsgs.addAll(filtered);
                changed = true;
            }
            if (type == TYPE_SAVE) {
                changed = true;
            }
            if (changed) {
                // Re-sorts by inserting each entry, starting from the end, into a fresh list.
                // Entries with the same id or the same uid and seq are kept only once.
                List<YYMessage> sortedList = new ArrayList<>();
                for (int i = cacheMsgs.size() - 1; i >= 0; i--) {
                    YYMessage msg = cacheMsgs.get(i);
                    addMessageWithSort(sortedList, msg, false);
                }
                cacheMsgs.clear();
                cacheMsgs.addAll(sortedList);

                // After sorting, the loader's head and tail follow the first and last entries of
                // the chat's list.
                mLoader.setHeadMsg(sortedList.get(0));
                mLoader.setLastMsg(sortedList.get(sortedList.size() - 1));

                // The reported size is the count of new messages, which can be 0 for TYPE_SAVE.
                notifyChanged(chatId, MsgCacheChangedType.TypeRevMsg, filtered.size());
            }
            reportMsgSeqs(chatId, filtered);
        }
        return isReload || changed;
    }

    /**
     * Works only for the current chat, whose id is turned into an int uid. It continues only when
     * AvatarUtil.isUidDenied returns true for that uid and there are messages.
     */
    private void reportMsgSeqs(long chatId, List<YYMessage> filtered) {
        if (chatId != getCurChatId()) {
            return;
        }
        int uid = ChatDbUtils.toInt(getCurChatId());
        if (!AvatarUtil.isUidDenied(uid) || filtered == null || filtered.size() == 0) {
            return;
        }
        List<Integer> seqList = new ArrayList<>();
        for (YYHistoryItem yyHistoryItem : filtered) {
            if (yyHistoryItem instanceof YYMessage) {
                // Each seq is narrowed to int, which keeps only its low 32 bits.
                seqList.add((int) ((YYMessage) yyHistoryItem).seq);
            }
        }
        if (seqList.size() == 0) {
            return;
        }
        int[] item = new int[seqList.size()];
        for (int i = 0; i < seqList.size(); i++) {
            item[i] = seqList.get(i);
        }

        // Sent with MSG_SEQ_SHOWN; if the service is not bound, only the stack trace is printed.
        try {
            MessageOutlet.reportPublicAccountEvent(uid, item, ReportEvent.MSG_SEQ_SHOWN);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects sender uids. When isPull is set, it also records the ids of outgoing messages whose
     * status is not done into mSendingIds, under that set's own lock. The uids are sent only when
     * needNotify is set.
     */
    private void checkMsgs(long chatId, List<YYMessage> newList, boolean isPull, boolean needNotify) {
        if (newList == null || newList.isEmpty()) {
            return;
        }
        HashSet<Integer> uids = new HashSet<>();
        for (YYMessage msg : newList) {
            uids.add(msg.uid);
            if (!isPull) {
                continue;
            }
            if (msg.direction == 0) {
                if (!msg.isOutStatusDone()) {
                    synchronized (mSendingIds) {
                        mSendingIds.add(msg.id);
                    }
                    SdkLog.info("ChatMessageCache", "checkMsgs filter sending item,id:" + msg.id + ",status:" + msg.status);
                }
            }
        }
        if (needNotify) {
            notifyUids(chatId, uids);
        }
    }

    /**
     * filter existed message.
     */
    private List<YYMessage> filterExisted(List<YYMessage> cacheMsgs, List<YYMessage> newList) {
        if (cacheMsgs == null) {
            SdkLog.error("ChatMessageCache", "filterExistedMessage error cacheMsgs is null.");
            return null;
        }
        if (newList == null) {
            SdkLog.error("ChatMessageCache", "filterExistedMessage error newMsgs is null.");
            return null;
        }

        int i = 0;
        while (i < newList.size()) {
            boolean exist = false;
            YYMessage newMsg = newList.get(i);
            for (int j = cacheMsgs.size() - 1; j >= 0; j--) {
                YYMessage m = cacheMsgs.get(j);
                // A cached entry with an id matches by id, and then takes the new time and any
                // nonzero new seq. Failing that, it matches by seq and uid, and then takes only
                // the time.
                if (m.id != 0) {
                    if (m.id == newMsg.id) {
                        exist = true;
                        if (m.time != newMsg.time) {
                            m.time = newMsg.time;
                        }
                        if (m.seq != newMsg.seq && newMsg.seq != 0) {
                            m.seq = newMsg.seq;
                        }
                        break;
                    } else if (m.seq == newMsg.seq && m.uid == newMsg.uid) {
                        exist = true;
                        if (m.time != newMsg.time) {
                            m.time = newMsg.time;
                        }
                        break;
                    }
                    continue;
                }
                // An entry without an id matches only by seq and uid, and then takes the stored
                // id.
                if (m.seq == newMsg.seq && m.uid == newMsg.uid) {
                    exist = true;
                    m.id = newMsg.id;
                    break;
                }
            }
            if (exist) {
                newList.remove(i);
            } else {
                i++;
            }
        }
        return newList;
    }

    /**
     * Lists of 50 or fewer messages come back as the same object, unchanged.
     */
    private List<YYMessage> trimMsgList(List<YYMessage> cacheMsgs) {
        List<YYMessage> newList = new ArrayList<>();
        if (cacheMsgs == null) {
            SdkLog.error("ChatMessageCache", "trimMsgList error with msglist is null");
            return newList;
        }
        int size = cacheMsgs.size();

        // The result is a copy of the last 50 entries. For example, 120 messages keep
        // indices 70 to 119. A null input gives a new empty list.
        if (size > 50) {
            return new ArrayList<>(cacheMsgs.subList(size - 50, size));
        }
        return cacheMsgs;
    }

    /**
     * add message into list.
     */
    private boolean addMessageWithSort(List<YYMessage> list, YYMessage message, boolean modifyExistedMsg) {

        if (list == null) {
            SdkLog.error("ChatMessageCache", "addMessageWithSort error with list is null");
            return false;
        }

        if (message == null) {
            SdkLog.error("ChatMessageCache", "addMessageWithSort error with message is null");
            return false;
        }
        boolean isSpecialChat = ChatDbUtils.isSpecialChat(message.chatId);
        int position = 0;
        // The duplicate checks run before the order test, so the entry at the stopping index has
        // already been checked.
        for (YYMessage m : list) {
            if (m.id == message.id && m.id != 0) {
                if (modifyExistedMsg) {
                    m.status = message.status;
                    return true;
                }
                SdkLog.error("ChatMessageCache", "addMessageWithSort error with message is exist(id equal), position=" + position);
                return false;
            }
            // A matching uid and seq with a nonzero seq means the same message. When both seqs are
            // 0, the time must also match.
            if (m.uid == message.uid && m.seq == message.seq) {
                if (m.seq != 0) {
                    if (modifyExistedMsg) {
                        m.status = message.status;
                        return true;
                    }
                    SdkLog.error("ChatMessageCache", "addMessageWithSort error with message is exist(uid+seq equal), position=" + position);
                    return false;
                }
                if (m.time == message.time) {
                    if (modifyExistedMsg) {
                        m.status = message.status;
                        return true;
                    }
                    // uid,seq,time都相同的可以认为是同一条消息
                    SdkLog.error("ChatMessageCache", "addMessageWithSort error with message is exist(uid+seq+time equal), position=" + position);
                    return false;
                }
            }

            if (isSpecialChat) {
                if (m.id > message.id) {
                    break;
                }
            } else {
                if (m.time > message.time) {
                    break;
                }
            }
            position++;
        }

        // Entries after the insertion point can still hold the same message, so they are checked
        // by id and by uid and seq before inserting; the loop starts past the index the first loop
        // stopped at.
        if (position > 0) {
            for (int i = position + 1; i < list.size(); i++) {
                YYMessage m = list.get(i);
                if (m.id == message.id && m.id != 0) {
                    if (modifyExistedMsg) {
                        m.status = message.status;
                        return true;
                    }
                    SdkLog.error("ChatMessageCache", "addMessageWithSort error with message is exist(id equal), position=" + position);
                    return false;
                }
                if (m.uid == message.uid && m.seq == message.seq) {
                    if (modifyExistedMsg) {
                        m.status = message.status;
                        return true;
                    }
                    SdkLog.error("ChatMessageCache", "addMessageWithSort error with message is exist(uid+seq equal), position=" + position);
                    return false;
                }
            }
        }

        SdkLog.debug("ChatMessageCache", "addMessageWithSort position=" + position);
        list.add(position, message);
        return true;
    }
}
