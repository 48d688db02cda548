package com.yy.sdk.outlet;

import android.content.Context;

import com.yy.sdk.module.unread.UnreadManager;
import com.yy.sdk.module.unread.UnreadSink;

/**
 * The unread counts of the chats as the UI reads and clears them. Each call that is given a
 * context also writes the change out.
 */
public class ChatUnreadOutlet {

    private static UnreadManager store(Context context) {
        UnreadManager manager = UnreadManager.getInstance();
        manager.attach(context);
        return manager;
    }

    public static void addUnreadListener(UnreadSink sink) {
        UnreadManager.getInstance().addSink(sink);
    }

    /** Counts a received message of the chat once (by its seq). */
    public static void addChatUnread(long chatId, long seq, int totalMsgs, String content, boolean notifyOn) {
        UnreadManager.getInstance().add(chatId, seq, content, notifyOn);
    }

    /** The unread total of the chats that notify. */
    public static int getChatAllUnread(Context context) {
        return store(context).getTotal(true);
    }

    /** The unread total of the chats that don't notify. */
    public static int getAllNotifyOffChatUnread() {
        return UnreadManager.getInstance().getTotal(false);
    }

    public static int getChatUnread(Context context, long chatId) {
        return store(context).getCount(chatId);
    }

    public static long[] getNotifyOnUnreadChatIds() {
        return UnreadManager.getInstance().getNotifyOnChatIds();
    }

    public static void removeChatUnread(Context context, long chatId, boolean notify) {
        UnreadManager manager = store(context);
        manager.remove(chatId, notify);
        manager.flushPending();
    }

    public static void clearAllChatUnread(Context context, boolean notify) {
        UnreadManager manager = store(context);
        manager.clear(notify);
        manager.flushPending();
    }
}
