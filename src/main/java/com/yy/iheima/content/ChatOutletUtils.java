/*
 * Forwards to ChatUnreadOutlet.removeChatUnread with true as its final flag.
 */
package com.yy.iheima.content;

import android.content.Context;

import com.yy.sdk.outlet.ChatUnreadOutlet;

public class ChatOutletUtils {
    public static void setChatPending(Context context, long chatId) {
        ChatUnreadOutlet.removeChatUnread(context, chatId, true);
    }
}
