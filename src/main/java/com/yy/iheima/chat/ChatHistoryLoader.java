package com.yy.iheima.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.cmcm.util.IoUtils;
import com.yy.iheima.MyApplication;
import com.yy.iheima.content.ChatSession;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.outlets.AccountOutlets;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.msg.MessageBatch;
import com.yy.sdk.module.outbox.OutboxSender;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;
import com.yy.yymeet.content.HistoryProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the chat list (one ChatSession per chat, with its latest messages) read from the chat
 * timeline, and reloads it whenever the timeline changes. Listeners are called on the main thread:
 * onReady after the first load, onChanged after every later change.
 */
public class ChatHistoryLoader {
    private static final String TAG = "ChatHistoryLoader";

    public interface ChangeListener {
        void onReady();

        void onChanged();
    }

    /** Receives the message batches the service reports for open chats. */
    public interface ChatMessageListener {
        void onMessagesAdded(MessageBatch batch);

        void onMessagesUpdated(MessageBatch batch);

        void onMessagesRemoved(MessageBatch batch);
    }

    private static final ChatHistoryLoader INSTANCE = new ChatHistoryLoader();

    private final List<ChatSession> sessions = new ArrayList<ChatSession>();
    private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean loaded = false;
    private boolean observing = false;
    private boolean receiving = false;
    private final List<ChatMessageListener> messageListeners = new ArrayList<ChatMessageListener>();

    /** The service's message batches, as MessageSaver's channels name them. */
    private final OutboxSender.Listener batchListener = new OutboxSender.Listener() {
        @Override
        public void onBatch(int channel, MessageBatch batch) {
            List<ChatMessageListener> targets;
            synchronized (messageListeners) {
                targets = new ArrayList<ChatMessageListener>(messageListeners);
            }
            for (ChatMessageListener l : targets) {
                if (channel == 2) {
                    l.onMessagesUpdated(batch);
                } else if (channel == 4) {
                    l.onMessagesAdded(batch);
                } else {
                    l.onMessagesRemoved(batch);
                }
            }
        }
    };

    private final BroadcastReceiver batchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            OutboxSender.deliver(intent);
        }
    };
    private int loadedUid = 0;

    private final ContentObserver observer = new ContentObserver(mainHandler) {
        @Override
        public void onChange(boolean selfChange) {
            scheduleLoad();
        }
    };

    private final Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            load();
        }
    };

    private ChatHistoryLoader() {
    }

    public static ChatHistoryLoader getInstance() {
        return INSTANCE;
    }

    public void addChangeListener(ChangeListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        startObserving();
        if (isLoaded()) {
            listener.onReady();
        } else {
            scheduleLoad();
        }
    }

    /** Hears the batches the service reports for open chats (received, saved, state changes). */
    public void addMessageListener(ChatMessageListener listener) {
        synchronized (messageListeners) {
            if (listener != null && !messageListeners.contains(listener)) {
                messageListeners.add(listener);
            }
        }
        startReceiving();
    }

    public void removeMessageListener(ChatMessageListener listener) {
        synchronized (messageListeners) {
            messageListeners.remove(listener);
        }
    }

    public void removeChangeListener(ChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public synchronized boolean isLoaded() {
        return loaded;
    }

    /** A copy of the chat list, pinned chats first, then newest first. */
    public List<ChatSession> getChatRecords() {
        synchronized (sessions) {
            return new ArrayList<ChatSession>(sessions);
        }
    }

    /** The latest messages held for the chat; empty when the chat is not in the list. */
    public List<YYMessage> getMessages(long chatId) {
        ChatSession session = findSession(chatId);
        if (session == null) {
            return new ArrayList<YYMessage>();
        }
        synchronized (session.getMessages()) {
            return new ArrayList<YYMessage>(session.getMessages());
        }
    }

    /** Unread messages of chats with notifications on; -1 before the first load. */
    public int getNotifiedUnreadCount() {
        return countUnread(true);
    }

    /** Unread messages of chats with notifications off; -1 before the first load. */
    public int getSilentUnreadCount() {
        return countUnread(false);
    }

    private int countUnread(boolean notified) {
        if (!isLoaded()) {
            return -1;
        }
        int count = 0;
        synchronized (sessions) {
            for (ChatSession session : sessions) {
                if (session.notifyEnabled == notified) {
                    count += session.unreadCount;
                }
            }
        }
        return count;
    }

    /** Puts a new or changed message at the head of its chat, creating the chat when needed. */
    public void addMessage(YYMessage message) {
        if (message == null) {
            return;
        }
        synchronized (sessions) {
            ChatSession session = findSession(message.chatId);
            if (session == null) {
                session = new ChatSession();
                session.chatId = message.chatId;
                session.uid = message.uid;
                sessions.add(0, session);
            }
            if (!session.updateMessage(message)) {
                session.addMessage(message);
            }
            session.lastActiveTime = Math.max(session.lastActiveTime, message.time);
        }
        notifyChanged();
    }

    public void removeMessage(YYMessage message) {
        if (message == null) {
            return;
        }
        ChatSession session = findSession(message.chatId);
        if (session != null && session.removeMessage(message) >= 0) {
            notifyChanged();
        }
    }

    /**
     * Forgets the messages of a chat; removeSession also drops the chat from the list, notify tells
     * the listeners.
     */
    public void clearChat(long chatId, boolean removeSession, boolean notify) {
        synchronized (sessions) {
            ChatSession session = findSession(chatId);
            if (session != null) {
                session.clearMessages();
                session.unreadCount = 0;
                session.hasUnread = false;
                if (removeSession) {
                    sessions.remove(session);
                }
            }
        }
        if (notify) {
            notifyChanged();
        }
    }

    /** Forgets every chat; reload reads the timeline again afterwards. */
    public void clearAll(boolean reload, boolean notify) {
        synchronized (sessions) {
            sessions.clear();
        }
        if (notify) {
            notifyChanged();
        }
        if (reload) {
            scheduleLoad();
        }
    }

    /** After another account signed in, the list of the previous one is dropped and read again. */
    public void checkUidChange() {
        int uid = currentUid();
        boolean changed;
        synchronized (this) {
            changed = loaded && uid != loadedUid;
        }
        if (changed) {
            SdkLog.info(TAG, "uid changed, reload chat list");
            clearAll(true, true);
        }
    }

    private ChatSession findSession(long chatId) {
        synchronized (sessions) {
            for (ChatSession session : sessions) {
                if (session.chatId == chatId) {
                    return session;
                }
            }
        }
        return null;
    }

    private static int currentUid() {
        try {
            return AccountOutlets.getUid();
        } catch (YYServiceUnboundException e) {
            return 0;
        }
    }

    private void startObserving() {
        synchronized (this) {
            if (observing) {
                return;
            }
            observing = true;
        }
        Context context = MyApplication.getAppContext();
        if (context != null) {
            context.getContentResolver().registerContentObserver(HistoryProvider.CHAT_TIMELINE_URI, true, observer);
        }
    }

    private void startReceiving() {
        synchronized (this) {
            if (receiving) {
                return;
            }
            receiving = true;
        }
        OutboxSender.addListener(batchListener);
        Context context = MyApplication.getAppContext();
        if (context != null) {
            context.registerReceiver(batchReceiver, new IntentFilter(OutboxSender.ACTION_BATCH));
        }
    }

    private void scheduleLoad() {
        Handler handler = ThreadHandlers.getDbHandler();
        handler.removeCallbacks(loadTask);
        handler.post(loadTask);
    }

    /** Reads the chat timeline; runs on the database thread. */
    void load() {
        Context context = MyApplication.getAppContext();
        if (context == null) {
            return;
        }
        int myUid = currentUid();
        List<ChatSession> result = new ArrayList<ChatSession>();
        Cursor c = null;
        try {
            c = context.getContentResolver().query(HistoryProvider.CHAT_TIMELINE_URI, null, null, null, null);
            while (c != null && c.moveToNext()) {
                result.add(new ChatSession(c, context, myUid));
            }
        } catch (Exception e) {
            SdkLog.error(TAG, "load chat timeline failed: " + e);
            return;
        } finally {
            IoUtils.closeCursor(c);
        }
        boolean first;
        synchronized (sessions) {
            sessions.clear();
            sessions.addAll(result);
        }
        synchronized (this) {
            first = !loaded;
            loaded = true;
            loadedUid = myUid;
        }
        if (first) {
            notifyReady();
        } else {
            notifyChanged();
        }
    }

    private List<ChangeListener> copyListeners() {
        synchronized (listeners) {
            return new ArrayList<ChangeListener>(listeners);
        }
    }

    private void notifyReady() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ChangeListener l : copyListeners()) {
                    l.onReady();
                }
            }
        });
    }

    private void notifyChanged() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ChangeListener l : copyListeners()) {
                    l.onChanged();
                }
            }
        });
    }
}
