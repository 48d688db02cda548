package com.yy.sdk.service;

import android.content.Context;

import com.yy.iheima.datatypes.YYMessage;
import com.yy.sdk.outlet.ChatUnreadOutlet;

/**
 * Raises the notification of a message received by the signed-in user; a message the user sent
 * (from another device) raises none.
 */
public class MsgNotifier {

    public static void notifyNewMessage(Context context, YYMessage msg, int myUid) {
        if (msg == null || (myUid != 0 && msg.uid == myUid)) {
            return;
        }
        long[] unreadChats = ChatUnreadOutlet.getNotifyOnUnreadChatIds();
        NotificationHelper.notifyNewMessage(context, msg, unreadChats != null ? unreadChats.length : 0);
    }
}
