/*
 * Reads and writes per-chat rows of the chat provider, and packs or unpacks 64-bit chat ids built
 * from two 32-bit uids. The send, ack and receive counters are kept per chat_id through paired get
 * and set methods. updateChatLastMsg writes the last-message columns, and clearExceptChatIds and
 * removeChatLastMsg reset them. getOrCreateChat queries, inserts through createChat if the row is
 * missing, then queries again. Group and multi chats, detected from the low 32 bits by
 * isSpecialChat, are ordered by message id rather than by time.
 */
package com.yy.iheima.content;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.os.RemoteException;
import android.util.Pair;

import com.cmcm.util.IoUtils;
import com.yy.iheima.datatypes.YYChat;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.util.ChatTypeUtils;
import com.yy.sdk.outlet.ChatUnreadOutlet;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.content.ChatProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ChatDbUtils {

    /**
     * Widens without sign extension, so -1 becomes 4294967295 (0xffffffff).
     */
    public static long toUnsignedLong(int value) {
        return ((long) value) & 0xffffffffL;
    }

    /**
     * Returns 1 whatever chatId is given. pickOtherHalf splits an id only when its prefix argument
     * is 1.
     */
    public static byte getFlag(long chatId) {
        return 1;
    }

    // Splits a long into its high and low 32-bit halves.
    public static Pair<Long, Long> splitLong(long mixedLong) {
        // The final mask clears the sign bits that the arithmetic shift copies in. For example,
        // 0x8000000100000002 gives high 0x80000001 and low 2.
        long high = (mixedLong & 0xffffffff00000000L) >> 32 & 0x00000000ffffffffL;
        long low = mixedLong & 0x00000000ffffffffL;
        return Pair.create(high, low);
    }

    // For a packed pair of uids, returns the half that is not the given uid.
    public static long pickOtherHalf(long mixedLong, byte prefix, int uid) {
        Pair<Long, Long> splits;
        if (prefix == 1) {
            splits = splitLong(mixedLong);
            if (splits != null && splits.first != null && splits.second != null && splits.first.longValue() != splits.second.longValue()) {
                if (splits.first == (((long) uid) & 0xffffffffL)) {
                    return splits.second;
                }
                return splits.first;
            }
        }
        return 0L;
    }

    // Packs two unsigned ints into a long with the larger value in the high half.
    public static long packTwoInts(int lowerPart, int higherPart) {
        long lowerPartAsLong = ChatDbUtils.toUnsignedLong(lowerPart);
        long higherPartAsLong = ChatDbUtils.toUnsignedLong(higherPart);
        if (lowerPartAsLong > higherPartAsLong) {
            return (lowerPartAsLong << 32 | higherPartAsLong);
        }
        return (higherPartAsLong << 32 | lowerPartAsLong);
    }

    /**
     * Packs the same way as packTwoInts, but each long is first cut to its low 32 bits, so any
     * high bits of the inputs are ignored.
     */
    public static long packUnsignedPair(long higherPart, long lowerPart) {
        long lowerPartAsLong = ChatDbUtils.toUnsignedLong((int) lowerPart);
        long higherPartAsLong = ChatDbUtils.toUnsignedLong((int) higherPart);
        if (lowerPartAsLong > higherPartAsLong) {
            return (lowerPartAsLong << 32 | higherPartAsLong);
        }
        return (higherPartAsLong << 32 | lowerPartAsLong);
    }

    public static int toInt(long longValue) {
        return (int) longValue;
    }

    /**
     * Yields the low 32 bits, as the int cast does. For example, 0x0000000500000009 gives 9.
     */
    public static int lowUnsignedInt(long longValue) {
        return (int) (longValue & 0x00000000ffffffff);
    }

    /**
     * Only the low 32 bits of chatId reach ChatTypeUtils, so for an id from packTwoInts only the
     * smaller uid is tested.
     */
    public static boolean isSpecialChat(long chatId) {
        return ChatTypeUtils.isGroupChat(toInt(chatId)) || ChatTypeUtils.isMultiChat(toInt(chatId));
    }

    /**
     * Expects a cursor already positioned on a row that holds every column named here.
     */
    public static YYChat chatFromCursor(Cursor data) {
        YYChat mChat = new YYChat();
        // Both _id and chatId are filled from the chat_id column.
        mChat._id = data.getLong(data.getColumnIndex("chat_id"));
        mChat.chatId = data.getLong(data.getColumnIndex("chat_id"));
        mChat.chatName = data.getString(data.getColumnIndex("chat_name"));
        mChat.groupHash = data.getInt(data.getColumnIndex("group_hash"));
        mChat.groupTimestamp = data.getInt(data.getColumnIndex("group_timestamp"));
        mChat.groupSid = data.getInt(data.getColumnIndex("group_sid"));
        mChat.groupStatus = data.getInt(data.getColumnIndex("group_status"));
        mChat.lastActiveTime = data.getLong(data.getColumnIndex("last_active_time"));
        mChat.lastContentId = data.getLong(data.getColumnIndex("last_content_id"));
        mChat.lastContent = data.getString(data.getColumnIndex("last_content"));
        mChat.lastSenderUid = data.getInt(data.getColumnIndex("last_sender_uid"));
        mChat.lastContentStatus = data.getInt(data.getColumnIndex("last_content_status"));
        mChat.lastContentType = data.getInt(data.getColumnIndex("last_content_type"));
        mChat.sendSeq = data.getInt(data.getColumnIndex("send_seq"));
        mChat.sendAckSeq = data.getInt(data.getColumnIndex("ack_seq"));
        mChat.receiveSeq = data.getInt(data.getColumnIndex("receive_seq"));
        // The settings are stored with mixed polarity: group_show_name and new_msg_notify count as
        // on when 0, while msg_top and group_block_media_notify count as on when 1.
        mChat.mChatSetting[0] = data.getInt(data.getColumnIndex("group_show_name")) == 0;
        mChat.mChatSetting[1] = data.getInt(data.getColumnIndex("msg_top")) == 1;
        mChat.mChatSetting[2] = data.getInt(data.getColumnIndex("new_msg_notify")) == 0;
        mChat.mChatSetting[3] = data.getInt(data.getColumnIndex("group_block_media_notify")) == 1;
        mChat.uid = data.getInt(data.getColumnIndex("uid"));
        mChat.pinyin1 = data.getString(data.getColumnIndex("pinyin1"));
        mChat.pinyin2 = data.getString(data.getColumnIndex("pinyin2"));
        mChat.searchPinyin = data.getString(data.getColumnIndex("search_pinyin"));
        mChat.unread = data.getInt(data.getColumnIndex("unread"));
        mChat.unreadAtMe = data.getInt(data.getColumnIndex("unread_at_me"));
        mChat.unreadReMe = data.getInt(data.getColumnIndex("unread_re_me"));
        return mChat;
    }

    /**
     * Queries by chatId appended to CHAT_ID_URI and maps only the first row. Returns null when
     * there is no cursor or no row.
     */
    public static YYChat queryChat(Context context, long chatId) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(ContentUris.withAppendedId(ChatProvider.CHAT_ID_URI, chatId), null, null, null, null);
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            return chatFromCursor(c);
        } finally {
            IoUtils.closeCursor(c);
        }
    }

    /**
     * Falls back to 1 when the chat row is missing. getAckSeq falls back to 0 and getReceiveSeq to
     * -1, so the three fallbacks differ.
     */
    public static int getSendSeq(Context context, long chatId) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(ChatProvider.CHATS_URI, null, "chat_id = ?", new String[]{String.valueOf(chatId)}, null);
            if (c == null || !c.moveToFirst()) {
                return 1;
            }
            return c.getInt(c.getColumnIndex("send_seq"));
        } finally {
            IoUtils.closeCursor(c);
        }
    }

    /**
     * Like setAckSeq and setReceiveSeq, this only updates existing rows. If no chat row has this
     * id, nothing changes and no row is created.
     */
    public static void setSendSeq(Context context, long chatId, int seq) {
        ContentValues values = new ContentValues();
        values.put("send_seq", Integer.valueOf(seq));
        context.getContentResolver().update(ChatProvider.CHATS_URI, values, "chat_id = ?", new String[]{String.valueOf(chatId)});
    }

    public static int getAckSeq(Context context, long chatId) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(ChatProvider.CHATS_URI, null, "chat_id = ? ", new String[]{String.valueOf(chatId)}, null);
            if (c == null || !c.moveToFirst()) {
                return 0;
            }
            return c.getInt(c.getColumnIndex("ack_seq"));
        } finally {
            IoUtils.closeCursor(c);
        }
    }

    /**
     * Resets the last-message columns of every chat not listed, and null context does nothing. A
     * null or empty chatIds resets all chats. Otherwise the ids are joined into a literal list, so
     * {5, 9} gives chat_id NOT IN (5,9).
     */
    public static void clearExceptChatIds(Context context, long[] chatIds) {
        if (context != null) {
            ContentValues values = new ContentValues();
            values.put("last_active_time", Integer.valueOf(0));
            values.put("last_content_id", Integer.valueOf(0));
            values.put("last_content", "");
            values.put("last_sender_uid", "");
            values.put("last_content_status", "");
            if (chatIds == null || chatIds.length <= 0) {
                SdkLog.verbose("textone-chat", "clearExceptChatIds rows:" + context.getContentResolver().update(ChatProvider.CHATS_URI, values, null, null));
                return;
            }
            StringBuilder ids = new StringBuilder();
            for (long id : chatIds) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(id);
            }
            String where = "chat_id NOT IN (" + ids.toString() + ")";
            SdkLog.verbose("textone-chat", "clearExceptChatIds rows:" + context.getContentResolver().update(ChatProvider.CHATS_URI, values, where, null));
        }
    }

    /**
     * Stores the message as the chat's last message only if the row guard accepts it. Returns true
     * when a row changed, and false for null input, an id of 0 or less, or a rejected update.
     */
    public static boolean updateChatLastMsg(Context context, YYMessage message) {
        if (context == null || message == null) {
            return false;
        }
        if (message.id <= 0) {
            SdkLog.error("textone-chat", "updateChatLastMsg error: msgId is " + message.id);
            return false;
        }
        SdkLog.verbose("textone-chat", "updateChatLastMsg, chatId:" + message.chatId + ", status:" + message.status + ", content:" + message.content + ", msgId:" + message.id);
        ContentValues values = new ContentValues();
        values.put("last_active_time", Long.valueOf(message.time));
        values.put("last_content_id", Long.valueOf(message.id));
        values.put("last_content", message.content);
        values.put("last_sender_uid", Integer.valueOf(message.uid));
        values.put("last_content_status", Integer.valueOf(message.status));
        // For ordinary chats the row is updated when the stored time is not later than the message
        // time, or when the stored id is this message's id. With stored time 200 and id 42,
        // rewriting id 42 with time 150 still updates, so its status can change.
        String where = "chat_id = ? AND ( last_active_time <= ? OR last_content_id = ? )";
        int rows;
        // Group and multi chats compare ids instead: stored last_content_id 40 with message id 42
        // updates, while stored 45 does not.
        if (isSpecialChat(message.chatId)) {
            where = "chat_id = ? AND last_content_id <= ? ";
            rows = context.getContentResolver().update(ChatProvider.CHATS_URI, values, where, new String[]{String.valueOf(message.chatId), String.valueOf(message.id)});
        } else {
            rows = context.getContentResolver().update(ChatProvider.CHATS_URI, values, where, new String[]{String.valueOf(message.chatId), String.valueOf(message.time), String.valueOf(message.id)});
        }
        SdkLog.warn("textone-chat", "updateChatLastMsg direction: " + message.direction + ", seqId: " + message.seq + ", chatId: " + message.chatId);
        return rows > 0;
    }

    /**
     * Clears the same last-message columns as clearExceptChatIds, and also zeroes the three unread
     * counters for this one chat.
     */
    public static void removeChatLastMsg(Context context, long chatId) {
        if (context != null) {
            ContentValues values = new ContentValues();
            values.put("last_active_time", Integer.valueOf(0));
            values.put("last_content_id", Integer.valueOf(0));
            values.put("last_content", "");
            values.put("last_sender_uid", "");
            values.put("last_content_status", "");
            values.put("unread", Integer.valueOf(0));
            values.put("unread_at_me", Integer.valueOf(0));
            values.put("unread_re_me", Integer.valueOf(0));
            SdkLog.verbose("textone-chat", "removeChatLastMsg rows:" + context.getContentResolver().update(ChatProvider.CHATS_URI, values, "chat_id = ? ", new String[]{String.valueOf(chatId)}));
        }
    }

    public static void setAckSeq(Context context, long chatId, int seq) {
        ContentValues values = new ContentValues();
        values.put("ack_seq", Integer.valueOf(seq));
        context.getContentResolver().update(ChatProvider.CHATS_URI, values, "chat_id = ?", new String[]{String.valueOf(chatId)});
    }

    public static int getReceiveSeq(Context context, long chatId) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(ChatProvider.CHATS_URI, null, "chat_id = ? ", new String[]{String.valueOf(chatId)}, null);
            if (c == null || !c.moveToFirst()) {
                return -1;
            }
            return c.getInt(c.getColumnIndex("receive_seq"));
        } finally {
            IoUtils.closeCursor(c);
        }
    }

    public static void setReceiveSeq(Context context, long chatId, int seq) {
        ContentValues values = new ContentValues();
        values.put("receive_seq", Integer.valueOf(seq));
        context.getContentResolver().update(ChatProvider.CHATS_URI, values, "chat_id = ?", new String[]{String.valueOf(chatId)});
    }

    /**
     * Uses peerUid directly as the chat id, with notification on and no pinning.
     */
    public static boolean createChat(Context context, long peerUid, int myUid) {
        return createSingleChat(context, peerUid, myUid, true, false);
    }

    /**
     * Inserts one chat row in a one-operation batch and returns true only if applyBatch returns
     * without throwing. The group hash comes from a list holding only myUid. newMsgNotify is
     * stored inverted, so 0 means notify, matching how chatFromCursor reads it.
     */
    public static boolean createSingleChat(Context context, long chatId, int myUid, boolean newMsgNotify, boolean isMsgTop) {
        if (context == null) {
            return false;
        }
        boolean success = false;
        SdkLog.debug("textone-chat", String.format("createSingleChat: chatId = %s, uid = %s", new Object[]{Long.valueOf(chatId), Integer.valueOf(myUid)}));
        List<Integer> members = new ArrayList();
        members.add(Integer.valueOf(myUid));
        ArrayList<ContentProviderOperation> operations = new ArrayList();
        operations.add(ContentProviderOperation.newInsert(ChatProvider.CHATS_URI).withValue("chat_id", Long.valueOf(chatId)).withValue("group_hash", Integer.valueOf(groupHash(members))).withValue("group_timestamp", Integer.valueOf(0)).withValue("group_sid", Integer.valueOf(0)).withValue("chat_name", "").withValue("uid", Integer.valueOf(myUid)).withValue("new_msg_notify", Integer.valueOf(newMsgNotify ? 0 : 1)).withValue("msg_top", Integer.valueOf(isMsgTop ? 1 : 0)).build());
        try {
            context.getContentResolver().applyBatch("net.call2me.provider.chat", operations);
            success = true;
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return success;
    }

    /**
     * Inserts only when the first query finds no row. If the insert fails, the second query still
     * returns null, so callers must handle null.
     */
    public static YYChat getOrCreateChat(Context context, long chatId, int myUid) {
        SdkLog.debug("textone-chat", "chatUtils will getOrCreate new YYChat with chatId " + chatId);
        YYChat chat = queryChat(context, chatId);
        if (chat == null) {
            createChat(context, chatId, myUid);
            chat = queryChat(context, chatId);
        }
        return chat;
    }

    /**
     * Sorts the caller's list in place so member order does not affect the hash: [9, 4] and [4, 9]
     * both hash as [4, 9], and the caller's list is left reordered. Because the value is
     * List.hashCode, different member sets can share a hash.
     */
    public static int groupHash(List<Integer> members) {
        if (members == null) {
            throw new IllegalArgumentException("Member list must be not null!");
        }
        Collections.sort(members);
        return members.hashCode();
    }

    /**
     * Calls ChatUnreadOutlet.removeChatUnread with false before deleting the row.
     * ChatOutletUtils.setChatPending makes the same call with true.
     */
    public static void deleteChat(Context context, long chatId) {
        ChatUnreadOutlet.removeChatUnread(context, chatId, false);
        context.getContentResolver().delete(ChatProvider.CHATS_URI, "chat_id=?", new String[]{String.valueOf(chatId)});
    }

    /**
     * Sets last_content_status to 5 on every chat whose status is 1, 2 or 10. A null context does
     * nothing.
     */
    public static void markUnsentAsFailed(Context context) {
        if (context != null) {
            ContentValues values = new ContentValues();
            values.put("last_content_status", Integer.valueOf(5));
            context.getContentResolver().update(ChatProvider.CHATS_URI, values, "last_content_status=2 OR last_content_status=1 OR last_content_status=10", null);
        }
    }
}
