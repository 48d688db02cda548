/*
 * Reports whether new-message notification is on for a chat by reading its new_msg_notify column,
 * where 0 means enabled.
 */
package com.yy.iheima.content;

import android.content.Context;
import android.database.Cursor;

import com.cmcm.util.IoUtils;
import com.yy.yymeet.content.ChatProvider;

public class ChatNotifyUtils {
    /**
     * Returns true when the cursor is null or no row matches, so a chat without a row counts as
     * notifying.
     */
    public static boolean isNotifyEnabled(Context context, long chatId) {
        Cursor cursor = null;
        boolean enabled = true;
        try {
            cursor = context.getContentResolver().query(ChatProvider.CHATS_URI, new String[]{"new_msg_notify"}, "chat_id=\"" + chatId + "\"", null, null);
            if (cursor != null && cursor.moveToFirst()) {
                enabled = cursor.getInt(cursor.getColumnIndex("new_msg_notify")) == 0;
            }
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return enabled;
    }
}
