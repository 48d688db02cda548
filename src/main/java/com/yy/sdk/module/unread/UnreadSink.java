package com.yy.sdk.module.unread;

/** Hears the unread count of the chats change. */
public interface UnreadSink {

    /** The unread total is now newCount; chatIds are the chats that hold unread messages. */
    void onUnreadChanged(int newCount, long[] chatIds);

    /** Every unread message was read or removed. */
    void onUnreadCleared();
}
