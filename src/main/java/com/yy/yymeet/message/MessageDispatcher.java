/*
 * Passes batches of incoming messages to registered listeners after filling in each message's
 * display-name entity from DisplayNameCache and recording unread state for multi-part messages.
 * Listeners are held by weak references, so one that has been garbage-collected is skipped during
 * notification; its dead reference stays in the list. Notification runs synchronously on the
 * thread that called dispatch.
 */
package com.yy.yymeet.message;

import android.os.Handler;
import android.os.Looper;

import com.yy.iheima.content.ChatDbUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.sdk.outlet.ChatUnreadOutlet;
import com.yy.yymeet.cache.DisplayNameCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MessageDispatcher implements MessageSink {
    private List<WeakReference<MessageSink.MessageListener>> listeners;
    private Handler mainHandler;

    public MessageDispatcher() {
        listeners = new ArrayList<WeakReference<MessageSink.MessageListener>>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void dispatch(List<YYMessage> messages) {
        // Null or empty batches skip enrichment but are still passed to listeners.
        if (messages != null && messages.size() > 0) {

            for (YYMessage message : messages) {
                sendMultiPartMessage(message);
                MessageNameEntity entity = new MessageNameEntity();
                // Each message gets its own entity; the name comes from the cache keyed by the
                // chat id converted to int, and groupName is left empty.
                int chatId = ChatDbUtils.toInt(message.chatId);
                entity.displayName = DisplayNameCache.getInstance().getDisplayName(chatId);
                entity.groupName = "";
                message.setDisplayNameEntity(entity);
            }
            notifyListeners(messages);
        } else {
            notifyListeners(messages);
        }
    }

    @Override
    public void addListener(MessageSink.MessageListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                // A listener equal to one still alive in the list is not added twice; a collected
                // one no longer matches, so an equal listener can be added again.
                for (WeakReference<MessageSink.MessageListener> ref : listeners) {
                    if (listener.equals(ref.get())) {
                        return;
                    }
                }
                listeners.add(new WeakReference<MessageSink.MessageListener>(listener));
            }
        }
    }

    private void sendMultiPartMessage(YYMessage message) {
        // Only messages announcing more than zero parts, and with status 8 or 17, are recorded as
        // unread.
        if (message != null && message.totalMsgs > 0) {
            if (message.status == 8 || message.status == 17) {
                ChatUnreadOutlet.addChatUnread(message.chatId, message.seq, message
                        .totalMsgs, message.content, true);
            }
        }
    }

    private void notifyListeners(List<YYMessage> messages) {
        // Listeners run on the caller's thread while holding the lock. A listener must not call
        // addListener from dispatchMessages, because adding during this loop throws
        // ConcurrentModificationException.
        synchronized(listeners) {
            for (WeakReference<MessageSink.MessageListener> ref : listeners) {
                MessageSink.MessageListener listener = ref.get();
                if (listener != null) {
                    listener.dispatchMessages(messages);
                }
            }
        }
    }
}
