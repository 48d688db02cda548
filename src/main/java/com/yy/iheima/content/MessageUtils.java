/*
 * Static helpers that read and write chat message rows through the content provider at
 * HistoryProvider's message URIs, turning rows into YYMessage objects with cursorToMessage and
 * back into ContentValues with the same twelve columns. Inserts are kept unique on the (chat_id,
 * seq, uid) triple, either one message at a time through fillExistingId or in batches through
 * insertNewMessages, and ids found or created are written back into the caller's message objects.
 * Loaders page a chat by time or by _id and split rows by whether seq and server_seq fit in a
 * signed 32-bit range. Deletes also update SearchMsgManager, and chat-wide clears reset unread
 * counts through ChatUnreadOutlet.
 */
package com.yy.iheima.content;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cmcm.util.IoUtils;
import com.yy.iheima.content.db.InvalidDataException;
import com.yy.iheima.datatypes.TextOneFreeSMSMessage;
import com.yy.iheima.datatypes.YYChat;
import com.yy.iheima.datatypes.YYHistoryItem;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYUnionMessage;
import com.yy.sdk.outlet.ChatUnreadOutlet;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.content.HistoryProvider;
import com.yy.yymeet.message.SearchMsgManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class MessageUtils {

    /**
     * Exclusive lower bound, in seconds, for isValidTimestamp. It is compared against the upper 32
     * bits of a packed 64-bit value, not against a whole millisecond time.
     */
    private static long minTimestamp = 1262275200L; //2010-01-01 00:00:00 GMT±00:00
    private static long maxTimestamp = 4417948800L; //2110-01-01 00:00:00 GMT±00:00

    /**
     * Matches exactly five ids. 11013 appears in specialChatIds but not here, so the two sets
     * cannot be swapped for each other.
     */
    public static boolean isSystemChat(long cid) {
        return cid == 20000 || cid == 20001 || cid == 20003 || cid == 10002 || cid == 10014;
    }

    private static final int[] specialChatIds = {
            20000, 20001, 20003, 10002, 11013, 10014,
    };

    /**
     * Returns the shared static array itself, so any caller that writes into it changes what every
     * later caller sees.
     */
    public static int[] getSpecialChatIds() {
        return specialChatIds;
    }

    /**
     * Reads columns by position 0 to 12, so the cursor must carry the full table columns in table
     * order. Every query here passes a null projection for this reason. A narrower projection
     * would shift every field.
     */
    public static YYMessage cursorToMessage(Cursor cursor)
    {
        // Content is read first because YYMessage.getInstance builds the object from it before the
        // other fields are copied in.
        String msgText = cursor.getString(6);
        YYMessage msg = YYMessage.getInstance(msgText);
        msg.id = cursor.getLong(0);
        msg.chatId = cursor.getLong(1);
        msg.uid = cursor.getInt(2);
        msg.seq = cursor.getLong(3);
        msg.direction = cursor.getInt(4);
        msg.status = cursor.getInt(5);
        msg.content = msgText;
        msg.path = cursor.getString(7);
        msg.thumbPath = cursor.getString(8);
        msg.time = cursor.getLong(9);
        msg.prevSeq = cursor.getLong(10);
        msg.serverSeq = cursor.getLong(11);
        msg.totalMsgs = cursor.getInt(12);
        // Set to 1 for every row, whatever was stored.
        msg.serviceType = 1;
        return msg;
    }

    /**
     * Plain insert with no duplicate check. A zero chatId throws instead of returning. A null
     * insert result gives -1 and leaves msg.id unchanged. Otherwise the new row id is parsed from
     * the returned URI, stored in msg.id and returned.
     */
    public static long insertMessage(Context cxt, YYMessage msg)  throws IllegalArgumentException {
        if (msg.chatId == 0) {
            throw new IllegalArgumentException("Chat id must not be 0!");
        }

        ContentValues values = new ContentValues();
        values.put("chat_id", msg.chatId);
        values.put("uid", msg.uid);
        values.put("seq", msg.seq);
        values.put("direction", msg.direction);
        values.put("status", msg.status);
        values.put("content", msg.content);
        // The path is stored under shared_2, which cursorToMessage reads at position 7 and
        // getMessageByPath filters on.
        values.put("shared_2", msg.path);
        values.put("thumb_path", msg.thumbPath);
        values.put("time", msg.time);
        values.put("prev_seq", msg.prevSeq);
        values.put("server_seq", msg.serverSeq);
        values.put("total_msgs", msg.totalMsgs);

        Uri ret = cxt.getContentResolver().insert(HistoryProvider.MESSAGES_URI, values);
        if (ret == null) {
            return -1;
        }
        msg.id = ContentUris.parseId(ret);
        return msg.id;
    }

    /*
     * inserts a message, if a message with same combination of chatId, seq, and uid exists, does nothing
     */
    public static long insertMessageIfAbsent(Context cxt, YYMessage msg) {
        // -1 is returned in three cases: a zero chatId, an existing duplicate, or a null insert
        // result. For a duplicate, fillExistingId has already put the existing row id into msg.id.
        // Callers must read msg.id rather than the return value to get that id.
        long msgId = -1;

        if (msg.chatId == 0) {
            return msgId;
        }

        // A match on seq, uid and chat_id ends the call without writing anything, so the stored
        // row keeps its old field values.
        if (fillExistingId(cxt, msg)) {
            return msgId;
        }

        ContentValues values = new ContentValues();
        values.put("chat_id", msg.chatId);
        values.put("uid", msg.uid);
        values.put("seq", msg.seq);
        values.put("direction", msg.direction);
        values.put("status", msg.status);
        values.put("content", msg.content);
        values.put("shared_2", msg.path);
        values.put("thumb_path", msg.thumbPath);
        values.put("time", msg.time);
        values.put("prev_seq", msg.prevSeq);
        values.put("server_seq", msg.serverSeq);
        values.put("total_msgs", msg.totalMsgs);

        Uri ret = cxt.getContentResolver().insert(HistoryProvider.MESSAGES_URI, values);
        if (ret != null) {
            msgId = ContentUris.parseId(ret);
            msg.id = msgId;
        }
        return msgId;
    }

    /**
     * 使用它更新message，要注意赋值id
     * */
    public static void updateMessage(Context cxt,  final YYMessage msg) {
        // Overwrites all twelve columns of the row addressed by msg.id on MESSAGES_DIR_URI. It
        // needs a non-null message, a non-zero chatId and an id above 0, and it logs and returns
        // when any of these is missing. No row is ever inserted here.
        if (cxt == null) return;

        if (msg == null) {
            SdkLog.error("MessageUtils", "[update] message is mull!");
            return;
        }
        else if (msg.chatId == 0) {
            SdkLog.error("MessageUtils", "[update] chat id must not be 0!");
            return;
        }
        else if (msg.id <= 0) {
            SdkLog.error("MessageUtils", "[update] message id must not less than or equal to 0!");
            return;
        }

        ContentValues values = new ContentValues();
        values.put("chat_id", msg.chatId);
        values.put("uid", msg.uid);
        values.put("seq", msg.seq);
        values.put("direction", msg.direction);
        values.put("status", msg.status);
        values.put("content", msg.content);
        values.put("shared_2", msg.path);
        values.put("thumb_path", msg.thumbPath);
        values.put("time", msg.time);
        values.put("prev_seq", msg.prevSeq);
        values.put("server_seq", msg.serverSeq);
        values.put("total_msgs", msg.totalMsgs);

        Uri uri = ContentUris.withAppendedId(HistoryProvider.MESSAGES_DIR_URI, msg.id);
        final int ret = cxt.getContentResolver().update(uri, values, null, null);
        if (ret <= 0) {
            SdkLog.warn("textone-database", "MessageUtils.update failed, ret:" + ret + ",msg:" + msg);
        }
        // For status 15 the search index entry for this id gets status 1, the same call that
        // deleteMessageById and deleteHistoryItem make after deleting.
        if (msg.status == 15) {
            SearchMsgManager.getInstance().updateMessageStatus(msg.id, 1);
        }
    }

    /**
     * 更新新插入的list或者id
     * @param cxt 上下文
     * @param messages 更新的消息列表
     */
    public static void insertMessages(Context cxt, final List<YYMessage> messages) {
        // A single message goes through updateMessage, which only updates and does nothing when
        // its id is 0 or less. Two or more messages go through bulkInsert with their _id and the
        // insert-or-replace flag. Neither path writes ids back into the messages.
        if (cxt == null || messages == null || messages.isEmpty())
            return;
        int size = messages.size();

        if (size == 1) {
            updateMessage(cxt, messages.get(0));
        } else {
            ContentValues[] values = new ContentValues[size];
            int i = 0;
            for (YYMessage message : messages) {
                ContentValues val = new ContentValues();
                val.put("_id", message.id);
                val.put("chat_id", message.chatId);
                val.put("uid", message.uid);
                val.put("seq", message.seq);
                val.put("direction", message.direction);
                val.put("status", message.status);
                val.put("content", message.content);
                val.put("shared_2", message.path);
                val.put("thumb_path", message.thumbPath);
                val.put("time", message.time);
                val.put("prev_seq", message.prevSeq);
                val.put("server_seq", message.serverSeq);
                val.put("total_msgs", message.totalMsgs);
                val.put("__sql_insert_or_replace__", true);

                values[i++] = val;
            }

            // The stored count is only logged; the caller is not told how many rows were written.
            int count = cxt.getContentResolver().bulkInsert(
                    HistoryProvider.MESSAGES_URI, values);
            SdkLog.verbose("textone-database", "MessageUtils#update" + ", size=" + size
                    + ", suc count=" + count);
        }
    }

    /**
     * 获取聊天记录列表 升序
     *
     * @param cxt     上下文
     * @param chatId  会话ID
     * @param maxNum  最大的返回个数量
     * @param minTime 大于的时间值
     * @return 获取的聊天记录列表
     */
    public static List<YYMessage> loadOverflowMessagesAsc(Context cxt, long chatId, int maxNum, long minTime) {
        // Selects rows whose seq or server_seq lies outside the signed 32-bit range, for example
        // seq 2147483648. Only times strictly after minTime count. maxNum is appended to the sort
        // order as a LIMIT, so the oldest maxNum rows come back first.
        Cursor c = null;
        List<YYMessage> messages = new ArrayList<YYMessage>();
        try {
            c = cxt.getContentResolver().query(HistoryProvider.MESSAGES_URI, null,
                    "chat_id = ? AND time > ? AND (seq > 2147483647 OR seq < -2147483648 OR server_seq > 2147483647 OR server_seq < -2147483648)",
                    new String[]{String.valueOf(chatId), String.valueOf(minTime)},
                    "time ASC" + " limit " + maxNum);

            if (c != null && c.moveToFirst()) {
                do {
                    YYMessage message = MessageUtils.cursorToMessage(c);
                    messages.add(message);
                } while (c.moveToNext());
            }
        } finally {
            IoUtils.closeCursor(c);
        }
        return messages;
    }

    /**
     * 获取聊天记录列表 降序
     *
     * @param cxt     上下文
     * @param chatId  会话ID
     * @param maxNum  最大的返回个数量
     * @param maxTime 小于的时间值
     * @return 获取的聊天记录列表
     */
    public static List<YYMessage> loadOverflowMessagesDesc(Context cxt, long chatId, int maxNum, long maxTime) {
        Cursor c = null;
        List<YYMessage> messages = new ArrayList<YYMessage>();
        try {
            // A maxTime of 0 or less drops the time bound, so the newest maxNum overflow rows of
            // the chat are taken.
            if (maxTime > 0) {
                c = cxt.getContentResolver().query(HistoryProvider.MESSAGES_URI, null,
                        "chat_id = ? AND time < ? AND (seq > 2147483647 OR seq < -2147483648 OR server_seq > 2147483647 OR server_seq < -2147483648)",
                        new String[]{String.valueOf(chatId), String.valueOf(maxTime)},
                        "time DESC" + " limit " + maxNum);
            } else {
                c = cxt.getContentResolver().query(HistoryProvider.MESSAGES_URI, null,
                        "chat_id = ? AND (seq > 2147483647 OR seq < -2147483648 OR server_seq > 2147483647 OR server_seq < -2147483648)",
                        new String[]{String.valueOf(chatId)},
                        "time DESC" + " limit " + maxNum);
            }

            // The query sorts newest first so that LIMIT keeps the newest rows. Walking from the
            // last row back to the first returns them oldest first: times 9, 7, 4 with limit 3
            // give a list of 4, 7, 9.
            if (c != null && c.moveToLast()) {
                do {
                    YYMessage message = MessageUtils.cursorToMessage(c);
                    messages.add(message);
                } while (c.moveToPrevious());
            }
        } finally {
            IoUtils.closeCursor(c);
        }
        return messages;
    }

    /**
     * 获取聊天记录列表 升序 排除异常消息
     *
     * @param cxt     上下文
     * @param chatId  会话ID
     * @param maxNum  最大的返回个数量
     * @param minTime 大于的时间值
     * @return 获取的聊天记录列表
     */
    public static List<YYMessage> loadNormalMessagesAsc(Context cxt, long chatId, int maxNum, long minTime) {
        // Exact complement of the overflow range test: all four bounds are inclusive, so seq
        // 2147483647 and -2147483648 both count as normal.
        Cursor c = null;
        List<YYMessage> messages = new ArrayList<YYMessage>();
        try {
            c = cxt.getContentResolver().query(HistoryProvider.MESSAGES_URI, null,
                    "chat_id = ? AND time > ? AND (seq <= 2147483647 AND seq >= -2147483648 AND server_seq <= 2147483647 AND server_seq >= -2147483648)",
                    new String[]{String.valueOf(chatId), String.valueOf(minTime)},
                    "time ASC" + " limit " + maxNum);
            if (c != null && c.moveToFirst()) {
                do {
                    YYMessage message = MessageUtils.cursorToMessage(c);
                    messages.add(message);
                } while (c.moveToNext());
            }
        } finally {
            IoUtils.closeCursor(c);
        }
        return messages;
    }

    /**
     * 获取聊天记录列表 降序 排除异常消息
     *
     * @param cxt     上下文
     * @param chatId  会话ID
     * @param maxNum  最大的返回个数量
     * @param maxTime 小于的时间值
     * @return 获取的聊天记录列表
     */
    public static List<YYMessage> loadNormalMessagesDesc(Context cxt, long chatId, int maxNum, long maxTime) {
        Cursor c = null;
        List<YYMessage> messages = new ArrayList<YYMessage>();
        try {
            // Same paging as loadOverflowMessagesDesc: a maxTime of 0 or less means start from the
            // newest row.
            if (maxTime > 0) {
                c = cxt.getContentResolver().query(HistoryProvider.MESSAGES_URI, null,
                        "chat_id = ? AND time < ? AND (seq <= 2147483647 AND seq >= -2147483648 AND server_seq <= 2147483647 AND server_seq >= -2147483648)",
                        new String[]{String.valueOf(chatId), String.valueOf(maxTime)},
                        "time DESC" + " limit " + maxNum);
            } else {
                c = cxt.getContentResolver().query(HistoryProvider.MESSAGES_URI, null,
                        "chat_id = ? AND (seq <= 2147483647 AND seq >= -2147483648 AND server_seq <= 2147483647 AND server_seq >= -2147483648)",
                        new String[]{String.valueOf(chatId)},
                        "time DESC" + " limit " + maxNum);
            }
            // Reverses the descending cursor, so the returned list runs in ascending time.
            if (c != null && c.moveToLast()) {
                do {
                    YYMessage message = MessageUtils.cursorToMessage(c);
                    messages.add(message);
                } while (c.moveToPrevious());
            }
        } finally {
            IoUtils.closeCursor(c);
        }
        return messages;
    }

    /**
     * 获取聊天记录列表 升序
     *
     * @param cxt     上下文
     * @param chatId  会话ID
     * @param maxNum  最大的返回个数量
     * @param minTime 大于的主键值
     * @return 获取的聊天记录列表
     */
    public static List<YYMessage> loadMessagesByIdAsc(Context cxt, long chatId, int maxNum, long minTime) {
        // Despite its name, minTime is compared with the _id primary key, so this pages by
        // insertion order rather than by message time.
        Cursor c = null;
        List<YYMessage> messages = new ArrayList<YYMessage>();
        try {
            c = cxt.getContentResolver().query(HistoryProvider.MESSAGES_URI, null,
                    "chat_id = ? AND _id > ? ",
                    new String[]{String.valueOf(chatId), String.valueOf(minTime)},
                    "_id ASC" + " limit " + maxNum);
            if (c != null && c.moveToFirst()) {
                do {
                    YYMessage message = MessageUtils.cursorToMessage(c);
                    messages.add(message);
                } while (c.moveToNext());
            }
        } finally {
            IoUtils.closeCursor(c);
        }
        return messages;
    }

    /**
     * 获取聊天记录列表 降序
     *
     * @param cxt     上下文
     * @param chatId  会话ID
     * @param maxNum  最大的返回个数量
     * @param maxTime 小于的主键值
     * @return 获取的聊天记录列表
     */
    public static List<YYMessage> loadMessagesByIdDesc(Context cxt, long chatId, int maxNum, long maxTime) {
        Cursor c = null;
        List<YYMessage> messages = new ArrayList<YYMessage>();
        try {
            // maxTime is an _id bound here. A value of 0 or less starts from the highest _id in
            // the chat.
            if (maxTime > 0) {
                c = cxt.getContentResolver().query(HistoryProvider.MESSAGES_URI, null,
                        "chat_id = ? AND _id < ? ",
                        new String[]{String.valueOf(chatId), String.valueOf(maxTime)},
                        "_id DESC" + " limit " + maxNum);
            } else {
                c = cxt.getContentResolver().query(HistoryProvider.MESSAGES_URI, null,
                        "chat_id = ? ",
                        new String[]{String.valueOf(chatId)},
                        "_id DESC" + " limit " + maxNum);
            }

            // Reverses the descending cursor, so the list comes back in ascending _id order.
            if (c != null && c.moveToLast()) {
                do {
                    YYMessage message = MessageUtils.cursorToMessage(c);
                    messages.add(message);
                } while (c.moveToPrevious());
            }
        } finally {
            IoUtils.closeCursor(c);
        }
        return messages;
    }

    /**
     * 删除联合消息
     *
     * @param cxt     the context
     * @param unionMsg the yyunion message
     * @param type  the type
     */
    public static void deleteUnionMessage(Context cxt, YYUnionMessage unionMsg, byte type) {
        // Deletes only when the version is 3 or more and type is 1. Every other type is ignored.
        // deleteMessageById also ignores an id of 0 or less.
        if (cxt == null || unionMsg == null) {
            return;
        }

        if (unionMsg.version < 3) { // 协议版本小于3，不处理
            return;
        }

        if (type == 1) {
            deleteMessageById(cxt, unionMsg.id);
        }
    }

    /**
     * Sets all messages in status 1, 2 or 10 to status 5.
     *
     * @param cxt the cxt
     */
    public static void markPendingAsFailed(Context cxt) {
        // One update across every chat. The changed-row count is not checked, so having no pending
        // rows is silent.
        if (cxt == null)
            return;

        ContentValues values = new ContentValues();
        values.put("status", 5);
        cxt.getContentResolver().update(HistoryProvider.MESSAGES_URI, values,
                "status=2 OR status=1 OR status=10", null);
    }

    /**
     * 批量设置消息状态
     * @param cxt 上下文
     * @param messageids 消息ID列表
     */
    public static void setStatusForIds(Context cxt, List<Long> messageids) {
        // Inlines the ids as a comma list: [3, 7, 9] gives "_id IN (3,7,9)". The ids are longs, so
        // only digits and minus signs reach the SQL. Duplicate ids are harmless. Status 16 is the
        // value countQueuedMessages counts.
        if (cxt == null || messageids == null || messageids.isEmpty())
            return;
        StringBuilder selection = new StringBuilder();
        for (long id : messageids) {
            if (selection.length() > 0)
                selection.append(",");
            selection.append(id);
        }
        ContentValues values = new ContentValues();
        values.put("status", 16);
        int ret = cxt.getContentResolver().update(HistoryProvider.MESSAGES_URI, values,
                "_id IN (" + selection.toString() + ")", null);
        if (ret <= 0) {
            SdkLog.warn("textone-database", "MessageUtils status update fail, ret:" + ret + ", ids:" + messageids);
        }
    }

    /**
     * 统计状态为17的发出消息个数
     *
     * @param cxt the context
     * @return the message count
     */
    public static int countSendingMessages(Context cxt) {
        // Returns 0 for a null context without querying. The chat filter drops ids from 500000 to
        // 999999 and from 10000 to 20000, both ends inclusive. For example, chat 20000 is excluded
        // while 20001 and 20003 are counted.
        Cursor c = null;
        int count = 0;
        try {
            if (cxt == null)
                return count;

            c = cxt.getContentResolver().query(HistoryProvider.MESSAGES_URI,
                    new String[] { "count(*)" },
                    "status = 17 AND direction = 1"
                            + " AND (chat_id > 999999 OR chat_id < 500000) "
                            + " AND (chat_id > 20000 OR chat_id < 10000) ",
                    null, null);
            if (c != null && c.moveToFirst()) {
                count = c.getInt(0);
            }
        } finally {
            IoUtils.closeCursor(c);
        }
        return count;
    }

    /**
     * 统计状态为16的发出消息个数
     *
     * @param cxt the context
     * @return the message count
     */
    public static int countQueuedMessages(Context cxt) {
        // Same chat and direction filter as countSendingMessages, but counts status 16, the value
        // setStatusForIds writes.
        Cursor c = null;
        int count = 0;
        try {
            if (cxt == null)
                return count;

            c = cxt.getContentResolver().query(HistoryProvider.MESSAGES_URI,
                    new String[] { "count(*)" },
                    "status = 16 AND direction = 1"
                            + " AND (chat_id > 999999 OR chat_id < 500000) "
                            + " AND (chat_id > 20000 OR chat_id < 10000) ",
                    null, null);
            if (c != null && c.moveToFirst()) {
                count = c.getInt(0);
            }
        } finally {
            IoUtils.closeCursor(c);
        }
        return count;
    }

    /**
     * Looks up the (seq, uid, chat_id) triple. On a match, the first row's id goes into msg.id and
     * true is returned; otherwise msg.id is left as it was. No sort order is given, so with
     * several matches which id wins is not fixed.
     */
    public static boolean fillExistingId(Context cxt, YYMessage msg) {
        Cursor c = null;
        try {
            c = cxt.getContentResolver().query(
                    HistoryProvider.MESSAGES_URI, null,
                    "seq = ? AND uid = ? AND chat_id = ?",
                    new String[] { String.valueOf(msg.seq), String.valueOf(msg.uid), String.valueOf(msg.chatId) },
                    null);

            if (c != null && c.moveToFirst()) {
                msg.id = cursorToMessage(c).id;
                return true;
            }

            return false;
        } finally {
            IoUtils.closeCursor(c);
        }
    }

    public static boolean isValidTimestamp(long timestamp) {
        // Keeps the upper 32 bits and shifts them down. For (1500000000L << 32) | 123 this gives
        // 1500000000, which lies inside both exclusive bounds, so the result is true. A value
        // below 2^32 gives 0, and a negative value stays negative after the arithmetic shift, so
        // both fail the lower bound.
        long timeStr = (timestamp & 0xFFFFFFFF00000000L) >> 32;
        return (timeStr > minTimestamp && timeStr < maxTimestamp);
    }

    /**
     * 删除历史记录
     *
     * @param cxt the context
     * @param item   the item
     */
    public static void deleteHistoryItem(Context cxt, YYHistoryItem item) throws RemoteException, OperationApplicationException, InvalidDataException {
        // Only item.chatId is checked, but the row deleted is chosen by item.id alone. Exceptions
        // from applyBatch reach the caller before the search index is touched.
        if (cxt == null)
            return;
        if (item.chatId == 0) {
            SdkLog.error("MessageUtils", "chat id must not be 0!");
            return;
        }

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(HistoryProvider.MESSAGES_DIR_URI, item.id)).build());
        // applyBatch routes the operations by this authority string, so it has to name the
        // provider that owns MESSAGES_DIR_URI.
        cxt.getContentResolver().applyBatch("net.call2me.provider.history", ops);

        SearchMsgManager.getInstance().updateMessageStatus(item.id, 1);
    }

    public static void deleteMessageById(Context cxt, long id) {
        // An id of 0 or less is ignored. The search index is updated even when no row matched the
        // delete.
        if (cxt == null || id <= 0) {
            return;
        }

        Uri uri = ContentUris.withAppendedId(HistoryProvider.MESSAGES_DIR_URI, id);
        cxt.getContentResolver().delete(uri, null, null);

        SearchMsgManager.getInstance().updateMessageStatus(id, 1);
    }

    public static void deleteChatMessages(Context context, long chatId) {
        if (context == null || chatId <= 0) {
            return;
        }

        // Unread counts are cleared before any row is deleted, so if the delete throws, the unread
        // state is already gone while the messages remain.
        ChatUnreadOutlet.removeChatUnread(context, chatId, true);

        ContentResolver resolver = context.getContentResolver();
        // create where statement
        String where = "chat_id = ?";
        // create params
        String[] params = { String.valueOf(chatId) };

        resolver.delete(HistoryProvider.MESSAGES_URI, where, params);

        // Search entries are removed by chat id, matching the rows just deleted.
        SearchMsgManager.getInstance().deleteMessagesByChatId(chatId);
    }

    /**
     * Inserts a message, if a message with same combination of chatId, seq, and uid exists, does nothing.
     * Throws exception.
     */
    public static long insertMessageForChat(Context cxt, YYMessage msg, long peerId) throws RemoteException, OperationApplicationException {
        long msgId = -1;

        // The peer id is resolved to a chat with getOrCreateChat, and msg.chatId is replaced by
        // that chat's id before the insert. -1 comes back when no chat is returned, when the
        // message already exists, or when the insert fails.
        YYChat chat = ChatDbUtils.getOrCreateChat(cxt, peerId, ChatDbUtils.toInt(peerId));
        if (chat != null) {
            msg.chatId = chat.chatId;
            msgId = insertMessageIfAbsent(cxt, msg);
        }

        return msgId;
    }

    /**
     * 新增一条消息
     * @param cxt 上下文
     * @param msg 消息
     * @param peerId 对端ID
     * @return 插入的消息ID
     * @throws RemoteException 异常
     * @throws OperationApplicationException 异常
     */
    public static long createMessageWithChatId(Context cxt, YYMessage msg, long peerId) throws RemoteException, OperationApplicationException, IllegalArgumentException {
        long msgId = -1;
        // Same chat resolution as insertMessageForChat, but the insert does not skip duplicates
        // and throws IllegalArgumentException if the resolved chatId is 0.
        YYChat chat = ChatDbUtils.getOrCreateChat(cxt, peerId, ChatDbUtils.toInt(peerId));
        if (chat != null) {
            msg.chatId = chat.chatId;
            msgId = insertMessage(cxt, msg);
        } else {
            SdkLog.error("MessageUtils", "createNewMsgWithChatId create 1v1 chat failed:" + peerId);
        }
        return msgId;
    }

    /**
     * Gets a message by id
     */
    public static YYMessage getMessageById(Context context, long id) {
        Cursor c = null;
        try {
            // Returns null when no row has this _id.
            c = context.getContentResolver().query(
                    HistoryProvider.MESSAGES_URI, null, "_id"
                            + " = ?", new String[] { String.valueOf(id) },
                    null);

            YYMessage ret = null;
            if (c != null && c.moveToFirst()) {
                ret = cursorToMessage(c);
            }

            return ret;
        } finally {
            IoUtils.closeCursor(c);
        }
    }

    /*
     * @param path  local full path of a specified file
     */
    public static YYMessage getMessageByPath(Context cxt, String path) {
        Cursor c = null;
        try {
            // Exact match on shared_2. Every matching row has the same value in the sort column,
            // so the ordering does not decide which row LIMIT 1 keeps.
            c = cxt.getContentResolver().query(HistoryProvider.MESSAGES_URI, null,
                    "shared_2 = ?",
                    new String[] { path },
                    "shared_2 ASC LIMIT 1 ");

            if (c != null && c.moveToFirst()) {
                return cursorToMessage(c);
            }
            return null;
        } finally {
            IoUtils.closeCursor(c);
        }
    }

    /**
     * Gets the first message of a chat.
     */
    public static YYMessage getFirstMessageInChat(Context context, long chatId) {
        Cursor c = null;
        try {
            // Sorted by _id, so this is the earliest inserted row of the chat, which need not be
            // the earliest by time.
            c = context.getContentResolver().query(
                    HistoryProvider.MESSAGES_URI, null, "chat_id"
                            + " = ?", new String[] { String.valueOf(chatId) },
                    "_id ASC LIMIT 1 ");

            if (c != null && c.moveToFirst()) {
                return cursorToMessage(c);
            }

            return null;
        } finally {
            IoUtils.closeCursor(c);
        }
    }

    /**
     * Gets the last message of a chat.
     */
    public static YYMessage getLastMessageInChat(Context context, long chatId) {
        Cursor c = null;
        try {

            // Chats for which ChatDbUtils.isSpecialChat is true take their last row by _id; every
            // other chat takes the row with the greatest time.
            if (ChatDbUtils.isSpecialChat(chatId)) {
                c = context.getContentResolver().query(
                        HistoryProvider.MESSAGES_URI, null, "chat_id"
                                + " = ?", new String[] { String.valueOf(chatId) },
                        "_id DESC LIMIT 1 ");
            } else {
                c = context.getContentResolver().query(
                        HistoryProvider.MESSAGES_URI, null, "chat_id"
                                + " = ?", new String[] { String.valueOf(chatId) },
                        "time DESC LIMIT 1 ");
            }

            if (c != null && c.moveToFirst()) {
                return cursorToMessage(c);
            }

            return null;
        } finally {
            IoUtils.closeCursor(c);
        }
    }

    public static YYMessage getLatestMessage(Context context) {
        YYMessage msg = null;
        Cursor c = null;
        try {
            // Searches every chat at once and keeps the single row with the greatest time.
            c = context.getContentResolver().query(
                    HistoryProvider.MESSAGES_URI, null, null, null,
                    "time DESC LIMIT 1 ");

            if (c != null && c.moveToFirst()) {
                msg = cursorToMessage(c);
            }
        } catch (SQLiteException err) {
        } catch (Throwable err) {
        } finally {
            IoUtils.closeCursor(c);
        }

        return msg;
    }

    /**
     * Gets the last message of a chat before some time.
     */
    public static YYMessage getLastMessageBefore(Context context, long chatId, long time) {
        Cursor c = null;
        try {
            // The time bound is strict, so a message stamped exactly at time is skipped.
            c = context.getContentResolver().query(
                    HistoryProvider.MESSAGES_URI,
                    null,
                    "chat_id = ? AND time < ? ",
                    new String[]{String.valueOf(chatId), String.valueOf(time)},
                    "time DESC LIMIT 1 ");

            if (c != null && c.moveToFirst()) {
                return cursorToMessage(c);
            }

            return null;
        } finally {
            IoUtils.closeCursor(c);
        }
    }

    public static int collectChatIds(Context context, Set<Long> chatIds) {
        // Adds the ids into the caller's set, which removes duplicates. The unread total is only
        // read when at least one id came back; otherwise 0 is returned. A negative total is raised
        // to 0.
        long[] nonNotifyIds = ChatUnreadOutlet.getNotifyOnUnreadChatIds();
        int chatAllUnread = 0;
        if (nonNotifyIds != null && nonNotifyIds.length > 0) {
            for (long chatId : nonNotifyIds) {
                chatIds.add(chatId);
            }
            chatAllUnread = ChatUnreadOutlet.getChatAllUnread(context);
            if (chatAllUnread < 0) {
                chatAllUnread = 0;
            }
        }
        return chatAllUnread;
    }

    /**
     * Clears all messages.
     */
    public static void clearAllMessages(final Context context) {
        // Deletes every message row, then search entries of type 1, then all unread counts, and
        // finally broadcasts the clear action with key_except set to false.
        if (context == null)
            return;

        final ContentResolver resolver = context.getContentResolver();

        resolver.delete(HistoryProvider.MESSAGES_URI, null, null);

        SearchMsgManager.getInstance().deleteMessagesByType(1);

        ChatUnreadOutlet.clearAllChatUnread(context, true);

        final Intent intent = new Intent("net.call2me.action.NOTIFY_CLEAR_MSG");
        intent.putExtra("key_except", false);
        context.sendBroadcast(intent);
    }

    public static boolean insertMessagesAndNotify(Context context, Collection<YYMessage> messages)
            throws RemoteException, OperationApplicationException {
        // Each message is inserted through insertMessageForChat with its own chatId as the peer
        // id, and the results are ignored. True is returned for any non-empty input, even when
        // every insert was skipped or failed. An exception stops the loop before the change
        // notifications.
        if (messages == null || messages.size() <= 0 || context == null)
            return false;

        for (YYMessage msg : messages) {
            long id = insertMessageForChat(context, msg, msg.chatId);
            if (id < 0) {
            }
        }

        // notify provider data changed
        ContentResolver resolver = context.getContentResolver();
        // Both URIs are notified once after the whole loop rather than once per message.
        resolver.notifyChange(HistoryProvider.CHAT_TIMELINE_URI, null);
        resolver.notifyChange(HistoryProvider.MESSAGES_URI, null);

        return true;
    }

    public static boolean insertMixedMessages(Context context, Collection<YYMessage> messages)
            throws RemoteException, OperationApplicationException {
        // A single message takes the chat-resolving insertMessageForChat path. Larger inputs batch
        // the runs of non-union messages through insertNewMessages, which uses each msg.chatId as
        // given without resolving a chat. For [A, B, U, C] with U a YYUnionMessage, the writes are
        // batch [A, B], then U alone, then batch [C].
        if (messages == null || messages.size() <= 0 || context == null)
            return false;

        // Used only for the elapsed time in the verbose log.
        long startTimestamp = System.currentTimeMillis();

        if (messages.size() == 1) {
            for (YYMessage msg : messages) {
                long id = insertMessageForChat(context, msg, msg.chatId);
                if (id < 0) {
                }
            }
        } else {

            ArrayList<YYMessage> requireInsert = new ArrayList<YYMessage>();
            ArrayList<YYMessage> messageArray = new ArrayList<YYMessage>(messages);

            for (int i = 0; i < messageArray.size(); i++) {
                YYMessage message = messageArray.get(i);
                if (message instanceof YYUnionMessage) {
                    // The pending run is flushed before the union message so rows are written in
                    // input order.
                    insertNewMessages(context, requireInsert); // 先将之前的列表插入了
                    requireInsert.clear();
                    insertMessageForChat(context, message, message.chatId); // 单独插入这条多服务消息
                    continue;
                }

                requireInsert.add(message);
            }

            // Flushes the trailing run. An empty run makes insertNewMessages return false without
            // querying.
            insertNewMessages(context, requireInsert);
        }

        long endTimestamp = System.currentTimeMillis();
        SdkLog.verbose("textone-message", "insert new messages size="
                + messages.size() + " useTime="
                + (endTimestamp - startTimestamp));

        // notify provider data changed
        context.getContentResolver().notifyChange(HistoryProvider.CHAT_TIMELINE_URI, null);
        context.getContentResolver().notifyChange(HistoryProvider.MESSAGES_URI, null);

        return true;
    }

    /**
     * Finds which messages already exist by their (chat_id, seq, uid) key, gives those their
     * stored id, and bulk inserts the rest. It then queries the new keys again to copy the created
     * ids into the message objects. Returns true only when bulkInsert reports at least one row.
     */
    private static boolean insertNewMessages(Context context, ArrayList<YYMessage> messages)
            throws RemoteException, OperationApplicationException {
        if (messages == null || messages.size() == 0) {
            return false;
        }

        // A separate copy, so removing found messages does not change the caller's list. The
        // objects are shared, so ids set here are visible to the caller.
        ArrayList<YYMessage> saveneeded = new ArrayList<YYMessage>(messages); //保存需要存储的消息列表

        // 根据chatId，seq，uid先查询下数据库
        String keyWhere = "";
        for (YYMessage message : messages) {
            // The first key opens a parenthesis and later keys add OR. Two keys give " (
            // (chat_id=1 AND seq=5 AND uid=9) OR (chat_id=1 AND seq=6 AND uid=9) ) ". Values are
            // inlined as numbers, and there are no selection arguments.
            keyWhere = TextUtils.isEmpty(keyWhere) ? keyWhere + " ( " : keyWhere + " OR ";
            keyWhere += "(chat_id=" + message.chatId
                    + " AND seq=" + message.seq
                    + " AND uid=" + message.uid + ")";
        }
        keyWhere += " ) ";

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(HistoryProvider.MESSAGES_URI, null, keyWhere, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    YYMessage tmpMsg = cursorToMessage(cursor);
                    // Each stored row removes at most one message. Breaking right after the remove
                    // also avoids continuing an enhanced-for over a list that was just changed,
                    // which would throw ConcurrentModificationException.
                    for (YYMessage existMessage : saveneeded) {
                        if (existMessage.chatId == tmpMsg.chatId
                                && existMessage.uid == tmpMsg.uid
                                && tmpMsg.seq == existMessage.seq) {
                            existMessage.id = tmpMsg.id;
                            saveneeded.remove(existMessage);
                            break;
                        }
                    }
                }
            }
        } finally {
            IoUtils.closeCursor(cursor);
        }
        // Every message already existed. Their ids are filled in and nothing is written.
        if (saveneeded.size() == 0) {
            return false;
        }

        // 消息入库
        int count = 0;
        ContentValues[] values = new ContentValues[saveneeded.size()];
        // Rebuilt to cover only the keys of the messages being inserted now.
        keyWhere = "";
        for (YYMessage message : saveneeded) {
            ContentValues val = new ContentValues();
            val.put("chat_id", message.chatId);
            val.put("uid", message.uid);
            val.put("seq", message.seq);
            val.put("direction", message.direction);
            val.put("status", message.status);
            val.put("content", message.content);
            val.put("shared_2", message.path);
            val.put("thumb_path", message.thumbPath);
            val.put("time", message.time);
            val.put("prev_seq", message.prevSeq);
            val.put("server_seq", message.serverSeq);
            val.put("total_msgs", message.totalMsgs);
            val.put("__sql_insert_or_replace__", true);

            values[count++] = val;
            keyWhere = TextUtils.isEmpty(keyWhere) ? keyWhere + " ( " : keyWhere + " OR ";
            keyWhere += "(chat_id=" + message.chatId
                    + " AND seq=" + message.seq
                    + " AND uid=" + message.uid + ")";
        }
        keyWhere += " ) ";

        int ret = 0;
        // An exception from bulkInsert goes to the caller, so the batch is not taken as stored
        // (MessageSaver keeps it to save again).
        ret = context.getContentResolver().bulkInsert(
                HistoryProvider.MESSAGES_URI, values);
        // bulkInsert returns only a count, so the inserted rows are read back by key to learn
        // their _id values.
        if (ret > 0) {
            try {
                cursor = context.getContentResolver()
                        .query(HistoryProvider.MESSAGES_URI, null,
                                keyWhere, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        YYMessage tmpMsg = cursorToMessage(cursor);
                        // Matches against the full input list, so a message can also take an id
                        // here from a row with its key.
                        for (YYMessage message : messages) {
                            if (message.chatId == tmpMsg.chatId
                                    && message.uid == tmpMsg.uid
                                    && tmpMsg.seq == message.seq) {
                                message.id = tmpMsg.id;
                                break;
                            }
                        }
                    }
                }
            } finally {
                IoUtils.closeCursor(cursor);
            }

            return true;
        }

        // A count of 0 leaves the new messages without ids and reports failure.
        return false;
    }

    public static TextOneFreeSMSMessage createFreeSmsMessage(String smsText,
            String smsOriginText, long profileId, long smsDate) {
        // uid is the profile id cast to int, which keeps the low 32 bits: 4294967297 becomes 1.
        // seq is the current millisecond clock, which is far above 2147483647, so these rows fall
        // under the loadOverflow queries rather than loadNormal. Status 1 is one of the states
        // markPendingAsFailed moves to 5.
        TextOneFreeSMSMessage message = new TextOneFreeSMSMessage();
        message.chatId = profileId;
        message.uid = (int) profileId;
        message.direction = 0;
        message.status = 1;
        message.seq = System.currentTimeMillis();
        message.time = smsDate;
        message.setThumbPathInsteadPhone(smsOriginText);
        message.setSmsText(smsText);
        // Called last, after both SMS texts are set on the message.
        message.genMessageText();
        return message;
    }
}
